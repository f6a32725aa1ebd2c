package unnamed;

import androidx.annotation.Nullable;

import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;

import java.util.List;

/**
 * A piece of the app's start work, run once by LaunchTaskRunner in the processes it names, after
 * the tasks it depends on.
 */
public abstract class LaunchTask {

    public abstract String getName();

    public abstract List<Process> getProcesses();

    /** The names of the tasks that must run first; null is none. */
    @Nullable
    public List<String> dependencyOn() {
        return null;
    }

    public void run(LaunchContext launchContext) {
        onLaunch(launchContext);
    }

    public void onLaunch(LaunchContext launchContext) {
    }
}
