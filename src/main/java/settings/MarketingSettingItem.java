package settings;

import android.widget.CompoundButton;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.request.beans.MessageOptOutInfoObj;
import com.banking.bankinglibrary.utils.Preferences;

import fragments.BaseFragment;

/**
 * The marketing push opt-in. A toggle sends the choice to the bank (request 1095) through the settings screen, and
 * the choice is stored once the bank took it; when the bank refuses, the switch goes back to the stored choice.
 */
public class MarketingSettingItem extends SwitchSettingItem {

    public static final String KEY_MARKETING_OPT_IN = "MARKETING_OPT_IN";

    private final BaseFragment settingsHandler;

    public MarketingSettingItem(BaseFragment settingsHandler) {
        this.settingsHandler = settingsHandler;
    }

    @Override
    public String getTitle() {
        return settingsHandler.getString(R.string.marketing_setting_title);
    }

    @Override
    public boolean isEnabled() {
        return Preferences.getBoolean(KEY_MARKETING_OPT_IN, false);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        settingsHandler.sendRequest(new MessageOptOutInfoObj(!isChecked), msg -> {
            if (msg.arg1 == NetworkEventListener.Status.STATUS_SUCCESS.getCode()) {
                Preferences.putBoolean(KEY_MARKETING_OPT_IN, isChecked);
            } else {
                button.setOnCheckedChangeListener(null);
                button.setChecked(isEnabled());
                button.setOnCheckedChangeListener(this);
            }
        });
    }
}
