/*
 * Shows, through a lazily created singleton, a one-time toast saying the cellular network is in
 * use.
 */
package unnamed;

import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class CellularDataReminder {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Being volatile lets the double-checked creation in getInstance publish a fully built
     * instance to other threads.
     */
    public static volatile CellularDataReminder instance;
    /**
     * Stays set once true, and getInstance shares one instance, so the toast appears at most once
     * per process.
     */
    public boolean reminded;

    public static CellularDataReminder getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1838258015")) {
            return (CellularDataReminder) surgeon.surgeon$dispatch("1838258015", new Object[0]);
        }
        if (instance == null) {
            synchronized (CellularDataReminder.class) {
                if (instance == null) {
                    instance = new CellularDataReminder();
                }
            }
        }
        return instance;
    }

    public void remindIfCellular() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1939710239")) {
            surgeon.surgeon$dispatch("-1939710239", new Object[]{this});
        } else if (!this.reminded && !((LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE")).isBackground() && CellularNetworkChecker.shouldRemind()) {
            // Shown at most once per instance, and only while the app is in the foreground
            this.reminded = true;
            // The checker is notified before the toast is shown.
            CellularNetworkChecker.onReminded();
            DensityUtil.showToast(R.string.dt_network_speed_remind_using_cellular);
        }
    }
}
