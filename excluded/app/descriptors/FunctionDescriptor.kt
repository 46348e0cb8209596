/*
 * Exposes flag properties for a function, joining Invocable with BaseFunction and overriding
 * isSuspend.
 */
package app.descriptors

import app.core.BaseFunction

interface FunctionDescriptor<R: Any?>: Invocable<R>, BaseFunction<R> {
    override val isSuspend: Boolean
    val isInline: Boolean
    val isExternal: Boolean
    val isOperator: Boolean
    val isInfix: Boolean
}
