// Stand-in for the liteav calling module's AVCallManager (com.tencent.liteav): audio and video calls are a device
// service here, so init() only records the app context and the user (ProfileManager's model at that moment) that
// the call service is signed in as.
package com.tencent.liteav;

import android.content.Context;

import com.tencent.liteav.login.ProfileManager;
import com.tencent.liteav.login.UserModel;

public final class AVCallManager {

    private static final AVCallManager INSTANCE = new AVCallManager();

    private Context mContext;
    private UserModel mUser;

    public static AVCallManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        mUser = ProfileManager.getInstance().getUserModel();
    }

    public boolean isInit() {
        return mContext != null;
    }

    /** The user the call service was signed in as by the last init(), or null before it. */
    public UserModel getUser() {
        return mUser;
    }
}
