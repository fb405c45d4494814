// Stand-in for the Tencent IM SDK and its cloud service (see IMCloud); not the vendor's code.
package com.tencent.imsdk;

/** Session of the old API; it shares the login with V2TIMManager. */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    public static TIMManager getInstance() { return INSTANCE; }

    public void login(String identifier, String userSig, TIMCallBack cb) {
        IMCloud.run(cb, () -> { IMCloud.login(identifier, userSig); return null; });
    }

    public void logout(TIMCallBack cb) {
        IMCloud.run(cb, () -> { IMCloud.logout(); return null; });
    }

    /** The login user, or "" when logged out. */
    public String getLoginUser() {
        String u = IMCloud.current();
        return u == null ? "" : u;
    }

    public void setOfflinePushSettings(TIMOfflinePushSettings settings) {
        IMCloud.run((TIMCallBack) null, () -> { IMCloud.self().push = settings.isEnabled(); return null; });
    }
}
