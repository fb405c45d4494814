package com.ellanor.uichat.zhibo.login;

import com.ellanor.uichat.zhibo.common.net.TCHTTPMgr;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The live-room user: the IM login with its userSig, and the live profile (nickname, avatar,
 * cover and location) kept on the live service. A setter keeps the new value at once, then
 * stores it on the service and calls back; the callback may be null.
 */
public class TCUserMgr {

    private static TCUserMgr instance;
    private String mUserId = "";
    private String mUserSig = "";
    private String mNickName = "";
    private String mUserAvatar = "";
    private String mCoverPic = "";
    private String mLocation = "";

    public static synchronized TCUserMgr getInstance() {
        if (instance == null) instance = new TCUserMgr();
        return instance;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUserSig() {
        return mUserSig;
    }

    public String getNickname() {
        return mNickName;
    }

    public String getAvatar() {
        return mUserAvatar;
    }

    public String getCoverPic() {
        return mCoverPic;
    }

    /**
     * Logs in to IM, then to the live service, whose profile fills this user. A failure at either
     * step leaves the user logged out and is reported once through onFailure.
     */
    public void login(final String userId, final String userSig, final TCHTTPMgr.Callback callback) {
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                mUserId = userId;
                mUserSig = userSig;
                TCHTTPMgr.getInstance().request("/login", null, new TCHTTPMgr.Callback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        mNickName = data.optString("nickname");
                        mUserAvatar = data.optString("avatar");
                        mCoverPic = data.optString("frontcover");
                        mLocation = data.optString("location");
                        if (callback != null) callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        logout();
                        if (callback != null) callback.onFailure(code, msg);
                    }
                });
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) callback.onFailure(code, desc);
            }
        });
    }

    /** Logs out of IM and forgets the user and the profile. */
    public void logout() {
        V2TIMManager.getInstance().logout(null);
        mUserId = mUserSig = mNickName = mUserAvatar = mCoverPic = mLocation = "";
    }

    public void setNickName(String nickName, TCHTTPMgr.Callback callback) {
        mNickName = nickName;
        setProfile("nickname", nickName, callback);
    }

    public void setAvatar(String avatar, TCHTTPMgr.Callback callback) {
        mUserAvatar = avatar;
        setProfile("avatar", avatar, callback);
    }

    public void setCoverPic(String coverPic, TCHTTPMgr.Callback callback) {
        mCoverPic = coverPic;
        setProfile("frontcover", coverPic, callback);
    }

    public void setLocation(String location, TCHTTPMgr.Callback callback) {
        mLocation = location;
        setProfile("location", location, callback);
    }

    private void setProfile(String key, String value, TCHTTPMgr.Callback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put(key, value == null ? "" : value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TCHTTPMgr.getInstance().request("/profile/set", body, callback);
    }
}
