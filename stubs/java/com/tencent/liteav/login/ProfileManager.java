// Stand-in for the liteav login module's ProfileManager (com.tencent.liteav.login): holds the signed-in user's model
// for the call module. Before any login the model is an empty one, never null.
package com.tencent.liteav.login;

public final class ProfileManager {

    private static final ProfileManager INSTANCE = new ProfileManager();

    private UserModel mUserModel = new UserModel();

    public static ProfileManager getInstance() {
        return INSTANCE;
    }

    public void setUserModel(UserModel userModel) {
        mUserModel = userModel == null ? new UserModel() : userModel;
    }

    public UserModel getUserModel() {
        return mUserModel;
    }
}
