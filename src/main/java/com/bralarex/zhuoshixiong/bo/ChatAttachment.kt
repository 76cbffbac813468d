/*
 * Serializable record of one chat file with its recovery and evidence paths, owner, target and
 * timing details. truePath yields the recovery path when it is set and the evidence path
 * otherwise. Equality compares id and truePath.
 */
package com.bralarex.zhuoshixiong.bo

import java.io.Serializable
import java.util.Date

class ChatAttachment : Serializable {
    var id: Long = 0

    var type: MsgType = MsgType.UNKNOWN

    var name: String = ""

    /**
     * 恢复路径
     */
    var filePath: String = ""

    /**
     * 取证路径
     */
    var devPath: String = ""

    /**
     * 封面展示路径
     */
    var coverPath: String = ""

    /**
     * 创建时间
     */
    var createTime: Date = Date()

    /**
     * 文件所属账号
     */
    var account: String = ""

    /**
     * 文件所属账号昵称
     */
    var nickName: String = ""

    var isExist: Boolean = false

    /**
     * 接收或发送目标 微信标识
     */
    var targetName: String = ""

    var targetContact: ChatContact? = null

    var duration: String = ""

    /**
     * 优先使用恢复路径，为空时使用取证路径
     */
    var truePath: String = ""
        get() {
            return if (filePath.isEmpty()) devPath else filePath
        }

    override fun equals(other: Any?): Boolean {
        return if (other is ChatAttachment) {
            other.id == id && other.truePath == truePath
        } else {
            // A non-ChatAttachment falls back to identity equality, so it never matches.
            super.equals(other)
        }
    }

    override fun hashCode(): Int {
        // Hashing truePath alone stays consistent with equals, because equal objects share
        // truePath.
        return truePath.hashCode()
    }
}
