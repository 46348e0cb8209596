/*
 * Supplies default ways to attach a suppressed exception and to create a RandomSource, which
 * subclasses may override. addSuppressed calls the Method found once in AddSuppressedHolder and
 * does nothing when that lookup found none.
 */
package exception.support

import app.random.RandomSource
import app.random.StoredRandom
import java.lang.reflect.Method

open class ThrowableStrategy {

	open fun addSuppressed(cause: Throwable, exception: Throwable) {
		AddSuppressedHolder.addSuppressedMethod?.invoke(cause, exception)
	}

	open fun createStrategy(): RandomSource {
		return StoredRandom()
	}

	// Throwable.addSuppressed(Throwable) looked up by reflection; null where the runtime has none
	object AddSuppressedHolder {
		@JvmField
		val addSuppressedMethod: Method? = run {
			var addSuppressedMethod: Method? = null

			val methods = Throwable::class.java.methods
			for (m in methods) {
				if (m.name == "addSuppressed") {
					val parameterTypes = m.parameterTypes
					// Only a single Throwable parameter matches, and the first match ends the
					// scan.
					if (parameterTypes.size == 1 && parameterTypes[0] == Throwable::class.java) {
						addSuppressedMethod = m
						break
					}
				}
			}

			for (m in methods) {
				if (m.name == "getSuppressed") {
					break
				}
			}
			addSuppressedMethod
		}
	}
}
