/*
 * Shared base for the app's activities. It sets up the instant-messaging SDK with listeners that
 * log the user out when the account signs in elsewhere or its signature expires. It also provides
 * helpers for title bars, status-bar icon colour, empty or network-error placeholders, and closing
 * a live room. Subclasses register themselves as click listeners and call super.onClick first;
 * that call drops rapid repeat clicks and finishes the activity for the two back-button ids. mapp
 * is assigned in onCreate, so logout and dslive rely on onCreate having run first.
 */
package com.ellanor.uichat.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ellanor.uichat.MyApplication;
import com.ellanor.uichat.Para.Crom;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Uri.BaseUrl;
import com.ellanor.uichat.Util.DensityUtil;
import com.ellanor.uichat.zhibo.login.TCUserMgr;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
     MyApplication mapp;
    private final int VIBRATE_TIME = 60;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses call setContentView again after super.onCreate, which replaces this base
        // layout with their own.
        setContentView(R.layout.activity_base);
        mapp = MyApplication.instance();
        // Passing true gives dark status-bar icons on API 23 and later.
        changStatusIconCollor(true);
        V2TIMSDKConfig config = new V2TIMSDKConfig();
        
// SDKAppID,需要在腾讯云控制台创建应用后获得
        V2TIMManager.getInstance().initSDK(this, 0, config, new V2TIMSDKListener() {
            @Override
            public void onKickedOffline() {
                super.onKickedOffline();
                ToastUtil.toastLongMessage("你的账号已在别处登录");
                // Posts the string "lgout" on the default EventBus for any subscriber to String
                // events. dslive then asks the server to close this user's live room before the
                // logout.
                EventBus.getDefault().post("lgout");
                dslive();
                logout(MyApplication.instance());
            }

            @Override
            public void onUserSigExpired() {
                super.onUserSigExpired();
                ToastUtil.toastLongMessage("你的签名已过期");
                logout(MyApplication.instance());
            }
        });
    }

    /**
     * Clears all preferences with a synchronous commit before the asynchronous kit logout starts.
     * The success and error callbacks both open LogActivity and finish this activity, but only
     * success also calls TUIKit.unInit. The context argument is used only to build the intent.
     */
    public void logout(Context context) {//注销
        mapp.getSp().edit().clear().commit();
        TCUserMgr.getInstance().logout();
               TUIKit.logout(new IUIKitCallBack() {
                   @Override
                   public void onSuccess(Object data) {
                       TUIKit.unInit();
                       Intent intent = new Intent(context, LogActivity.class);
                       startActivity(intent);
                       finish();
                   }
                   @Override
                   public void onError(String module, int errCode, String errMsg) {
                                Intent intent = new Intent(context, LogActivity.class);
                                startActivity(intent);
                                finish();
                   }
               });
    }

    @Override
    public void onClick(View v) {
        // When DensityUtil.isdouble returns true, the click is ignored completely, including the
        // back-button handling.
        if (DensityUtil.isdouble()) {
            return;
        }
        switch (v.getId()) {
            // The back icon of the standard title bar (settle) and of the alternate one (rsettle)
            // both finish the activity.
            case R.id.bkmg:
            case R.id.lbkmg:
                finish();
                break;
        }
    }

    public MyApplication getMapp() {
        return mapp;
    }

    /**
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices keep their
     * default. OR sets the flag and AND-NOT clears it, and both leave the other visibility bits
     * unchanged.
     */
    public void changStatusIconCollor(boolean b) {// true 改成黑色  false  设置成白色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                if (b) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }
        }
    }

    /**
     * The current layout must contain bkmg and tltxtt. The back icon is wired to onClick, which
     * finishes the activity.
     */
    public void settle(String name) {
        ImageView bkmg = findViewById(R.id.bkmg);
        TextView tltxtt = findViewById(R.id.tltxtt);
        tltxtt.setText(name);
        bkmg.setOnClickListener(this);
    }
    /**
     * Same as settle, but for the alternate title bar ids lbkmg and mtxtt.
     */
    public void rsettle(String name) {
        ImageView bkmg = findViewById(R.id.lbkmg);
        TextView tltxtt = findViewById(R.id.mtxtt);
        tltxtt.setText(name);
        bkmg.setOnClickListener(this);
    }

    /**
     * Only w == 0 is handled; it toggles the ndtlin placeholder found inside view. val 0 shows the
     * no-data image and text. val 1 shows the network-error image and text and routes placeholder
     * clicks to onClick. With is false the placeholder is hidden, and val only decides whether the
     * click listener is attached. For example, vsetwd(0, root, true, 1) shows the "network lost,
     * tap to refresh" message on a clickable placeholder.
     */
    public void vsetwd(int w, View view, boolean is, int val) {
        switch (w) {
            case 0:
                LinearLayout ndtlin = view.findViewById(R.id.ndtlin);
                if (val == 1) {
                    ndtlin.setOnClickListener(this);
                }
                if (is) {
                    ndtlin.setVisibility(View.VISIBLE);
                    ImageView ndmg = view.findViewById(R.id.ndmg);
                    TextView ndtxt = view.findViewById(R.id.ndtxt);
                    switch (val) {
                        case 0:
                            ndmg.setImageResource(R.mipmap.nodata);
                            ndtxt.setText("暂无数据");
                            break;
                        case 1:
                            ndmg.setImageResource(R.mipmap.nowify);
                            ndtxt.setText("网路走丢啦,戳我刷新!");
                            break;
                    }
                } else {
                    ndtlin.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    /**
     * The room id is "room_" followed by the stored "wwid", or just "room_" when that key is
     * absent. The id is wrapped in a Crom, serialised by DensityUtil.pgstr and posted as JSON to
     * BaseUrl.clszb. The reply body is only printed, and a body without an isSuccess boolean just
     * prints the JSONException.
     */
    public void dslive(){
        String liveName = "room_" + mapp.getSp().getString("wwid","");
        Crom crom = new Crom();
        crom.setId(liveName);
        String json = DensityUtil.pgstr(crom);
        PostRequest request = DensityUtil.postpr(mapp, BaseUrl.clszb);
        request.upJson(json);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DensityUtil.isout(response, mapp, BaseActivity.this);
                String body = response.body();
                System.out.println("------------->直播间结束==="+body);
                try {
                    new JSONObject(body).getBoolean("isSuccess");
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
}
