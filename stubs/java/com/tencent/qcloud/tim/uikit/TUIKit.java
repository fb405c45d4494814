// Stand-in for TUIKit's entry point (com.tencent.qcloud.tim.uikit.TUIKit): keeps the application context
// and signs the IM SDK stand-in in and out.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

public class TUIKit {
    private static Context sAppContext;

    /** Keeps the application context; any app id is accepted (the app's screens start the SDK themselves). */
    public static void init(Context context, int sdkAppID) {
        sAppContext = context.getApplicationContext();
    }

    /** Logs in to IM; on success the conversation list is loaded. */
    public static void login(String userid, String usersig, final IUIKitCallBack callback) {
        V2TIMManager.getInstance().login(userid, usersig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                ConversationManagerKit.getInstance().loadConversation(null);
                if (callback != null) callback.onSuccess(null);
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) callback.onError("TUIKit", code, desc);
            }
        });
    }

    public static void logout(final IUIKitCallBack callback) {
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess(null);
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) callback.onError("TUIKit", code, desc);
            }
        });
    }

    /** Drops what the kit keeps for the signed-in user. */
    public static void unInit() {
        ConversationManagerKit.getInstance().destroyConversation();
    }

    /** The application context given to init, else the running application's. */
    public static Context getAppContext() {
        if (sAppContext == null) {
            try {
                sAppContext = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception ignored) {
            }
        }
        return sAppContext;
    }
}
