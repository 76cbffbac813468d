package app.api.internal

import aop.AopInvocation
import app.api.ConfigDao
import app.api.FuncPermissionApi

interface ConfigDaoProvider {

  fun getApi(): FuncPermissionApi = ConfigDaoFactory.createConfigDao(this)

  val configDao: ConfigDao
    // Its own JVM name lets getConfigDao() be declared as a function too.
    @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("configDao")
    get() = ConfigDaoFactory.createConfigDao(this)
  val funcPermissionApi: ConfigDao get() = configDao
  val authState: ConfigDao get() = configDao

  fun getConfigDao(): ConfigDao = configDao

  fun getPackageChecker(): ConfigDao = configDao

  object ConfigDaoFactory {

    fun createConfigDao(provider: ConfigDaoProvider): ConfigDao {
      // This is backed by the same getZsx() source as ZsxDao, bound to ConfigDao instead.
      return AopInvocation<ConfigDao>(getZsx()).bind(ConfigDao::class.java)
    }
  }
}

/** The config service under the name the export screen uses; BasePayAct's own payManager wins there. */
val ConfigDaoProvider.payManager: ConfigDao get() = configDao
