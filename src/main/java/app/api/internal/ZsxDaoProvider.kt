/*
 * Supplies a ZsxDao built by binding an AopInvocation over getZsx() to the ZsxDao interface.
 */
package app.api.internal

import aop.AopInvocation
import app.api.ZsxDao

interface ZsxDaoProvider {
  /**
   * A getter, so each read, including every alias below, calls the factory again.
   */
  val zsxDao: ZsxDao get() = ZsxDaoFactory.createZsxDao(this)
  val vipRepository: ZsxDao get() = zsxDao
  val eventChannel: ZsxDao get() = zsxDao

  fun createFeedbackApi(): ZsxDao = zsxDao

  object ZsxDaoFactory {
    fun createZsxDao(provider: ZsxDaoProvider): ZsxDao {
      return AopInvocation<ZsxDao>(getZsx()).bind(ZsxDao::class.java)
    }
  }
}
