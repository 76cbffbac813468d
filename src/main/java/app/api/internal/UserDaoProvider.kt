package app.api.internal

import app.api.UserDao
import app.ui.aop.AopInvocation

interface UserDaoProvider{
    object Factory{
        @JvmStatic
        fun createUserDao(provider: UserDaoProvider): UserDao{
            // Returns an AopInvocation proxy bound to UserDao, wrapping the target from
            // DaoTargetHolder.getTarget().
            return AopInvocation<UserDao>(DaoTargetHolder.getTarget()).bind(UserDao::class.java)
        }
    }
}
