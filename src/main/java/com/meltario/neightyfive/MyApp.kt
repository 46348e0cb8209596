/*
 * Starts AppMetrica analytics for every process and stores the application in INSTANCE before
 * anything else. Only when running in the app's own main process does it start the AdMob and
 * Yandex ad SDKs and app-open ads. In that case it also queues a Volley request for the mod list,
 * whose result ModListListener hands to DataStore. Other processes skip all ad and network setup.
 */
package com.meltario.neightyfive

import android.app.ActivityManager
import android.app.Application
import android.os.Process
import android.util.Base64

import com.android.volley.toolbox.Volley

import com.meltario.neightyfive.utils.ads.AppOpenManager
import com.google.android.gms.ads.MobileAds
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

import ads.init.AdInitListener
import ads.YandexInitListener
import app.billing.JsonRequest
import welvirel.RequestErrorListener
import app.state.DataStore
import app.state.ModListListener

import ru.ieronio.modern.houses.R

class MyApp : Application() {

    companion object {
        /**
         * Reading this before onCreate has run throws UninitializedPropertyAccessException.
         */
        lateinit var INSTANCE : MyApp
    }

    override fun onCreate() {
        super.onCreate()
        INSTANCE = this
        val config = YandexMetricaConfig.newConfigBuilder(
            getString(R.string.app_metrica)).build() // Creating an extended library configuration
        YandexMetrica.activate(applicationContext, config) // Initializing the AppMetrica SDK
        YandexMetrica.enableActivityAutoTracking(this) // Automatic tracking of user activity

        // find the name of the current process
        val pid = Process.myPid()
        // Stays null if no running process matches this pid, and then the check below skips all ad
        // and network setup.
        var processName: String? = null
        val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        for (process in manager.runningAppProcesses) {
            if (process.pid == pid) {
                processName = process.processName
                break
            }
        }

        // The main process is named after the package; any other process name fails this
        // comparison.
        if(packageName == processName) {
            MobileAds.initialize(this, AdInitListener()) // Init Admob
            com.yandex.mobile.ads.common.MobileAds.initialize(this, YandexInitListener(0)) // Init Yandex ads
            AppOpenManager(this) // init AppOpen Ads
            val listener = ModListListener(DataStore, 1) // hands the mods to the data store
            val errorListener = RequestErrorListener(1)
            // The URL joins three resource strings: the first is Base64-decoded with the URL-safe
            // alphabet and its first five characters dropped, the middle one is used as is, and
            // the last is decoded the same way but kept whole.
            val statusUrl =
                String(Base64.decode(getString(R.string.app_content_url), Base64.URL_SAFE), Charsets.UTF_8).drop(5)+
                        getString(R.string.app_content_url_list)+ // get json with mods
                        String(Base64.decode(getString(R.string.app_content_url_end), Base64.URL_SAFE), Charsets.UTF_8)
            val jsonRequest =
                JsonRequest(statusUrl, listener, errorListener)
            // A new request queue is built on each call; a successful response goes to the
            // listener and a failure goes to errorListener.
            Volley.newRequestQueue(INSTANCE).add(jsonRequest)
        }
    }
}
