/*
 * Sets up the application process: multidex support is installed as soon as the base context
 * attaches, and a debug log tree is planted on creation.
 */
package ru.dalnoto.trigonometry

import android.app.Application
import android.content.Context
import android.support.multidex.MultiDex
import timber.log.Timber

class App : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        Timber.plant(Timber.DebugTree())
    }

}
