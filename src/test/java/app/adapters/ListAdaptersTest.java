/*
 * Exercises the list adapters on a Robolectric activity. It covers the marketing push opt-in row
 * inside a composite adapter, and how the composite merges the positions, view types, header ids
 * and change notices of its parts. It also covers rows that build their own views and sticky
 * headers, a drop-down filter that keeps every entry, and an expandable list whose group taps show
 * and hide children. Tests share the activity and settings fragment made in setUp, and lists go on
 * screen through show so their rows exist before they are read.
 */
package app.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.Shell;
import com.banking.bankinglibrary.utils.AppTheme;
import com.banking.bankinglibrary.utils.Preferences;
import com.google.android.material.materialswitch.MaterialSwitch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bankserver.Await;
import bankserver.SignIn;
import config.ScreenConfig;
import fragments.BaseFragment;
import j6.ExpandableGroup;
import k6.ChildViewHolder;
import k6.GroupViewHolder;
import listheaders.SectionHeaderAdapter;
import rows.RowItem;
import session.UserSession;
import settings.MarketingSettingItem;
import ui.adapters.ItemArrayAdapter;
import ui.adapters.StringArrayAdapter;
import ui.expandable.ExpandableRecyclerAdapter;
import ui.host.ScreenFactory;
import ui.message.IconMessageModel;

