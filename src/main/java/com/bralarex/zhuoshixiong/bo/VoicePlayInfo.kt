package com.bralarex.zhuoshixiong.bo

/**
 * 功能：语音播放信息
 */
data class VoicePlayInfo(var status: VoicePlayStatus, var currTime:Int, var totalTime:Int)
