/*
 * Sits between NGroupInfoLayout and GroupInfoProvider, which it creates and owns. Each edit is
 * forwarded to the provider; on success the layout is told through onGroupInfoModified with a
 * numeric code: 1 for name, 2 for notice, 17 for nickname, 3 for modifyGroupInfo. Errors become
 * toasts, and a message containing "too long" gets a fixed text instead of the raw one.
 * deleteGroup and quitGroup close the Activity behind the layout's context; quitGroup also closes
 * it on error. getNickName and getAccount read the current user's member info from the provider.
 */
package com.tencent.qcloud.tim.uikit.modules.group.info;

import android.app.Activity;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class NGroupInfoPresenter {

    private NGroupInfoLayout mInfoLayout;
    private GroupInfoProvider mProvider;

    public NGroupInfoPresenter(NGroupInfoLayout groupInfoLayout) {
        mInfoLayout = groupInfoLayout;
        mProvider = new GroupInfoProvider();
    }

    /**
     * On error it logs, forwards the error to the caller, then toasts errMsg; on success it only
     * passes the data through.
     */
    public void loadGroupInfo(String groupId, final IUIKitCallBack callBack){
        mProvider.loadGroupInfo(groupId, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                callBack.onSuccess(data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                TUIKitLog.e("loadGroupInfo", errCode + ":" + errMsg);
                callBack.onError(module,errCode,errMsg);
                ToastUtil.toastLongMessage(errMsg);
            }
        });
    }

    /**
     * The provider is told which field to change by code 1; the layout receives the same code with
     * the new name.
     */
    public void modifyGroupName(final String name){
        mProvider.modifyGroupInfo(name, 1, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                mInfoLayout.onGroupInfoModified(name,1);
            }

            @Override
            public void onError(String module, int errCode,String errMsg) {
                // A substring match on the provider's message picks the length-specific toast; any
                // other message is shown as is.
                if (errMsg.contains("too long")){
                    ToastUtil.toastLongMessage("字数太长,修改课程名称失败");
                }else {
                    ToastUtil.toastLongMessage(errMsg);
                }
            }
        });
    }


    public void modifyGroupNotice(final String notice){
        mProvider.modifyGroupInfo(notice, 2, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                mInfoLayout.onGroupInfoModified(notice, 2);
            }

            @Override
            public void onError(String module, int errCode,String errMsg) {
                if (errMsg.contains("too long")){
                    ToastUtil.toastLongMessage("字数太长,修改课程公告失败");
                }else {
                    ToastUtil.toastLongMessage(errMsg);
                }
            }
        });
    }


    /**
     * Falls back from name card to nickname to account. For example, card "" and nickname "Ann"
     * give "Ann"; card "" and nickname "" give the account. Without self member info it returns
     * "". nickName stays "" and is returned only when nameCard ends up null.
     */
    public String getNickName(){
        String nickName = "", nameCard = "";
        GroupMemberInfo selfGroupInfo = mProvider.getSelfGroupInfo();
        if (selfGroupInfo != null) {
            nameCard = mProvider.getSelfGroupInfo().getNameCard();
        }
        // 没有群名片时使用昵称，昵称也为空时使用账号
        if (selfGroupInfo != null && nameCard.equals("")) {
            if (!mProvider.getSelfGroupInfo().getNickname().equals("")) {
                nameCard = mProvider.getSelfGroupInfo().getNickname();
            } else {
                nameCard = mProvider.getSelfGroupInfo().getAccount();
            }
        }
        return nameCard != null ? nameCard : nickName;
    }
    /**
     * Returns "" when there is no self member info or its account is null.
     */
    public String getAccount(){
        String account = "";
        GroupMemberInfo selfGroupInfo = mProvider.getSelfGroupInfo();
        if (selfGroupInfo != null) {
            account = mProvider.getSelfGroupInfo().getAccount();
        }
        return account != null ? account : "";
    }

    public void modifyMyGroupNickname(final String nickname){
        mProvider.modifyMyGroupNickname(nickname, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                mInfoLayout.onGroupInfoModified(nickname, 17);
            }

            @Override
            public void onError(String module, int errCode,String errMsg) {
                if (errMsg.contains("too long")){
                    ToastUtil.toastLongMessage("字数太长,修改昵称失败");
                }else {
                    ToastUtil.toastLongMessage(errMsg);
                }

            }
        });
    }

    /**
     * On success the context of the layout must be an Activity for this cast; on error the screen
     * stays open and the message is toasted.
     */
    public void deleteGroup(){
        mProvider.deleteGroup(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                ((Activity)mInfoLayout.getContext()).finish();
            }

            @Override
            public void onError(String module, int errCode,String errMsg) {
                TUIKitLog.e("deleteGroup", errCode + ":" + errMsg);
                ToastUtil.toastLongMessage(errMsg);
            }
        });
    }

    public void setTopConversation(boolean isTopConversation){
        mProvider.setTopConversation(isTopConversation);
    }

    public void quitGroup(){
        mProvider.quitGroup(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                ((Activity)mInfoLayout.getContext()).finish();
            }

            @Override
            public void onError(String module, int errCode,String errMsg) {
                ((Activity)mInfoLayout.getContext()).finish();
                TUIKitLog.e("quitGroup", errCode + ":" + errMsg);
            }
        });
    }
    /**
     * The layout receives the provider's result object, not the key, and always with code 3.
     */
    public void modifyGroupInfo(final int key, final int modifyFlag){
        mProvider.modifyGroupInfo(key, modifyFlag, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                mInfoLayout.onGroupInfoModified(data, 3);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastLongMessage("modifyGroupInfo fail :" + errCode + "=" + errMsg);
            }
        });

    }
}
