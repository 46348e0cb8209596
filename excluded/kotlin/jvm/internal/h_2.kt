/*
 * Declares a FunctionType that also exposes its arity.
 */
package kotlin.jvm.internal

import core.FunctionType

public interface h_2<out R> : FunctionType<R> {
    public val arity: Int
}
