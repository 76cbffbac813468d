// Stand-in for the native AunBox engine (JNI, not shipped): it cannot decode WeChat voice, so
// DecodeWechatVoice always returns a failure code (callers treat anything but 0 as failure).
package com.bralarex.zhuoshixiong;

public class AunBoxNativeEngine {
    public static int DecodeWechatVoice(String src, String dst) {
        return -1;
    }
}
