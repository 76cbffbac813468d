package app.api

import callback.ApiCall
import com.bralarex.zhuoshixiong.bo.FuncAuth
import com.bralarex.zhuoshixiong.bo.PayType
import com.bralarex.zhuoshixiong.bo.VipInfo
import com.bralarex.zhuoshixiong.bo.VipItemInfo
import com.bralarex.zhuoshixiong.bo.ZsxPermission
import com.bralarex.zhuoshixiong.bo.ZsxResponse

/**
 * The VIP, order, feedback and licence service (VipRepository) under the names its callers use.
 */
interface ZsxDao : VipRepository {
    /** The VIP flag kept with the session. */
    fun isVip(): Boolean

    fun paypalVip(vip: VipInfo, item: VipItemInfo, payType: PayType) = createVipOrder(vip, item, payType)

    /** Saves a licence on the licence server; the answer comes RSA-encrypted in data. */
    fun authorize(license: String, permissions: Array<ZsxPermission>): ApiCall<ZsxResponse<FuncAuth>>
}
