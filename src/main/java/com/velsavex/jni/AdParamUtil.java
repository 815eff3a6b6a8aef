package com.velsavex.jni;

/**
 * The app's own parameters that initConfig and geCD hand to the client.
 */
public class AdParamUtil {
    public static final String appKey = "000000000000000000000000"; // 友盟appkey (占位, 同 AndroidManifest 的 UMENG_APPKEY)
    public static final String version = "1.0.0"; // versionName
    public static final String channel = "vivo"; // 渠道
    public static final String packageName = "com.velsavex.sljybpxd.vivo"; // 包名
}
