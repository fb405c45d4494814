// Stand-in for the liteav login module's UserModel (com.tencent.liteav.login): the call module's record of a user.
package com.tencent.liteav.login;

public class UserModel {
    public String userId;
    public String userSig;
    public String userName;
    public String userAvatar;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }
}
