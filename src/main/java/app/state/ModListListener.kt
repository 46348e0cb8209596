package app.state

import com.android.volley.Response
import com.meltario.neightyfive.data.ModList

/**
 * Hands the parsed mod list to the data store's observers.
 */
class ModListListener(private val target: DataStore, private val kind: Int) : Response.Listener<ModList> {
    override fun onResponse(response: ModList) {
        target.liveData.postValue(DataWrapper(response, null))
    }
}
