/*
 * Wraps one Token, which defaults to an empty instance so it is never null.
 */
package com.bralarex.zhuoshixiong.bo

class TokenRes {
    var token: Token = Token()
}
