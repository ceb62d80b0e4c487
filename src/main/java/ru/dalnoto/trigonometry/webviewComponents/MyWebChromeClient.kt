/*
 * Logs each JavaScript alert the page raises, with its URL and message. It then returns the
 * default WebChromeClient result, so the alert is handled as usual.
 */
package ru.dalnoto.trigonometry.webviewComponents

import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView

import timber.log.Timber

class MyWebChromeClient : WebChromeClient() {

    companion object {
        const val TAG = "MyWebChromeClient"
    }

    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        if (Timber.treeCount() > 0) Timber.d("onJsAlert url:" + url + " message:" + message)
        return super.onJsAlert(view, url, message, result)
    }
}
