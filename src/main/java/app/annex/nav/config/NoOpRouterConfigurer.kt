package app.annex.nav.config

import app.util.core.CalendarConfig

/**
 * Configurer that leaves the CalendarConfig unchanged, for places that require a configurer
 * function.
 */
object NoOpRouterConfigurer : (CalendarConfig) -> Unit {
    override fun invoke(config: CalendarConfig) {
        // do nothing
    }
}
