package app.calendar

import app.util.core.StyledText

/**
 * Configuration block that leaves the calendar configuration unchanged.
 */
class NoOpReceiverBlock : (StyledText) -> Unit {

    companion object {
        val configure: StyledText.() -> kotlin.Unit = { }
    }

    override fun invoke(conf: StyledText) {
        // Runs the shared empty lambda, so conf is never changed.
        configure(conf)
    }
}
