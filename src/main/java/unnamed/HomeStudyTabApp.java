/*
 * Plugin for a home tab that shows a student study fragment with no header. The fragment and the
 * tab style are built lazily on first request and cached across calls. destroyContent clears them,
 * so the next request rebuilds them.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;

@RegisterPlugin("home_studentStudy_tabApp")
public class HomeStudyTabApp extends BaseHomeTabApp{
    public Fragment contentFragment;
    public TabButtonStyle tabStyle;


    @Override
    public IHomeTabApp.TabContent getContent() {
        if (contentFragment == null) {
            contentFragment = ContactInterface.getInstance().createStudentStudyFragment();
        }
        // The first TabContent argument is always null; only the cached fragment is supplied.
        return new IHomeTabApp.TabContent(null, contentFragment);
    }

    @Override
    public String getTAG() {
        return "HomeStudentStudyApp";
    }

    @Override
    public boolean isHeaderVisible() {
        return false;
    }

    @Override
    public void open() {

    }

    @Override
    public TabButtonStyle getTabButtonStyle() {
        if (tabStyle == null) {
            tabStyle = new TabButtonStyle(ColorResolver.getString(R.string.dt_tab_study),
                    com.taobao.tao.log.R.string.icon_book, com.taobao.tao.log.R.string.icon_book_fill, null, null);
        }
        return tabStyle;
    }

    @Override
    public void destroyContent() {
        // Clearing both caches makes the next getContent and getTabButtonStyle calls create fresh
        // instances.
        contentFragment = null;
        tabStyle = null;
    }

}
