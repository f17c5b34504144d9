package com.banking.nydig.flow.webview.controller

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.banking.bankinglibrary.utils.SessionTimer

/** Shows the page at the extra "URL" in a web view. */
class NydigWebViewController : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        intent.getStringExtra("URL")?.let { webView.loadUrl(it) }
    }

    /** A touch or key here counts as activity for the session's inactivity timeout. */
    override fun onUserInteraction() = SessionTimer.getInstance().onUserInteraction()
}
