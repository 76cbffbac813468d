package app.annex.nav.config

import app.util.core.StyledText

/**
 * Configurer that leaves the StyledText unchanged, for places that require a configurer
 * function.
 */
object NoOpRouterConfigurer : (StyledText) -> Unit {
    override fun invoke(config: StyledText) {
        // do nothing
    }
}
