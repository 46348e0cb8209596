/*
 * Turns either a permission result or an update-check response into one Boolean for the given
 * callback.
 */
package app.splash

import androidx.activity.result.ActivityResultCallback
import app.json.JsonException
import app.json.JsonMapper
import app.network.UpdateChecker
import app.update.UpdateStore
import com.meltario.neightyfive.data.UpdateData
import org.json.JSONObject
import java.io.UnsupportedEncodingException

class SplashCallback(val callback: (Boolean) -> Unit) :
    ActivityResultCallback<Boolean>, UpdateChecker.Callback {
    override fun onActivityResult(isGranted: Boolean) {
        callback(isGranted)
    }

    override fun onFinished(updateObject: JSONObject?) {
        updateObject?.let {
            try {
                val jsonMapper = JsonMapper()
                val updateData: UpdateData? = jsonMapper.fromJson(UpdateData::class.java, it.toString())
                UpdateStore.data = updateData
                // The result is true only when the mapped status is exactly false; a null mapping
                // or a null status gives false, and so does true.
                callback(updateData?.status == false)
            } catch (e: UnsupportedEncodingException) {
                callback(false)
            } catch (e: JsonException) {
                callback(false)
            }
        } ?: callback(false)
    }
}
