/*
 * Shows banking messages in a RecyclerView, with a section header placed before the first message
 * of each section. The constructor rewrites the message list once to add header entries.
 * getItemViewType maps each entry's class or message type to a code from 0 to 4, or -1;
 * onCreateViewHolder inflates the binding and holder for that code; onBindViewHolder fills the
 * holder from the entry at the same position. The binding fields are shared state: each is
 * overwritten whenever its layout is inflated and is read by the holder being built. Clicks on
 * message rows reach the listener with an adapter position that counts header entries.
 */
package ui.adapters;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.common.BaseMessage;
import com.banking.bankinglibrary.model.datacontainer.common.LinkedActivityNotification;
import com.banking.bankinglibrary.model.datacontainer.common.MessageOfTheDayMessage;
import com.banking.bankinglibrary.model.datacontainer.common.NewFeatureMessage;
import com.banking.bankinglibrary.model.datacontainer.common.NotificationMessage;
import com.banking.bankinglibrary.model.datacontainer.common.NotificationsHeadersMessages;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.AppTheme;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import databinding.HeaderBinding;
import databinding.ItemBinding;
import databinding.MotdBinding;
import databinding.NoMessagesBinding;

public class NotificationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * After construction this holds the header-augmented list, not the list passed in; every
     * position the adapter uses or reports to the listener indexes into it.
     */
    public List<BaseMessage> messages;
    /**
     * Receives clicks from the MOTD, new feature, alert and default holders; header and
     * no-messages rows never call it.
     */
    public final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    // Binding objects
    public HeaderBinding headerBinding;
    public MotdBinding motdBinding;
    /**
     * Shared by the new feature, alert and default holders, because all three inflate the same
     * item layout.
     */
    public ItemBinding itemBinding;
    public NoMessagesBinding noMessagesBinding;
    /**
     * Headers are inserted here so that getItemCount and getItemViewType already include them when
     * the RecyclerView first queries the adapter; messages must be assigned before that call.
     */
    public NotificationsAdapter(
            List<BaseMessage> messages,
            OnItemClickListener listener
    ) {
        this.messages = messages;
        this.listener = listener;

        // set any notifications headers
        insertSectionHeaders();
    }

    /**
     * View holder for header.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Field initializers run right after super(), so these read the binding that
         * onCreateViewHolder assigned just before building this holder; a holder built any other
         * way would pick up whichever binding was inflated last.
         */
        public TextView sectionTitle = headerBinding.sectionTitle;
        public View divider = headerBinding.divider;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        /**
         * Header rows accept clicks but ignore them, so the listener never receives a header
         * position.
         */
        @Override
        public void onClick(View view) {
        }
    }

    /**
     * View holder for MOTD message.
     */
    public class MotdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Only the category text comes from the binding; the other views are looked up by id on
         * itemView.
         */
        public TextView categoryText = motdBinding.categoryText;
        public TextView detailsText;

        // Image based
        public View motdCardFrame;
        public ImageView infoIcon;

        public CardView motdCard;

        public MotdViewHolder (View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            // Theme colours and card styling are applied once, when the holder is created, not on
            // each bind, so recycled MOTD rows keep them.
            infoIcon = itemView.findViewById(R.id.message_of_the_day_info_icon);
            infoIcon.setImageTintList(ColorStateList.valueOf(AppTheme.INSTANCE.getInfoIconColor()));
            detailsText = itemView.findViewById(R.id.message_of_the_day_details);

            motdCard = itemView.findViewById(R.id.motd_card_view);
            motdCard.setCardBackgroundColor(AppTheme.INSTANCE.getMotdBackgroundColor());
            // Radius and elevation change only when card theming is on; elevation is set to a zero
            // dimension resource when the theme disables it, otherwise the layout's value stays.
            if (Utils.isCardThemeEnabled()) {
                motdCard.setRadius(AppTheme.INSTANCE.getCardRadius());
                if (!AppTheme.INSTANCE.isCardElevationEnabled()) {
                    motdCard.setCardElevation(motdCard.getContext().getResources().getDimension(R.dimen.zero_elevation));
                }
            }
            // Uses the same id as motdCard, so both fields refer to the same view.
            motdCardFrame = itemView.findViewById(R.id.motd_card_view);

            categoryText.setTextColor(AppTheme.INSTANCE.getMotdTextColor());
            detailsText.setTextColor(AppTheme.INSTANCE.getMotdTextColor());
        }

        /**
         * getAdapterPosition is read at click time, so the reported position matches the current
         * list, headers included.
         */
        @Override
        public void onClick(View view) {
            // callback
            listener.onItemClick(itemView, getAdapterPosition());
        }
    }

    /**
     * View holder for new  feature message.
     */
    public class NewFeatureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView unreadIcon = itemBinding.unreadIcon;
        public TextView titleText = itemBinding.titleText;
        public TextView bodyText = itemBinding.bodyText;

        public NewFeatureViewHolder (View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // callback
            listener.onItemClick(itemView, getAdapterPosition());
        }
    }

    /**
     * View holder for alert message.
     */
    public class AlertViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleText = itemBinding.titleText;
        public TextView bodyText = itemBinding.bodyText;
        public ImageView unreadIcon = itemBinding.unreadIcon;

        public AlertViewHolder (View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // callback
            listener.onItemClick(itemView, getAdapterPosition());
        }
    }

    /**
     * View holder for default message.
     */
    public class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleText = itemBinding.titleText;
        public TextView bodyText = itemBinding.bodyText;

        public DefaultViewHolder (View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // callback
            listener.onItemClick(itemView, getAdapterPosition());
        }
    }

    /**
     * Has no click listener, so taps on the placeholder row are not reported.
     */
    public class NoMessagesViewHolder extends RecyclerView.ViewHolder {
        public TextView noMessagesText = noMessagesBinding.messageText;
        public View noMessagesView = noMessagesBinding.divider;

        public NoMessagesViewHolder (View itemView) {
            super(itemView);
        }
    }

    /**
     * Based on the view holder type, it will fill the view with corresponding data
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Base notifications object
        BaseMessage messageData = messages.get(position);

        // Object private members
        String messageTitle = messageData.getNotificationCategory();
        // Category and text are read for every row type, headers included, although each branch
        // below uses only some of them.
        String messageBody = messageData.getNotificationText();

        if (viewHolder instanceof HeaderViewHolder) {
            String header = messageData.getSection();
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;

            // Header view content display
            TextView sectionTitleTextView = headerViewHolder.sectionTitle;
            View divider = headerViewHolder.divider;

            // check if string is populated
            if (!TextUtils.isEmpty(messageData.getSection())) {
                // prevent the display of the line divider
                if (isAfterMotd(position)) {
                    // Hides the divider when this header directly follows the message of the day;
                    // INVISIBLE keeps the row's height unchanged.
                    divider.setVisibility(View.INVISIBLE);
                } else if (divider.getVisibility() == View.INVISIBLE) {
                    // ensure to undo if needed for view recycling
                    divider.setVisibility(View.VISIBLE);
                }

                // Set text
                sectionTitleTextView.setVisibility(View.VISIBLE);
                sectionTitleTextView.setText(messageData.getSection());
            } else {
                // GONE removes the title from the layout; the divider keeps whatever visibility an
                // earlier bind gave it.
                sectionTitleTextView.setVisibility(View.GONE);
            }
        } else if (viewHolder instanceof MotdViewHolder) {
            MotdViewHolder motdViewHolder = (MotdViewHolder) viewHolder;

            // Set message details content.
            motdViewHolder.categoryText.setText(messageTitle);

            // Set font style
            if (Utils.isCustomThemeEnabled()) {
                // Only the typeface depends on the custom theme here, because the colours were set
                // when the holder was created; this method never sets any text on detailsText.
                motdViewHolder.categoryText.setTypeface(AppTheme.INSTANCE.getTypeface());
                motdViewHolder.detailsText.setTypeface(AppTheme.INSTANCE.getTypeface());
            }
        } else if (viewHolder instanceof NewFeatureViewHolder) {
            NewFeatureViewHolder newFeatureViewHolder = (NewFeatureViewHolder) viewHolder;

            // Set message details content.
            ImageView unreadIcon = newFeatureViewHolder.unreadIcon;
            // Visibility is set both ways because holders are recycled; INVISIBLE rather than GONE
            // keeps the icon's space in the layout.
            if (messageData.isUnreadState()) {
                unreadIcon.setVisibility(View.VISIBLE);
            } else {
                unreadIcon.setVisibility(View.INVISIBLE);
            }
            newFeatureViewHolder.titleText.setText(messageTitle);
            newFeatureViewHolder.bodyText.setText(messageBody);

            // Set font style
            if (Utils.isCustomThemeEnabled()) {
                // Title and body colours are set only under the custom theme; otherwise they come
                // from the item layout.
                newFeatureViewHolder.titleText.setTypeface(AppTheme.INSTANCE.getTypeface());
                newFeatureViewHolder.titleText.setTextColor(AppTheme.INSTANCE.getTitleTextColor());
                newFeatureViewHolder.bodyText.setTypeface(AppTheme.INSTANCE.getTypeface());
                newFeatureViewHolder.bodyText.setTextColor(AppTheme.INSTANCE.getBodyTextColor());
            }
        } else if (viewHolder instanceof AlertViewHolder) {
            AlertViewHolder alertViewHolder = (AlertViewHolder) viewHolder;

            // Set message details content.
            ImageView alertUnreadIcon = alertViewHolder.unreadIcon;
            if (messageData.isUnreadState()) {
                alertUnreadIcon.setVisibility(View.VISIBLE);
            } else {
                alertUnreadIcon.setVisibility(View.INVISIBLE);
            }
            alertViewHolder.titleText.setText(messageTitle);
            alertViewHolder.bodyText.setText(messageBody);

            // Set font style
            if (Utils.isCustomThemeEnabled()) {
                alertViewHolder.titleText.setTypeface(AppTheme.INSTANCE.getTypeface());
                alertViewHolder.titleText.setTextColor(AppTheme.INSTANCE.getTitleTextColor());
                alertViewHolder.bodyText.setTypeface(AppTheme.INSTANCE.getTypeface());
                alertViewHolder.bodyText.setTextColor(AppTheme.INSTANCE.getBodyTextColor());
                // Unlike the new feature row, the alert row also tints its unread icon from the
                // theme.
                alertViewHolder.unreadIcon.setImageTintList(ColorStateList.valueOf(AppTheme.INSTANCE.getUnreadIconColor()));
            }
        } else if (viewHolder instanceof NoMessagesViewHolder) {
            // Set message details content.
            NoMessagesViewHolder messagesViewHolder = (NoMessagesViewHolder) viewHolder;
            // The placeholder shows the message's notification text, not its category.
            messagesViewHolder.noMessagesText.setText(messageBody);

            // prevent the display of the line divider
            if (isAfterMotd(position)) {
                // Hides the separator when the placeholder directly follows the message of the
                // day, the same rule used for headers above.
                messagesViewHolder.noMessagesView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Inflates a view for each type of view.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // inflate the items view onto the parent viewgroup and return the reference;
        // view types are the ones returned by getItemViewType()
        switch (viewType) {
            // Codes match getItemViewType: 0 header, 1 MOTD, 2 new feature, 3 alert, 4
            // no-messages; -1 and any other value fall through to the default holder.
            case 0:
                headerBinding = HeaderBinding.inflate(inflater, parent, false);
                viewHolder = new HeaderViewHolder(headerBinding.getRoot());
                break;
            case 1:
                motdBinding = MotdBinding.inflate(inflater, parent, false);
                viewHolder = new MotdViewHolder(motdBinding.getRoot());
                break;
            case 2:
                // Cases 2 and 3 and the default inflate the same item layout and differ only in
                // the holder class that wraps it.
                itemBinding = ItemBinding.inflate(inflater, parent, false);
                viewHolder = new NewFeatureViewHolder(itemBinding.getRoot());
                break;
            case 3:
                itemBinding = ItemBinding.inflate(inflater, parent, false);
                viewHolder = new AlertViewHolder(itemBinding.getRoot());
                break;
            case 4:
                noMessagesBinding = NoMessagesBinding.inflate(inflater, parent, false);
                viewHolder = new NoMessagesViewHolder(noMessagesBinding.getRoot());
                break;
            default:
                itemBinding = ItemBinding.inflate(inflater, parent, false);
                viewHolder = new DefaultViewHolder(itemBinding.getRoot());
                break;
        }
        return viewHolder;
    }

    /**
     * Returns the view type int based on the type of BaseMessage object at the position.
     */
    @Override
    public int getItemViewType(int position) {
        BaseMessage message = messages.get(position);
        // The class checks run before the message type check, so an instance of one of these
        // classes gets its class code even if its message type is NO_MESSAGES_NOTIFICATION.
        if (message instanceof NotificationsHeadersMessages) {
            return 0;
        } else if (message instanceof MessageOfTheDayMessage) {
            return 1;
        } else if (message instanceof NewFeatureMessage) {
            return 2;
        } else if (message instanceof NotificationMessage || messages.get(position) instanceof LinkedActivityNotification) {
            return 3;
        }
        else
            if (message.getMessageType() == AppConstants.MessageTypeEnum.NO_MESSAGES_NOTIFICATION) {
            // placeholder item shown when there are no messages
            return 4;
        } else {
            return -1;
        }
    }

    /**
     * Returns the total count of items in the list
     */
    @Override
    public int getItemCount() {
        // Counts header and placeholder entries as well as messages.
        return messages.size();
    }

    // Whether the item directly before the given position is the message of the day
    public final boolean isAfterMotd(int position) {
        // Position 0 has no predecessor, so it never counts as following the message of the day.
        if (position < 1) {
            return false;
        }

        BaseMessage message = messages.get(position);
        BaseMessage messagePrev = messages.get(position - 1);
        // Only the entry directly before is checked, by message type; for example, in [MOTD,
        // header B, alert] position 1 gives true.
        return messagePrev.getMessageType().equals(AppConstants.MessageTypeEnum.MESSAGE_OF_THE_DAY);
    }

    /**
     * Static accessors for the listener and bindings; each binding holds the most recent inflation
     * of its kind, not any particular row.
     */
    public static NotificationsAdapter.OnItemClickListener getListener(NotificationsAdapter notificationsAdapter) {
        return notificationsAdapter.listener;
    }

    public static HeaderBinding getHeaderBinding(NotificationsAdapter notificationsAdapter) {
        return notificationsAdapter.headerBinding;
    }

    public static MotdBinding getMotdBinding(NotificationsAdapter notificationsAdapter) {
        return notificationsAdapter.motdBinding;
    }

    public static ItemBinding getItemBinding(NotificationsAdapter notificationsAdapter) {
        return notificationsAdapter.itemBinding;
    }

    public static NoMessagesBinding getNoMessagesBinding(NotificationsAdapter notificationsAdapter) {
        return notificationsAdapter.noMessagesBinding;
    }

    public final void insertSectionHeaders() {
        // Find the position at which each distinct "Section" value first appears so that
        // the corresponding header can be placed there.
        List<String> headerSections = new ArrayList<>();
        // headerIndex[k] is the original position of the first message whose section is
        // headerSections[k]; messages with a null section get no header, and a section that
        // appears again later gets no second header.
        List<Integer> headerIndex = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            String currSection = messages.get(i).getSection();
            if (currSection != null && !headerSections.contains(currSection)) {
                headerSections.add(currSection);
                headerIndex.add(i);
            }
        }
        // Generate headers - we will need them inserted into the list with notifications for the
        // recycler view. Headers will be visible.
        List<BaseMessage> headers = new ArrayList<>();
        for (int i = 0; i < headerSections.size(); i++) {
            headers.add(new NotificationsHeadersMessages(headerSections.get(i)));
        }

        // Now, insert my header sections into the message array.
        List<BaseMessage> messagesWithHeaders = new ArrayList<>();
        // The two counters merge headers into the messages: a header is added when the message
        // counter reaches its recorded index, just before that message. For example, sections [A,
        // A, B, null, A] give headers at 0 and 2 and the result [hdr A, m0, m1, hdr B, m2, m3,
        // m4], with message order unchanged.
        int headerCounter = 0;
        int messagesCounter = 0;

        // The loop ends because every recorded index is below messages.size(), so all headers are
        // added before the messages run out; an empty list gives an empty result.
        while (headerCounter < headerSections.size() || messagesCounter < messages.size()) {
            // Check if headerIndex should come before the current notification position
            if (headerCounter < headerSections.size() && messagesCounter == headerIndex.get(headerCounter)) {
                messagesWithHeaders.add(headers.get(headerCounter));
                headerCounter++;
            } else {
                messagesWithHeaders.add(messages.get(messagesCounter));
                messagesCounter++;
            }
        }

        // Messages with headers.
        messages = messagesWithHeaders;
    }

    /**
     * Returns the header-augmented list itself, so changes made through it alter the adapter's
     * positions and count.
     */
    public List<BaseMessage> getMessages() {
        return messages;
    }
}
