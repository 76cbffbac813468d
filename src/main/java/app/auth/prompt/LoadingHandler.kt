package app.auth.prompt

import android.content.Context
import com.quanelia.klib.ui.loading.handler.KDefaultRestHandler

/**
 * The loading spinner of a request, shown from pre() to post/error: klib's KDefaultRestHandler
 * without a text.
 */
@Suppress("FunctionName")
fun <Bo> LoadingHandler(context: Context?): KDefaultRestHandler<Bo> = KDefaultRestHandler(context!!, "")
