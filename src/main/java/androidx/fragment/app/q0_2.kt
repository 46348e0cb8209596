package androidx.fragment.app

import app.state.DataStore
import app.state.DataWrapper
import com.android.volley.Response
import com.meltario.neightyfive.data.ModList

/**
 * Hands the parsed mod list to the data store's observers.
 */
class q0_2(private val target: DataStore, private val kind: Int) : Response.Listener<ModList> {
    override fun onResponse(response: ModList) {
        target.liveData.postValue(DataWrapper(response, null))
    }
}
