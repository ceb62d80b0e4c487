/*
 * Runs the activity under Robolectric and drives it through the bridge object registered on its
 * WebView as "jsi", checking what the page relies on: loaded URLs, back navigation, string
 * lookups, log output, the fetched ad config and the ad banner. JUnit makes a new test instance
 * per test, so the field initializers build a fresh activity each time.
 */
package ru.dalnoto.trigonometry

import android.content.res.Resources
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.ServerSocket
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import ru.dalnoto.trigonometry.webviewComponents.MyJavaInterface
import ru.dalnoto.trigonometry.webviewComponents.MyWebChromeClient

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val web = shadowOf(activity.webView)
    private val jsi = web.getJavascriptInterface("jsi") as MyJavaInterface

    private fun logged(message: String) = ShadowLog.getLogs().any { it.msg == message }

    // Fetches the config from url through initAdvertising and waits for Ads' fetch threads.
    private fun configFrom(url: String): String {
        activity.initAdvertising("MainActivity", url)
        // Joining every thread named AdsConfig lets the fetch succeed or fail before the config is
        // read; without it the read could race the fetch.
        Thread.getAllStackTraces().keys.filter { it.name == "AdsConfig" }.forEach { it.join() }
        return jsi.getExternalConfig()
    }

    @Test
    fun startsWithTheWebAppLoaded() {
        assertEquals(R.id.adContainer, activity.adContainer.id)
        assertEquals("file:///android_asset/index.html", web.lastLoadedUrl)
        // open throws if index.html is not packaged as an asset.
        activity.assets.open("index.html").close()
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backStepsThroughThePageAndLeavesFromTheMenu() {
        jsi.exec("page=sines")
        // Once the page reports sines, back is handed to the page script instead of closing the
        // activity.
        activity.onBackPressed()
        assertEquals("javascript:app.goBack()", web.lastLoadedUrl)
        assertFalse(activity.isFinishing)
        jsi.exec("page=menu")
        jsi.exec("lang=en")
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    /**
     * The test passes only if the unknown name throws NotFoundException and the known one does
     * not.
     */
    @Test(expected = Resources.NotFoundException::class)
    fun getStringAnswersResourcesAndThrowsOnUnknownNames() {
        assertEquals("Trigonometry", jsi.getString("app_name"))
        jsi.getString("no_such_string")
    }

    @Test
    fun logAndAlertsReachTheLog() {
        jsi.log("hello")
        assertTrue(logged("hello"))
        // Returning false leaves the alert to the WebView's default handling, while the client
        // still logs url and message.
        assertFalse(MyWebChromeClient().onJsAlert(null, "a.html", "hi", null))
        assertTrue(logged("onJsAlert url:a.html message:hi"))
    }

    @Test
    fun externalConfigIsFetchedFromTheServerOrNull() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") {
            // A length of 0 makes the body chunked, so any length may follow.
            it.sendResponseHeaders(200, 0)
            it.responseBody.use { out -> out.write("""{"ads": true}""".toByteArray()) }
        }
        server.start()
        try {
            assertEquals(JSONObject("""{"ads": true}""").toString(), configFrom("http://127.0.0.1:${server.address.port}/"))
        } finally {
            server.stop(0)
        }
        // Binding port 0 and closing at once yields a port with no listener, so the fetch fails,
        // cfg stays null and the bridge reports "null".
        val closedPort = ServerSocket(0).use { it.localPort }
        assertEquals("null", configFrom("http://127.0.0.1:$closedPort/"))
    }

    @Test
    fun showAdsLeavesOneBannerForTheLastPage() {
        jsi.showAds("menu")
        jsi.showAds("sines")
        // showAds runs at once on the test's main thread and clears the container first, so only
        // the last banner remains.
        assertEquals(1, activity.adContainer.childCount)
        assertTrue((activity.adContainer.getChildAt(0) as TextView).text.contains("sines"))
    }
}
