/*
 * Issues a Volley GET request that decodes the response body as JSON into a ModList through
 * JsonMapper and passes the result to the listener. T is never checked: the target class is always
 * ModList, so callers must use a T that matches it.
 */
package app.billing

import app.json.JsonException
import app.json.JsonMapper
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.meltario.neightyfive.data.ModList
import java.io.UnsupportedEncodingException
import java.util.Collections

class JsonRequest<T>(
    url: String,
    listener: Response.Listener<T>,
    errorListener: Response.ErrorListener,
) : Request<T>(Method.GET, url, errorListener) {

    /**
     * Always null, so getHeaders always returns an empty map.
     */
    private val headers: Map<String, String>? = null

    @Suppress("unchecked_cast")
    private val targetClass: Class<T> = ModList::class.java as Class<T>

    private val listener: Response.Listener<T> = listener

    override fun deliverResponse(response: T) = listener.onResponse(response)

    override fun getHeaders(): Map<String, String> {
        return if (headers == null) Collections.emptyMap() else headers
    }

    /**
     * Encoding errors and JSON errors become a ParseError, which Volley passes to the
     * errorListener; no other exception type is caught here.
     */
    override fun parseNetworkResponse(response: NetworkResponse): Response<T> {
        return try {
            val bytes = response.data ?: ByteArray(0)
            // The charset comes from the Content-Type header, with ISO-8859-1 used when none is
            // given.
            val encoding = HttpHeaderParser.parseCharset(response.headers, "ISO-8859-1")
            val json = String(bytes, charset(encoding))
            val parsed: T = JsonMapper().fromJson(targetClass, json)
            // Cache entries are derived from the response headers.
            Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response))
        } catch (e: UnsupportedEncodingException) {
            Response.error(ParseError(e))
        } catch (e: JsonException) {
            Response.error(ParseError(e))
        }
    }

}
