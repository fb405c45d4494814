/*
 * Static helpers shared by the app's screens: dp/px conversion, keyboard control, loose "empty"
 * checks, URL and number formatting, OkGo request builders that carry the stored bearer token,
 * custom dialogs, picture-selector launches, notifications, and the password-guarded course entry
 * flow. Course entry runs getlo, then checkpass directly when a password is already stored, or
 * showpop and then checkpass, and ends in starc; changepa keeps each user's course passwords as a
 * JSON array under "course" in the app store preferences. Every network reply in that flow goes
 * through isout first, which on HTTP 401 calls outl to clear the sp preferences, log out of the IM
 * kit and return to the login screen. The dialog helpers inflate a layout, size it to the screen
 * width minus a margin and wire their buttons to dismiss.
 */
package com.ellanor.uichat.Util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.ellanor.uichat.Activity.DvActivity;
import com.ellanor.uichat.Activity.LogActivity;
import com.ellanor.uichat.Activity.MainActivity;
import com.ellanor.uichat.Activity.PrActivity;
import com.ellanor.uichat.Adapter.GridImageAdapter;
import com.ellanor.uichat.Chat.Course;
import com.ellanor.uichat.Item.LsItem;
import com.ellanor.uichat.MyApplication;
import com.ellanor.uichat.Para.AcItem;
import com.ellanor.uichat.Para.Ckps;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Uri.BaseUrl;
import com.ellanor.uichat.zhibo.common.widget.TCInputTextMsgDialog;
import com.ellanor.uichat.zhibo.login.TCUserMgr;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.utils.HttpUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.tencent.qcloud.tim.uikit.utils.MyGlideEngine;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DensityUtil {

    /**
     * Text appended after the privacy-policy link in the consent dialog built by pridg; public and
     * non-final, so any caller can change it before pridg runs.
     */
    public static String afpgr = "内的所有内容，某些产品功能可能回申请以下权限(未得到您的授权，这些权限不会默认开启)";

    /**
     * Label of the user-agreement link in pridg; it becomes a green clickable span that opens
     * PrActivity with type "2".
     */
    public static String cpgr = "《用户协议》";
    /**
     * Opening sentence of the consent text; pridg sets it first and appends the two links after
     * it.
     */
    public static String fpgr = "我们非常重视您的个人信息和隐私保护，为了更好地保障你的个人权益。在您使用我们的产品前，请仔细阅读并同意";
    /**
     * Label of the privacy-policy link in pridg; it becomes a clickable span that opens PrActivity
     * with type "1".
     */
    public static String pgr = "《隐私政策》";
    /**
     * Multiplies by the display density and adds 0.5 before the int cast, so positive results
     * round to nearest: 10dp at density 1.5 gives 15.5, which truncates to 15, and 11dp gives 17.
     */
    public static int dp2px(Context context,float dp){//把dp转化成px
        float scale=context.getResources().getDisplayMetrics().density;
        return (int) (dp*scale+0.5f);
    }

    /**
     * Inverse of dp2px with the same +0.5 rounding: 100px at density 2.75 is 36.36, plus 0.5 is
     * 36.86, which truncates to 36.
     */
    public static int px2dp(Context context,float px){
        float scale=context.getResources().getDisplayMetrics().density;
        return (int) (px/scale+0.5f);
    }

    /**
     * Needs a focused view because the window token comes from it; when nothing in the activity
     * has focus the call does nothing.
     */
    public static void hideSoftKeyboard(Activity activity){
        View currentFocus=activity.getCurrentFocus();
        if(currentFocus!=null){
            InputMethodManager imm= (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }
    /**
     * Gives the field focus and sets the dialog window's soft-input mode to always visible, so the
     * keyboard appears through the window mode rather than an InputMethodManager call; the dialog
     * must already have a window.
     */
    public static void showSoftInputFromWindow(final EditText editText, final TCInputTextMsgDialog tcInputTextMsgDialog) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        tcInputTextMsgDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);    }
    /**
     * Does nothing for a null field; otherwise it makes the field focusable, requests focus, then
     * asks the input method service, found through the field's own context, to show the keyboard
     * with flags 0.
     */
    public static void showSoftInput(final EditText editText, Context context) {
        if (editText != null) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager inp = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inp.showSoftInput(editText, 0);
        }
    }





    /**
     * Loose "empty" test on the toString form: null, "", "null", "[]" and "0" all count as false.
     * For example Integer 0 gives true, while "0.0" and " " give false because they match none of
     * the listed strings.
     */
    public static boolean isfalse(Object object){

        if(object==null){
            return true;
        }
        String X=object.toString();
        if(X.equals("")||X.equals("null")||X.equals("[]")||X.equals("0")){
            return true;
        }else{
            return false;
        }

    }

    /**
     * Exact negation of isfalse: null and the strings "", "null", "[]" and "0" give false, and
     * every other value gives true.
     */
    public static boolean istrue(Object object){
        if(object==null){
            return false;
        }
        String X=object.toString();
        if(!X.equals("")&&!X.equals("null")&&!X.equals("[]")&&!X.equals("0")){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Plain substring test on the toString form; the object must not be null, since toString is
     * called on it directly.
     */
    public static boolean hasStr(Object object,String str){
        if(object.toString().contains(str)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Inputs that are "empty" by isfalse or shorter than four characters give "". A string
     * starting with "http" (which also covers https) is returned unchanged; any other value is
     * treated as a server-relative path and gets BaseUrl.img prefixed with exactly one slash, so
     * "a/b.png" and "/a/b.png" both become BaseUrl.img + "/a/b.png".
     */
    public static String getimg(String imgs){
        if(isfalse(imgs)||imgs.length()<4){
            return "";
        }
        String imgh=imgs.substring(0,4);
        if(imgh.equals("http")){
            return imgs;
        }else{
            String img_0=imgs.substring(0,1);
            if(img_0.equals("/")){
                return BaseUrl.img + imgs;
            }else{
                return BaseUrl.img + "/" + imgs;
            }
        }
    }

    public static String ngetimg(String imgs,String b2c){
        if(isfalse(imgs)){
            return "";
        }
        String url="media-bucket.cos.example/";
        String http_url="https://"+url;
        String t_url=b2c.contains("https://")?http_url:url;
        String imgurl=imgs.replace(t_url, b2c);

        return imgurl;
    }

    /**
     * Case-sensitive check for the two spellings "upload" and "Upload" anywhere in the string;
     * "UPLOAD" gives false, and a null argument throws.
     */
    public static boolean isnet(String net){

        if(net.contains("upload")||net.contains("Upload")){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Pattern "#.00" always prints two decimals but no leading zero: 3.14159 becomes "3.14" and
     * 0.5 becomes ".50".
     */
    public static String formatDouble4(double d) {
        DecimalFormat df = new DecimalFormat("#.00");
        return df.format(d);
    }
    /**
     * Opens the dialer with the number filled in; ACTION_DIAL needs no call permission because the
     * user still presses call.
     */
    public static void callPhone(Context context,String phone){
        Intent intent =new Intent(Intent.ACTION_DIAL);
        intent.setData(android.net.Uri.parse("tel:"+phone));
        context.startActivity(intent);
    }

    /**
     * Same as formatDouble4 but "#0.00" keeps one integer digit, so 0.5 becomes "0.50".
     */
    public static String getstr(double val){
        java.text.DecimalFormat df=new java.text.DecimalFormat("#0.00");
        return df.format(val);
    }

    /**
     * Adds the quotient and the remainder of val by 100 and prints the sum with two decimals: 250
     * gives 2.5 + 50.0 = 52.5, printed as "52.50"; 99 gives 0.99 + 99 = "99.99".
     */
    public static String divda(double val){
        java.text.DecimalFormat df=new java.text.DecimalFormat("#0.00");
        int zhe=100;
        double vgetc=val/zhe;
        double vgetd=val%zhe;
        double sz=vgetc+vgetd;

        return df.format(sz);
    }


    /**
     * Takes metres. Only distances strictly above one kilometre switch units: 1500 gives "1.50km",
     * while exactly 1000 gives hel = 1, which is not greater than 1, so the result is "1000.00m".
     */
    public static String disda(float val){
        String rstr="";
        java.text.DecimalFormat df=new java.text.DecimalFormat("#0.00");
        float kilo=1000;
        float hel=val/kilo;
        if(hel>(float)1){

            rstr=df.format(hel)+"km";
        }else{

            rstr=df.format(val)+"m";
        }
        return rstr;
    }

    /**
     * Logout sequence: ends the live-stream user session, wipes the app sp preferences
     * synchronously with commit, then logs out of the IM kit.
     */
    public static void outl(MyApplication mapp, Activity context){

        TCUserMgr.getInstance().logout();

        mapp.getSp().edit().clear().commit();

        TUIKit.logout(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The IM kit is torn down only on a successful logout; the error path below goes
                // straight to login and skips unInit.
                TUIKit.unInit();

                // Finishing the current activity after starting login keeps the user from going
                // back into the logged-out screen.
                Intent toLogin=new Intent(context,LogActivity.class);
                context.startActivity(toLogin);
                context.finish();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // Login is opened even when the IM logout fails, so the local session is always
                // abandoned.
                if(context!=null){
                    Intent toLogin=new Intent(context,LogActivity.class);
                    context.startActivity(toLogin);
                    context.finish();
                }
            }
        });
    }



    //401强制退出
    public static void isout(Response<String>response,MyApplication mapp,Context context){
        // Only HTTP 401 triggers a forced logout; any other code, including 200, falls through to
        // the error-message check below.
        if(response.code()==401){
            //提示登录过期
            if(mapp.getSp().getBoolean("isload",false)){
                ToastUtil.toastLongMessage("登录已过期,请重新登录");
            }
            //退出逻辑
            Activity nowact=(Activity)context;
            DensityUtil.outl(mapp, nowact);
            return;
        }else {

            //拿到 后台返回封装的错误信息
            String content = response.body();
            try {

                JSONObject jo = new JSONObject(content);
                // Only bodies whose raw text contains "errors" are toasted, and the JSON is parsed
                // first, so a non-JSON body lands in the catch and shows nothing.
                if (content.contains("errors")) {
                    String error = jo.getString("errors");
                    ToastUtil.toastLongMessage(error);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Deletes every character in the class: ASCII and full-width punctuation, plus the space and
     * the letters a, m and p that appear inside the class. For example "map 1!" becomes "1".
     */
    public static String format(final String str) {
        String regex = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]";
        return str.replaceAll(regex, "");
    }


    /**
     * Builds a JSON POST; the Authorization header is added only when the stored token passes
     * istrue, so a token stored as "", "null" or "0" sends no header.
     */
    public static PostRequest postpr(MyApplication application,String surl){
        String token=application.getSp().getString("token","");
        PostRequest postRequest= OkGo.post(surl);
        postRequest.headers("Content-Type","application/json");
        String stken="Bearer "+token;
        if(istrue(token)){
            postRequest.headers("Authorization",stken);
        }
        return postRequest;
    }

    /**
     * GET counterpart of postpr with the same token rule; the caller attaches parameters and
     * executes the request.
     */
    public static GetRequest getpr(MyApplication application,String surl){
        String token=application.getSp().getString("token","");
        String stken="Bearer "+token;
        GetRequest getRequest=OkGo.get(surl);
        getRequest.headers("Content-Type","application/json");
        if(istrue(token)){
            getRequest.headers("Authorization",stken);
        }
        return getRequest;
    }



    /**
     * Posts the toast to the main thread through OkGo's helper, so it can be called from network
     * callback threads.
     */
    public static void showToast(final String message,final Context context){
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Full width in pixels of the default display from its DisplayMetrics.
     */
    public static int getScwith(Context context){
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;

    }
    /**
     * Height in pixels of the default display, read the same way as getScwith.
     */
    public static int getHgth(Context context){
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        return dm.heightPixels;
    }

    /**
     * Width is screen width minus 100dp. The dialog is shown before setContentView installs the
     * inflated layout; both the cancel and the confirm button only dismiss, and the dialog is
     * returned so the caller can keep working with it.
     */
    public static Dialog getdlg(Context context,String tletxt,String contxt){
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth=dm.widthPixels;
        int margin=DensityUtil.dp2px(context,100);

        // Inflated with a null parent, so the root LinearLayout found below is passed to
        // setContentView with explicit layout params.
        View dialogView= LayoutInflater.from(context).inflate(R.layout.clp_layout,null);
        TextView title=dialogView.findViewById(R.id.tletxt);
        TextView message=dialogView.findViewById(R.id.contxt);
        title.setText(tletxt);
        message.setText(contxt);

        LinearLayout mlLayout=dialogView.findViewById(R.id.clp_layout);
        final Dialog dialog=new Dialog(context, R.style.MyDialogStyle);
        dialog.show();
        dialog.setContentView(mlLayout,new LinearLayout.LayoutParams(screenWidth-margin,
                ViewGroup.LayoutParams.MATCH_PARENT));

        dialog.setCanceledOnTouchOutside(true);
        dialogView.findViewById(R.id.ocancle).setOnClickListener(new ViewClickVibrate() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                dialog.dismiss();
            }
        });

        dialogView.findViewById(R.id.osure).setOnClickListener(new ViewClickVibrate() {
            @Override
            public void onClick(View v) {
                super.onClick(v);

                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * Single-message dialog from dig_layout with a 120dp side margin; the cancel and confirm
     * buttons both dismiss it.
     */
    public static Dialog getlo(Context context,String text){
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth=dm.widthPixels;
        int margin=DensityUtil.dp2px(context,120);

        View dialogView= LayoutInflater.from(context).inflate(R.layout.dig_layout,null);
        TextView textView=dialogView.findViewById(R.id.dgtxt);

        textView.setText(text);


        LinearLayout mlLayout=dialogView.findViewById(R.id.dig_layout);

        final Dialog dialog=new Dialog(context, R.style.MyDialogStyle);
        if(context!=null){
            dialog.show();
        }

        dialog.setContentView(mlLayout,new LinearLayout.LayoutParams(screenWidth-margin,
                ViewGroup.LayoutParams.MATCH_PARENT));

        dialog.setCanceledOnTouchOutside(true);
        dialogView.findViewById(R.id.ocancle).setOnClickListener(new ViewClickVibrate() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                dialog.dismiss();
            }
        });

        dialogView.findViewById(R.id.osure).setOnClickListener(new ViewClickVibrate() {
            @Override
            public void onClick(View v) {
                super.onClick(v);

                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * Same shape as getlo(Context,String) but inflates sw_layout; the width is again the screen
     * width minus 120dp.
     */
    public static Dialog getwlo(Context context,String text){
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth=dm.widthPixels;
        int margin=DensityUtil.dp2px(context,120);

        View dialogView= LayoutInflater.from(context).inflate(R.layout.sw_layout,null);
        TextView textView=dialogView.findViewById(R.id.dgtxt);

        textView.setText(text);


        LinearLayout mlLayout=dialogView.findViewById(R.id.sw_layout);
        final Dialog dialog=new Dialog(context, R.style.MyDialogStyle);
        dialog.show();
        dialog.setContentView(mlLayout,new LinearLayout.LayoutParams(screenWidth-margin,
                ViewGroup.LayoutParams.MATCH_PARENT));

        dialog.setCanceledOnTouchOutside(true);
        dialogView.findViewById(R.id.ocancle).setOnClickListener(new ViewClickVibrate() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                dialog.dismiss();
            }
        });

        dialogView.findViewById(R.id.osure).setOnClickListener(new ViewClickVibrate() {
            @Override
            public void onClick(View v) {
                super.onClick(v);

                dialog.dismiss();
            }
        });

        return dialog;
    }
    /**
     * Unlike the other dialogs the margin is a raw 300 pixels rather than dp, so the width changes
     * with screen density. Nothing is returned, so the only way to close it is its button or an
     * outside tap.
     */
    public static void getudg(Context context,String content,String button){

        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        int screenWidth=dm.widthPixels;
        int margin=300;

        View dialogView= LayoutInflater.from(context).inflate(R.layout.upg_layout,null);
        LinearLayout mlLayout=dialogView.findViewById(R.id.upg_layout);


        final Dialog dialog=new Dialog(context, R.style.MyDialogStyle);
        dialog.show();
        dialog.setContentView(mlLayout,new LinearLayout.LayoutParams(screenWidth-margin,
                ViewGroup.LayoutParams.MATCH_PARENT));

        dialog.setCanceledOnTouchOutside(true);

        TextView txt_content=dialogView.findViewById(R.id.contxt);
        TextView txt_bnt=dialogView.findViewById(R.id.bntxt);

        txt_content.setText(content);
        txt_bnt.setText(button);

        txt_bnt.setOnClickListener(new ViewClickVibrate() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                dialog.dismiss();
            }
        });

    }


    /**
     * Consent dialog: 80dp narrower and 200dp shorter than the screen, and not dismissable by an
     * outside tap, so the user must pick one of its two buttons.
     */
    public static Dialog pridg(Activity activity){
        WindowManager wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth=dm.widthPixels;
        int screenHeight=dm.heightPixels;
        int wmargin=DensityUtil.dp2px(activity,80);
        int hmargin=DensityUtil.dp2px(activity,200);


        View dialogView= LayoutInflater.from(activity).inflate(R.layout.prg_layout,null);
        TextView prtxt=dialogView.findViewById(R.id.prtxt);


        SpannableStringBuilder agreement=new SpannableStringBuilder(cpgr);
        ForegroundColorSpan agreementColor=new ForegroundColorSpan(activity.getResources().getColor(R.color.green));
        // The colour span covers the whole label, from 0 to its length.
        agreement.setSpan(agreementColor,0,agreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan agreementLink=new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                System.out.println("----------->执行onclick==");
                Intent toProtocol=new Intent(activity, PrActivity.class);
                toProtocol.putExtra("type","2");
                activity.startActivity(toProtocol);

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(activity.getResources().getColor(R.color.green));
                ds.setUnderlineText(false);


            }
        };
        agreement.setSpan(agreementLink,0,agreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder privacy=new SpannableStringBuilder(pgr);
        ForegroundColorSpan privacyColor=new ForegroundColorSpan(activity.getResources().getColor(R.color.green));
        privacy.setSpan(privacyColor,0,agreement.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan privacyLink=new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                System.out.println("----------->执行onclick==");
                Intent toProtocol=new Intent(activity, PrActivity.class);
                toProtocol.putExtra("type","1");
                activity.startActivity(toProtocol);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(activity.getResources().getColor(R.color.green));
                ds.setUnderlineText(false);
            }
        };
        privacy.setSpan(privacyLink,0,privacy.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);



        // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpans, so
        // both links would do nothing.
        prtxt.setMovementMethod(LinkMovementMethod.getInstance());

        // Resulting text: fpgr, the agreement link, " 和 ", the privacy link, then afpgr; append
        // keeps the spans of each builder.
        prtxt.setText(fpgr);

        prtxt.append(agreement);
        prtxt.append(" 和 ");
        prtxt.append(privacy);
        prtxt.append(afpgr);




        LinearLayout prLayout=dialogView.findViewById(R.id.prg_layout);

        final Dialog dialog=new Dialog(activity,R.style.MyDialogStyle);
        dialog.show();
        dialog.setContentView(prLayout,new LinearLayout.LayoutParams(screenWidth-wmargin,
                screenHeight-hmargin));

        dialog.setCanceledOnTouchOutside(false);

        dialogView.findViewById(R.id.agrbtn).setOnClickListener(new ViewClickVibrate() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                // Consent is recorded as "isagree" = true in the "store" preferences file with a
                // synchronous commit.
                activity.getSharedPreferences("store",Context.MODE_PRIVATE).edit().putBoolean("isagree",true).commit();
                dialog.dismiss();
            }
        });

        dialogView.findViewById(R.id.uagr).setOnClickListener(new ViewClickVibrate() {
            @Override
            public void onClick(View v) {
                super.onClick(v);

                dialog.dismiss();
                // Declining also finishes the host activity, so the user cannot continue past this
                // screen without agreeing.
                activity.finish();
            }
        });

        return dialog;
    }

    /**
     * Wires a clear button to a field: tapping mgo empties the text, and mgo is shown only while
     * the text is non-empty. INVISIBLE keeps its layout space. The initial visibility is not set
     * here; it changes only after the first text edit.
     */
    public static void seteone(EditText et, ImageView mgo){

        mgo.setOnClickListener(new ViewClickVibrate() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                et.getText().clear();
            }
        });

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>0){
                    mgo.setVisibility(View.VISIBLE);
                }else{
                    mgo.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Same clear-button wiring as seteone plus a focus listener. That listener replaces any focus
     * listener already set on et, and on either gaining or losing focus it hides mgt and re-shows
     * mgo if text remains.
     */
    public static void setetw(EditText et,ImageView mgo,ImageView mgt){
        mgo.setOnClickListener(new ViewClickVibrate() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                et.getText().clear();
            }
        });

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>0){
                    mgo.setVisibility(View.VISIBLE);
                }else{
                    mgo.setVisibility(View.INVISIBLE);
                }
            }
        });

        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mgt.setVisibility(View.INVISIBLE);
                if(et.getText().toString().length()>0){
                    mgo.setVisibility(View.VISIBLE);
                }
            }
        });



    }


    /**
     * Three-icon variant of setetw: a focus change on et hides mgt and mgr and re-shows the clear
     * button mgo when the field has text.
     */
    public static void setetr(EditText et,ImageView mgo,ImageView mgt,ImageView mgr){
        mgo.setOnClickListener(new ViewClickVibrate() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                et.getText().clear();

            }
        });

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>0){
                    mgo.setVisibility(View.VISIBLE);
                }else{
                    mgo.setVisibility(View.INVISIBLE);
                }
            }
        });

        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mgt.setVisibility(View.INVISIBLE);
                mgr.setVisibility(View.INVISIBLE);
                if(et.getText().toString().length()>0){
                    mgo.setVisibility(View.VISIBLE);
                }
            }
        });

    }


    /**
     * Four-icon variant: a focus change hides mgt, mgr and mgf; the clear-button handling on mgo
     * matches seteone.
     */
    public static void settf(EditText et,ImageView mgo,ImageView mgt,ImageView mgr,ImageView mgf){
        mgo.setOnClickListener(new ViewClickVibrate() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                et.getText().clear();
            }
        });

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>0){
                    mgo.setVisibility(View.VISIBLE);
                }else{
                    mgo.setVisibility(View.INVISIBLE);
                }
            }
        });

        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mgt.setVisibility(View.INVISIBLE);
                mgr.setVisibility(View.INVISIBLE);
                mgf.setVisibility(View.INVISIBLE);
                if(et.getText().toString().length()>0){
                    mgo.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Placeholder-slide effect: img starts invisible; on focus the placeholder layout mlin slides
     * left toward the icon, then is hidden and the real hint shown. Losing focus restores mlin and
     * clears both the text and the hint.
     */
    public static void setet(EditText edt,ImageView img,LinearLayout mlin,String hint){
        img.setVisibility(View.INVISIBLE);
        edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                System.out.println("--------------->出发hasfocus==="+hasFocus);
                if(hasFocus){
                    float linx=mlin.getX();
                    float imgx=img.getX();
                    // Slide distance is the gap between the layout and the icon minus 20px: mlin
                    // at x 300 and img at x 40 give 240, so mlin moves to -240.
                    float distance=linx-imgx-20;


                    TranslateAnimation translateAnimation = new TranslateAnimation(0, -distance, 0, 0);              //动画过渡效果(此处为左右移动效果)
                    translateAnimation.setDuration(300);                                //动画执行时间 300ms
                    translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            System.out.println("---------------->动画执行结束===");
                            // GONE is set at the animation end; the translation is not kept after
                            // it ends, so hiding the layout is what stops it snapping back into
                            // view.
                            mlin.setVisibility(View.GONE);
                            img.setVisibility(View.VISIBLE);
                            edt.setHint(hint);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    mlin.startAnimation(translateAnimation);
                }else{
                    mlin.setVisibility(View.VISIBLE);
                    edt.getText().clear();
                    edt.setHint("");
                    img.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Same focus behaviour as setet without the animation or icon: focus hides mlin and shows the
     * hint, and losing focus restores mlin and clears the text and hint.
     */
    public static void setetsp(EditText edt,LinearLayout mlin,String hint){
        edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                System.out.println("--------------->出发hasfocus==="+hasFocus);
                if(hasFocus){
                    mlin.setVisibility(View.GONE);

                    edt.setHint(hint);
                }else{
                    mlin.setVisibility(View.VISIBLE);
                    edt.getText().clear();
                    edt.setHint("");
                }
            }
        });
    }
    /**
     * Single-image gallery pick with a camera option, 1:1 crop and compression. The result comes
     * back to the activity's onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    public static void getabm(Activity activity){
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(MyGlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .minSelectNum(0)
                .imageSpanCount(4)
                .isReturnEmpty(true)// 未选择数据时点击按钮是否可以返回
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置相册Activity方向
                .selectionMode( PictureConfig.SINGLE)// 多选 or 单选
                .isSingleDirectReturn(true)//单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .isEnableCrop(true)// 是否裁剪 true or false
                .isCompress(true)
                .compressQuality(80)// 图片压缩后输出质量 0~ 100
                .synOrAsy(true)//同步true或异步false 压缩
                .withAspectRatio(1,1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .isOpenClickSound(true)// 拍照是否开启点击声音 true or false
                .cutOutQuality(90)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
    /**
     * Opens the camera directly for one image with a 1:1 crop; the context is cast to Activity, so
     * it must be one, and the result returns under PictureConfig.CHOOSE_REQUEST.
     */
    public static void getcmer( Context mcontext) {
        PictureSelector.create((Activity) mcontext)
                .openCamera(PictureMimeType.ofImage())
                .loadImageEngine(MyGlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .minSelectNum(0)
                .imageSpanCount(4)
                .isReturnEmpty(true)// 未选择数据时点击按钮是否可以返回
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置相册Activity方向
                .selectionMode( PictureConfig.SINGLE)// 多选 or 单选
                .isSingleDirectReturn(true)//单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .imageFormat(".png")// 拍照保存图片格式后缀
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .synOrAsy(true)//同步true或异步false 压缩
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(true)// 拍照是否开启点击声音 true or false
                .previewEggs(false)
                .cutOutQuality(90)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Multi-select of images and videos, up to count items and at least one, with no cropping. The
     * adapter's current data is passed as the preselection, so items chosen before stay checked
     * when the gallery reopens.
     */
    public static void chalbum(Activity activity, int count, GridImageAdapter adapter){
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofAll())
                .imageEngine(MyGlideEngine.createGlideEngine())
                .theme(R.style.picture_default_style)
                .isWeChatStyle(false)//是否仿照微信弹出窗计算方法
                .isUseCustomCamera(false)//是否启用自定义的相机
                .setLanguage(0)
                .isPageStrategy(false)//分页模式
                .setPictureWindowAnimationStyle(new PictureWindowAnimationStyle())
                .setRecyclerAnimationMode(-1)
                .isWithVideoImage(false)//ofallmedia可以同时选择视频或图片
                .isMaxSelectEnabledMask(true)//是否禁用不可选中数据
                .maxSelectNum(count)
                .minSelectNum(1)//最小图片多选数量 int
                .maxVideoSelectNum(1)//最大视频选择数量
                .minVideoSelectNum(1)//最小视频选择数量
                .imageSpanCount(4)// 每行显示个数 int
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                .closeAndroidQChangeWH(true)//如果图片有旋转角度则对换宽高
                .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())//如果视频有旋转角度则对换宽高

                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置相册Activity方向
                .isOriginalImageControl(false)// 是否显示原图控制按钮，预览时有效
                .selectionMode(PictureConfig.MULTIPLE)//多选
                .isSingleDirectReturn(true)//是否单选模式下直接返回
                .isPreviewImage( true)//是否可预览图片
                .isPreviewVideo(true)// 是否可预览视频
                .isEnablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮 true or false

                .isZoomAnim(true)
                .isEnableCrop(false)// 是否裁剪 true or false

                .isCompress(true)// 是否压缩 true or false
                .synOrAsy(true)//同步true或异步false 压缩
                .withAspectRatio(0, 0) // 裁剪比例 如16:9 3:2 3:4 1:1  可自定义
                .hideBottomControls(false)// 是否显示uCrop工具栏
                .isGif(true)// 是否显gif图片
                .freeStyleCropEnabled( true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .isOpenClickSound(true)// 拍照是否开启点击声音 true or false
                .selectionData(adapter.getData())// 是否传入已选图片 List<LocalMedia> list
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Single-image pick like getabm but without cropping and with GIFs listed; the result returns
     * under PictureConfig.CHOOSE_REQUEST.
     */
    public static void chosemg(Activity activity){
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(MyGlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .minSelectNum(0)
                .imageSpanCount(4)
                .isReturnEmpty(true)// 未选择数据时点击按钮是否可以返回
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置相册Activity方向
                .selectionMode( PictureConfig.SINGLE)// 多选 or 单选
                .isSingleDirectReturn(true)//单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .isEnableCrop(false)// 是否裁剪 true or false
                .isCompress(true)
                .compressQuality(80)// 图片压缩后输出质量 0~ 100
                .synOrAsy(true)//同步true或异步false 压缩
                .withAspectRatio(1,1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .isGif(true)// 是否显gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .isOpenClickSound(true)// 拍照是否开启点击声音 true or false
                .cutOutQuality(90)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);

    }

    /**
     * Picks one of five background images for each side by threshold: below 11, below 21, below
     * 31, below 51, otherwise the last. For example 25 gives the third image, 50 the fourth and 51
     * the fifth; negative values get the first.
     */
    public static void setmg(final ImageView lepic, final ImageView repic, int lefsp, int rigsp) {
        if (lefsp < 11) {
            lepic.setBackgroundResource(R.mipmap.sone);
        } else if (lefsp < 21) {
            lepic.setBackgroundResource(R.mipmap.stwo);
        } else if (lefsp < 31) {
            lepic.setBackgroundResource(R.mipmap.sthrid);
        } else if (lefsp < 51) {
            lepic.setBackgroundResource(R.mipmap.sfour);
        } else {
            lepic.setBackgroundResource(R.mipmap.sfive);
        }

        if (rigsp < 11) {
            repic.setBackgroundResource(R.mipmap.kone);
        } else if (rigsp < 21) {
            repic.setBackgroundResource(R.mipmap.ktwo);
        } else if (rigsp < 31) {
            repic.setBackgroundResource(R.mipmap.kthrid);
        } else if (rigsp < 51) {
            repic.setBackgroundResource(R.mipmap.kfour);
        } else {
            repic.setBackgroundResource(R.mipmap.kfive);
        }
    }

    /**
     * The pattern "[0-9]*" also matches the empty string, so "" gives true; signs and decimal
     * points fail, so "-1" and "1.5" give false, and null throws.
     */
    public static boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]*");
        if (pattern.matcher(str).matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Maps 0, 1 and 2 to the three friend-request policies of the IM profile. Any other value
     * sends an empty change map, and both callbacks ignore the outcome.
     */
    public static void chgepc(int type){
        HashMap<String, Object> modifyValues =new HashMap<>();
        switch(type){
            case 0 :
                modifyValues.put("Tag_Profile_IM_AllowType", "AllowType_Type_AllowAny");
                break;
            case 1 :
                modifyValues.put("Tag_Profile_IM_AllowType", "AllowType_Type_DenyAny");
                break;
            case 2 :
                modifyValues.put("Tag_Profile_IM_AllowType", "AllowType_Type_NeedConfirm");
                break;
        }
        TIMFriendshipManager.getInstance().modifySelfProfile(modifyValues,new TIMCallBack() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess() {

            }
        }) ;
    }

    /**
     * Turns the IM SDK's offline push on or off for the current login.
     */
    public static void setpush(boolean type){
        TIMOfflinePushSettings timOfflinePushSettings=new TIMOfflinePushSettings();
        timOfflinePushSettings.setEnabled(type);
        TIMManager.getInstance().setOfflinePushSettings(timOfflinePushSettings);
    }
    /**
     * 跳转到应用通知设置
     * @param context
     */
    public static void goToNotificationSetting(Context context) {
        // Android O and later take the documented package extra. Lollipop through Nougat use the
        // "app_package" and "app_uid" extras read by the system settings screen; older versions
        // fall back to the app details page.
        Intent intent = new Intent() ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(android.net.Uri.fromParts("package", context.getPackageName(), null));
        }
        // NEW_TASK lets this start from a non-Activity context such as the application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
        context.startActivity(intent) ;
    }



    /**
     * Removes only ASCII spaces; tabs and line breaks stay. Use replaceBlank to strip all
     * whitespace.
     */
    public static String remty(String src){

        return src.replaceAll(" ","");

    }


    public static boolean isserv(String serv){




        if(isfalse(serv)){
            return false;
        }else{
            if(serv.length()>7&&serv.substring(0,7).equals("http://")){
                return true;
            }
            if(serv.length()>8&&serv.substring(0,8).equals("https://")){
                return true;
            }
        }

        return false;
    }

    /**
     * Shows the prompt only when notifications are disabled for the app; the settings button
     * closes it and opens the app's notification settings.
     */
    public static void getauti(Context context){
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            final AlertDialog guide = new AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage("请在“通知”中打开通知权限")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    })
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                            goToNotificationSetting(context);
                        }
                    }).create();
            guide.show();
            // Button colours are set after show because getButton returns no button before the
            // dialog is created and shown.
            guide.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
            guide.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        }
    }
    /**
     * Plain system notification under id 2 that reopens MainActivity. CLEAR_TOP with SINGLE_TOP
     * reuses an existing MainActivity instead of stacking a new one.
     */
    public static void getpopnoti(Context con, String tle, String content,String host){

        NotificationManager manager= (NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder  builder= new Notification.Builder(con);
        Intent intent=new Intent(con, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);;
        // Request code 0 with FLAG_UPDATE_CURRENT means each new notification updates the same
        // pending intent rather than creating another.
        PendingIntent pIntent=PendingIntent.getActivity(con,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentTitle(tle)
                .setContentText(content)
                .setContentIntent(pIntent)
                .setTicker("消息提示")
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.mipmap.ic_launcher);
        // Android O and later need a channel or the notification is not shown. Creating channel
        // "1" again on every call only refreshes its settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String id="1";
            String channel="my_channel";
            int importance=NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel=new NotificationChannel(id,channel,importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.green(1));
            notificationChannel.setShowBadge(true);
            manager.createNotificationChannel(notificationChannel);
            builder.setChannelId(id);
        }


        Notification n= builder.build();
        // FLAG_AUTO_CANCEL makes a tap on the notification remove it.
        n.flags|= Notification.FLAG_AUTO_CANCEL;
        manager.notify(2,n);
    }
    /**
     * Notification with a custom layout showing an avatar, a name and a message under id 1, so
     * each call replaces the previous one, while getpopnoti's id 2 can show beside it.
     */
    public static void getnotc(Context con, String tle, String content, Bitmap bitmap){

        System.out.println("---------------->执行通知次数====");
        NotificationManager manager = (NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(con);

        Intent intent=new Intent(con, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pIntent=PendingIntent.getActivity(con,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews contentView=new RemoteViews(con.getPackageName(), R.layout.nt_layout);

        // istrue only checks that the bitmap is non-null, because a bitmap's toString never
        // matches the empty strings; a null bitmap falls back to the rlogo resource.
        if(istrue(bitmap)){
            contentView.setImageViewBitmap(R.id.shead,bitmap);
        }else{
            contentView.setImageViewResource(R.id.shead,R.mipmap.rlogo);
        }

        contentView.setTextViewText(R.id.sname,tle);
        contentView.setTextViewText(R.id.contxt,content);

        // From API 24 the custom view goes in through setCustomContentView, which keeps the
        // standard notification frame around it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setContentTitle(tle)
                    .setAutoCancel(true)
                    .setCustomContentView(contentView)
                    .setContentIntent(pIntent)
                    .setTicker("")
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.mipmap.ic_launcher);

        } else {
            // Before API 24 the custom view goes in through setContent; a small icon is required.
            builder.setContent(contentView)
                    .setAutoCancel(true)
                    .setContentIntent(pIntent)
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.mipmap.ic_launcher);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String id="1";
            String channel="my_channel";
            int importance=NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel=new NotificationChannel(id,channel,importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.green(1));
            notificationChannel.setShowBadge(true);
            manager.createNotificationChannel(notificationChannel);
            builder.setChannelId(id);
        }





        // Priority affects only versions before O; from O the channel importance decides instead.
        builder.setPriority(Notification.PRIORITY_LOW);

        Notification n= builder.build();

        n.flags|= Notification.FLAG_AUTO_CANCEL;
        manager.notify(1,n);


    }

    //判断悬浮权限

    public static boolean hasOverlayPermission(Context mcontext){
        // Before Marshmallow the overlay permission is granted at install, so there is nothing to
        // check at runtime.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return true;
        }
        return Settings.canDrawOverlays(mcontext);
    }


    /**
     * Treats a null, finishing or destroyed activity as gone; isDestroyed is only called on API 17
     * and later, where it exists.
     */
    public static boolean isDestroy(Activity mActivity) {
        if (mActivity== null ||mActivity.isFinishing() || (Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())) {
            return true;
        } else{
            return false;
        }
    }

    /**
     * Serialises with Gson unless the object is "empty" by istrue, in which case it returns "";
     * checkpass and ncheckpass use it to build their request bodies.
     */
    public static String pgstr(Object obj){
        Gson gson=new Gson();
        String str="";
        if(istrue(obj)){
            str=gson.toJson(obj);
        }
        return str;
    }

    /**
     * Reads "wwid" from the "sp" preferences file, returning "" when it is absent.
     */
    public static String getwwid(Context con){
        SharedPreferences mysp=con.getSharedPreferences("sp",Context.MODE_PRIVATE);
        String wwid=mysp.getString("wwid","");
        return wwid;
    }

    /**
     * Encodes to UTF-8 and decodes back, so the text comes out with the same characters; null is
     * returned only when the encoding is unsupported.
     */
    public static String toUtf8(String str) {
        String result = null;
        try {
            result = new String(str.getBytes("UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Lookup table of 36 characters, the 26 uppercase letters followed by the 10 digits, matching
     * the bound of random.nextInt(36) below.
     */
    private static final char[] encodeTable = new char[] { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J',
            'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '0', '1','2', '3', '4', '5', '6', '7', '8', '9' };
    /**
     * Each position gets a uniformly chosen entry from encodeTable, so length 6 gives something
     * like six uppercase letters and digits; a negative length throws when the array is allocated.
     */
    public static String getRandomString(int stringLength) {
        char[] string = new char[stringLength];
        Random random = new Random();
        for (int i = 0; i < string.length; i++) {
            string[i] = (char) ('A' + random.nextInt(9));
            string[i] = encodeTable[random.nextInt(36)];
        }
        return new String(string);
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect. When needRecycle is true the bitmap
     * is recycled after compressing and the caller must not draw it again.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns the PNG bytes if they fit within size. Otherwise it re-encodes as JPEG at quality
     * 100, 90 and so on down to 20 and stops when options reaches 10, so quality 10 is never tried
     * and the result can still exceed size.
     */
    public static byte[] bitmapBytes(Bitmap image, int size) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        int options=100;
        // Trace: a 500 KB PNG with size 100 KB encodes JPEG at 100 and moves options to 90, then
        // retries at 90, 80 and down, and stops after the first encoding that fits or after the
        // quality-20 encoding.
        while(baos.toByteArray().length>size&&options!=10){
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG,options,baos);
            options-=10;
        }

        return baos.toByteArray();
    }

    /**
     * Asks the application's share API whether its target app is installed and shows a toast when
     * it is not.
     */
    private static boolean judgeCanGo(MyApplication mapp, Context context) {
        if (!mapp.getApi().isWXAppInstalled()) {
            Toast.makeText(context, "请先安装微信应用", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * The pattern removes every run of whitespace, including tabs and line breaks; a null input
     * gives "".
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str!=null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * Scans every installed package for an exact name match and returns on the first hit.
     */
    public static boolean isWxInstall(Context mcon){
        final PackageManager packageManager = mcon.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same full-list scan as isWxInstall for a different package name.
     */
    public static boolean isQQInstall(Context mcon){
        final PackageManager packageManager = mcon.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same installed-package scan as the two helpers above, checking one more package name.
     */
    public static boolean isSinInstall(Context context) {
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> pkgList = manager.getInstalledPackages(0);
        if (pkgList != null) {
            for (int i = 0; i < pkgList.size(); i++) {
                PackageInfo pI = pkgList.get(i);

                if (pI.packageName.equals("com.sina.weibo"))
                    return true;
            }
        }
        return false;
    }

    /**
     * 状态栏字体颜色一般的是白色，可以更改成黑色字体
     *
     * @param activity
     * @param needSetBlackColor 是否需要更改
     */
    public static void changStatusIconCollor(Activity activity, boolean needSetBlackColor) {

        // The light-status-bar flag exists only from API 23, so earlier versions are left
        // unchanged. The other system UI flags are kept by OR-ing in the bit or masking it out of
        // the current value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                if (needSetBlackColor) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }
        }
    }

    /**
     * m is the year and n the month, from 1 to 12. Years divisible by 4 are leap years unless
     * divisible by 100, except when divisible by 400: 1900 gives February 28 days and 2000 gives
     * 29. A month outside 1 to 12 gives 0.
     */
    public static int getMonthOfDay(int m, int n) {

        int val = 0;
        // 判断闰年 ：四年一闰，百年不闰，四百年再闰
        boolean isRun=(m%4==0&&m%100!=0)||m%400==0;
        switch (n) {
            case 1 : val = 31;break;
            case 2 :
                if (isRun) {
                    val=29;
                } else {
                    val=28;
                }
                break;
            case 3 : val=31;break;
            case 4 : val=30;break;
            case 5 : val=31;break;
            case 6 : val=30;break;
            case 7 : val=31;break;
            case 8 : val=31;break;
            case 9 : val=30;break;
            case 10 : val=31;break;
            case 11 : val=30;break;
            case 12 : val=31;break;

        }

        return val;
    }

    /**
     * A single timestamp shared by every caller of isdouble across the app, so a tap on one screen
     * can block a tap on another within the window.
     */
    public static long mLastClickTime = 0;
    /**
     * The first call always passes. A call within 1000ms of the last accepted one returns true
     * without updating the time: taps at 0, 500 and 1200ms give false, true and false, and the
     * time resets to 1200.
     */
    public static boolean isdouble(){
        if(0 != mLastClickTime&&(System.currentTimeMillis() - mLastClickTime) < 1000){
            return true;
        }
        mLastClickTime = System.currentTimeMillis();
        return false;
    }

    /**
     * Matches the process whose name equals the package. Returns true only when that process is
     * found and is not foreground; when it is not in the list at all, the result is false.
     */
    public static boolean isBackground(final Context context){

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses =
                am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.processName.equals(context.getPackageName())) {
                if (processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
                break;
            }
        }
        return false;
    }

    /**
     * Case-insensitive substring test for known video extensions anywhere in the string, so an
     * extension inside a query string also counts.
     */
    public static boolean isvd(String vdurl){
        boolean ismv=false;
        if(isfalse(vdurl)){
            return false;
        }else {
            String lcase=vdurl.toLowerCase();
            if(lcase.contains(".mp4")||lcase.contains(".mov")||lcase.contains(".flv")||
                    lcase.contains(".avi")||lcase.contains(".asf")||lcase.contains(".wmv")||
                    lcase.contains(".navi")||lcase.contains(".3gp")||
                    lcase.contains(".mkv")){
                ismv=true;
            }
        }

        return ismv;
    }


    /**
     * Same substring approach as isvd with image extensions, again case-insensitive and matching
     * anywhere in the string.
     */
    public static boolean ismg(String mg){
        if(isfalse(mg)){
            return false;
        }else{
            boolean ismp=false;

            String lcase=mg.toLowerCase();
            if(lcase.contains(".jpeg")||lcase.contains(".jpg")||lcase.contains(".png")||lcase.contains(".png_q")||
                    lcase.contains(".gif")||lcase.contains(".svg")||lcase.contains(".webp")||
                    lcase.contains(".bmp")){
                ismp=true;
            }

            return ismp;
        }

    }

    /**
     * Joins the year with zero-padded two-digit month and day: month 5 and day 7 give the year
     * followed by "0507". Values of 10 or more are not padded.
     */
    public static String gettmchar(int year, int mon, int day){
        String sm=""+year;
        String mn=mon<10?"0"+mon:""+mon;
        String dy=day<10?"0"+day:""+day;
        sm+=mn;
        sm+=dy;
        return sm;
    }

    /**
     * Day above 1 just steps back one day. Day 1 moves to the last day of the previous month using
     * getMonthOfDay, so in a leap year month 3 day 1 gives month 02 day 29; January 1 goes to
     * December 31 of the previous year.
     */
    public static String getprevday(int year, int mon, int day){
        String sm="";
        int startYear=0;
        int startMon=0;
        int startDay=0;
        if(day>1){
            startYear=year;
            startMon=mon;
            startDay=day-1;
        }else{
            if(mon>1){
                startYear=year;
                startMon=mon-1;
                //获取上一个月份总天数
                startDay=DensityUtil.getMonthOfDay(year,mon-1);
            }else{
                startYear=year-1;
                startMon=12;
                startDay=31;
            }
        }
        sm+=startYear;
        String mn=startMon<10?"0"+startMon:""+startMon;
        String dy=startDay<10?"0"+startDay:""+startDay;
        sm+=mn;
        sm+=dy;
        return sm;
    }

    /**
     * Draws distinct integers in [min, max) until count are collected, so count must be at least 1
     * and no more than max - min for the loop to finish. The output order comes from HashSet
     * iteration, not from the order of the draws.
     */
    public static int[] randomSet(int min, int max,int count) {
        Set set = new HashSet();

        int[] resultList = new int[count];
        while(true){
            // Math.random() is below 1, so the offset runs from 0 to max - min - 1: min 1 and max
            // 5 give values 1 to 4.
            set.add((int)(Math.random()*(max-min)) + min);
            if(set.size()>=count){
                break;
            }
        }

        int i = 0;
        Iterator it = set.iterator();
        while (it.hasNext()) {
            resultList[i] =(Integer)it.next();
            i++;
        }
        return resultList;
    }

    /**
     * double校验
     *
     * @param value
     * @param defaultValue
     * @return
     */
    public static double convertToDouble(String value, double defaultValue) {
        // Null or empty input and any parse failure return defaultValue; strings such as "NaN" and
        // "Infinity" still parse as doubles.
        if(TextUtils.isEmpty(value)){
            return defaultValue;
        }
        try {
            return Double.valueOf(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * int校验
     *
     * @param value
     * @param defaultValue
     * @return
     */
    public static int convertToInt(String value, int defaultValue) {
        // "12" gives 12, while "1.5", values beyond the int range and empty input all give
        // defaultValue.
        if(TextUtils.isEmpty(value)){
            return defaultValue;
        }
        try {
            return Integer.valueOf(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Shows a count in units of ten thousand with two decimals and a "w" suffix: 12345 gives
     * "1.23w" and 500 gives "0.05w".
     */
    public static String getnum(int nums){
        String str=nums+"";
        double sum=Double.parseDouble(str);
        double div=sum/10000;
        java.text.DecimalFormat df=new java.text.DecimalFormat("0.00");
        return df.format(div)+"w";
    }

    /**
     * Returns a frame of the video at the URL, or null when setDataSource rejects the source. The
     * retriever is released in finally whether or not a frame was read.
     */
    public static Bitmap getNetVideoBitmap(String videoUrl) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try {
            //根据url获取缩略图
            retriever.setDataSource(videoUrl, new HashMap());


            //获得第一帧图片
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try { retriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); } // declared since API 29
        }
        return bitmap;
    }
    /**
     * 检查当前网络是否可用
     *
     * @param context
     * @return
     */

    public static boolean existAvailableNetwork(final Context context) {
        // A null context is treated as online. Otherwise any network in the CONNECTED state
        // counts, and a missing connectivity service counts as offline.
        if (context == null)
            return true;
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        NetworkInfo[] statusNetWorkInfos = cm.getAllNetworkInfo();
        if (statusNetWorkInfos != null) {
            for (int i = 0; i < statusNetWorkInfos.length; i++) {
                if (statusNetWorkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Looks up a stored password for this course and user. Stored entries have the shape {wwid,
     * courseid, password}, and when several match, the last one wins.
     */
    public static void getlo(Context context, MyApplication mapp, LsItem item){

        try {
            JSONArray oldarr;
            String cou=mapp.getStore().getString("course","");
            if(istrue(cou)){
                oldarr=new JSONArray(cou);
            }else{
                oldarr=new JSONArray();
            }
            String sps="";
            for(int i=0;i<oldarr.length();i++){
                JSONObject itobj=oldarr.getJSONObject(i);
                String itwid=itobj.getString("wwid");
                String itid=itobj.getString("courseid");
                if(itwid.equals(mapp.getSp().getString("wwid",""))&&itid.equals(item.getId())){
                    sps=itobj.getString("password");
                }
            }

            // A stored password goes straight to server verification; without one the user is
            // asked through the showpop dialog.
            if(istrue(sps)){
                checkpass(context,mapp,sps,item);
            }else{
                showpop(context,mapp,item);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Password prompt for a course. Unlike the other dialogs it is shown only after it is fully
     * built, and an outside tap does not close it.
     */
    public static void showpop(Context con, MyApplication mapp, LsItem item){

        WindowManager wm = (WindowManager)con.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth=dm.widthPixels;
        int margin=DensityUtil.dp2px(con,100);


        View dialogView= LayoutInflater.from(con).inflate(R.layout.chs_layout,null);

        EditText etps=dialogView.findViewById(R.id.etps);
        // The 200ms delay lets the dialog window attach before the keyboard is requested; asking
        // earlier can leave the keyboard hidden.
        etps.postDelayed(new Runnable() {
            @Override
            public void run() {
                DensityUtil.showSoftInput(etps,con);
            }
        },200);
        LinearLayout mlLayout=dialogView.findViewById(R.id.dig_layout);


        final Dialog dialog=new Dialog(con, R.style.MyDialogStyle);
        dialog.setContentView(mlLayout,new LinearLayout.LayoutParams(screenWidth-margin,
                ViewGroup.LayoutParams.MATCH_PARENT));

        dialog.setCanceledOnTouchOutside(false);

        dialogView.findViewById(R.id.ocancle).setOnClickListener(new ViewClickVibrate() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                dialog.dismiss();
            }
        });

        dialogView.findViewById(R.id.osure).setOnClickListener(new ViewClickVibrate() {
            @Override
            public void onClick(View v) {
                super.onClick(v);

               String compc=etps.getText().toString().trim();
               // Trimmed input shorter than six characters is rejected locally with a toast and
               // the dialog stays open; only longer input reaches the server.
               if(compc.equals("")||compc.length()<6){
                   ToastUtil.toastLongMessage("密码错误");
               }
               else{
                   dialog.dismiss();
                   checkpass(con,mapp,compc,item);
               }

            }
        });

        dialog.show();
    }


    /**
     * Posts the course id, the password and the app version as JSON to the course-password
     * endpoint, then routes the reply.
     */
    public static void checkpass(Context con, MyApplication mapp,String comps,LsItem item){
        final String pas=comps;
        Ckps cs=new Ckps();
        cs.setID(item.getId());
        cs.setPwd(comps);
        cs.setVersion(DensityUtil.getVersion(con));
        String cspa=DensityUtil.pgstr(cs);
        postpr(mapp,BaseUrl.agcp).upJson(cspa).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // isout runs on every reply first, so a 401 logs out before the body is parsed.
                DensityUtil.isout(response,mapp,con);
                String sucstr=response.body();
                System.out.println("------------->打印课程二级数据密码验证==="+sucstr);
                try {
                    JSONObject jac=new JSONObject(sucstr);

                    String status=jac.getString("status");
                    if(status.equals("success")){
                       // A successful check stores the password so getlo can skip the prompt next
                       // time.
                       changepa(mapp,item.getId(),pas);

                        JSONObject content=jac.getJSONObject("content");
                        String accessAllowed=content.getString("accessAllowed");
                        String id=content.getString("id");
                        boolean isExitGroup=content.getBoolean("isExitGroup");
                        AcItem aci=new AcItem();
                        aci.setAccessAllowed(accessAllowed);
                        aci.setExitGroup(isExitGroup);
                        aci.setId(id);

                        // Entry is allowed when id is "2" or accessAllowed is "1"; any other
                        // combination only shows the content as a toast.
                        if(id.equals("2")){
                            starc(con,item,aci);
                        }else if(accessAllowed.equals("1")){
                            starc(con,item,aci);
                        }else{
                            ToastUtil.toastLongMessage(jac.getString("content"));
                        }
                    }else{
                        // A rejected password is blanked in storage, so the next getlo prompts
                        // again instead of re-sending it.
                        changepa(mapp,item.getId(),"");
                        ToastUtil.toastLongMessage(jac.getString("content"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Sets the password on every entry matching the current user and course, including setting it
     * to "". A new entry is appended only when none matched and the password passes istrue, and
     * the array is written back with a synchronous commit.
     */
    public static void changepa(MyApplication mapp,String numid,String pas){
        try {
            JSONArray oldarr;
            String cou=mapp.getStore().getString("course","");
            if(istrue(cou)){
                oldarr=new JSONArray(cou);
            }else{
                oldarr=new JSONArray();
            }
            boolean isrepa=false;
            for(int i=0;i<oldarr.length();i++){
                JSONObject itobj=oldarr.getJSONObject(i);
                String itwid=itobj.getString("wwid");
                String itid=itobj.getString("courseid");
                if(itwid.equals(mapp.getSp().getString("wwid",""))&&itid.equals(numid)){
                    itobj.put("password",pas);
                    oldarr.put(i,itobj);
                    isrepa=true;
                }
            }
            if(!isrepa&istrue(pas)){
                JSONObject mjs=new JSONObject();
                mjs.put("wwid",mapp.getSp().getString("wwid",""));
                mjs.put("courseid",numid);
                mjs.put("password",pas);
                oldarr.put(mjs);
            }
            SharedPreferences.Editor sped=mapp.getStore().edit();
            sped.putString("course",oldarr.toString());
            sped.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same verification as checkpass with an empty password, for courses entered without a prompt;
     * nothing is stored either way.
     */
    public static void ncheckpass(Context con, MyApplication mapp,LsItem item){
        Ckps cs=new Ckps();
        cs.setID(item.getId());
        cs.setPwd("");
        cs.setVersion(DensityUtil.getVersion(con));
        String cspa=DensityUtil.pgstr(cs);
        System.out.println("----------->校验密码参数==="+cspa);
        postpr(mapp,BaseUrl.agcp).upJson(cspa).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DensityUtil.isout(response,mapp,con);
                String sucstr=response.body();
                System.out.println("------------->打印课程二级数据密码验证==="+sucstr);
                try {
                    JSONObject jac=new JSONObject(sucstr);

                    String status=jac.getString("status");
                    if(status.equals("success")){

                        JSONObject content=jac.getJSONObject("content");
                        String accessAllowed=content.getString("accessAllowed");
                        String id=content.getString("id");
                        boolean isExitGroup=content.getBoolean("isExitGroup");
                        AcItem aci=new AcItem();
                        aci.setAccessAllowed(accessAllowed);
                        aci.setExitGroup(isExitGroup);
                        aci.setId(id);

                        if(id.equals("2")){
                            starc(con,item,aci);
                        }else if(accessAllowed.equals("1")){
                            starc(con,item,aci);
                        }else{
                            ToastUtil.toastLongMessage(jac.getString("content"));
                        }
                    }else{
                        ToastUtil.toastLongMessage(jac.getString("content"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Courses tagged "2" open DvActivity with the item; all others first join the IM group whose
     * id is the course id and then open the Course chat screen.
     */
    public static void starc(Context con, LsItem item, AcItem acItem){

        if (item.getCourseTag().equals("2")) {
            Intent intent = new Intent(con, DvActivity.class);
            intent.putExtra("lstem", item);
            con.startActivity(intent);
            return;
        }

        V2TIMManager.getInstance().joinGroup(item.getId(), "", new V2TIMCallback() {
            @Override
            public void onSuccess() {
                ChatInfo mchat=new ChatInfo();
                mchat.setType(V2TIMConversation.V2TIM_GROUP);
                // The chat title falls back to the course id when the course has no name.
                mchat.setChatName(!TextUtils.isEmpty(item.getName())?item.getName():item.getId());
                mchat.setId(item.getId());
                Intent mtoch=new Intent(con,Course.class);
                mtoch.putExtra("chatInfo", mchat);
                mtoch.putExtra("acItem",acItem);

                // NEW_TASK lets this start from a non-Activity context, since con is only typed as
                // Context.
                mtoch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(mtoch);
            }

            @Override
            public void onError(int i, String s) {
                // Error code 10007 shows a dialog instead; every other join error still opens the
                // chat the same way as success.
                if(i==10007){
                    DensityUtil.getudg(con,"暂无权限","好的");
                }else{
                    ChatInfo mchat=new ChatInfo();
                    mchat.setType(V2TIMConversation.V2TIM_GROUP);
                    mchat.setChatName(!TextUtils.isEmpty(item.getName())?item.getName():item.getId());
                    mchat.setId(item.getId());
                    Intent mtoch=new Intent(con,Course.class);
                    mtoch.putExtra("chatInfo", mchat);
                    mtoch.putExtra("acItem",acItem);

                    mtoch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    con.startActivity(mtoch);
                }
            }
        });
    }
    /**
     * Tiles the drawable as the progress fill: API 21 and later use the public setter, while
     * earlier versions go through getMethod.
     */
    public static void setProgressDrawable(ProgressBar progressBar, int res) {
        Resources resources = progressBar.getResources();
        Drawable drawable = resources.getDrawable(res);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setProgressDrawable(getMethod("tileify", progressBar, new Object[]{drawable, false}));
        } else {
            progressBar.setProgressDrawableTiled(drawable);
        }
    }

    /**
     * Calls ProgressBar's declared tileify(Drawable, boolean) by reflection on the given bar; any
     * failure is logged and gives null.
     */
    private static Drawable getMethod(String methodName, Object object, Object[] args) {//反射tileify，拉伸ProgressDrawable
        Drawable drawable = null;
        try {
            Method method = ProgressBar.class.getDeclaredMethod(methodName, new Class[]{Drawable.class, Boolean.TYPE});
            method.setAccessible(true);
            drawable = (Drawable) method.invoke(object, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Puts the text on the clipboard as plain text with the label "text"; the clip is read back
     * afterwards, but its text is not used.
     */
    public static void paste(Context mcon, String copstr){
        ClipboardManager myClipboard;
        myClipboard = (ClipboardManager) mcon.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData myClip;
        String text;
        text = "text";

        myClip = ClipData.newPlainText(text,copstr);
        myClipboard.setPrimaryClip(myClip);


        boolean bo =myClipboard.hasPrimaryClip();
        if (bo) {
            ClipData codes = myClipboard.getPrimaryClip();
            ClipData.Item icode = codes.getItemAt(0);
            icode.getText();
        }
    }

    /**
     * Returns the versionName from the package manager, or "1.0.0" if the app's own package cannot
     * be found; checkpass and ncheckpass send it with each request.
     */
    public static String getVersion(Context context)//获取版本号
        {
        try {
            PackageInfo pi=context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
            return "1.0.0";
    }

    //普通群成员身份时退出群
    public static void disgrp(MyApplication mapp,String courid){
        // Leaves the course group only when the current user's role there is ordinary member, so
        // owners and admins stay. An empty member list and a failed lookup do nothing.
        final String gid=courid;
        final String wwid=mapp.getSp().getString("wwid","");
        final List<String> arrs=new ArrayList<>();
        arrs.add(wwid);
        V2TIMManager.getGroupManager().getGroupMembersInfo(gid, arrs, new V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberFullInfo> v2TIMGroupMemberFullInfos) {
                if(v2TIMGroupMemberFullInfos.size()>0){
                    int memroles=v2TIMGroupMemberFullInfos.get(0).getRole();
                    if(memroles==V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER){
                        V2TIMManager.getInstance().quitGroup(gid, new V2TIMCallback() {
                            @Override
                            public void onSuccess() {
                                System.out.println("-------------->退出成功");
                            }

                            @Override
                            public void onError(int code, String desc) {
                                TUIKitLog.e("","deleteGroup failed, code: " + code + "|desc: " + desc);
                                System.out.println("-------------->退出失败=="+code+"====="+desc);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }


}
