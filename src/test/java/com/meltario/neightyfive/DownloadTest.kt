/*
 * Robolectric tests of the mod screen and its downloads, run against a prepared copy of the stub
 * server's files. The tests check the saved bytes, failure, the subscription gate, and
 * cancellation on leaving the screen. Files land in Downloads/samplemod, inside external storage
 * as phoneStorage lays it out. openMod jumps straight to a mod by its index in DataStore's list.
 */
package com.meltario.neightyfive

import android.content.Intent
import android.os.Environment
import androidx.navigation.fragment.findNavController
import app.state.DataStore
import app.welvirel.InstallStage
import com.meltario.neightyfive.currentmod.CurrentModFragment
import com.sun.net.httpserver.HttpServer
import downloadqueue.DownloadManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.ieronio.modern.houses.R
import stubs.ContentServer
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    companion object {
        // Sky Mansion's file is missing; Glass Villa's comes from a server that sends it slowly
        @get:ClassRule @JvmStatic val server = ServerRule { root ->
            File(root, "files/sky_mansion.mcpack").delete()
            val list = File(root, "mods.json")
            // Points Glass Villa's address from the stub server's port to 18096. Only the
            // cancellation test serves that port.
            list.writeText(list.readText().replace("18095/files/glass_villa.mcpack", "18096/slow.mcpack"))
        }
    }

    /**
     * The same folder appears in the content URI checked in the first test.
     */
    private val samplemod = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "samplemod")

    private fun openMod(driver: AppDriver, index: Int): CurrentModFragment {
        // Setting the shared current mod before navigating skips the tap on the list and any
        // prompt it shows.
        CurrentModFragment.currentMod = DataStore.liveData.value!!.data!![index]
        driver.current()!!.findNavController().navigate(R.id.currentModFragment)
        driver.until("the mod screen") { driver.destination() == "currentModFragment" }
        return driver.current() as CurrentModFragment
    }

    private fun download(driver: AppDriver, file: String) {
        driver.tap("Download")
        // The first Download opens a dialog listing the mod's files. The file is picked, then the
        // dialog's own Download is tapped.
        driver.until("the file list") { shownDialog() != null }
        driver.tap(file)
        driver.tap("Download")
    }

    @Test
    fun aChosenFileDownloadsUnpacksInstallsAndPlaysInTheGame() {
        val driver = AppDriver().home()
        driver.tap("Forest Cabin")
        // The first tap on a mod shows the rating prompt instead of the mod screen, so it is
        // closed and the mod tapped again.
        driver.until("the rating prompt") { shownDialog() != null }
        driver.tap("Close")
        driver.tap("Forest Cabin")
        driver.until("the mod screen") { driver.destination() == "currentModFragment" }
        download(driver, "Winter cabin")
        driver.until("the unpack dialog") { shownDialog()?.let { "Unpack" in texts(it.window!!.decorView) } == true }
        val file = File(samplemod, "forest_cabin_winter.mcpack")
        // The saved file must match the server's copy byte for byte.
        assertArrayEquals(File(ContentServer.FILES, "files/forest_cabin_winter.mcpack").readBytes(), file.readBytes())
        driver.tap("OK")
        // 10000 simulated ms let the unpack finish before the install dialog is checked.
        driver.advance(10000)
        assertTrue("Install" in texts(shownDialog()!!.window!!.decorView))
        driver.tap("OK")
        driver.advance(10000)
        driver.tap("Play")
        // Play starts a chooser whose EXTRA_INTENT holds the actual VIEW intent.
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val view = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("com.mojang.minecraftpe", view.`package`)
        // The file is shared as a content URI under the downloads path, not as a file path.
        assertEquals("content://ru.sampledev.modern.houses.provider/downloads/Download/samplemod/forest_cabin_winter.mcpack", view.dataString)
    }

    @Test
    fun aFailedDownloadEndsInFail() {
        // A paid user, so the mod at index 2 opens without the subscription gate.
        val driver = AppDriver().paid().afterSplash()
        driver.until("the mod list") { "Glass Villa" in driver.texts() }
        val mod = openMod(driver, 2)
        download(driver, "Sky Mansion")
        driver.until("the failure") { mod.viewModel.status.value == InstallStage.FAIL }
        // After a failure the download button can be pressed again.
        assertTrue(mod.binding.modDownloadBtn.isEnabled)
    }

    @Test
    fun aModThatNeedsASubscriptionSendsAnUnpaidUserToTheSubscriptionScreen() {
        // An unpaid user reaches the mod list by refusing the subscription.
        val driver = AppDriver().home()
        openMod(driver, 2)
        driver.tap("By subscription")
        driver.until("the subscription screen") { driver.destination() == "subsFragment" }
    }

    @Test
    fun leavingTheScreenCancelsTheDownloadAndRemovesItsTempFile() {
        val slow = HttpServer.create(InetSocketAddress("127.0.0.1", 18096), 0)
        // Declares 100000 bytes but sends 1000 every 100 ms, about ten seconds in all. runCatching
        // absorbs the write error once the app disconnects.
        slow.createContext("/") { exchange ->
            exchange.sendResponseHeaders(200, 100_000)
            runCatching { repeat(100) { exchange.responseBody.write(ByteArray(1000)); exchange.responseBody.flush(); Thread.sleep(100) } }
            exchange.close()
        }
        slow.start()
        try {
            val driver = AppDriver().home()
            openMod(driver, 0)
            download(driver, "Glass Villa")
            val temp = File(samplemod, "glass_villa.mcpack.temp")
            // The temp file's appearance shows the worker is mid-download.
            driver.until("the download to run") { temp.exists() }
            driver.tap("Back")
            // Leaving the screen must empty DownloadManager and delete the temp file.
            driver.until("the download to stop") { DownloadManager.instance().tasks.isEmpty() && !temp.exists() }
            // Waiting 300 ms lets any late write or rename show up before the final checks.
            Thread.sleep(300)
            assertFalse(temp.exists())
            assertFalse(File(samplemod, "glass_villa.mcpack").exists())
        } finally {
            // Stopping with no delay, in finally, frees port 18096 even when an assertion fails.
            slow.stop(0)
        }
    }
}
