/*
 * Playback states of a voice clip, with decode and play failures kept separate.
 */
package com.bralarex.zhuoshixiong.bo

/**
 * 功能：语音播放状态
 */
enum class VoicePlayStatus{
    PLAYING,
    COMPLETE,
    DECODE_ERROR,
    PLAY_ERROR,
    PAUSED
}
