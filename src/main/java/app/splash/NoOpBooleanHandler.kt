/*
 * Boolean callback that ignores its argument, for calls whose result is unused.
 */
package app.splash

object NoOpBooleanHandler : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = Unit
}
