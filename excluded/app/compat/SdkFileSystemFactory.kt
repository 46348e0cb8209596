package app.compat

import app.random.RandomSource
import app.random.StoredRandom
import app.random.local.ThreadLocalRandomSource
import exception.android.AndroidThrowableStrategy

/**
 * Picks a [RandomSource] matching the running SDK:
 *
 *  - API < 34 — [StoredRandom].
 *  - API ≥ 34, or no SDK level known — [ThreadLocalRandomSource].
 */
open class SdkFileSystemFactory : AndroidThrowableStrategy() {

    /** Holder so the SDK version is read lazily and only once. */
    object SdkVersion {
        /**
         * `android.os.Build.VERSION.SDK_INT` resolved reflectively, or `null`
         * when no positive value is exposed.
         */
        val sdkInt: Int? = runCatching {
            // The nested class is named with '$' because Class.forName takes the binary name, not
            // the dotted source form.
            Class.forName("android.os.Build\$VERSION")
                .getField("SDK_INT")
                .get(null)
                ?.let { it as? Int }
        }.getOrNull()?.takeIf { it > 0 }
    }

    final override fun createStrategy(): RandomSource {
            val sdkInt = SdkVersion.sdkInt
        // An unknown SDK level falls through to the thread-local source, the same as API 34 and
        // above.
        return if (sdkInt != null && sdkInt < 34) {
            StoredRandom()
        } else {
            ThreadLocalRandomSource()
        }
    }
}
