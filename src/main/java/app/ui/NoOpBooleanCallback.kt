/*
 * Boolean callback that discards its result.
 */
package app.ui

object NoOpBooleanCallback : (Boolean) -> Unit {
    override fun invoke(success: Boolean) = Unit
}
