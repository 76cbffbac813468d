/*
 * Builds a ConfigDao by binding an AopInvocation over getZsx() to the ConfigDao interface.
 */
package app.api.internal

import aop.AopInvocation
import app.api.ConfigDao

interface ConfigDaoAccessor {

  object ConfigDaoAccessorFactory {

    @Suppress("UNUSED_PARAMETER")
    fun createConfigDao(accessor: ConfigDaoAccessor): ConfigDao {
      return AopInvocation<ConfigDao>(getZsx()).bind(ConfigDao::class.java)
    }

  }

}
