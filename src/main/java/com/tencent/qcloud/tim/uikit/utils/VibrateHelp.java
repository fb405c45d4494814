/*
 * Wraps the system Vibrator; each vibrate call stores the service in a static field so that stop
 * can cancel whatever was started last.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.os.Vibrator;

public class VibrateHelp {
    /**
     * Stays null until the first vibrate call, so stop does nothing before then.
     */
    private static Vibrator vibrator;
    /**
     * 控制手机震动器震动
     */
    public static void vSimple(Context context, int milliseconds){
        // 获取系统震动服务
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        vibrator.vibrate(milliseconds); // 开启一次震动效果
    }

    public static void vComplicated(Context context, long[] pattern, int repeat){
        // 获取系统震动服务
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        vibrator.vibrate(pattern,repeat);
    }

    //取消震动服务
    public static void stop(){
        if(vibrator!=null)
            vibrator.cancel();
    }
}
