package app.api.internal

import app.api.StatisticsReporter

interface AnalysisDaoProvider {
  /**
   * The getter calls the factory on every read, and nothing is cached here.
   */
  val analysisDao: StatisticsReporter
    // Its own JVM name lets getAnalysisDao() below be declared, and overridden, as a function.
    @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("analysisDao")
    get() = getAnalysisDao()

  fun getAnalysisDao(): StatisticsReporter = AnalysisDaoFactory.createAnalysisDao(this)

  object AnalysisDaoFactory {
    fun createAnalysisDao(provider: AnalysisDaoProvider): StatisticsReporter = getSensorsData()
  }

}
