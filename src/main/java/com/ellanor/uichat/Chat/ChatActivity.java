/*
 * Hosts one conversation built on the UIKit ChatLayout, given a ChatInfo in the "chatInfo" extra.
 * onCreate asks for camera and microphone access, wires the title bar and message taps, and
 * cancels notification 1 when the stored "reid" matches this conversation. Each onResume
 * reattaches the ChatInfo, reapplies ChatLayoutHelper's customization and records the conversation
 * as the application's current one. For groups it also shows the mute banner when all members are
 * silenced and the user is neither owner nor a role-300 member. onDestroy clears that
 * current-conversation ID and sets the application's pop flag.
 */
package com.ellanor.uichat.Chat;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ellanor.uichat.Activity.BaseActivity;
import com.ellanor.uichat.MyApplication;
import com.ellanor.uichat.R;
import com.ellanor.uichat.helper.ChatLayoutHelper;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends BaseActivity {

    ChatLayout chatLayout;
    private ChatInfo mChatInfo;
    LinearLayout selin;
    MyApplication mapp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        mapp=(MyApplication)getApplication();
        // Callers must put a ChatInfo under "chatInfo". It is read before inicht and onResume,
        // because both depend on mChatInfo.
        mChatInfo = (ChatInfo) getIntent().getExtras().getSerializable("chatInfo");
        initPermission();
        inicht();
        // When the stored "reid" value equals this conversation's ID, the notification with ID 1
        // is cancelled on opening the chat.
        if (mapp.getStore().getString("reid", "").equals(mChatInfo.getId())) {
            NotificationManager notificationManager = (NotificationManager)
                    getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(1);
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        chatLayout.setChatInfo(mChatInfo);
        ChatLayoutHelper helper = new ChatLayoutHelper(this);
        helper.customizeChatLayout(chatLayout);
        // Set on every resume and reset in onDestroy, so MyApplication holds this conversation's
        // ID for as long as the activity lives.
        mapp.setCurid(mChatInfo.getId());
        if(mChatInfo.getType()==V2TIMConversation.V2TIM_GROUP){
            // The current user's ID comes from the "wwid" preference. It is used both to look up
            // the member entry and to compare against the group owner below.
            String wwid= mapp.getSp().getString("wwid","");
            ArrayList<String> identifiers = new ArrayList<>();
            identifiers.add(wwid);
            // The two lookups are chained: the group's details are fetched only after the member
            // lookup succeeds, because the decision needs both the member's role and the owner ID.
            // Errors at either step are ignored, leaving the banner as it was.
            TIMGroupManager.getInstance().getGroupMembersInfo(mChatInfo.getId(), identifiers,new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
                @Override
                public void onError(int i, String s) {}

                @Override
                public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                    // No entry when the user is no longer in the group: no banner then.
                    if (timGroupMemberInfos.isEmpty()) return;
                    TIMGroupMemberInfo timGroupMemberInfo = timGroupMemberInfos.get(0);
                    timGroupMemberInfo.getSilenceSeconds();
                    // A role of exactly 300 sets isadmin, which exempts the member from the
                    // banner.
                    boolean isadmin =  timGroupMemberInfo.getRole()==300;
                    ArrayList<String> groups = new ArrayList<>();
                    groups.add(mChatInfo.getId());
                    TIMGroupManager.getInstance().getGroupInfo(groups, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
                        @Override
                        public void onError(int i, String s) {}

                        @Override
                        public void onSuccess(List<TIMGroupDetailInfoResult> timGroupDetailInfoResults) {
                            TIMGroupDetailInfoResult timGroupDetailInfoResult = timGroupDetailInfoResults.get(0);
                            boolean isowner= wwid.equals(timGroupDetailInfoResult.getGroupOwner());
                            // The non-short-circuit & on booleans gives the same result as &&.
                            // Example: with silence-all on, a user who is not the owner and has
                            // another role sees the banner. In the same group, a role-300 member
                            // or the owner sees it hidden.
                            if(timGroupDetailInfoResult.isSilenceAll()&!isowner&!isadmin){
                                selin.setVisibility(View.VISIBLE);
                                // A null listener still marks the view clickable, so taps on the
                                // visible banner are consumed without any action.
                                selin.setOnClickListener(null);
                            }else {
                                selin.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            });
        }
    }

    public void inicht(){
        chatLayout = findViewById(R.id.chat_layout);
        selin=findViewById(R.id.selin);
        chatLayout.initDefault();
        TitleBarLayout titleBar = chatLayout.getTitleBar();
        // Only one-to-one chats get the title bar's right-hand action, which opens FdPActivity
        // with this ChatInfo. Group chats leave it unset here.
        if(mChatInfo.getType()==V2TIMConversation.V2TIM_C2C) {
            titleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ChatActivity.this, FdPActivity.class);
                    // The activity is started through the application context, which is not an
                    // Activity, so FLAG_ACTIVITY_NEW_TASK is required.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("content", mChatInfo);
                    MyApplication.instance().startActivity(intent);
                }
            });
        }
        chatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                chatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int position,MessageInfo messageInfo) {
                if (null == messageInfo) {
                    return;
                }
                List<String> userIDList = new ArrayList<>();
                userIDList.add(messageInfo.getFromUser());
                V2TIMManager.getFriendshipManager().getFriendsInfo(userIDList, new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
                    @Override
                    public void onSuccess(List<V2TIMFriendInfoResult> v2TIMFriendInfoResults) {
                        // The profile opens only when the sender is on both users' friend lists.
                        // Any other relation, an empty reply or an error leaves the tap with no
                        // effect.
                        if (v2TIMFriendInfoResults != null && v2TIMFriendInfoResults.size()>0 && v2TIMFriendInfoResults.get(0).getRelation() == V2TIMFriendInfo.V2TIM_FRIEND_RELATION_TYPE_IN_BOTH_FRIEND_LIST) {
                            ChatInfo chatInfo = new ChatInfo();
                            chatInfo.setId(messageInfo.getFromUser());
                            Intent intent = new Intent(MyApplication.instance(), FdPActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("content", chatInfo);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
            }
        });
    }
    @Override
    public void onPause(){
        super.onPause();
        // Stops any voice message still playing once the chat leaves the foreground.
        AudioPlayer.getInstance().stopPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // exitChat runs only when inicht has bound the layout.
        if (chatLayout != null) {
            chatLayout.exitChat();
        }
        mapp.setCurid("");
        mapp.setIspop(true);
    }

    private final int mRequestCode = 100;
    String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    List<String> mPermissionList = new ArrayList<>();
    private void initPermission(){
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        // The full array is requested whenever any entry is missing, not just the missing ones.
        // For example, with camera granted and audio denied, mPermissionList holds only
        // RECORD_AUDIO, but both are asked for again.
        if (mPermissionList.size() > 0) {
            ActivityCompat.requestPermissions(this, permissions, mRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only results for request code 100 are handled here; any other code is passed to the
        // superclass.
        if (requestCode == mRequestCode) {
            boolean hasPermissionDismiss = false;
            for (int i = 0; i < grantResults.length; i++) {
                // One denial is enough to warn that some features will not work, and nothing asks
                // again.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                    break;
                }
            }
            if (hasPermissionDismiss) {
                //如果有没有被允许的权限
                ToastUtil.toastLongMessage("授权未获取，部分功能无法使用！");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
