package app.calendar

import app.util.core.CalendarConfig

/**
 * Configuration block that leaves the calendar configuration unchanged.
 */
class NoOpReceiverBlock : (CalendarConfig) -> Unit {

    companion object {
        val configure: CalendarConfig.() -> kotlin.Unit = { }
    }

    override fun invoke(conf: CalendarConfig) {
        // Runs the shared empty lambda, so conf is never changed.
        configure(conf)
    }
}
