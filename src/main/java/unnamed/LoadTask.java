/*
 * Holds subscribers until complete first runs, then hands the value to them; a subscriber added
 * afterwards gets the stored value at once, on its own thread.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * A load that finishes once; each subscriber gets its result once, also when it subscribes late.
 */
public class LoadTask<T> {
    private final List<Consumer<T>> subscribers = new ArrayList<>();
    private boolean done;
    private T result;

    public void subscribe(Consumer<T> subscriber) {
        synchronized (this) {
            if (!done) {
                subscribers.add(subscriber);
                return;
            }
        }
        // Runs outside the lock, so the callback holds no lock of this task.
        subscriber.accept(result);
    }

    public void complete(T value) {
        List<Consumer<T>> waiting;
        synchronized (this) {
            // A second complete is ignored; the first value wins.
            if (done) {
                return;
            }
            done = true;
            result = value;
            // Waiting subscribers are copied and then called outside the lock, on the completing
            // thread.
            waiting = new ArrayList<>(subscribers);
            subscribers.clear();
        }
        for (Consumer<T> subscriber : waiting) {
            subscriber.accept(value);
        }
    }
}
