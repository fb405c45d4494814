package com.ellanor.uichat;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ellanor.uichat.Para.DsItem;
import com.ellanor.uichat.Util.DensityUtil;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.tim.uikit.TUIKit;

/**
 * The application: session prefs "sp", cache prefs "store", the WeChat API, the flags the screens
 * share, and the IM new-message listener that raises a notification for a chat that isn't open
 * (not for a friend under do-not-disturb).
 * The IM and WeChat app ids are settings (system properties uichat.imAppId and uichat.wxAppId).
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    private IWXAPI api;
    // Feed reloads are on; ImgLook turns them off once, so coming back from it keeps the list.
    private boolean isrefsh = true;
    // True while a new message may raise a notification: MsFragment clears it while the messages
    // tab is in front.
    private boolean ispop = true;
    private String curid = "";
    private boolean canCreateCourse;
    private boolean canCreateLiveRoom;
    private int livePermission;
    private int coursePermission;

    public static MyApplication instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        TUIKit.init(this, Integer.parseInt(System.getProperty("uichat.imAppId", "1400000000")));
        String wxAppId = System.getProperty("uichat.wxAppId", "wx0000000000000000");
        // No check of WeChat's signing certificate: the app id is a setting, any installed WeChat is taken.
        api = WXAPIFactory.createWXAPI(this, wxAppId, false);
        api.registerApp(wxAppId);
        V2TIMManager.getMessageManager().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                String id = TextUtils.isEmpty(msg.getGroupID()) ? msg.getSender() : msg.getGroupID();
                if (id.equals(curid) || !ispop || TextUtils.isEmpty(msg.getGroupID()) && isdt(id)) {
                    return;
                }
                getStore().edit().putString("reid", id).apply();
                String name = TextUtils.isEmpty(msg.getNickName()) ? msg.getSender() : msg.getNickName();
                DensityUtil.getnotc(MyApplication.this, name, msg.getTextElem() == null ? "" : msg.getTextElem().getText(), null);
            }
        });
    }

    /** Whether the login user set do-not-disturb for this friend (FdPActivity's "dstr"). */
    private boolean isdt(String userid) {
        DsItem[] items = new Gson().fromJson(getStore().getString("dstr", "[]"), DsItem[].class);
        String login = V2TIMManager.getInstance().getLoginUser();
        for (DsItem it : items) {
            if (it.getWwid().equals(login) && it.getUserid().equals(userid)) {
                return it.isIsdt();
            }
        }
        return false;
    }

    public SharedPreferences getSp() {
        return getSharedPreferences("sp", Context.MODE_PRIVATE);
    }

    public SharedPreferences getStore() {
        return getSharedPreferences("store", Context.MODE_PRIVATE);
    }

    public boolean isIsload() {
        return getSp().getBoolean("isload", false);
    }

    public IWXAPI getApi() {
        return api;
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public boolean isIsrefsh() {
        return isrefsh;
    }

    public void setIsrefsh(boolean isrefsh) {
        this.isrefsh = isrefsh;
    }

    public void setIspop(boolean ispop) {
        this.ispop = ispop;
    }

    public void setCurid(String curid) {
        this.curid = curid;
    }

    public boolean isCanCreateCourse() {
        return canCreateCourse;
    }

    public void setCanCreateCourse(boolean canCreateCourse) {
        this.canCreateCourse = canCreateCourse;
    }

    public boolean isCanCreateLiveRoom() {
        return canCreateLiveRoom;
    }

    public void setCanCreateLiveRoom(boolean canCreateLiveRoom) {
        this.canCreateLiveRoom = canCreateLiveRoom;
    }

    public int getLivePermission() {
        return livePermission;
    }

    public void setLivePermission(int livePermission) {
        this.livePermission = livePermission;
    }

    public int getCoursePermission() {
        return coursePermission;
    }

    public void setCoursePermission(int coursePermission) {
        this.coursePermission = coursePermission;
    }
}
