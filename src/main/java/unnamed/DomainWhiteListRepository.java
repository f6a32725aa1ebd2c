package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.rimet.dkkhb.R;

import java.util.Arrays;
import java.util.List;

/**
 * The domains that web pages in the app may reach. No server serves the list here: it ships with
 * the app (string array domain_white_list).
 */
public class DomainWhiteListRepository {
    private static final DomainWhiteListRepository INSTANCE = new DomainWhiteListRepository();

    public static DomainWhiteListRepository getInstance() {
        return INSTANCE;
    }

    public void getWhiteDomains(ApiEventListener<List<String>> listener) {
        try {
            listener.onDataReceived(Arrays.asList(AppContextHolder.getInstance().getContext()
                    .getResources().getStringArray(R.array.domain_white_list)));
        } catch (RuntimeException e) {
            listener.onException("-1", String.valueOf(e));
        }
    }
}
