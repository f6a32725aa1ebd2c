/*
 * Holds three popup views found in an activity's layout and keeps a priority among them: the
 * check-in popup outranks the red packet, which outranks the energy popup. showPopupByType is the
 * entry point; it picks the setter for a popup type and hides the lower-priority popups when a
 * higher one is shown. The energy and red packet setters also turn a show request into a hide
 * while a higher popup is visible. Each method may be redirected through surgeon$dispatch when
 * InstrumentAPI.support accepts its key.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class HomePopupViews {
    private static transient ISurgeon $surgeonFlag;

    public View checkinPopupView;
    public ImageView energyPopupView;
    public ImageView redPacketView;

    /**
     * Any view missing from the layout stays null, and every method below then treats that popup
     * as hidden and ignores requests for it.
     */
    public HomePopupViews(Activity activity){
        checkinPopupView = activity.findViewById(R.id.checkin_popup_v2);
        energyPopupView = activity.findViewById(R.id.iv_energy_popup);
        redPacketView = activity.findViewById(R.id.iv_red_packet);
    }

    public final boolean isCheckinPopupShown() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-114304166")) {
            return (Boolean) surgeon.surgeon$dispatch("-114304166", new Object[]{this});
        }
        return checkinPopupView != null && checkinPopupView.getVisibility() == View.VISIBLE;
    }

    public final boolean isRedPacketShown() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-908530546")) {
            return (Boolean) surgeon.surgeon$dispatch("-908530546", new Object[]{this});
        }
        return redPacketView != null && redPacketView.getVisibility() == View.VISIBLE;
    }

    public final void setCheckinPopupVisible(boolean show) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "777346959")) {
            surgeon.surgeon$dispatch("777346959", new Object[]{this, show});
        } else if (checkinPopupView != null) {
            checkinPopupView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public final void setEnergyPopupVisible(boolean show) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1632855290")) {
            surgeon.surgeon$dispatch("1632855290", new Object[]{this, show});
            return;
        }

        if (this.energyPopupView == null) {
            return;
        }
        // Shows only when neither higher popup is visible; otherwise the request becomes a hide.
        if (show && !isCheckinPopupShown() && !isRedPacketShown()) {
            this.energyPopupView.setVisibility(View.VISIBLE);
        } else {
            this.energyPopupView.setVisibility(View.GONE);
        }
    }

    public final void setRedPacketVisible(boolean show) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1029472571")) {
            surgeon.surgeon$dispatch("-1029472571", new Object[]{this, show});
            return;
        }

        if (this.redPacketView == null) {
            return;
        }
        // Only the check-in popup blocks the red packet.
        if (show && !isCheckinPopupShown()) {
            this.redPacketView.setVisibility(View.VISIBLE);
        } else {
            this.redPacketView.setVisibility(View.GONE);
        }
    }

    public void showPopupByType(int popupType, boolean show) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "331529100")) {
            surgeon.surgeon$dispatch("331529100", new Object[]{this, popupType, show});
            return;
        }

        // When both checks hold, every popup is hidden whatever the type and show values.
        if (FcmSupportChecker.isSupported() && ConfigFlags.getBoolean(R.string.is_hide_home_popup, false)) {
            setRedPacketVisible(false);
            setEnergyPopupVisible(false);
            setCheckinPopupVisible(false);
            return;
        }
        // Type 2 is check-in, 3 is red packet and 1 is energy; any other type does nothing. Hiding
        // a popup does not reshow the lower ones it had hidden.
        if (popupType == 2) {
            setCheckinPopupVisible(show);
            if (show) {
                setRedPacketVisible(false);
                setEnergyPopupVisible(false);
            }
        } else if (popupType == 3) {
            setRedPacketVisible(show);
            if (show) {
                setEnergyPopupVisible(false);
            }
        } else if (popupType == 1) {
            setEnergyPopupVisible(show);
        }
    }
}
