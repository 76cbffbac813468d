/*
 * Gives DatabaseConnection the entity classes passed in at construction; getClazzs returns that
 * same array each call.
 */
package app.db.meta

import android.content.Context
import app.Setting
import app.db.meta.entity.BaseEntity

class RestServices(
    context: Context,
    setting: Setting,
    private val clazzs: Array<Class<out BaseEntity>>
) : DatabaseConnection(context, setting) {

    override fun getClazzs(): Array<out Class<out BaseEntity>> {
        return clazzs
    }
}
