/*
 * Loads the single sign-on page from KEY_SSO_REQUEST_URL into a WebView built in code. While the
 * page is resumed, it replaces the host's title with KEY_SSO_WEBVIEW_TITLE. The host's own title
 * is saved in onResume and put back in onPause, so the two calls must stay paired.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.ActivityFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * A single sign-on page (KEY_SSO_REQUEST_URL) in a WebView, under the title KEY_SSO_WEBVIEW_TITLE.
 */
public class SsoBrowserFragment extends ActivityFragment {

    /** The host's title while this page shows its own; the host gets it back when the page pauses. */
    private CharSequence hostTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView web = new WebView(inflater.getContext());
        web.setId(R.id.sso_web_view);
        web.setBackgroundColor(0xFFFFFFFF);
        // A plain WebViewClient keeps page navigations inside this WebView instead of handing them
        // to another app.
        web.setWebViewClient(new WebViewClient());
        // KEY_SSO_REQUEST_URL is required, because the arguments are read without a check.
        web.loadUrl(getArguments().getString("KEY_SSO_REQUEST_URL"));
        return web;
    }

    @Override
    public void onResume() {
        super.onResume();
        IFSActivityController host = getHost();
        if (host != null) {
            ActionBar bar = host.getSupportActionBar();
            // The saved title is taken afresh on each resume, before it is overwritten; it is null
            // when the host has no action bar.
            hostTitle = bar == null ? null : bar.getTitle();
            host.setTitle(getArguments().getString("KEY_SSO_WEBVIEW_TITLE"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        IFSActivityController host = getHost();
        if (host != null) {
            // When no title was saved, null is passed to the host.
            host.setTitle(hostTitle == null ? null : hostTitle.toString());
        }
    }
}
