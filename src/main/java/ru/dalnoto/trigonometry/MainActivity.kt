/*
 * Hosts one WebView that runs a web app bundled in the assets folder and links that page to native
 * code. onCreate binds the views, starts ads, configures the WebView and loads the page. After
 * that, the page calls back through the jsi interface. Its page=... commands update the page
 * field, and onBackPressed reads that field to decide between closing the activity and asking the
 * web app to go back.
 */
package ru.dalnoto.trigonometry

import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout

import butterknife.BindView
import butterknife.ButterKnife

import java.io.IOException

import ru.dalnoto.trigonometry.ads.Ads
import ru.dalnoto.trigonometry.webviewComponents.MyJavaInterface
import ru.dalnoto.trigonometry.webviewComponents.MyWebChromeClient
import ru.dalnoto.trigonometry.webviewComponents.MyWebViewClient

import timber.log.Timber

class MainActivity : AppCompatActivity() {

    @BindView(R.id.WebView)
    lateinit var webView: WebView

    @BindView(R.id.adContainer)
    lateinit var adContainer: FrameLayout

    // The web app opens on its menu.
    var page = "menu"

    var adm: Ads? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        ButterKnife.bind(this)
        // This call must come after ButterKnife.bind, because initAdvertising passes the bound
        // adContainer to the ads object.
        initAdvertising("MainActivity", getString(R.string.serverConfig))
        WebView.setWebContentsDebuggingEnabled(true)
        val webSettings = webView.settings
        webSettings.setDomStorageEnabled(true)
        webSettings.setJavaScriptEnabled(true)
        webSettings.setAppCacheEnabled(true)
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.allowFileAccessFromFileURLs = true
        webSettings.allowUniversalAccessFromFileURLs = false
        webSettings.loadWithOverviewMode = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        webView.webChromeClient = MyWebChromeClient()
        webView.webViewClient = MyWebViewClient()
        // Exposes MyJavaInterface to page scripts as the global jsi. It is added before loadUrl so
        // that it already exists when the page's scripts run.
        webView.addJavascriptInterface(MyJavaInterface(this), "jsi");
        val sourceHtmlLocation = "file:///android_asset/index.html"
        webView.loadUrl(sourceHtmlLocation)
    }

    override fun onBackPressed() {
        if (Timber.treeCount() > 0) Timber.d("onBackPressed page: " + page)
        // Only the menu page lets the system close the activity. On any other page, back runs the
        // web app's goBack, and page changes only when exec receives a page=... command.
        if (page == "menu") super.onBackPressed() else webView.loadUrl("javascript:app.goBack()")
    }

    @Throws(IOException::class)
    private fun readAssetFileAsString(sourceHtmlLocation: String): String {
        return application.assets.open(sourceHtmlLocation)
                .bufferedReader()
                .use { it.readText() }
    }

    fun initAdvertising(pagename: String, cfg_url: String?) {
        if (Timber.treeCount() > 0) Timber.d("call initAdvertising cfg_url:" + cfg_url)
        // A null config address becomes an empty string, so adm is never null after this line.
        adm = Ads(this, cfg_url ?: "")
        if (adm != null) {
            adm!!.adContainer = adContainer;
        }
        if (adm != null) {
            adm!!.showAds(pagename, null)
        }
    }

    fun showAds(pagename: String) {
        if (adm != null) {
            adm!!.showAds(pagename, null)
        }
    }

    @Throws(Throwable::class)
    fun exec(args: String) {
        if (Timber.treeCount() > 0) Timber.d("exec " + args)
        // For example, "page=quiz" splits into ["page", "quiz"] and sets page to quiz. A bare
        // "page" with no '=' throws on ar[1], and unknown keys are ignored.
        var ar = args.split('=')
        when (ar[0]) {
            "page" -> {
                page = ar[1]
                if (Timber.treeCount() > 0) Timber.d("PAGE: " + page)
            }
        }
    }

}
