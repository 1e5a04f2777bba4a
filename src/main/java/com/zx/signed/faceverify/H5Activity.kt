/*
 * Shows one full-screen WebView with JavaScript and DOM storage on and loads the intent's url
 * extra. The plain WebViewClient keeps followed links in this view, and without the extra the page
 * stays blank.
 */
package com.zx.signed.faceverify

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

/** 独立 H5 页面（lxPay 支付链接）：打开 intent 的 "url" */
class H5Activity : Activity() {
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        intent.getStringExtra("url")?.let { webView.loadUrl(it) }
    }
}
