package app.api.internal

import app.api.StatisticsReporter

interface AnalysisDaoProvider {
  /**
   * The getter calls the factory on every read, and nothing is cached here.
   */
  val analysisDao: StatisticsReporter
    get() = run { AnalysisDaoFactory.createAnalysisDao(this) }

  object AnalysisDaoFactory {
    fun createAnalysisDao(provider: AnalysisDaoProvider): StatisticsReporter = getAnalysis()
  }

}
