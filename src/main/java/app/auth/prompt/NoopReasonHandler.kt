/*
 * Implements a string-and-throwable callback that ignores both arguments.
 */
package app.auth.prompt

object NoopReasonHandler : (String, Throwable) -> Unit {
    override fun invoke(reasonStr: String, throwable: Throwable) {
    }
}
