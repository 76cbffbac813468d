package app.auth.prompt

import callback.ApiCall
import com.bralarex.zhuoshixiong.bo.ZsxResponse
import rx.Observable

/**
 * A request whose reply carries a BO in res.
 */
class RequestTask<BO>(observable: Observable<ZsxResponse<BO>>) : ApiCall<ZsxResponse<BO>>(observable)
