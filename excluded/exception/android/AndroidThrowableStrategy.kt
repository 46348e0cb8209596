package exception.android

import exception.support.ThrowableStrategy

open class AndroidThrowableStrategy : ThrowableStrategy() {

	final override fun addSuppressed(cause: Throwable, exception: Throwable) {
		// With SDK 1 to 18 the reflective path is used; SDK 19 or later, and null off Android,
		// call addSuppressed directly.
		if (SdkVersionHolder.sdkInt in 1 until 19) {
			super.addSuppressed(cause, exception)
		} else {
			cause.addSuppressed(exception)
		}
	}

	object SdkVersionHolder {
		// Read by reflection; null off Android or when the value is not positive
		@JvmField
		val sdkInt = runCatching {
			Class.forName("android.os.Build\$VERSION")
				.getField("SDK_INT")
				.get(null) as? Int
		}.getOrNull()?.takeIf { it > 0 }
	}
}
