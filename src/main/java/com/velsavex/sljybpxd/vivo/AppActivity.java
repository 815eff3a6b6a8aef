package com.velsavex.sljybpxd.vivo;

import android.os.Bundle;

import com.velsavex.jni.JNIHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The start activity: the engine's activity, with the JS bridge set up on it.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JNIHelper.init(this);
    }
}
