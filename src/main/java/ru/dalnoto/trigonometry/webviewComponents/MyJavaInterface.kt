/*
 * Defines the methods that page JavaScript can call through the jsi object, each forwarding to the
 * owning MainActivity or its resources. The WebView invokes these methods on its own background
 * thread, not the main thread.
 */
package ru.dalnoto.trigonometry.webviewComponents

import android.webkit.JavascriptInterface

import ru.dalnoto.trigonometry.MainActivity

import timber.log.Timber

class MyJavaInterface(val activity: MainActivity) {

    @JavascriptInterface
    fun getString(name: String): String {
        // Looks up a string resource by its name. An unknown name gives id 0, and getString then
        // throws.
        var id =
                activity.getResources().getIdentifier(name, "string", activity.getPackageName())
        return activity.getResources().getString(id)
    }

    @JavascriptInterface
    fun log(message: String) {
        if (Timber.treeCount() > 0) Timber.d(message)
    }

    @JavascriptInterface
    fun isEmulator(): Boolean {
        return false
    }

    @JavascriptInterface
    fun showAds(pagename: String) {
        if (Timber.treeCount() > 0) Timber.d("showAds pagename:" + pagename)
        activity.showAds(pagename)
    }

    @JavascriptInterface
    fun getExternalConfig(): String {
        if (Timber.treeCount() > 0) Timber.d("getExternalConfig")
        // Returns the text "null" when there is no ads object or no config.
        return activity.adm?.cfg.toString();
    }

    @JavascriptInterface
    @Throws(Throwable::class)
    fun exec(args: String) {
        if (Timber.treeCount() > 0) Timber.d("exec args:" + args)
        activity.exec(args)
    }
}
