// Stand-in for an ad network, which can't be had here: showAds shows a plain banner naming the page.
// The ad config is fetched for real.
package ru.dalnoto.trigonometry.ads

import android.app.Activity
import android.graphics.Color
import android.widget.FrameLayout
import android.widget.TextView

import java.net.URL

import kotlin.concurrent.thread

import org.json.JSONObject

import timber.log.Timber

class Ads(val activity: Activity, cfg_url: String) {

    var adContainer: FrameLayout? = null

    // Stays null until fetched, and when the config can't be had.
    @Volatile
    var cfg: JSONObject? = null

    init {
        if (cfg_url.isNotEmpty()) thread(name = "AdsConfig") {
            try {
                cfg = JSONObject(URL(cfg_url).readText())
            } catch (e: Exception) {
                if (Timber.treeCount() > 0) Timber.d(e, "no ad config from " + cfg_url)
            }
        }
    }

    // The page calls in from the bridge's thread, so views change on the UI thread. options is unused here.
    fun showAds(pagename: String, options: Any?) {
        val container = adContainer ?: return
        activity.runOnUiThread {
            val banner = TextView(activity)
            banner.text = "Ad: " + pagename
            banner.setTextColor(Color.BLACK)
            banner.setBackgroundColor(Color.YELLOW)
            container.removeAllViews()
            container.addView(banner)
        }
    }
}
