package settings;

import android.widget.CompoundButton;

/**
 * A setting shown as a titled switch: the switch shows isEnabled(), and the item handles its toggles.
 */
public abstract class SwitchSettingItem implements CompoundButton.OnCheckedChangeListener {

    public abstract String getTitle();

    public abstract boolean isEnabled();
}
