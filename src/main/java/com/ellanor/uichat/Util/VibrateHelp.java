/*
 * Runs the device vibrator through one static Vibrator that each start method fetches again and
 * stop cancels.
 */
package com.ellanor.uichat.Util;

import android.content.Context;
import android.os.Vibrator;

public class VibrateHelp {

    private static  Vibrator vibrator;



    //震动类型1  传入一个时间
    public static void vSimple(Context context,int t) {
        vibrator =  (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        // Only this single pulse runs, lasting t milliseconds.
        vibrator.vibrate(t);//时间为milliseconds
    }
    //震动类型2  传入一个数组震动的一个参数设置  一个循环数量
    public static void vComplicated(Context context,long [] pattern,int repeat) {
        vibrator =  (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);	//获取设备的震动服务
//		参数1：自定义震动时长，是一个long型的数组；
//		参数2：可以理解为次数，-1就是震动一次，0是循环震动  看pattern参数
        vibrator.vibrate(pattern,repeat);
    }
    //停止震动
    public static void stop() {
        // Does nothing until a start method has run once; afterwards it cancels whatever pulse or
        // pattern is active.
        if(vibrator!=null)vibrator.cancel();	//停止震动
    }

}
