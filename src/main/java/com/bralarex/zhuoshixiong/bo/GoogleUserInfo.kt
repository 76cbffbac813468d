/*
 * User open id, nickname, avatar and source, each defaulting to empty strings.
 */
package com.bralarex.zhuoshixiong.bo

class GoogleUserInfo: ResInnerAble(){
    var open_id=""
    var nickname=""
    var avatar=""
    var source=""
}
