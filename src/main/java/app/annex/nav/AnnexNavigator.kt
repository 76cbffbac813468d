/*
 * Supplies routes from two HomeEntry keys to activity classes and opens the overseas login screen
 * for a result. getRoutes returns a HashMap extension lambda that fills a map the caller owns.
 */
package app.annex.nav

import android.content.Context
import app.ui.nav.ActivityRegistry
import app.ui.nav.HomeEntry
import app.ui.util.ActivityRouter
import com.bralarex.photo.R
import com.bralarex.photo.ui.activity.AnnexExportAct
import com.bralarex.photo.ui.activity.BuyAnnexVipAct
import com.bralarex.photo.ui.activity.LoginOverseasAct
import com.quanelia.klib.view.KActivity
import org.jetbrains.anko.startActivityForResult

class AnnexNavigator : ActivityRegistry {
    /**
     * The lambda adds nothing until the caller invokes it on its HashMap; a key already present
     * there is overwritten.
     */
    override fun getRoutes(): HashMap<HomeEntry, Class<out KActivity>>.() -> Unit =
              { put(HomeEntry.BUY_ANNEX_VIP, BuyAnnexVipAct::class.java)
                    put(HomeEntry.ANNEX_EXPORT, AnnexExportAct::class.java) }

    override fun register(context: Context?) {
        // Opens the overseas login screen for a result with a pop-in transition
        ActivityRouter.from(this).withActivity(context, {
            it.startActivityForResult<LoginOverseasAct>(LoginOverseasAct.requestCode())
            // Android applies overridePendingTransition only when it is called right after
            // starting the activity, so it must follow the start call.
            it.overridePendingTransition(R.anim.pop_in, R.anim.slow_pop_out)
        })
    }
}
