/*
 * Each test method makes one ContactService call on the fixed TEST_UID. It passes a Callback built
 * by report, which sends the outcome to the shared listener labelled with the step name. The
 * service is fetched once, when the runner is constructed. Nothing in the class makes the steps
 * run in any order.
 */
package unnamed;

import com.alibaba.android.rimet.biz.home.activity.DummyWukongTesting;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.ContactService;
import com.alibaba.wukong.im.IMEngine;

import java.util.List;

/**
 * The IM engine's address-book test: adds a test contact, reads it, finds it, renames it and
 * removes it again, telling the listener each step's success or failure as type 1 (contacts).
 */
public class WukongTestRunner {
    public static final int TYPE_CONTACT = 1;
    public static final long TEST_UID = 10001L;
    public static final String TEST_NAME = "Wukong Tester";
    private final DummyWukongTesting.OperationListener listener;
    private final ContactService service = IMEngine.getIMService(ContactService.class);

    public WukongTestRunner(DummyWukongTesting.OperationListener listener) {
        this.listener = listener;
    }

    /**
     * On success the message is the step, a space and the result's string form; for example, step
     * "query" with result "x" gives "query x". On failure the message is the step, the code and
     * the reason joined by spaces. Progress calls are dropped.
     */
    private <T> Callback<T> report(final String step) {
        return new Callback<T>() {
            @Override
            public void onSuccess(T result) {
                listener.onSuccess(TYPE_CONTACT, step + " " + result);
            }

            @Override
            public void onProgress(T data, int progress) {
            }

            @Override
            public void onException(String code, String reason) {
                listener.onError(TYPE_CONTACT, step + " " + code + " " + reason);
            }
        };
    }

    public void testInit() {
        // Adds the contact under TEST_UID and TEST_NAME; the explicit type argument fixes the
        // callback's result type to Long for this call.
        service.addContact(TEST_UID, TEST_NAME, this.<Long>report("init"));
    }

    public void testQuery() {
        service.getContact(TEST_UID, this.<String>report("query"));
    }

    public void testSearch() {
        service.searchContacts("wukong", this.<List<String>>report("search"));
    }

    public void testUpdate() {
        // Renames the contact to TEST_NAME followed by " 2", giving "Wukong Tester 2", so a later
        // query can tell the rename took effect.
        service.updateContact(TEST_UID, TEST_NAME + " 2", this.<String>report("update"));
    }

    public void testRelease() {
        service.removeContact(TEST_UID, this.<Long>report("release"));
    }
}
