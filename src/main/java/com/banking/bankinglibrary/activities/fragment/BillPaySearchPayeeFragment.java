/*
 * Shows the bill-pay payee search screen and turns typing in its search field into debounced
 * merchant searches. Each text change goes through the TextWatcher into SearchHandler, which
 * records the text and enables or disables the add-payee button. It then schedules a delayed
 * message, and only the newest message may start a search through the shared static SearchManager.
 * Results and errors come back through the event bus between onStart and onStop, and
 * SearchHandler's requested, received and typed texts survive recreation through the saved-state
 * Bundle.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import events.CrossTalkErrorEvent;
import events.ErrorEvent;
import events.Event;
import events.MerchantSearchEvent;
import events.NoneEvent;
import events.ParserErrorEvent;
import events.TimeoutErrorEvent;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.activities.BillPayAddPayeeActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.ActivityFragment;
import com.banking.bankinglibrary.model.datacontainer.PayeeDataContainer;
import com.banking.bankinglibrary.utils.RequestUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.di.mobilesdk.bp.addpayee.dataobjs.ErrorType;
import com.di.mobilesdk.bp.addpayee.dataobjs.MerchantSearchRequest;

import java.lang.ref.WeakReference;
import java.util.Map;

import billpayevents.AddNewPayeeEvent;
import billpayevents.ClearSearchEvent;
import billpayevents.SearchRequestEvent;

import eventbus.Produce;
import eventbus.Subscribe;

import fonts.FontUtils;
import search.SearchManager;
import session.UserSession;
import strings.StringUtils;
import tracking.AnalyticsTracker;

public class BillPaySearchPayeeFragment extends ActivityFragment implements BillPayActivity.PayeeSearchListener
{
    private static final String TAG = BillPaySearchPayeeFragment.class
            .getSimpleName();
    public View rootView;
    public SearchHandler searchHandler;
    /**
     * Static, so every instance of this fragment shares one manager; it is created by the first
     * onCreateView that finds it null, and the static search methods below rely on it.
     */
    public static SearchManager searchManager;

    /**
     * A search is only started for text of at least this many characters after trimming, so typing
     * "a" alone sends nothing.
     */
    private static final int MIN_SEARCH_LENGTH = 2;
    /**
     * The text currently typed in the search field.
     */
    private static final String SEARCH_STRING = "bp_search_string";
    /**
     * The text most recently sent as a search request.
     */
    private static final String REQUESTED_SEARCH = "bp_requested_search";
    /**
     * The text that has been searched, and a result received.
     */
    private static final String RECEIVED_SEARCH = "bp_received_search";

    /**
     * Bundle key for the banner text, written only while the banner is unfurled.
     */
    private static final String BANNER_TEXT = "BANNER_TEXT";

    public View addBannerLayout;
    public TextView addBannerText;
    /**
     * Read from the saved Bundle in onCreateView, which runs before onActivityCreated, so the
     * banner restore there sees the saved value.
     */
    public boolean bannerUnfurled;

    @Override
    public Dialog createDialog(int id)
    {
        return (null);
    }

    @Override
    public boolean isModal()
    {
        return (false);
    }

    /**
     * Event bus interface
     * @return The most recent response.
     */
    @Produce public Event getLastEvent()
    {
        if (searchManager != null)
        {
            return (searchManager.getLastEvent());
        }
        return (new NoneEvent());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() instanceof fragments.FragmentListener)
        {
            ((fragments.FragmentListener)getActivity()).registerFragment(this);
        }

        FragmentActivity activity = getActivity();
        Typeface editorTypeface = FontUtils.getTypeface(activity, 13);
        Typeface italicTypeface = FontUtils.getTypeface(activity, 11);

        PayeeDataContainer externalDataContainer =
            (PayeeDataContainer)UserSession.getInstance().getDataContainer(
                    PayeeDataContainer.class.getName());

        View listHeader = rootView.findViewById(R.id.common_payee_list_header);
        // The common-payee header is shown only when the session holds a payee container with at
        // least one payee; a missing container hides it the same way an empty list does.
        if ((externalDataContainer != null) && (!externalDataContainer.getPayeeList().isEmpty()))
        {
            if (listHeader != null)
            {
                listHeader.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            if (listHeader != null)
            {
                listHeader.setVisibility(View.GONE);
            }
        }

        addBannerLayout = findView(R.id.payee_add_banner_layout);
        addBannerText = (TextView)findView(R.id.payee_add_banner_text);

        addBannerText.setTypeface(italicTypeface);

        // Reopens the banner at its full dimension height with its saved text only on recreation;
        // on a first creation the banner keeps its layout state.
        if ((bannerUnfurled) && (savedInstanceState != null))
        {
            int desiredHeight = (int)getResources().getDimension(R.dimen.bill_pay_add_payee_banner_height);
            ViewGroup.LayoutParams layoutParams = addBannerLayout.getLayoutParams();
            layoutParams.height = desiredHeight;
            addBannerLayout.setLayoutParams(layoutParams);
            addBannerText.setText(savedInstanceState.getCharSequence(BANNER_TEXT));
            addBannerLayout.setVisibility(View.VISIBLE);
        }

        EditText editText = (EditText)rootView.findViewById(R.id.find_payee_search_editor);
        editText.setTypeface(editorTypeface);

        // Restore the search state.
        searchHandler.restoreState(savedInstanceState);

        editText.addTextChangedListener(searchTextWatcher);
        editText.setOnTouchListener(clearTouchListener);
        editText.setOnEditorActionListener(editorActionListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView =
                inflater.inflate(R.layout.bill_pay_search_payees_layout,
                        container, false);

        // The handler is kept across view recreation for the same fragment instance, so its typed
        // and searched texts outlive the old view.
        if (searchHandler == null)
        {
            searchHandler = new SearchHandler();
            searchHandler.attach(this);
        }

        if (searchManager == null)
        {
            searchManager = new SearchManager(getActivity(), Utils.getEventBus());
            // Set only when this call creates the shared manager, so it applies once for all
            // instances.
            searchManager.setTimeout(1000);
        }

        bannerUnfurled = false;
        if (savedInstanceState != null)
		{
            bannerUnfurled =
                savedInstanceState.getBoolean("BANNER_UNFURLED", false);
        }

        return rootView;
    }

    @Override
    public void onDestroy()
    {
        if (getActivity() instanceof fragments.FragmentListener)
        {
            ((fragments.FragmentListener)getActivity()).unregisterFragment(this);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView()
    {
        // onSaveInstanceState normally runs before this, so the saved Bundle still holds the typed
        // text even though the handler's copy is emptied here.
        searchHandler.clearSearchText();
        super.onDestroyView();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // searchText is the typed text and latestSearch is the last answered text. The
        // field is refilled from the handler, and the request is re-sent only when the two match
        // ignoring case.
        String searchText = searchHandler.getSearchText();
        if (!TextUtils.isEmpty(searchText))
        {
            // Setting the text fires searchTextWatcher, which schedules a debounced message; that
            // message sends nothing when the text exactly equals the received search.
            setSearchText((EditText)rootView.findViewById(R.id.find_payee_search_editor),
                    searchText);
            String latestSearch = searchHandler.getLatestSearch();
            if (searchText.equalsIgnoreCase(latestSearch))
            {
                // Calls the request directly and skips the handler's duplicate checks, so a result
                // already shown is fetched again, for example typed "Gas" against received "gas".
                sendSearchRequest(searchText);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        if (searchHandler != null)
        {
            searchHandler.saveState(outState);
        }

        // Always written, even when false, so onCreateView can read it with a default of false.
        outState.putBoolean("BANNER_UNFURLED", bannerUnfurled);
        if (bannerUnfurled)
        {
            if (addBannerText != null)
            {
                outState.putCharSequence(BANNER_TEXT, addBannerText.getText());
            }
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Subscribers and the producer on this fragment are live only between onStart and onStop;
        // responses arriving outside that window are not handled here.
        Utils.getEventBus().register(this);
    }

    @Override
    public void onStop()
    {
        Utils.getEventBus().unregister(this);
        super.onStop();
    }

    /**
     * The click listener is attached on every call; a click only has an effect while the button is
     * enabled, that is while the typed text is non-empty.
     */
    public final void setAddPayeeButtonEnabled(boolean enabled)
    {
        View addButton = rootView.findViewById(R.id.add_payee_button);
        addButton.setEnabled(enabled);
        addButton.setOnClickListener(addPayeeClickListener);
    }

    public TextWatcher searchTextWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            // no-op
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // no-op
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            if (searchHandler != null)
            {
                // Trimmed before recording, so "  ab " counts as two characters for the
                // minimum-length check and the duplicate comparisons.
                String searchString = s.toString().trim();

                searchHandler.onSearchTextChanged(searchString);

                // Use a delay so that we can determine the gap between characters being typed.
                Message msg =
                    searchHandler.obtainMessage(searchHandler.getMessageWhat());

                searchHandler.sendMessageDelayed(msg, 1000);  // 1 second
            }
        }
    };

    public View.OnTouchListener clearTouchListener = new View.OnTouchListener()
    {
        // Extra pixels allowed around the clear icon in both directions so near misses still
        // count.
        public int touchSlop = 10;

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            boolean result = false;

            if ((event.getAction() == MotionEvent.ACTION_DOWN) &&
                 (v instanceof TextView))
            {
                TextView textView = (TextView)v;
                Drawable rightEndClearButton =
                    getClearButtonDrawable(textView);
                if (rightEndClearButton != null)
                {
                    int leftXValue = (int) event.getX();
                    int topYValue = (int) event.getY();

                    Rect clearButtonBounds = rightEndClearButton.getBounds();

                    // Example: width 600, icon width 48, right padding 16 and slop 10 give a hit
                    // range of x from 542 to 594.
                    int clearButtonStartLeft =
                            textView.getWidth() - clearButtonBounds.width() - touchSlop;

                    int clearButtonPaddingRight = textView.getPaddingRight();
                    int clearButtonEndLeft = (textView.getWidth() - clearButtonPaddingRight) + touchSlop;

                    int clearButtonTopEdge = textView.getPaddingTop();
                    int clearButtonBottomEdge = textView.getHeight() - textView.getPaddingBottom();

                    if ((leftXValue >= clearButtonStartLeft) && (leftXValue <= clearButtonEndLeft) &&
                        (topYValue >= (clearButtonTopEdge - touchSlop)) && (topYValue <= (clearButtonBottomEdge + touchSlop)))
                    {
                        // Clear icon touched (at the right end).
                        result = clearText(textView);
                    }
                    else
                    {
                        // Reached only when a clear icon exists and the touch lands outside it;
                        // with no end drawable nothing is tracked.
                        AnalyticsTracker.trackState(IfsAppState.BP_SEARCH_PAGE);
                    }
                }
            }

            return (result);
        }

        public final Drawable getClearButtonDrawable(TextView textView)
        {
            Drawable rightEndClearButton = null;

            // The relative variant puts the end drawable at index 2, so the icon is found on the
            // right in left-to-right layouts.
            Drawable[] compoundDrawable = textView.getCompoundDrawablesRelative();
            if (compoundDrawable.length >= 3)
            {
                // 0=start, 1=top, 2=end, 3=bottom
                rightEndClearButton = compoundDrawable[2];
            }

            return rightEndClearButton;
        }

        public final boolean clearText(TextView textView)
        {
            if (textView != null)
            {
                // Emptying the field fires the watcher, which disables the add button and, after
                // the delay, posts ClearSearchEvent from the handler.
                textView.setText("");
                textView.setContentDescription("");
                if (searchHandler != null)
                {
                    // Forgetting the received search lets the same text be searched again after
                    // the user retypes it.
                    searchHandler.clearReceivedSearch();
                }
                textView.requestFocus();
            }

            // Always false so that onTouch passes the event on to the view.
            return false;
        }
    };

    public View.OnClickListener addPayeeClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (!Utils.isClickBlocked())
            {
                // This fragment also subscribes to AddNewPayeeEvent, so the click reaches
                // merchantAddNew through the bus rather than by a direct call.
                Utils.getEventBus().post(new AddNewPayeeEvent());
            }
        }
    };

    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener()
    {
        @Override
        public boolean onEditorAction(TextView v, int imeAction, KeyEvent ev)
        {
            boolean result = false;

            // Only the Done action is consumed, closing the keyboard and dropping focus; every
            // other action returns false and gets the default handling.
            switch (imeAction)
            {
                case EditorInfo.IME_ACTION_DONE:
                    hideKeyboard();
                    v.clearFocus();
                    result = true;
                    break;
            }

            return result;
        }

    };

    private void hideKeyboard()
    {
        // The soft input is hidden only when the configuration reports keyboardHidden as NO, using
        // the decor view's window token.
        if (this.getResources().getConfiguration().keyboardHidden == Configuration.KEYBOARDHIDDEN_NO)
        {
            final InputMethodManager imm =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
    }

    /**
     * Defined static and holding the fragment through a WeakReference, so pending delayed messages
     * do not keep a destroyed fragment alive; handleMessage checks that the fragment still exists.
     */
    public static class SearchHandler extends Handler
    {
        public WeakReference<BillPaySearchPayeeFragment> fragmentRef;
        /**
         * Raised on every text change; a delayed message is handled only when its what still
         * equals this value.
         */
        public int requestCode = 0;
        public String searchText = "";
        /**
         * The text of a request sent but not yet answered; it is cleared when a response for the
         * same text arrives, which stops an in-flight text from being sent twice.
         */
        public String requestedSearch = null;
        public String receivedSearch = null;

        public void attach(BillPaySearchPayeeFragment fragment)
        {
            fragmentRef = new WeakReference<>(fragment);
            // Resets the counter, so a message left from before attach can match again only if it
            // carries code 0.
            requestCode = 0;
        }

        public int getMessageWhat()
        {
            return requestCode;
        }

        public String getLatestSearch()
        {
            return (receivedSearch);
        }

        public String getSearchText()
        {
            return searchText;
        }

        public void restoreState(Bundle savedInstanceState)
        {
            // A null Bundle, as on a first creation, leaves every field as it is; a Bundle without
            // a key resets that field to null or an empty string.
            if (savedInstanceState != null)
            {
                if (savedInstanceState.containsKey(REQUESTED_SEARCH))
                {
                    requestedSearch = savedInstanceState.getString(REQUESTED_SEARCH);
                }
                else
                {
                    requestedSearch = null;
                }

                if (savedInstanceState.containsKey(RECEIVED_SEARCH))
                {
                    receivedSearch = savedInstanceState.getString(RECEIVED_SEARCH);
                }
                else
                {
                    receivedSearch = null;
                }

                if (savedInstanceState.containsKey(SEARCH_STRING))
                {
                    setSearchText(savedInstanceState.getString(SEARCH_STRING));
                }
                else
                {
                    clearSearchText();
                }
            }
        }

        public void clearSearchText()
        {
            searchText = "";
        }

        public void setSearchText(String searchText)
        {
            this.searchText = searchText;
        }

        public void clearReceivedSearch()
        {
            this.receivedSearch = null;
        }

        public void saveState(Bundle outState)
        {
            outState.putString(SEARCH_STRING, searchText);
            outState.putString(REQUESTED_SEARCH, requestedSearch);
            outState.putString(RECEIVED_SEARCH, receivedSearch);
        }

        public void setReceivedSearch(String receivedSearchText)
        {
            this.receivedSearch = receivedSearchText;
            // Only a response for the outstanding text clears it; a late answer for an older text
            // leaves the newer request marked as pending.
            if (StringUtils.isEqual(receivedSearchText, requestedSearch))
            {
                requestedSearch = null;
            }
        }

        public void onSearchTextChanged(String searchText)
        {
            // Invalidate any pending message.
            requestCode++;
            this.searchText = searchText;

            BillPaySearchPayeeFragment fragment = fragmentRef.get();
            if (fragment != null)
            {
                // The add button follows whether any text is typed, not the minimum search length,
                // so one character already enables it.
                if (!this.searchText.isEmpty())
                {
                    updateAddPayeeButton(fragment, true);
                }
                else
                {
                    updateAddPayeeButton(fragment, false);
                }
            }
        }

        @Override
        public void handleMessage(Message msg)
        {
            // Stale messages and messages that arrive after the fragment was collected are
            // dropped.
            if ((msg.what == requestCode) && fragmentRef.get() != null)
            {
                if ((MIN_SEARCH_LENGTH <= searchText.length()))
                {
                    // Skips text already in flight or already answered, so the one-second pause
                    // after retyping the same text sends nothing.
                    if (!StringUtils.isEqual(searchText, requestedSearch) &&
                            !StringUtils.isEqual(searchText, receivedSearch))
                    {
                        // Initiates a new search.
                        startSearch(searchText);

                        SearchRequestEvent e = new SearchRequestEvent();
                        e.setSearchText(searchText);
                        // Recorded before the event is posted so a repeat of the same text is
                        // already blocked while the request runs.
                        requestedSearch = searchText;

                        Utils.getEventBus().post(e);
                    }
                }
                else if (searchText.isEmpty())
                {
                    Utils.getEventBus().post(new ClearSearchEvent());
                }
            }
        }
    }

    public static void updateAddPayeeButton(BillPaySearchPayeeFragment parent, boolean searching)
    {
        parent.setAddPayeeButtonEnabled(searching);
    }

    public static void startSearch(String searchText)
    {
        sendSearchRequest(searchText);
    }

    /**
     * Static and reads the static manager, so it needs some instance's onCreateView to have run
     * first.
     */
    public static void sendSearchRequest(String searchText)
    {
        try
        {
            String requestUrl = Utils.getString(R.string.merchant_search_url);
            Map<String, String> params = RequestUtils.buildParams(requestUrl, RequestUtils.getOptions(1));
            String searchUrl = RequestUtils.buildUrl(requestUrl);

            MerchantSearchRequest request = new MerchantSearchRequest(searchUrl, 1, Request.Priority.IMMEDIATE);

            searchManager.search(searchText, params, request);
        }
        catch (Throwable e)
        {
            Utils.log(TAG, e.getMessage());
        }
    }

    public static void setSearchText(TextView searchWidget, String searchText)
    {
        searchWidget.setText(searchText);
        // The content description follows the text so that accessibility services announce the
        // current search.
        searchWidget.setContentDescription(searchText);
    }

    /**
     * Handles merchant search responses and errors posted on the event bus.
     * @param event Response or response error.
     */
    @Subscribe
    public void merchantSearchResponse(Event event)
    {
        Utils.log(TAG, "Response Received: " + event.getClass().getName());

        if (searchManager != null)
        {
            // Runs for every event delivered here, before the type switch, including ones that are
            // not merchant search events.
            searchManager.onResponseReceived();
        }

        switch (event.getType())
        {
            case TIMEOUT_ERROR_EVENT:
                ErrorEvent timeoutError = (TimeoutErrorEvent)event;
                // Error events carrying any other error type are ignored; only merchant search
                // failures are logged.
                if (ErrorType.MERCHANT_SEARCH_RESPONSE == timeoutError.getErrorType())
                {
                    Throwable cause = timeoutError.getCause();
                    if (cause != null)
                    {
                        Utils.log(TAG, "ErrorEvent cause: " + cause.getClass().getName() + " : " + cause.getMessage());
                        // A NoConnectionError is unwrapped one level so the underlying network
                        // failure is logged too.
                        if (cause instanceof NoConnectionError)
                        {
                            NoConnectionError connectionError = (NoConnectionError)cause;
                            cause = connectionError.getCause();
                            if (cause != null)
                            {
                                Utils.log(TAG + "=", "NoConnectionError cause: " + cause.getClass().getName() + " : " + cause.getMessage());
                            }
                        }
                    }
                }
                break;

            case PARSER_ERROR_EVENT:
                ErrorEvent parseError = (ParserErrorEvent)event;
                if (ErrorType.MERCHANT_SEARCH_RESPONSE == parseError.getErrorType())
                {
                    Throwable cause = parseError.getCause();
                    String message = "";
                    if (cause != null)
                    {
                        message = cause.getMessage();
                    }
                    Utils.log(TAG, "ParserErrorEvent " + (message != null ? message : ""));
                }
                break;

            case CROSSTALK_ERROR_EVENT:
                ErrorEvent error = (CrossTalkErrorEvent)event;
                if (ErrorType.MERCHANT_SEARCH_RESPONSE == error.getErrorType())
                {
                    Throwable cause = error.getCause();
                    String message = "";
                    if (cause != null)
                    {
                        message = cause.getMessage();
                    }
                    Utils.log(TAG, "CrossTalkErrorEvent " + (message != null ? message : ""));
                }
                break;

            case MERCHANT_SEARCH_SERVER:
                MerchantSearchEvent e = (MerchantSearchEvent) event;

                String searchText = e.getSearchText();
                // Marks this text as answered, which also clears the pending request when it
                // matches.
                searchHandler.setReceivedSearch(searchText);
                break;

            default:
                break;
        }
    }

    @Override
    public void clearSearch()
    {
        EditText editText = (EditText)rootView.findViewById(R.id.find_payee_search_editor);
        editText.setText("");
        editText.setContentDescription("");
        searchHandler.clearReceivedSearch();
        // Posted at once, without the one-second delay; the setText above also schedules a delayed
        // message that posts a second clear if the field is still empty.
        Utils.getEventBus().post(new ClearSearchEvent());
    }

    @Subscribe
    public void merchantAddNew(AddNewPayeeEvent e)
    {
        String typedMerchant = searchHandler.getSearchText();
        // Nothing opens with an empty field; otherwise the typed text goes to the add-payee screen
        // as its initial name.
        if (!TextUtils.isEmpty(typedMerchant))
        {
            Intent startActivityIntent =
                new Intent(Utils.getAppContext(), BillPayAddPayeeActivity.class);
            startActivityIntent.putExtra("add_payee_add_name", typedMerchant);
            startActivity(startActivityIntent);
        }
    }
}
