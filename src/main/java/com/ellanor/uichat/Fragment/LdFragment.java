/*
 * Drives a login screen with two modes, an SMS code or an account and password, chosen by the isph
 * flag that chld flips and onClick reads to pick phld or psld. Each mode builds an LgItem, posts
 * it as JSON to BaseUrl.log, and on a good reply writes the session into mapp.getSp() and
 * permission flags onto mapp before handing off to lodth. lodth signs in through TCUserMgr, then
 * opens MainActivity and finishes the host activity. The LDialog loading dialog opened by phld or
 * psld is shared with the callbacks and lodth, and each path that ends the attempt closes it.
 * getcode asks for an SMS code and drives the Mycount countdown on the same button.
 */
package com.ellanor.uichat.Fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellanor.uichat.Activity.FtActivity;
import com.ellanor.uichat.Activity.MainActivity;
import com.ellanor.uichat.DataBase.SfManager;
import com.ellanor.uichat.MyApplication;
import com.ellanor.uichat.Para.LgItem;
import com.ellanor.uichat.Para.ParItem;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Uri.BaseUrl;
import com.ellanor.uichat.Util.BToast;
import com.ellanor.uichat.Util.DensityUtil;
import com.ellanor.uichat.Util.Loading;
import com.ellanor.uichat.Util.MacUtil;
import com.ellanor.uichat.Util.UniqueIDUtils;
import com.ellanor.uichat.zhibo.common.net.TCHTTPMgr;
import com.ellanor.uichat.zhibo.common.utils.TCUtils;
import com.ellanor.uichat.zhibo.login.TCUserMgr;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.liteav.AVCallManager;
import com.tencent.liteav.login.ProfileManager;
import com.tencent.liteav.login.UserModel;
import com.tencent.qcloud.tim.uikit.utils.Dentytil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LdFragment extends UFragment {
    View ldview;
    ImageView logoImage;
    EditText usedt;
    EditText phoneCodeEditText;
    EditText psedt;
    ImageView accountClearButton;
    ImageView passwordClearButton;
    Button loginButton;
    TextView getcode;
    TextView forgotPasswordText;
    TextView switchModeText;
    LinearLayout pslin;
    LinearLayout chlin;
    Dialog LDialog;
    Handler handler=new Handler();
    MyApplication mapp;
    /**
     * One countdown per fragment, made in onCreateView and reused by getcode, so start and cancel
     * always act on the same timer.
     */
    Mycount mycount;
    /**
     * True means code mode with the chlin row shown. It must start true to match the panels intld
     * sets up, or the first login tap would read the wrong fields.
     */
    boolean isph=true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ldview=inflater.inflate(R.layout.ld_layout,null,false);
        mapp= (MyApplication) getActivity().getApplication();
        // 60000 ms in all with a tick each 1000 ms, so the button counts down for one minute.
        mycount=new Mycount(1000*60,1000);
        intld();
        // Runs on each view creation and stores the version under "vcode" in mapp.getStore().
        // commit writes synchronously before the view is returned.
        mapp.getStore().edit().putString("vcode", DensityUtil.getVersion(getActivity())).commit();
        return ldview;
    }

    public void intld() {
        logoImage = ldview.findViewById(R.id.bmg);
        usedt = ldview.findViewById(R.id.usedt);
        // Starts with the phone keypad because the screen opens in code mode; chld swaps this type
        // when the mode changes.
        usedt.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneCodeEditText=ldview.findViewById(R.id.pcdt);
        psedt = ldview.findViewById(R.id.psedt);
        accountClearButton = ldview.findViewById(R.id.umg);
        passwordClearButton = ldview.findViewById(R.id.pmg);
        loginButton = ldview.findViewById(R.id.ldbtn);
        getcode=ldview.findViewById(R.id.getcode);
        forgotPasswordText = ldview.findViewById(R.id.fgtxt);
        switchModeText = ldview.findViewById(R.id.cgtxt);
        pslin=ldview.findViewById(R.id.pslin);
        chlin=ldview.findViewById(R.id.chlin);
        accountClearButton.setOnClickListener(this);
        passwordClearButton.setOnClickListener(this);
        getcode.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
        switchModeText.setOnClickListener(this);
        // Each text field is passed with both clear buttons, its own first and the other's second.
        DensityUtil.setetw(usedt,accountClearButton,passwordClearButton);
        DensityUtil.setetw(psedt,passwordClearButton,accountClearButton);
        // The switch label names the other mode, so in code mode it offers password login; chld
        // keeps this pairing on each flip.
        switchModeText.setText("\u8d26\u53f7\u5bc6\u7801\u767b\u5f55");
        chlin.setVisibility(View.VISIBLE);
        pslin.setVisibility(View.GONE);
        // The logo is made square at a quarter of the screen width, so on a 1080 px wide display
        // it becomes 270 by 270 px.
        WindowManager wm = (WindowManager) getActivity().getSystemService(getActivity().WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        ViewGroup.LayoutParams layoutParams = logoImage.getLayoutParams();
        layoutParams.width= width/4;
        layoutParams.height= width/4;
        logoImage.setLayoutParams(layoutParams);
    }
    // 切换登录模式：手机验证码登录 或 账号密码登录
    public void chld() {
        // The branch follows the current mode and sets the opposite one, swapping hint, keyboard
        // type, label and the visible row together before isph is flipped.
        if (isph) {
            usedt.setHint("\u8bf7\u8f93\u5165\u8d26\u53f7");
            usedt.setInputType(InputType.TYPE_CLASS_TEXT);
            switchModeText.setText("\u624b\u673a\u9a8c\u8bc1\u7801\u767b\u5f55");
            pslin.setVisibility(View.VISIBLE);
            chlin.setVisibility(View.GONE);
            isph = false;
        } else {
            usedt.setHint("\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
            usedt.setInputType(InputType.TYPE_CLASS_PHONE);
            switchModeText.setText("\u8d26\u53f7\u5bc6\u7801\u767b\u5f55");
            chlin.setVisibility(View.VISIBLE);
            pslin.setVisibility(View.GONE);
            isph = true;
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.cgtxt:
                chld();
                break;
            case R.id.fgtxt:
                Intent intent=new Intent(getActivity(), FtActivity.class);
                startActivity(intent);
                break;
            case R.id.getcode:
                getcode();
                break;
            case R.id.ldbtn:
                // When DensityUtil.isdouble returns true the tap is dropped, so no second request
                // or loading dialog is started.
                if (DensityUtil.isdouble())return;
                // isph picks the sender, so the fields read always belong to the row now on
                // screen.
                if (isph){
                    phld();
                }else {
                    psld();
                }
                break;
            case R.id.pmg:
                psedt.getText().clear();
                // INVISIBLE rather than GONE keeps the button's space in the layout, so the field
                // does not shift when it hides.
                passwordClearButton.setVisibility(View.INVISIBLE);
                break;
            case R.id.umg:
                usedt.getText().clear();
                accountClearButton.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    // 使用手机验证码登录
    public void phld() {
        // Both values pass through DensityUtil.remty before the checks, so the checks and the
        // request see the same strings.
        String accountIdEditTextContent = DensityUtil.remty(usedt.getText().toString());
        String phoneCodeEditTextContent = DensityUtil.remty(phoneCodeEditText.getText().toString());

        // 验证手机号是否为空
        if (DensityUtil.isfalse(accountIdEditTextContent)) {
            DensityUtil.getudg(getActivity(), "\u8bf7\u8f93\u5165\u624b\u673a\u53f7", "\u597d\u7684");
            return;
        }

        // 验证验证码是否为空
        if (DensityUtil.isfalse(phoneCodeEditTextContent)) {
            DensityUtil.getudg(getActivity(), "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801", "\u597d\u7684");
            return;
        }

        // The dialog is opened only after both checks pass, so an early return never leaves one on
        // screen. It is kept in LDialog so the callbacks and lodth can close it.
        LDialog = Loading.createLoadingDialog(getActivity(), "\u8bf7\u7a0d\u540e...");
        String deviceCode =  UniqueIDUtils.getUniqueID(getActivity());
        LgItem lgItem = new LgItem();
        lgItem.setLoginType(1);  // 1 表示使用验证码登录
        lgItem.setDeviceCode(deviceCode);  // 设备码
        lgItem.setAccount(accountIdEditTextContent);
        lgItem.setPassword(phoneCodeEditTextContent);  // 验证码作为密码提交
        lgItem.setVersionCode(getVersion());
        // The MAC field is set only when Dentytil.istrue holds for MacUtil.getMac; otherwise
        // LgItem is sent without it. getMac is called twice here.
        if(Dentytil.istrue(MacUtil.getMac(getActivity()))){
            lgItem.setMacAddress(MacUtil.getMac(getActivity()));
        }
        String jsonstr = DensityUtil.pgstr(lgItem);
        OkGo.<String>post(BaseUrl.log)
                .headers("Content-Type", "application/json")
                .upJson(jsonstr)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String loginBody = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(loginBody);
                            // A missing key or wrong type makes getBoolean, getString or getInt
                            // throw JSONException. That goes to the catch below, which ends the
                            // attempt as a rejected wwid does.
                            boolean success = jsonObject.getBoolean("isSuccess");
                            // On success "content" is read as an object; on failure the same key
                            // is read as a message string at the else branch.
                            if (success) {
                                JSONObject content = jsonObject.getJSONObject("content");
                                String token = content.getString("token");
                                String wwid = content.getString("wwid");
                                String usersig = content.getString("userSig");
                                int appid = content.getInt("appid");
                                boolean canCreateLiveRoom = content.getBoolean("canCreateLiveRoom");
                                int livePermission = content.getInt("livePermission");
                                // This check runs only after every field above has been read, so a
                                // missing key throws first and reaches the catch instead.
                                if (DensityUtil.isfalse(wwid)) {
                                    if (DensityUtil.istrue(LDialog)) Loading.closeDialog(LDialog);
                                    ToastUtil.toastLongMessage( "\u767b\u5f55\u5f02\u5e38");
                                    return;
                                }
                                // agentLevel is read after the wwid check, so its absence also
                                // ends in the catch with the dialog closed.
                                String level = content.getString("agentLevel");
                                String wid = DensityUtil.remty(wwid);

                                SharedPreferences.Editor edit = mapp.getSp().edit();
                                edit.putString("uname", accountIdEditTextContent);
                                edit.putString("wwid", wid);
                                edit.putString("usig", usersig);
                                edit.putInt("appid", appid);
                                edit.putString("level", level);
                                // commit writes synchronously, so "isload", the token and the
                                // other keys are on disk before lodth starts. Code mode does not
                                // set the course flags on mapp, so they keep whatever mapp already
                                // held.
                                edit.putBoolean("isload", true);
                                edit.putString("token", token);
                                edit.commit();
                                mapp.setCanCreateLiveRoom(canCreateLiveRoom);
                                mapp.setLivePermission(livePermission);
                                // The dialog stays open here; lodth closes it when the chat
                                // sign-in succeeds or fails.
                                lodth(wid, usersig);
                            } else {
                                if (DensityUtil.istrue(LDialog)) Loading.closeDialog(LDialog);
                                ToastUtil.toastLongMessage( DensityUtil.toUtf8(jsonObject.getString("content")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that can't be read ends the attempt like a rejected wwid.
                            if (DensityUtil.istrue(LDialog)) Loading.closeDialog(LDialog);
                            ToastUtil.toastLongMessage( "\u767b\u5f55\u5f02\u5e38");
                        }
                    }

                    // Overrides the callback's error hook and covers failures where no reply body
                    // reached onSuccess; it shows a fixed network toast and closes the dialog.
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.toastLongMessage( "\u7f51\u7edc\u5df2\u65ad\u5f00");
                        if (DensityUtil.istrue(LDialog)) Loading.closeDialog(LDialog);
                    }
                });
    }


    //密码登录
    public void psld() {
        String accountIdEditTextContent = DensityUtil.remty(usedt.getText().toString());
        String passwordEditTextContent = DensityUtil.remty(psedt.getText().toString());
        if (DensityUtil.isfalse(accountIdEditTextContent)) {
            DensityUtil.getudg(getActivity(), "\u8bf7\u8f93\u5165\u8d26\u53f7", "\u597d\u7684");
            return;
        }
        if (DensityUtil.isfalse(passwordEditTextContent)) {
            DensityUtil.getudg(getActivity(), "\u8bf7\u8f93\u5165\u5bc6\u7801", "\u597d\u7684");
            return;
        }

        LDialog = Loading.createLoadingDialog(getActivity(), "\u8bf7\u7a0d\u540e...");
        String deviceCode =  UniqueIDUtils.getUniqueID(getActivity());
        LgItem lgItem = new LgItem();
        // Type 2 marks password login, against type 1 in phld; the request is otherwise built the
        // same way.
        lgItem.setLoginType(2);
        lgItem.setDeviceCode(deviceCode);  // 设备码
        lgItem.setAccount(accountIdEditTextContent);
        lgItem.setPassword(passwordEditTextContent);
        lgItem.setVersionCode(getVersion());
        if(Dentytil.istrue(MacUtil.getMac(getActivity()))){
            lgItem.setMacAddress(MacUtil.getMac(getActivity()));
        }
        String jsonstr = DensityUtil.pgstr(lgItem);
        OkGo.<String>post(BaseUrl.log)
                .headers("Content-Type", "application/json")
                .upJson(jsonstr)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String loginBody = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(loginBody);
                            boolean success = jsonObject.getBoolean("isSuccess");
                            if (success) {
                                JSONObject content = jsonObject.getJSONObject("content");
                                String token = content.getString("token");
                                String wwid = content.getString("wwid");
                                String usersig = content.getString("userSig");
                                int appid = content.getInt("appid");
                                boolean canCreateLiveRoom = content.getBoolean("canCreateLiveRoom");
                                // Password mode also reads canCreateCourse and coursePermission,
                                // so a reply lacking them throws and is handled as a failed login,
                                // unlike in phld.
                                boolean canCreateCourse= content.getBoolean("canCreateCourse");
                                int livePermission = content.getInt("livePermission");
                                int coursePermission=content.getInt("coursePermission");
                                if (DensityUtil.isfalse(wwid)) {
                                    if (DensityUtil.istrue(LDialog)) Loading.closeDialog(LDialog);
                                    // Failures here show a BToast through the activity, while phld
                                    // uses ToastUtil for the same case.
                                    BToast.showText(getActivity(),"\u767b\u5f55\u5f02\u5e38",false);
                                    return;
                                }
                                String level = content.getString("agentLevel");
                                String wid = DensityUtil.remty(wwid);

                                SharedPreferences.Editor edit = mapp.getSp().edit();
                                edit.putString("uname", accountIdEditTextContent);
                                edit.putString("wwid", wid);
                                edit.putString("usig", usersig);
                                edit.putInt("appid", appid);
                                edit.putString("level", level);
                                edit.putBoolean("isload", true);
                                edit.putString("token", token);
                                edit.commit();
                                mapp.setCanCreateLiveRoom(canCreateLiveRoom);
                                mapp.setCanCreateCourse(canCreateCourse);
                                mapp.setLivePermission(livePermission);
                                mapp.setCoursePermission(coursePermission);
                                lodth(wid, usersig);
                            } else {
                                if (DensityUtil.istrue(LDialog)) Loading.closeDialog(LDialog);
                                ToastUtil.toastLongMessage( DensityUtil.toUtf8(jsonObject.getString("content")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that can't be read ends the attempt like a rejected wwid.
                            if (DensityUtil.istrue(LDialog)) Loading.closeDialog(LDialog);
                            BToast.showText(getActivity(),"\u767b\u5f55\u5f02\u5e38",false);
                        }
                    }

                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Prints the HTTP status code, body and message to standard output before
                        // the toast.
                        System.out.println("------------------>\u6253\u5370\u9519\u8bef\u7801==="+response.code()+"===="+response.body()+"===mess=="+response.message());
                        ToastUtil.toastLongMessage( "\u7f51\u7edc\u5df2\u65ad\u5f00");
                        if (DensityUtil.istrue(LDialog)) Loading.closeDialog(LDialog);
                    }
                });
    }

    /**
     * Takes the stored wwid and userSig and completes sign-in through TCUserMgr. It is reached
     * only after the prefs have been committed with "isload" true.
     */
    public void lodth(String name, String usig) {
        // With no network the dialog is closed and a short toast shown, and the SharedPreferences
        // written before this call are left as they are.
        if (TCUtils.isNetworkAvailable(getActivity())) {
            TCUserMgr.getInstance().login(name, usig, new TCHTTPMgr.Callback() {
                @Override
                public void onSuccess(JSONObject data) {
                    System.out.println("----------->im\u767b\u5f55\u6210\u529f===");
                    // The dialog is closed first, before the activity it belongs to is finished
                    // below.
                    if (DensityUtil.istrue(LDialog)) Loading.closeDialog(LDialog);
                    UserModel userModel=new UserModel();
                    userModel.userId=name;
                    userModel.userSig=usig;

                    // droptable runs with an empty string before MainActivity starts.
                    SfManager.getInstance(getActivity()).droptable("");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    // The profile and call manager are set up after MainActivity is started but
                    // before the host activity is finished.
                    ProfileManager.getInstance().setUserModel(userModel);
                    AVCallManager.getInstance().init(getActivity());
                    DensityUtil.chgepc(2);
                    DensityUtil.setpush(true);
                    System.out.println("---------->666666");
                    // finish runs before the BaseUrl.ctad request below; that request is built
                    // from mapp rather than the activity, and its reply is only printed.
                    getActivity().finish();
                    DensityUtil.postpr(mapp,BaseUrl.ctad).execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String s = response.body();
                            System.out.println("--------->\u6253\u5370\u6dfb\u52a0\u5ba2\u670d=="+s);
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }
                    });
                }

                @Override
                public void onFailure(int code, final String msg) {
                    // The message from TCUserMgr is shown as it came, the dialog is closed and the
                    // code is printed; the user stays on this screen to try again.
                    DensityUtil.showToast(msg, getActivity());
                    if (DensityUtil.istrue(LDialog)) Loading.closeDialog(LDialog);
                    System.out.println("----------->\u767b\u5f55\u5931\u8d25=="+code+"===="+msg);
                }
            });
        }else{
            if (DensityUtil.istrue(LDialog)) Loading.closeDialog(LDialog);
            Toast.makeText(getActivity(), "\u5f53\u524d\u65e0\u7f51\u7edc\u8fde\u63a5", Toast.LENGTH_SHORT).show();
        }
    }
    public void getcode() {
        String phone = DensityUtil.remty(usedt.getText().toString());
        if (DensityUtil.isfalse(phone)) {
            DensityUtil.getudg(getActivity(), "\u624b\u673a\u53f7\u4e3a\u7a7a", "\u597d\u7684");
            return;
        }
        // The button is disabled and restyled before the request, so a second tap cannot send
        // another SMS while this one is pending.
        getcode.setEnabled(false);
        getcode.setBackgroundResource(R.drawable.mlbg);
        getcode.setTextColor(getActivity().getResources().getColor(R.color.bglcor));
        ParItem parItem = new ParItem();
        parItem.setAccount(phone);
        String upstr = DensityUtil.pgstr(parItem);
        OkGo.<String>post(BaseUrl.smsg)
                .headers("Content-Type", "application/json")
                .upJson(upstr)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        System.out.println("----------->\u9a8c\u8bc1\u7801\u53d1\u9001\u6210\u529f==="+body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            final boolean success = jsonObject.getBoolean("isSuccess");
                            String content = jsonObject.getString("content");
                            // Only a success starts the countdown. A refusal cancels the timer and
                            // calls onFinish directly, putting the button back at once without
                            // waiting for the minute to pass.
                            if (success){
                                mycount.start();
                                BToast.showText(getActivity(), content, true);
                            }else{
                                mycount.cancel();
                                mycount.onFinish();
                                BToast.showText(getActivity(), content, false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // An unreadable reply puts the button back, as a refusal does.
                            mycount.cancel();
                            mycount.onFinish();
                        }
                    }
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The countdown never started on this path, so only style and enabled
                        // state are put back; the label text was never changed.
                        getcode.setBackgroundResource(R.drawable.grenbg);
                        getcode.setTextColor(getActivity().getResources().getColor(R.color.green));
                        getcode.setEnabled(true);
                        ToastUtil.toastLongMessage(response.message());
                    }
                });
    }

    /**
     * Shows the seconds left on the getcode button and puts it back in its ready state at the end.
     * onFinish is also called by hand from getcode to reset early.
     */
    public class Mycount extends CountDownTimer {

        /*
         *millisInFuture     倒计时总时间
         *countDownInterval  倒计时间隔
         */
        public Mycount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("SetTextI18n")
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, so 59500 ms left shows as "59s".
            long millis = millisUntilFinished / 1000;
            getcode.setText(millis + "s");
        }

        @Override
        public void onFinish() {
            // The timer can outlive the fragment's attachment; when getActivity is null the button
            // is left alone, since getResources would need the activity.
            if (getActivity()!=null){
                getcode.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
                getcode.setBackgroundResource(R.drawable.grenbg);
                getcode.setTextColor(getActivity().getResources().getColor(R.color.green));
                getcode.setEnabled(true);
            }
        }
    }

    /**
     * Returns this app's versionName from the package manager, with flag 0 asking for no extra
     * package data. If the package cannot be found it falls back to "1.0.0", so LgItem always gets
     * a value.
     */
    public String getVersion() {
        try {
            PackageManager manager = getActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "1.0.0";
        }
    }

}
