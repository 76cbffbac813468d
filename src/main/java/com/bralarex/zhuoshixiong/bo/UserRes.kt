/*
 * User profile response with defaults of reg_type 4 and has_password 0. isEmpty and isVip derive
 * their state from user_id and members, clear resets the fields, and copy overwrites every field
 * from another instance.
 */
package com.bralarex.zhuoshixiong.bo

class UserRes : ResInnerAble() {
    var kxuid: String = ""
    var user_id: String = ""
    var user_nickname: String? = null
    var user_avatar: String? = null
    var reg_type: Int = 4
    var has_password: Int = 0
    var user_bind_phone: String? = null
    var members: Members = Members()
    var accounts: AccountRes = AccountRes()

    /**
     * kxuid is left as it is, while copy does overwrite it.
     */
    fun clear() {
        user_id = ""
        user_nickname = null
        user_avatar = null
        reg_type = 4
        has_password = 0
        user_bind_phone = null
        members = Members()
        accounts = AccountRes()
    }

    /**
     * Only user_id decides emptiness, so a user becomes empty right after clear.
     */
    fun isEmpty(): Boolean {
        return user_id.isEmpty()
    }

    /**
     * True only when vipFlag equals exactly 1.
     */
    fun isVip(): Boolean {
        return members.vipFlag == 1
    }

    // Read as a property too.
    @get:JvmName("vipProperty")
    val isVip: Boolean
        get() = isVip()

    fun copy(res: UserRes) {
        kxuid = res.kxuid
        user_id = res.user_id
        user_nickname = res.user_nickname
        user_avatar = res.user_avatar
        reg_type = res.reg_type
        has_password = res.has_password
        user_bind_phone = res.user_bind_phone
        // members and accounts become shared references with res, so later changes to them show
        // through both objects.
        members = res.members
        accounts = res.accounts

    }
}
