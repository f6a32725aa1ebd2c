/*
 * A startup task for the main process that runs after AuthInitTask and GaeaInterfaceInitTask. It
 * can record the split state, and on foldables that support splitting it sets up Jetpack activity
 * embedding. An A/B switch chooses between the main and degrade XML rule files. Vivo devices also
 * get a separate vendor embedding call.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.window.embedding.SplitController;

import com.alibaba.android.dingtalkbase.foldable.FoldableUtil;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;

import java.util.List;

public class WindowSplitInitTask extends LaunchTask {
    @Override
    public void run(LaunchContext launchContext) {
        final boolean isFoldable = FoldableUtil.isFoldableDevice();
        // The stored state comes from isSplitEnabled: foldable and not on the split-unsupported
        // list.
        if (DeviceFeatureSwitch.isSplitStateSyncEnabled()) {
            SplitStateHolder.getInstance().setSplitEnabled(isSplitEnabled());
        }
        // Both the foldable check and the library's split support are required, otherwise no rules
        // load.
        if (isFoldable && SplitController.getInstance().isSplitSupported()) {
            if (AbTestSwitch.isMainSplitConfigEnabled()) {
                SplitController.initialize(launchContext.getContext(),
                        R.xml.main_split_config);
            } else {
                SplitController.initialize(launchContext.getContext(),
                        R.xml.main_split_config_degrade);
            }
        }
        if (DeviceUtil.isVivoDevice()) {
            // Runs on every Vivo device with the app context, whatever the foldable result.
            vivo.window.extensions.embedding.a_2.k().m(launchContext.getContext());
        }
    }

    @Override
    public String getName() {
        return "WindowInitializerTask";
    }

    @Override
    public List<Process> getProcesses() {
        // Registered only for the main process.
        return ProcessLists.of(new Process[]{Process.MAIN});
    }

    @Nullable
    @Override
    public List<String> dependencyOn() {
        // Lists the names of the tasks that must finish before this one.
        return ProcessLists.of(new String[]{
                "AuthInitTask",
                "GaeaInterfaceInitTask"
        });
    }
    public final boolean isSplitEnabled() {
        // For example, a foldable on the unsupported list gives false.
        return FoldableUtil.isFoldableDevice() && !DeviceUtil.isSplitUnsupportedDevice();
    }
}
