package app.api.internal

import app.api.StatisticsReporter

/**
 * The reporter side of the SensorsData tracker; pause sends no event.
 */
interface AnalyticsPlugin : StatisticsReporter {
    override fun pause() {}
}
