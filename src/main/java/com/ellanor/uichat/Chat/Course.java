/*
 * Shows a course group chat with a side list of items that is refreshed by polling a server once a
 * second. onCreate reads the chatInfo and acItem extras, asks for camera and microphone access,
 * restores the stored audio position, builds the chat layout and starts a timer that hands each
 * poll to the main thread. onResume binds the chat info again, sets the title, fits the input
 * controls to the user's group role, and shows the selin overlay when the whole group is muted and
 * the user is neither owner nor admin. The polling flag is set before a request and cleared in
 * onFinish, so only one poll is on its way at a time. onDestroy clears the layout and static flags
 * that inicht set, saves the audio position and cancels the timer.
 */
package com.ellanor.uichat.Chat;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ellanor.uichat.Adapter.MsAdapter;
import com.ellanor.uichat.Item.CmsItem;
import com.ellanor.uichat.Item.PosItem;
import com.ellanor.uichat.MyApplication;
import com.ellanor.uichat.Para.AcItem;
import com.ellanor.uichat.Para.QsItem;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Util.DensityUtil;
import com.ellanor.uichat.helper.NChatLayoutHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.face.FaceFragment;
import com.tencent.qcloud.tim.uikit.config.TUri;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.custom.NAudioPlayer;
import com.tencent.qcloud.tim.uikit.modules.chat.custom.nChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.TAcItem;
import com.tencent.qcloud.tim.uikit.utils.Dentytil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Course extends AppCompatActivity {
    nChatLayout chatLayout;
    private ChatInfo mChatInfo;
    MyApplication mapp;
    /**
     * The whole array is requested at once if any one of these is still missing.
     */
    String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /**
     * Filled by initPermission with the permissions not yet granted; only its size decides whether
     * to ask.
     */
    List<String> mPermissionList = new ArrayList<>();
    /**
     * The request code that onRequestPermissionsResult matches to tell this request apart from
     * others.
     */
    private final int mRequestCode = 100;
    private Timer timer;
    ListView mylist;
    MsAdapter msAdapter=null;
    /**
     * Backing list for msAdapter; the id of its last item sets the start of the next poll.
     */
    ArrayList<CmsItem> cmsItems =new ArrayList<>();
    /** A side-list poll is on its way; set and read on the main thread. */
    boolean polling;
    /**
     * Set to true by typeset for a plain member and never set back to false here.
     */
    boolean iscommon=false;
    AcItem acItem=null;
    /**
     * Overlay shown over the chat when the group is muted for everyone and the user has no owner
     * or admin rights.
     */
    LinearLayout selin;
    /**
     * Positions for every group, not only this one, so saveprogress can write the full list back.
     */
    ArrayList<PosItem> posItems=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        DensityUtil.changStatusIconCollor(this,true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mapp= (MyApplication) getApplication();
        // The starting intent must carry both serializable extras, since acItem is read without a
        // null check below and in inicht.
        mChatInfo = (ChatInfo)getIntent().getExtras().getSerializable("chatInfo");
        acItem= (AcItem) getIntent().getExtras().getSerializable("acItem");
        initPermission();
        if (getIntent()!=null){
            // Loads posItems, which saveprogress in onDestroy later writes back under the same
            // key.
            setprogress();
        }
        // Must run before the timer starts, because poll answers call notifyDataSetChanged on
        // msAdapter, which is created here.
        inicht();
        // The group id is stored under "coursgd" for the same case in which onDestroy calls
        // DensityUtil.disgrp.
        if (acItem.isExitGroup()){
            mapp.getSp().edit().putString("coursgd",mChatInfo.getId()).commit();
        }
        timer = new Timer();
        // No delay and a period of 1000 ms, so the first poll goes out at once and then one each
        // second at most.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The list is read on the main thread, where the answers change it, and no poll
                // is sent while the one before is still on its way.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (polling) return;
                        int start=0;
                        // With an empty list the poll starts at 0; if the last item has id 41, the
                        // next one asks from 42.
                        if (cmsItems.size()>0){
                            start=cmsItems.get(cmsItems.size()-1).getId()+1;
                        }
                        getmsg(start);
                    }
                });
            }
        }, 0, 1000);

    }
    @Override
    protected void onResume() {
        super.onResume();
        Dentytil.isfinish(this);
        chatLayout.setChatInfo(mChatInfo);
        mapp.setCurid(mChatInfo.getId());
        // A new helper applies its customizing to the layout on every resume.
        NChatLayoutHelper helper = new NChatLayoutHelper(this);
        helper.customizeChatLayout(chatLayout);
        // Strips the prefix wherever it occurs, so a name of "course_Math" shows as "Math".
        String title=mChatInfo.getChatName().replace("course_","");
        chatLayout.getTitleBar().setTitle(title, ITitleBarLayout.POSITION.MIDDLE);
        typeset();
        if (mChatInfo.getType() == V2TIMConversation.V2TIM_GROUP) {
            String wwid=mapp.getSp().getString("wwid","");
            ArrayList<String> ids=new ArrayList<>();
            ids.add(wwid);
            // Only the first member in the result is read, so the query must return the current
            // user.
            TIMGroupManager.getInstance().getGroupMembersInfo(mChatInfo.getId(), ids, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
                @Override
                public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                    boolean isadmin=false;
                    // A role value of 300 is what this code treats as admin; any other value
                    // leaves isadmin false.
                    if (timGroupMemberInfos.get(0).getRole()==300){
                        isadmin=true;
                    }
                    ArrayList<String> groups=new ArrayList<>();
                    groups.add(mChatInfo.getId());
                    // The anonymous callback can only capture a variable that is final or
                    // effectively final, hence the copy.
                    boolean finalIsadmin = isadmin;
                    TIMGroupManager.getInstance().getGroupInfo(groups, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
                        @Override
                        public void onError(int i, String s) {

                        }

                        @Override
                        public void onSuccess(List<TIMGroupDetailInfoResult> timGroupDetailInfoResults) {
                            TIMGroupDetailInfoResult timGroupDetailInfoResult=timGroupDetailInfoResults.get(0);
                            boolean iscz=false;
                            if (wwid.equals(timGroupDetailInfoResult.getGroupOwner())){
                                iscz=true;
                            }
                            // Uses the non-short-circuit & on booleans, which gives the same
                            // result as &&. A muted group with a plain member shows the overlay;
                            // an owner or admin gets it hidden. Setting a null click listener
                            // still makes the view clickable, so the overlay takes taps meant for
                            // the controls beneath it and does nothing with them.
                            if (timGroupDetailInfoResult.isSilenceAll()&(!iscz&!finalIsadmin)){
                                selin.setVisibility(View.VISIBLE);
                                selin.setOnClickListener(null);
                            }else {
                                selin.setVisibility(View.GONE);
                            }
                        }
                    });
                }

                @Override
                public void onError(int i, String s) {

                }
            });
        }
    }

    public void inicht(){
        chatLayout=findViewById(R.id.chat_layout);
        selin=findViewById(R.id.selin);
        // These input flags and the static FaceFragment.iscourse are reset in onDestroy; being
        // static, iscourse stays true for other screens until then.
        chatLayout.getInputLayout().setIsvdeo(false);
        chatLayout.getInputLayout().setIsclass(true);
        FaceFragment.iscourse=true;
        mylist=findViewById(R.id.mylist);
        mylist.setVisibility(View.VISIBLE);
        // The adapter is built over cmsItems, and getmsg calls notifyDataSetChanged after each
        // change to that list.
        msAdapter=new MsAdapter(this,mylist,cmsItems);
        mylist.setAdapter(msAdapter);
        chatLayout.initDefault();
        chatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                chatLayout.getMessageLayout().showItemPopMenu(position-1,messageInfo,view);
            }
            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                if (null == messageInfo) {
                    return;
                }
                ArrayList<String> ids=new ArrayList<>();
                ids.add(messageInfo.getFromUser());
                // Only a two-way friend opens FdPActivity; any other relation, an error or an
                // empty result does nothing.
                V2TIMManager.getFriendshipManager().getFriendsInfo(ids, new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onSuccess(List<V2TIMFriendInfoResult> v2TIMFriendInfoResults) {
                        if (v2TIMFriendInfoResults!=null&&v2TIMFriendInfoResults.size()>0){
                            V2TIMFriendInfoResult v2TIMFriendInfoResult=v2TIMFriendInfoResults.get(0);
                            if (v2TIMFriendInfoResult.getRelation()==V2TIMFriendInfo.V2TIM_FRIEND_RELATION_TYPE_IN_BOTH_FRIEND_LIST){
                                ChatInfo chatInfo = new ChatInfo();
                                chatInfo.setId(messageInfo.getFromUser());
                                Intent intent = new Intent(MyApplication.instance(), FdPActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("content", chatInfo);
                                startActivity(intent);
                            }
                        }
                    }
                });
            }
        });
        TAcItem asItem=new TAcItem();
        // Only the string "1" grants access; any other value turns it off. The flags are copied
        // into a TAcItem, which is what the chat layout takes.
        if (acItem.getAccessAllowed().equals("1")){
            asItem.setAccessAllowed(true);
        }else {
            asItem.setAccessAllowed(false);
        }
        asItem.setId(acItem.getId());
        asItem.setExitGroup(acItem.isExitGroup());

        chatLayout.setAcItem(asItem);
    }
    @Override
    public void onPause() {
        super.onPause();
        NAudioPlayer.getInstance().setSeekBarChanging(true);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        NAudioPlayer.getInstance().stopPlay();
        // Sets the message page count back to 20 before the screen goes away.
        chatLayout.getChatManager().setMSG_PAGE_COUNT(20);
        chatLayout.getInputLayout().setIsvdeo(true);
        chatLayout.getInputLayout().setIsclass(false);
        FaceFragment.iscourse=false;
        if (null != chatLayout) {
            chatLayout.exitChat();
        }
        // Writes this group's current audio position, together with all other stored positions.
        saveprogress();
        mapp.setCurid("");
        if (acItem.isExitGroup()){
            DensityUtil.disgrp(mapp,mChatInfo.getId());
        }
        // Stops further polls; a request already sent may still call back after this.
        timer.cancel();  // 关闭定时器
        timer = null;
    }

    private void initPermission() {
        mPermissionList.clear();//清空没有通过的权限
        //逐个判断你要的权限是否已经通过
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);//添加还未授予的权限
            }
        }
        //申请权限
        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            // Asks for the full permission array, including any that were already granted.
            ActivityCompat.requestPermissions(this, permissions, mRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == mRequestCode) {
            boolean hasPermissionDismiss = false;//有权限没有通过
            for (int i = 0; i < grantResults.length; i++) {
                // A single denial is enough to show the warning.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                }
            }
            if (hasPermissionDismiss) {//如果有没有被允许的权限
                // The warning is only shown; the screen keeps running with the permissions it has.
                ToastUtil.toastLongMessage("授权未获取，部分功能无法使用！");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void typeset(){
        String wwid = mapp.getSp().getString("wwid", "");
        ArrayList<String> ids=new ArrayList<>();
        ids.add(wwid);
        // The current user's id comes from shared preferences and is empty if it was never stored.
        V2TIMManager.getGroupManager().getGroupMembersInfo(mChatInfo.getId(), ids, new V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(List<V2TIMGroupMemberFullInfo> v2TIMGroupMemberFullInfos) {
                // An empty result or an error leaves the controls as they were.
                if (v2TIMGroupMemberFullInfos.size()>0){
                    // A plain member loses the right title group, the more button and the audio
                    // switch, and sees the prtxt view instead; any other role gets the reverse.
                    if (v2TIMGroupMemberFullInfos.get(0).getRole()==V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER){
                        iscommon=true;
                        chatLayout.getTitleBar().getRightGroup().setVisibility(View.INVISIBLE);
                        chatLayout.getInputLayout().getmMoreInputButton().setVisibility(View.GONE);
                        chatLayout.getInputLayout().setIsmore(false);
                        chatLayout.getInputLayout().getmAudioInputSwitchButton().setVisibility(View.GONE);
                        chatLayout.getInputLayout().getPrtxt().setVisibility(View.VISIBLE);
                    }else {
                        chatLayout.getTitleBar().getRightGroup().setVisibility(View.VISIBLE);
                        chatLayout.getInputLayout().getmMoreInputButton().setVisibility(View.VISIBLE);
                        chatLayout.getInputLayout().setIsmore(true);
                        chatLayout.getInputLayout().getmAudioInputSwitchButton().setVisibility(View.VISIBLE);
                        chatLayout.getInputLayout().getPrtxt().setVisibility(View.GONE);
                    }
                }
            }
        });
    }
    /**
     * Loads every stored position into posItems, not only this group's, so saveprogress can write
     * the whole list back. A matching gid sets the player's position; with none it is -1. A
     * JSONException keeps whatever was parsed before it.
     */
    public void setprogress(){
        // Cleared first so that no position from an earlier group carries over when none matches.
        NAudioPlayer.getInstance().setCpos(-1);
        try {
            String s=mapp.getStore().getString("datapos","");
            if (DensityUtil.istrue(s)){
                JSONArray jsonArray=new JSONArray(s);
                posItems.clear();
                for (int i=0;i<jsonArray.length();i++){
                    Gson gson=new Gson();
                    Type type=new TypeToken<PosItem>(){}.getType();
                    PosItem item=gson.fromJson(jsonArray.getJSONObject(i).toString(),type);
                    // If several stored entries share this gid, the last one read sets the
                    // position.
                    if (item.getGid().equals(mChatInfo.getId())){
                        NAudioPlayer.getInstance().setCpos(item.getCpos());
                    }
                    posItems.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Every entry with this gid is updated; if none exists one is appended. With [{A,5}] stored
     * and group B at position 12, the list written is [{A,5},{B,12}]. The full list replaces the
     * stored string, and commit writes it synchronously.
     */
    public void saveprogress(){
        boolean notfound=true;
        for (int i=0;i<posItems.size();i++){
            if (posItems.get(i).getGid().equals(mChatInfo.getId())){
                posItems.get(i).setCpos(NAudioPlayer.getInstance().getCpos());
                notfound=false;
            }
        }
        if (notfound){
            PosItem item=new PosItem();
            item.setGid(mChatInfo.getId());
            item.setCpos(NAudioPlayer.getInstance().getCpos());
            posItems.add(item);
        }
        Gson gson=new Gson();
        String str=gson.toJson(posItems);
        mapp.getStore().edit().putString("datapos",str).commit();
    }
    //    获取消息
    public void getmsg(int start){
        QsItem qsItem=new QsItem();
        qsItem.setRoomId(mChatInfo.getId());
        qsItem.setStart(start);
        String str=DensityUtil.pgstr(qsItem);
        // Set before sending and cleared in onFinish, so the timer skips ticks while this request
        // is still open.
        polling=true;
        DensityUtil.postpr(mapp, TUri.amq).upJson(str).execute(new StringCallback() {
            @Override
            public void onFinish() {
                polling=false;
            }

            @Override
            public void onSuccess(Response<String> response) {
                String str=response.body();
                try {
                    JSONObject jsonObject=new JSONObject(str);
                    if (jsonObject.getBoolean("isSuccess")){
                        JSONArray jsonArray=jsonObject.getJSONArray("content");
                        if (DensityUtil.isfalse(jsonArray))return;
                        int sizes=cmsItems.size();
                        // Trimming starts only above 50 held items and removes as many from the
                        // front as have arrived: 51 held and 5 new gives 46, then 51 after the
                        // append.
                        if (sizes>50){
                            int sls=jsonArray.length();
                            // drop the oldest entries to make room for the new ones
                            for (int i=0;i<jsonArray.length();i++){
                                cmsItems.remove(0);

                            }
                        }
                        // New items are appended in server order, so the last one always carries
                        // the id the next poll starts from.
                        for (int i=0;i<jsonArray.length();i++){
                            Gson gson=new Gson();
                            Type type=new TypeToken<CmsItem>(){}.getType();
                            CmsItem item=gson.fromJson(jsonArray.getJSONObject(i).toString(),type);
                            cmsItems.add(item);
                        }
                        msAdapter.notifyDataSetChanged();
                    }else {
                        // On a failed answer, the content field is read as text and shown to the
                        // user.
                        ToastUtil.toastLongMessage(jsonObject.getString("content"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Leaves the list unchanged; onFinish still clears polling, so the next tick sends
                // again.
                super.onError(response);
            }
        });
    }
}
