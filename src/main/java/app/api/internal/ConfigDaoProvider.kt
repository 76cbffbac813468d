package app.api.internal

import aop.AopInvocation
import app.api.ConfigDao

interface ConfigDaoProvider {

  object ConfigDaoFactory {

    fun createConfigDao(provider: ConfigDaoProvider): ConfigDao {
      // This is backed by the same getZsx() source as ZsxDao, bound to ConfigDao instead.
      val config = AopInvocation<ConfigDao>(getZsx()).bind(ConfigDao::class.java)
      return config
    }
  }
}
