/*
 * Combines Readable and UnaryFunction over two type parameters, adding reset.
 */
package app.descriptors

import app.functions.UnaryFunction

interface MutableProperty<T: Any?, V: Any?> : Readable<V>, UnaryFunction<T, V> {
    fun reset()
}
