package app.billing

import androidx.fragment.app.q0_2
import app.welvirel.ErrorListener
import com.meltario.neightyfive.data.ModList
import j2.l_2
import j2.n_2
import j2.q_2
import n6.i_2
import n6.v_2
import java.io.UnsupportedEncodingException
import java.util.Collections

class JsonRequest<T>(
    url: String,
    listener: q0_2,
    errorListener: ErrorListener,
) : n_2<T>(url, errorListener) {

    private val headers: kotlin.collections.Map<String, String>? = null

    /**
     * Responses are always parsed as ModList, whatever T is; the cast is unchecked.
     */
    @Suppress("unchecked_cast")
    private val targetClass: Class<T> = ModList::class.java as Class<T>

    @Suppress("unchecked_cast")
    private val listener: q_2.b_2<T> = listener as q_2.b_2<T>

    override fun b(response: T) = listener.b(response)

    override fun g(): kotlin.collections.Map<String, String> {
        return if (headers == null) Collections.emptyMap() else headers
    }

    override fun m(response: l_2): q_2<T> {
        return try {
            // A missing body is decoded as an empty string rather than failing here.
            val bytes = response.a ?: ByteArray(0)
            val encoding = k2.e.b("ISO-8859-1", response.b)
            val json = String(bytes, charset(encoding))
            val parsed: T = i_2().b(targetClass, json)
            q_2(parsed, k2.e.a(response))
        } catch (e: UnsupportedEncodingException) {
            q_2(j2.k_2(e))
        } catch (e: v_2) {
            q_2(j2.k_2(e))
        }
    }

}
