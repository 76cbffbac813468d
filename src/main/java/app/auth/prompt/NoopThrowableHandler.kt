/*
 * Implements a single-throwable callback that ignores its argument entirely.
 */
package app.auth.prompt

object NoopThrowableHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
    }
}
