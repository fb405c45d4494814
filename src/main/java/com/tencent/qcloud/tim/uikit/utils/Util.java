/*
 * Helpers for the chat UI: opening a single-image picker with square cropping and compression,
 * building full image URLs from relative paths on a fixed host, and testing whether a value counts
 * as empty. getimg relies on isfalse to reject blank-like input before it joins the host in img
 * with the path.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import java.io.UnsupportedEncodingException;

public class Util {
    public static String img="https://images.shop.example";

    /**
     * The context must be an Activity. The picked and cropped image returns to it under request
     * code PictureConfig.CHOOSE_REQUEST.
     */
    public static void getabm(Context context){
        PictureSelector.create((Activity) context)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(MyGlideEngine.createGlideEngine())
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(0)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .isReturnEmpty(true)// 未选择数据时点击按钮是否可以返回
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 不限定屏幕方向
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                .isSingleDirectReturn(true)//单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(true)
                .compress(true)
                .synOrAsy(true)//同步true或异步false 压缩
                .withAspectRatio(1,1)// 裁剪比例 1:1
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .openClickSound(true)// 是否开启点击声音
                .previewEggs(false)//预览图片时 是否增强左右滑动图片体验
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }


    public static String toUtf8(String str) {
        String result = null;
        try {
            // Encodes to UTF-8 bytes and decodes them again, so well-formed input comes back
            // equal; a null str throws NullPointerException here instead of returning null.
            result = new String(str.getBytes("UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // This is null only if the encoding was rejected and the catch ran.
        return result;
    }


    public static String getimg(String url){
        // Inputs such as null, "", "null" or "0" all give an empty string instead of a URL.
        if(url==null||isfalse(url)){return "";}

        // Protects the four-character substring below; for example "a.p" returns an empty string.
        if(url.length()<4){
            return "";
        }

        String prefix=url.substring(0,4);
        // Matches both http and https, and such URLs are returned unchanged.
        if(prefix.equals("http")){
            return url;
        }else{
            String first=url.substring(0,1);

            // Avoids a double slash: "/a.png" and "a.png" both become img followed by "/a.png".
            if(first.equals("/")){
                return img+url;
            }else{
                return img+"/"+url;
            }

        }
    }


    //为true代表有问题
    public static boolean isfalse(Object obj){
        //去空
        if(obj==null){return true;}


        // Compares the toString text, so an Integer 0, an empty List that prints "[]", and the
        // string "null" all count as empty, while "0.0" or "false" do not.
        String text=obj.toString();
        if(text.equals("")){
            return true;
        }else if (text.equals("null")){
            return true;
        }else if(text.equals("[]")){
            return true;
        }else if(text.equals("0")){
            return true;
        }
        return false;
    }

}
