package app.api.internal

import app.api.UserDao
import aop.AopInvocation

interface UserDaoProvider{
    val userDao: UserDao get() = Factory.createUserDao(this)
    val userService: UserDao get() = userDao
    val pageConfig: UserDao get() = userDao

    fun createUserDao(): UserDao = userDao

    object Factory{
        @JvmStatic
        fun createUserDao(provider: UserDaoProvider): UserDao{
            // Returns an AopInvocation proxy bound to UserDao, wrapping the getZsx() session.
            return AopInvocation<UserDao>(getZsx()).bind(UserDao::class.java)
        }
    }
}
