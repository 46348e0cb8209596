package welvirel

import app.state.DataStore
import app.state.DataWrapper
import com.android.volley.Response
import com.android.volley.VolleyError

/**
 * Hands a failed list request on as an error code: the HTTP status, or NO_RESPONSE when the server
 * gave none.
 */
class RequestErrorListener(private val kind: Int) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        DataStore.liveData.postValue(DataWrapper(null, error.networkResponse?.statusCode ?: NO_RESPONSE))
    }

    companion object {
        const val NO_RESPONSE = -1
    }
}