/** The settings section of the marketing opt-in, sectioned, sticky-header, drop-down and expandable lists. */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    private FragmentActivity activity;
    private BaseFragment settings;

    @Before
    public void setUp() {
        // setup takes the activity through create, start and resume, so views set on it get laid
        // out.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        settings = new BaseFragment();
        // commitNow attaches the fragment at once, so adapters that receive it get a fragment that
        // is already added.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();
    }

    private ListView show(android.widget.ListAdapter adapter) {
        ListView listView = new ListView(activity);
        listView.setAdapter(adapter);
        activity.setContentView(listView);
        // Runs the queued main-looper work, layout included, so getChildAt returns rows.
        shadowOf(Looper.getMainLooper()).idle();
        return listView;
    }

    @Test
    public void marketingSwitchShowsTheStoredChoiceAndTheBankKeepsAToggle() throws Exception {
        CompositeListAdapter composite = new CompositeListAdapter();
        composite.addAdapter(new PushCampaignAdapter(activity, settings));
        ListView listView = show(composite);
        // The header for position 0 is asked of the composite, so it comes from the push adapter
        // inside it.
        TextView header = (TextView) composite.getHeaderView(0, null, listView);
        assertEquals("Marketing", header.getText().toString());
        assertEquals(activity.getColor(R.color.theme_header_background), ((ColorDrawable) header.getBackground()).getColor());
        TextView title = listView.getChildAt(0).findViewById(R.id.event_type_text);
        assertEquals("Offers and news by push notification", title.getText().toString());
        MaterialSwitch toggle = listView.getChildAt(0).findViewById(R.id.channel_switch);
        assertFalse(toggle.isChecked());

        // With a signed-in user the click is saved, and the test waits until the stored opt-in
        // turns true.
        SignIn.as("marketer");
        toggle.performClick();
        Shell.until(() -> Preferences.getBoolean(MarketingSettingItem.KEY_MARKETING_OPT_IN, false));

        // Without an access token the change does not hold. The switch flips off on the click,
        // then turns back on by itself, while the stored value stays true.
        UserSession.getInstance().setAccessToken(null);
        toggle.performClick();
        assertFalse(toggle.isChecked());
        Shell.until(toggle::isChecked);
        assertTrue(Preferences.getBoolean(MarketingSettingItem.KEY_MARKETING_OPT_IN, false));
    }

    @Test
    public void modernUiTakesTheThemeTypefaceInHeaderAndRow() {
        PushCampaignAdapter push = new PushCampaignAdapter(activity, settings);
        // The field is set before show, so the first header and row are already built the modern
        // way.
        push.useModernUi = true;
        ListView listView = show(push);
        TextView header = (TextView) push.getHeaderView(0, null, listView);
        assertSame(AppTheme.INSTANCE.getTypeface(), header.getTypeface());
        // The modern header drops the colored background that the classic header has.
        assertNull(header.getBackground());
        TextView title = listView.getChildAt(0).findViewById(R.id.event_type_text);
        assertSame(AppTheme.INSTANCE.getTypeface(), title.getTypeface());
    }

    /**
     * A section whose rows all share header id 7, with two view types that alternate by the parity
     * of the position.
     */
    static class Section extends ArrayAdapter<String> implements SectionHeaderAdapter {
        Section(Context context, String... items) {
            super(context, android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList(items)));
        }

        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            return null;
        }

        public long getHeaderId(int position) {
            return 7;
        }

        public int getViewTypeCount() {
            return 2;
        }

        public int getItemViewType(int position) {
            return position % 2;
        }
    }

    @Test
    public void compositeMapsPositionsTypesAndHeadersOntoItsSections() {
        CompositeListAdapter composite = new CompositeListAdapter();
        assertEquals(1, composite.getViewTypeCount());
        Section section = new Section(activity, "a", "b", "c");
        composite.addAdapter(new PushCampaignAdapter(activity, settings));
        composite.addAdapter(section);
        // Positions run through the parts in order: 0 is the single push row, and 1 to 3 are a, b
        // and c.
        assertEquals(4, composite.getCount());
        assertEquals("b", composite.getItem(2));
        // View types are offset by the view type counts of earlier parts. b is local position 1
        // with type 1, plus the push adapter's one type, giving 2. The total is 1 + 2 = 3.
        assertEquals(2, composite.getItemViewType(2));
        assertEquals(3, composite.getViewTypeCount());
        // Header ids pass through unchanged from the part that owns the position. Position 4 lies
        // past the end, so it gets -1 and its item is null.
        assertEquals(6006006L, composite.getHeaderId(0));
        assertEquals(7L, composite.getHeaderId(3));
        assertEquals(-1L, composite.getHeaderId(4));
        assertNull(composite.getItem(4));
        int[] changes = new int[1];
        composite.registerDataSetObserver(new DataSetObserver() {
            public void onChanged() {
                changes[0]++;
            }
        });
        // ArrayAdapter.add notifies its observers, and the composite passes that notice on to its
        // own observer exactly once.
        section.add("d");
        assertEquals(1, changes[0]);
        assertEquals(5, composite.getCount());

        // The reset flag lives on the shared UserSession. The finally clears it even if addAdapter
        // throws, so later tests see it off.
        UserSession.getInstance().setResetAdapters(true);
        try {
            composite.addAdapter(new Section(activity, "x"));
        } finally {
            UserSession.getInstance().setResetAdapters(false);
        }
        // With the flag on, addAdapter replaces the earlier parts instead of appending, so only x
        // remains.
        assertEquals("x", composite.getItem(0));
        assertEquals(1, composite.getCount());
    }

    /**
     * A row item that makes its own TextView, reusing convertView when given one, and serves the
     * same view as its header.
     */
    static class Row implements RowItem {
        final String text;

        Row(String text) {
            this.text = text;
        }

        public View getView(View convertView, Context context) {
            TextView view = convertView != null ? (TextView) convertView : new TextView(context);
            view.setText(text);
            return view;
        }

        public View getHeaderView(View convertView, Context context) {
            return getView(convertView, context);
        }

        public long getHeaderId() {
            // The header id is the first character's code, so rows starting with the same letter
            // share a header: May 2 gives 'M'.
            return text.charAt(0);
        }
    }

    @Test
    public void stickyRowsBuildTheirOwnViewsAndTheDropDownNeverFilters() throws Exception {
        // A layout resource of 0 works here because each row builds its own view.
        ItemArrayAdapter rows = new ItemArrayAdapter(activity, 0, Arrays.asList(new Row("Apr 1"), new Row("May 2")));
        ListView listView = show(rows);
        assertEquals("May 2", ((TextView) listView.getChildAt(1)).getText().toString());
        assertEquals('M', rows.getHeaderId(1));
        assertEquals("Apr 1", ((TextView) rows.getHeaderView(0, null, listView)).getText().toString());

        StringArrayAdapter states = new StringArrayAdapter(activity, android.R.layout.simple_list_item_1,
                android.R.id.text1, Arrays.asList("Iowa", "Ohio", "Utah"));
        // An array lets the callback lambda set the flag. The filter finishes asynchronously,
        // hence the wait.
        boolean[] done = new boolean[1];
        states.getFilter().filter("zz", count -> done[0] = true);
        Await.until(() -> done[0]);
        // No entry starts with zz, yet all three states remain: this adapter's filter never
        // removes entries.
        assertEquals(3, states.getCount());
    }

    @Test
    public void aTapOnAGroupTogglesItsChildren() {
        List<ExpandableGroup<?>> groups = Arrays.asList(new ExpandableGroup<>("Checking", Arrays.asList("Fees", "Limits")),
                new ExpandableGroup<>("Savings", Arrays.asList("Rates")));
        // Group holders show their state by appending to the bound title: " -" on expand and " +"
        // on collapse.
        ExpandableRecyclerAdapter<GroupViewHolder, ChildViewHolder> adapter =
                new ExpandableRecyclerAdapter<GroupViewHolder, ChildViewHolder>(groups, false) {
            public RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
                return new GroupViewHolder(new TextView(parent.getContext())) {
                    public void expand() {
                        ((TextView) itemView).append(" -");
                    }

                    public void collapse() {
                        ((TextView) itemView).append(" +");
                    }
                };
            }

            public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
                return new ChildViewHolder(new TextView(parent.getContext()));
            }

            public void onBindGroupViewHolder(GroupViewHolder holder, int flatPosition, ExpandableGroup<?> group) {
                ((TextView) holder.itemView).setText(group.getTitle());
            }

            public void onBindChildViewHolder(ChildViewHolder holder, int flatPosition, ExpandableGroup<?> group, int childIndex) {
                ((TextView) holder.itemView).setText((String) group.getItems().get(childIndex));
            }
        };
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Checking is tapped first. Its two children then take rows 1 and 2, which puts Savings at
        // row 3 for the second tap.
        list.getChildAt(0).performClick();
        list.getChildAt(3).performClick();
        assertEquals(Arrays.asList("Checking -", "Fees", "Limits", "Savings -", "Rates"), rows(list));
        // Collapsing Checking removes Fees and Limits and brings Savings back to row 1.
        list.getChildAt(0).performClick();
        assertEquals(Arrays.asList("Checking +", "Savings -", "Rates"), rows(list));
        // toggleGroup on the expanded Savings answers true and leaves it collapsed, so only the
        // two group rows remain.
        assertTrue(adapter.toggleGroup(groups.get(1)));
        assertFalse(adapter.isGroupExpanded(groups.get(1)));
        assertEquals(Arrays.asList("Checking +", "Savings +"), rows(list));
    }

    /**
     * Reads the texts of the visible rows from top to bottom.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    @Test
    public void hostFragmentHasNoViewScreensAreNewAndIconMessagesCompareByValue() {
        ui.host.BaseFragment host = new ui.host.BaseFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        assertTrue(host.isAdded());
        // The host fragment is added without trouble but builds no view.
        assertNull(host.getView());
        ScreenFactory factory = new ScreenFactory(activity, new ScreenConfig());
        // Each createScreen call gives a different instance.
        assertNotSame(factory.createScreen(), factory.createScreen());
        // Two models with the same drawable, text and color compare equal.
        assertEquals(new IconMessageModel(R.drawable.message_dot, "Saved", Color.GREEN),
                new IconMessageModel(R.drawable.message_dot, "Saved", Color.GREEN));
    }
}
