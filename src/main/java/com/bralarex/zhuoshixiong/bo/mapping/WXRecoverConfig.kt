/*
 * Gives WX recovery an implementation of RecoverConfig with no members of its own.
 */
package com.bralarex.zhuoshixiong.bo.mapping

class WXRecoverConfig : RecoverConfig
