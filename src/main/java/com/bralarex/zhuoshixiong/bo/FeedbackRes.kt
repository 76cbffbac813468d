/*
 * Response that carries only a feedback id, which is empty by default.
 */
package com.bralarex.zhuoshixiong.bo

class FeedbackRes : ResInnerAble()
{
    var feedback_id: String = ""
}
