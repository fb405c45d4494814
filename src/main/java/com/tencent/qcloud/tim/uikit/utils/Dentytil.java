/*
 * Static helpers shared by the chat screens: value checks that test an object through its
 * toString(), image URL building, OkGo request builders that add a bearer token, Tencent COS
 * uploads, gallery and dialog setup, and group member ordering. The SharedPreferences file "sp" is
 * the shared login state: getpr and postpr read its "token" key, isfinish reads "isload", and
 * isout clears the whole file on a 401. Uploads take their bucket, path and temporary credentials
 * from one UgItem, through MySessionCredentialProvider. The static mLastClickTime holds the
 * debounce state for every caller of isdouble at once.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.config.TUri;
import com.ellanor.uichat.Adapter.GridImageAdapter;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;
import com.ellanor.uichat.Item.UgItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class Dentytil {
    /**
     * Time in milliseconds of the last click that isdouble accepted; 0 means no click yet, and one
     * value is shared by every caller in the process.
     */
    public static long mLastClickTime;

    /**
     * Has an effect only on API 23 and above; it sets or clears just the light-status-bar bit, so
     * the other system UI flags already on the decor view stay as they were.
     */
    public static void changStatusIconCollor(Activity activity, boolean darkIcon) {
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility(); //获取当前的SystemUiVisibility
                if (darkIcon) {
                    //深色状态栏图标
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    //浅色状态栏图标
                    vis &= (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
                decorView.setSystemUiVisibility(vis);
            }
        }
    }

    /**
     * 判断是否为网络
     */

    public static boolean isnet(String url) {
        // The match is case sensitive and can fall anywhere in the string, so "/Upload/a.png"
        // gives true but "UPLOAD" gives false; a null url throws.
        if (url.contains("upload") || url.contains("Upload")) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为视频
     */
    public static boolean isvd(String file) {

        // Lowercasing first lets ".MP4" and ".Mp4" match the same as ".mp4".
        file = file.toLowerCase();

        String mp4 = ".mp4";
        String mov = ".mov";
        String flv = ".flv";
        String avi = ".avi";
        String asf = ".asf";
        String wmv = ".wmv";
        String navi = ".navi";
        String _3gp = ".3gp";
        String mkv = ".mkv";

        // contains() tests for the extension anywhere in the name, not only at the end, so
        // "clip.mp4.jpg" also counts as a video.
        if (file.contains(mp4) || file.contains(mov) || file.contains(flv) || file.contains(avi) || file.contains(asf) || file.contains(wmv) || file.contains(navi) || file.contains(_3gp) || file.contains(mkv)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 拼接图片
     */
    public static String getimg(String img) {
        // Inputs that isfalse rejects ("", "null", "[]", "0") and any string shorter than 4
        // characters all give "", so "a.b" gives "".
        if (isfalse(img) || img.length() < 4) {
            return "";
        } else {
            String head = img.substring(0, 4);
            // Any string starting with "http", https included, is taken as a full URL and returned
            // unchanged.
            if (head.equals("http")) {
                return img;
            } else {
                // Both branches join the path to TUri.img with exactly one slash: "/a.png" and
                // "a.png" both become TUri.img + "/a.png".
                head = img.substring(0, 1);
                if (head.equals("/")) {
                    img = TUri.img + img;
                } else {
                    img = TUri.img + "/" + img;
                }
                return img;
            }

        }
    }

    /**
     * 转换成json
     */
    public static String pgstr(Object obj) {
        Gson gson = new Gson();
        String json = "";
        // Objects that istrue rejects give "" rather than JSON, so an empty list serialises to ""
        // and not to "[]".
        if (istrue(obj)) {
            json = gson.toJson(obj);
        }
        return json;
    }

    /**
     * 判断数据是否存在
     */

    public static boolean istrue(Object obj) {
        // The check goes through toString(): Integer 0 and "0" count as missing, but 0.0 prints as
        // "0.0" and counts as present. It always returns the opposite of isfalse.
        if (obj == null) {
            return false;
        } else {
            String str = obj.toString();
            if (str.equals("") || str.equals("null") || str.equals("[]") || str.equals("0")) {
                return false;
            }
            return true;
        }
    }

    /**
     * 带TOKEN的get
     */

    public static GetRequest getpr(Context context, String url) {

        // The token comes from the private "sp" preferences, which isout clears on a 401; a
        // missing key yields "".
        SharedPreferences sp = context.getSharedPreferences("sp", Context.MODE_PRIVATE);
        String token = sp.getString("token", "");


        String bearer = "Bearer " + token;

        GetRequest<String> getRequest = OkGo.get(url);
        getRequest.headers("Content-Type", "application/json");
        // An empty token, or one whose text is "0" or "null", is left out, so the request goes
        // without an Authorization header instead of carrying "Bearer ". The builder is returned
        // without being executed.
        if (istrue(token)) {
            getRequest.headers("Authorization", bearer);
        }


        return getRequest;

    }


    /**
     * 带TOKEN的post请求
     */
    public static PostRequest postpr(Context context, String url) {
        SharedPreferences sp = context.getSharedPreferences("sp", Context.MODE_PRIVATE);
        String token = sp.getString("token", "");

        // Works the same as getpr but builds a POST; the caller still adds the body and executes
        // it.
        PostRequest postRequest = OkGo.post(url);
        postRequest.headers("Content-Type", "application/json");


        String bearer = "Bearer " + token;
        if (istrue(token)) {
            postRequest.headers("Authorization", bearer);
        }

        return postRequest;
    }

    /**
     * 判断数据是否正确
     */
    public static boolean isfalse(Object obj) {
        // The exact inverse of istrue: null, "", "null", "[]" and "0" (checked through toString())
        // are all treated as missing.
        if (obj == null) {
            return true;
        } else {
            String str = obj.toString();
            if (str.equals("") || str.equals("null") || str.equals("[]") || str.equals("0")) {
                return true;
            }
            return false;
        }
    }


    /**
     * 链接前缀转换
     */
    public static String ngetimg(String img, String host) {
        String s = "";
        if (isfalse(img)) {
            return s;
        } else {
            String s1 = "https://media-bucket.example/";
            String s2 = "media-bucket.example/";
            if (host.contains("https://")) {

                img = img.replace(s1, host);
            } else {

                img = img.replace(s2, host);
            }
            return img;
        }

    }

    /**
     * 上传附件
     */
    public static void upsdmg(Context context, String localPath, UgItem ugItem, CosXmlResultListener cosXmlResultListener) { //通过这个代码将前面获取的临时密钥和相关信息传递给 SDK(初始化)
        // Uploads one local file. The object key is cosPath + file name with no separator added.
        // For example, cosPath "img/" and localPath "/sdcard/a.jpg" give "img/a.jpg". A new
        // service and transfer manager are built on every call, and the outcome arrives only
        // through the listener.
        MySessionCredentialProvider qCloudCredentialProvider = new MySessionCredentialProvider(ugItem);
        // The service uses a fixed region over HTTPS, so the bucket in ugItem must be in that
        // region.
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder().setRegion("ap-nanjing").isHttps(true).builder();
        CosXmlService cosXmlService = new CosXmlService(context, serviceConfig, qCloudCredentialProvider);

        // 初始化 TransferConfig
        TransferConfig transferConfig = new TransferConfig.Builder().build();

        // 初始化 TransferManager
        TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);
        String bucket = ugItem.getBucket();
        String cppath = ugItem.getCosPath();
        String cospath = cppath + new File(localPath).getName();

        System.out.println("--------------->打印cospath====="+cppath);
        System.out.println("--------------->打印长传图片路径==="+localPath);

        // The listener is attached right after the task is created, and the result reaches the
        // caller only through it.
        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, cospath, localPath, null);
        cosxmlUploadTask.setCosXmlResultListener(cosXmlResultListener);

    }

    /**
     * 传多张图片
     */
    public static void upldmg(Context context, List<String> localPaths, UgItem ugItem, CosXmlResultListener cosXmlResultListener) {
        // Reading element 0 first means an empty list throws before any upload starts.
        System.out.println("--------------->打印显示路径==="+localPaths.get(0));
        MySessionCredentialProvider qCloudCredentialProvider = new MySessionCredentialProvider(ugItem);
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder().setRegion("ap-nanjing").isHttps(true).builder();
        CosXmlService cosXmlService = new CosXmlService(context, serviceConfig, qCloudCredentialProvider);

        // 初始化 TransferConfig
        TransferConfig transferConfig = new TransferConfig.Builder().build();

        // 初始化 TransferManager
        TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);
        String bucket = ugItem.getBucket();
        String cppath = ugItem.getCosPath();


        System.out.println("--------------->打印cospath====="+cppath);
        // All files share one service, one transfer manager and one listener, so the listener is
        // called once per file and the files can finish in any order.
        for (int i = 0; i < localPaths.size(); i++) {
            // Only the file name is kept, so "/a/x.jpg" and "/b/x.jpg" both map to cosPath +
            // "x.jpg" and go to the same object key.
            String cospath = cppath + new File(localPaths.get(i)).getName();
            COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, cospath, localPaths.get(i), null);
            cosxmlUploadTask.setCosXmlResultListener(cosXmlResultListener);
        }
    }




    /**
     * 防抖动
     */
    public static boolean isdouble() {
        // A click less than 1000 ms after the last accepted one is reported as a repeat, and the
        // stored time is not updated for it. With clicks at 0, 600 and 1100 ms, the 600 ms click
        // is rejected and the 1100 ms click is accepted, because the gap is measured from 0.
        if (0 != mLastClickTime && (System.currentTimeMillis() - mLastClickTime) < 1000) {
            return true;
        }
        // Only accepted clicks reset the window.
        mLastClickTime = System.currentTimeMillis();
        return false;
    }


    /**
     * 复制粘贴
     */
    public static void paste(Context mContext, String str) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("text", str);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        if (cm.hasPrimaryClip()) {
            cm.getPrimaryClip().getItemAt(0).getText();
        }
    }

    /**
     * 相册默认样式
     */

    public static @NonNull
    PictureParameterStyle getDefaultStyle(Context mContext) {
        // A new style object is built on each call, so callers can change the returned fields
        // without affecting other callers.
        PictureParameterStyle mPictureParameterStyle;
        // 相册主题
        mPictureParameterStyle = new PictureParameterStyle();
        // 是否改变状态栏字体颜色(黑白切换)
        mPictureParameterStyle.isChangeStatusBarFontColor = false;
        // 是否开启右下角已完成(0/9)风格
        mPictureParameterStyle.isOpenCompletedNumStyle = false;
        // 是否开启类似QQ相册带数字选择风格
        mPictureParameterStyle.isOpenCheckNumStyle = false;
        // 状态栏背景色
        mPictureParameterStyle.pictureStatusBarColor = Color.parseColor("#393a3e");
        // 相册列表标题栏背景色
        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e");
        // 相册父容器背景色
        mPictureParameterStyle.pictureContainerBackgroundColor = ContextCompat.getColor(mContext, R.color.app_color_black);
        // 相册列表标题栏右侧上拉箭头
        mPictureParameterStyle.pictureTitleUpResId = R.drawable.picture_icon_arrow_up;
        // 相册列表标题栏右侧下拉箭头
        mPictureParameterStyle.pictureTitleDownResId = R.drawable.picture_icon_arrow_down;
        // 相册文件夹列表选中图标
        mPictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        // 相册返回箭头
        mPictureParameterStyle.pictureLeftBackIcon = R.drawable.picture_icon_back;
        // 标题栏字体颜色
        mPictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(mContext, R.color.picture_color_white);
        // 相册右侧取消按钮字体颜色
        mPictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(mContext, R.color.picture_color_white);
        // 相册文件夹列表样式
        mPictureParameterStyle.pictureAlbumStyle = R.drawable.picture_new_item_select_bg;
        // 相册列表勾选图片样式
        mPictureParameterStyle.pictureCheckedStyle = R.drawable.picture_checkbox_selector;
        // 相册列表底部背景色
        mPictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(mContext, R.color.picture_color_grey);
        //选中数量圆点背景色
        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        // 相册列表底下预览文字颜色
        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(mContext, R.color.picture_color_fa632d);
        // 相册列表底下不可预览文字颜色
        mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(mContext, R.color.picture_color_white);
        // 相册列表底下完成文字颜色
        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(mContext, R.color.picture_color_fa632d);
        // 相册列表底下不可完成文字颜色
        mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(mContext, R.color.picture_color_white);
        // 预览界面底部背景色
        mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(mContext, R.color.picture_color_grey);
        // 外部预览界面删除按钮样式
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;
        // 原图按钮勾选样式  需设置.isOriginalImageControl(true); 才有效
        mPictureParameterStyle.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox;
        // 原图文字颜色 需设置.isOriginalImageControl(true); 才有效
        mPictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(mContext, R.color.app_color_white);
        // 外部预览界面是否显示删除按钮
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;

        //底部导航条颜色
        mPictureParameterStyle.pictureNavBarColor = Color.parseColor("#393a3e");
        return mPictureParameterStyle;
    }

    /**
     * 打开相册
     */

    @SuppressLint("ResourceType")
    public static void chalbum(Activity activity, int maxSelectNum, GridImageAdapter adapter) {
        // The selection comes back in activity's onActivityResult with request code
        // PictureConfig.CHOOSE_REQUEST. selectionData pre-checks the items the adapter already
        // holds, and between 1 and maxSelectNum items must be chosen.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofAll())
                .imageEngine(MyGlideEngine.createGlideEngine())// 外部传入图片加载引擎
                .theme(R.style.picture_default_style)// 相册主题
                .isWeChatStyle(false)// 是否开启微信图片选择风格
                .isUseCustomCamera(false)// 是否使用自定义相机
                .setLanguage(0)// 设置语言
                .isPageStrategy(false)// 是否开启分页策略
                .setPictureWindowAnimationStyle(new PictureWindowAnimationStyle())// 自定义相册启动退出动画
                .setRecyclerAnimationMode(-1)// 列表动画效果
                .isWithVideoImage(false)// 图片和视频是否可以同选
                .isMaxSelectEnabledMask(true)// 选择数到了最大阈值列表是否启用蒙层效果
                .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .maxVideoSelectNum(1) // 视频最大选择数量
                .minVideoSelectNum(1)// 视频最小选择数量
                .imageSpanCount(4)// 每行显示个数 int
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                .closeAndroidQChangeWH(true)//如果图片有旋转角度则对换宽高
                .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())// 如果视频有旋转角度则对换宽高
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 指定横竖屏还是根据传感器自动变化
                .isOriginalImageControl(false)// 是否显示原图控制按钮
                .selectionMode(PictureConfig.MULTIPLE)
                .isSingleDirectReturn(true)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                .isPreviewImage(true)// 是否可预览图片 true or false
                .isPreviewVideo(true)// 是否可预览视频 true or false
                .isEnablePreviewAudio(true) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .isEnableCrop(false)// 是否裁剪 true or false
                .isCompress(true)//是否压缩 true or false
                .synOrAsy(true)//同步true或异步false 压缩
                .withAspectRatio(0,0)// 裁剪比例
                .hideBottomControls(false)// 是否隐藏uCrop工具栏
                .isGif(true)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .isOpenClickSound(true)// 是否开启点击声音 true or false
                .selectionData(adapter.getData())
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }


    /**
     * Shows a one-button message dialog whose width is the screen width in pixels minus 300;
     * tapping the button or touching outside the dialog closes it.
     */
    public static void getudg(Context context, String content, String btn) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;

        View view = LayoutInflater.from(context).inflate(R.layout.upg_layout, null);
        final LinearLayout outerView = view.findViewById(R.id.upg_layout);
        final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        // show() runs before setContentView, and the content is then replaced with the inflated
        // layout using the computed width.
        dialog.show();
        dialog.setContentView(outerView, new LinearLayout.LayoutParams(width - 300, LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(true);


        TextView contxt = view.findViewById(R.id.contxt);
        TextView bntxt = view.findViewById(R.id.bntxt);
        contxt.setText(content);
        bntxt.setText(btn);


        // ViewClickVibrate's own onClick runs before the dismiss, through the super call.
        bntxt.setOnClickListener(new ViewClickVibrate() {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取排序好的群成员：群主、管理员、普通成员
     */

    public static List<GroupMemberInfo> getorder(GroupInfo g) {

        // Members are split by getMemberType() in one pass, and the relative order within the
        // admin and other groups is kept.
        List<GroupMemberInfo> members = g.getMemberDetails();
        List<GroupMemberInfo> admins = new ArrayList<>();
        List<GroupMemberInfo> others = new ArrayList<>();
        GroupMemberInfo owner = null;
        for (int i = 0; i < members.size(); i++) {
            // Only one owner is kept: if several members have type 400, the last one in the list
            // wins.
            if (members.get(i).getMemberType() == 400) {
                owner = members.get(i);
            } else {
                if (members.get(i).getMemberType() == 300) {
                    admins.add(members.get(i));
                } else {
                    others.add(members.get(i));
                }
            }
        }
        List<GroupMemberInfo> all = new ArrayList<>();
        // The owner slot is always added first; if no member has type 400, that first element is
        // null.
        all.add(owner);
        all.addAll(admins);
        all.addAll(others);
        return all;
    }

    /**
     * 判断是否退出
     */
    public static void isout(Response<String> response, Activity activity) {
        // A 401 clears every key in "sp" with a blocking commit and posts the string "lgout" on
        // the default EventBus; the subscribers handle the logout.
        if (response.code() == 401) {
            SharedPreferences preferences = activity.getSharedPreferences("sp", Context.MODE_PRIVATE);
            preferences.edit().clear().commit();
            EventBus.getDefault().post("lgout");
        } else {
            try {
                String body = response.body();
                JSONObject jsonObject = new JSONObject(body);

                // The raw body text is searched, so a body that mentions "errors" without having
                // that key makes getString throw, and the catch below takes it. A body that is not
                // JSON is also caught there, and no toast is shown.
                if (body.contains("errors")) {
                    ToastUtil.toastLongMessage(jsonObject.getString("errors"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Turns the temporary credentials carried by a UgItem into the SDK's lifecycle credentials.
     * Nothing is fetched from the network: a refresh returns the same values the item already
     * holds.
     */
    public static class MySessionCredentialProvider extends BasicLifecycleCredentialProvider {
        UgItem ugItem;


        public MySessionCredentialProvider(UgItem ugItem) {
            this.ugItem = ugItem;
        }

        /**
         * The SDK calls this when it needs credentials; the start and end times from the item
         * decide how long the SDK treats them as valid.
         */
        @Override
        protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
            //获取临时密钥，计算签名
            String token = this.ugItem.getToken();
            String tmpSecretKey = this.ugItem.getTmpSecretKey();
            String tmpSecretId = this.ugItem.getTmpSecretId();
            long endTime = this.ugItem.getEndTime();
            long startTime = this.ugItem.getStartTime();
            return new SessionQCloudCredentials(tmpSecretId, tmpSecretKey, token, startTime, endTime);
        }
    }

    /**
     * 未登录时关闭页面
     */
    public static void isfinish(Activity activity) {
        // A missing "isload" key counts as logged out, so the activity also finishes after isout
        // has cleared the preferences.
        SharedPreferences preferences = activity.getSharedPreferences("sp", Context.MODE_PRIVATE);
        boolean loggedIn = preferences.getBoolean("isload", false);
        if (loggedIn == false) {
            activity.finish();
        }
    }
}
