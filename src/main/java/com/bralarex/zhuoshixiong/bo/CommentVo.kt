/*
 * A serializable comment value whose constructor parameters all have defaults, so it can be built
 * empty.
 */
package com.bralarex.zhuoshixiong.bo

import java.io.Serializable

class CommentVo(var id : Int = 0,var phone : String = "",var content : String = "",var points : Int = 0,var thumbUp : Int = 0) : Serializable {
}
