package aop

import android.content.Context
import app.ui.util.ActivityRouter

abstract class BaseRestDao<RestDao>(restClazz: Class<RestDao>) {

    private val defOperator by lazy {
        ActivityRouter.getContext(this).getSharedPreferences(
            ActivityRouter.getSetting(this).prefsName(),
            Context.MODE_PRIVATE
        )
    }

    // The rest interface the DAO calls; null when restClazz is Void.
    protected val restDao: RestDao?

    init {
        // Runs from the base init, before subclass property initializers, so setup must not read
        // subclass state.
        this.setup()
        // Void stands for "no rest interface to create"
        restDao = if (!Void::class.java.isAssignableFrom(restClazz)) {
            ActivityRouter.restClient(this).create(restClazz)
        } else null
    }

    abstract fun setup()
}
