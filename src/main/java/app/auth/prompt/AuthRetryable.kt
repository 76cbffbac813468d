package app.auth.prompt

/**
 * Something that reloads itself when the token is stale or invalid (codes 1200/1201) instead of
 * showing the error, while it is not already loading.
 */
interface AuthRetryable {
    val isLoading: Boolean
    var loadFailed: Boolean

    fun load()

    fun reset()
}
