package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.task.base.interfaces.TaskInterface;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.promise.function.Consumer;
import com.alibaba.dingtalk.launcherbase.home.TabAppNotificationModel;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

@RegisterPlugin(groups = {"task"}, value = {"home_todo_tabApp"})
public class HomeTodoTabApp extends AbstractWebHomeTabApp {
    private static transient ISurgeon $surgeonFlag;
    // Null until mustDoAfterEnterHome runs, and null again after onDestroy.
    public TodoBadgeObserver badgeObserver;
    // Passes each model from the observer straight to this tab's badge; created with the instance,
    // so every observer built here shares it.
    public final Consumer<TabAppNotificationModel> notificationConsumer = new Consumer<TabAppNotificationModel>() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void accept(TabAppNotificationModel tabAppNotificationModel) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "-1325192445")) {
                surgeon.surgeon$dispatch("-1325192445", new Object[]{this, tabAppNotificationModel});
            } else {
                HomeTodoTabApp.this.updateNotification(tabAppNotificationModel);
            }
        }
    };

    @Override
    public Fragment createFragment(String url, Object extra) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1198371919")) {
            return (Fragment) surgeon.surgeon$dispatch("1198371919", new Object[]{this, url, extra});
        } else if (AbTestSwitch.isTodoH5TabEnabled() && TextUtils.equals(getAppId(), "tab2_todo")) {
            return LightAppRuntimeReverseInterface.getInterfaceImpl().createHomeH5Fragment(activity, url, extra);
        } else {
            return super.createFragment(url, extra);
        }
    }

    @Override
    public String getUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "872103798")) {
            return (String) surgeon.surgeon$dispatch("872103798", new Object[]{this});
        } else if (AbTestSwitch.isTodoH5TabEnabled() && TextUtils.equals(getAppId(), "tab2_todo")) {
            // A non-empty URL from the base class wins; a null or empty one falls back to the
            // fixed H5 address.
            String url = super.getUrl();
            return !TextUtils.isEmpty(url) ? url : "https://n.apphost.example/app/todo/home/index.html?dd_darkmode=true&android_scroll=false&dd_mini_app_id=YOUR_H5_MINI_APP_ID&showmenu=false&dd_progress=false&dd_amplify=false&newPage=true&dt_editor=true&from=tab2#/home";
        } else {
            // Outside the H5 case, the fixed mini-app route is always returned and the base class
            // URL is ignored.
            return "apphost://apphostclient/action/open_mini_app?miniAppId=YOUR_MINI_APP_ID&ddMode=push&page=pages%2Fall-task%2Fall-task&from%3dnewtask_home_page";
        }
    }

    @Override
    public TabButtonStyle getTabButtonStyle() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "-1837545641") ? (TabButtonStyle) surgeon.surgeon$dispatch("-1837545641", new Object[]{this}) : createTabButtonStyle(ColorResolver.getString(this.context, com.alibaba.android.rimet.dkkhb.R.string.dt_im_tb_todo_title), com.taobao.tao.log.R.string.icon_XDS_Todo, com.taobao.tao.log.R.string.icon_XDS_Todo, null, null);
    }

    @Override
    public void mustDoAfterEnterHome() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25022678")) {
            surgeon.surgeon$dispatch("25022678", new Object[]{this});
            return;
        }
        super.mustDoAfterEnterHome();
        // The observer starts only after the home screen is entered, not in onCreate, and reports
        // through the shared consumer.
        this.badgeObserver = new TodoBadgeObserver(this.notificationConsumer);
        this.badgeObserver.start();
    }

    @Override
    public void onCreate(Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-246303734")) {
            surgeon.surgeon$dispatch("-246303734", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "404716490")) {
            surgeon.surgeon$dispatch("404716490", new Object[]{this});
            return;
        }
        super.onDestroy();
        // The null check covers a destroy that happens before mustDoAfterEnterHome ever ran.
        if (this.badgeObserver != null) {
            this.badgeObserver.stop();
            this.badgeObserver = null;
        }
    }

    @Override
    public void open() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1175409765")) {
            surgeon.surgeon$dispatch("-1175409765", new Object[]{this});
            return;
        }
        Bundle bundle = new Bundle();
        // The from value marks the entry point: mobile_home_more when TaskInterface reports a
        // home-more entry, otherwise newtask_home_page.
        bundle.putString("from", TaskInterface.getInstance().isHomeMoreEntry() ? "mobile_home_more" : "newtask_home_page");
        TaskInterface.getInstance().openTaskHome(this.context, bundle);
    }

    @Override
    public boolean isVisibleForTab() {
        ISurgeon surgeon = $surgeonFlag;
        // For app id tab2_todo, both switches on gives true and either off gives false; any other
        // app id is always visible.
        boolean visible = false;
        if (InstrumentAPI.support(surgeon, "-350861437")) {
            return (Boolean) surgeon.surgeon$dispatch("-350861437", new Object[]{this});
        }
        if (TextUtils.equals(getAppId(), "tab2_todo")) {
            if (AbTestSwitch.isTodoTabEnabled() && AbTestSwitch.isTodoH5TabEnabled()) {
                visible = true;
            }
            return visible;
        }
        return true;
    }

    @Override
    public String getTAG() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "-1210371201") ? (String) surgeon.surgeon$dispatch("-1210371201", new Object[]{this}) : "HomeTodoAppImpl";
    }
}
