/*
 * Supplies a section-headed list with one row, a marketing setting shown as a titled switch, under
 * one header. The header and the row are each inflated from a modern or a classic layout,
 * depending on useModernUi, which is read from Utils once when the adapter is created. Modern
 * layouts get the theme typeface, and classic headers get a theme background color. The switch
 * shows the item's enabled flag and passes check changes to the item itself.
 */
package app.adapters;

import theme.ThemeColors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.AppTheme;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.materialswitch.MaterialSwitch;

import java.util.Arrays;
import java.util.List;

import fragments.BaseFragment;
import listheaders.SectionHeaderAdapter;
import settings.MarketingSettingItem;
import settings.SwitchSettingItem;

public class PushCampaignAdapter extends BaseAdapter implements SectionHeaderAdapter {

	public final Context	context;
	public final LayoutInflater layoutInflater;
	public final BaseFragment settingsHandler;
	public final List<SwitchSettingItem> items;
    public boolean useModernUi = Utils.isModernUi();

	public PushCampaignAdapter(Context context, BaseFragment settingsHandler) {
		this.context = context;
		this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.settingsHandler = settingsHandler;
		// Arrays.asList returns a fixed-size list, so getCount stays 1, and adding or removing
		// items throws.
		this.items = Arrays.asList(new SwitchSettingItem[] {new MarketingSettingItem(settingsHandler)});
	}

	@Override
	public SwitchSettingItem getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		
		// A recycled convertView is reused as is, so it must come from the layout variant that
		// useModernUi selects now.
		if (convertView == null) {
            // modern UI uses its own layout
            if(useModernUi)
                convertView = layoutInflater.inflate(R.layout.push_notification_list_header_modern_ui, null);
            else
			    convertView = layoutInflater.inflate(R.layout.push_notification_list_header, null);
		}
		
		TextView headerText = convertView.findViewById(R.id.account_name_header);
        if(useModernUi)
            headerText.setTypeface(AppTheme.INSTANCE.getTypeface());

		headerText.setText(context.getString(R.string.marketing_setting_header));
        if(!useModernUi)
            headerText.setBackgroundColor(ThemeColors.getHeaderBackgroundColor());

		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// The same id is returned for every position, so all rows fall under one header.
		return 6006006L;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so the single row has id 0.
		return position;
	}

	@Override
	public View getView(int position, View convertView, android.view.ViewGroup parent) {
		
		if (convertView == null) {
            // modern UI uses its own layout
            if(useModernUi)
                convertView = layoutInflater.inflate(R.layout.push_campaign_list_cell_modern_ui, null);
            else
			    convertView = layoutInflater.inflate(R.layout.push_campaign_list_cell, null);
		}
		
		TextView eventTypeName = convertView.findViewById(R.id.event_type_text);
        if(useModernUi)
            eventTypeName.setTypeface(AppTheme.INSTANCE.getTypeface());

		eventTypeName.setText(items.get(position).getTitle());
		
		MaterialSwitch channelEnableSwitch = convertView.findViewById(R.id.channel_switch);

        channelEnableSwitch.setChecked(items.get(position).isEnabled());
		// The item is its own check listener, so toggling the switch acts directly on that setting
		// object.
		channelEnableSwitch.setOnCheckedChangeListener(items.get(position));
        // switch toggle color
        Utils.applySwitchTint(channelEnableSwitch, AppTheme.INSTANCE.getSwitchTint());

		return convertView;
	}

}
