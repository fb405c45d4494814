/*
 * Runs a group-send chat screen: the caller passes user identifiers in the "friends" extra and a
 * group name in "fname". getdata loads their profiles into ctItems, all marked as recipients, and
 * points the chat layout at the first one. The lkmg button opens a grid popup where demember
 * toggles recipients and re-targets the chat layout at the first member still selected. When a
 * TvMessage arrives over EventBus, onEventMainThread stores its message and sendmsg forwards it to
 * each other selected member. The EventBus registration made in onCreate is undone in onDestroy.
 */
package com.ellanor.uichat.Chat;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ellanor.uichat.Activity.BaseActivity;
import com.ellanor.uichat.ChtAdapter.SgAdapter;
import com.ellanor.uichat.Item.CtItem;
import com.ellanor.uichat.MyApplication;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Util.DensityUtil;
import com.ellanor.uichat.Util.Loading;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.TvMessage;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SgActivity extends BaseActivity implements View.OnClickListener {
    /**
     * User identifiers from the intent; intsg calls size() on it, so it must be non-null by then.
     */
    ArrayList<String> friends;
    Dialog LDialog;
    MyApplication mapp;
    ChatLayout chatLayout;
    LinearLayout tlin;
    ImageView sgbk,lkmg;
    TextView tltxtt;
    GridView grid;
    String fname = "";
    PopupWindow popupWindow;
    /**
     * Replaced by the message carried in each TvMessage event before sendmsg reads it.
     */
    V2TIMMessage msg = new V2TIMMessage();
    /**
     * Rebuilt on every getpop call, and demember refreshes it after each toggle, so demember must
     * only run after a popup has been shown.
     */
    SgAdapter sgAdapter;
    /**
     * One entry per loaded profile; isIsde marks a member as a recipient. getpop, demember and
     * sendmsg all read this same list, so selections persist between popups.
     */
    ArrayList<CtItem> ctItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sg);
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        mapp = (MyApplication) this.getApplication();
        if (getIntent() != null){
            friends = getIntent().getStringArrayListExtra("friends");
            fname = getIntent().getStringExtra("fname");
        }
        // Views must be bound before getdata, whose callback writes into chatLayout.
        intsg();
        getdata();
    }

    @Subscribe
    public void onEventMainThread(TvMessage msg){
        // Keeps the sent message so sendmsg can copy it to the other recipients; the first
        // recipient already has it through the chat layout.
        this.msg = msg.getV2TIMMessage();
        sendmsg();
        if (DensityUtil.istrue(LDialog))Loading.closeDialog(LDialog);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sgbk:
                finish();
                break;
            case R.id.lkmg:
                getpop(tlin);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the bus would keep a reference to the finished activity and keep delivering
        // events to it.
        EventBus.getDefault().unregister(this);
    }

    public void intsg(){
        chatLayout = findViewById(R.id.ct_layout);
        // The layout's own title bar is hidden because tltxtt in this activity shows the group
        // title instead.
        chatLayout.getTitleBar().setVisibility(View.GONE);
        chatLayout.initDefault();
        tlin = findViewById(R.id.tlin);
        sgbk = findViewById(R.id.sgbk);
        tltxtt = findViewById(R.id.tltxtt);
        lkmg = findViewById(R.id.lkmg);
        lkmg.setOnClickListener(this);
        sgbk.setOnClickListener(this);
        // For fname "Team" and three friends the title reads the group-send tag followed by
        // "Team(3)".
        String title = "【组群发】"+fname+"("+friends.size()+")";
        tltxtt.setText(title);
    }

    public void getpop(View root) {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.sgp_layout, null, false);
        grid = contentView.findViewById(R.id.grid);
        sgAdapter = new SgAdapter(this,ctItems);
        grid.setAdapter(sgAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                demember(position);
            }
        });
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.setClippingEnabled(false);
        popupWindow.setAnimationStyle(R.style.popwin_popa);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // getLocationOnScreen fills index 0 with x and index 1 with y.
        int[] contentLocation = new int[2];
        root.getLocationOnScreen(contentLocation);
        // Places the popup just under root: a root at screen y 200 with height 120 gives y 320.
        int popupWindowY = contentLocation[1] + root.getHeight();
        // Anchored to the activity's root view with no gravity, so x 0 and the computed y are
        // absolute screen offsets.
        popupWindow.showAtLocation((View) findViewById(R.id.activity_sg), Gravity.NO_GRAVITY, 0, popupWindowY);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    public void getdata(){
        if (DensityUtil.isfalse(friends))return;
        TIMFriendshipManager.getInstance().getUsersProfile(friends, false, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {
                ToastUtil.toastLongMessage(s);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                // Cleared first so a repeated load replaces the list rather than adding duplicate
                // members.
                ctItems.clear();
                if (timUserProfiles.size() > 0){
                    for (int i=0;i<timUserProfiles.size();i++){
                        CtItem item = new CtItem();
                        // Every loaded member starts as a recipient.
                        item.setIsde(true);
                        item.setTimpf(timUserProfiles.get(i));
                        ctItems.add(item);
                    }
                }
                // The first profile becomes the conversation shown in the chat layout; the
                // nickname is used if set, else the identifier. With no profile found there is
                // nobody to show.
                if (timUserProfiles.isEmpty()) return;
                TIMUserProfile profile = timUserProfiles.get(0);
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                chatInfo.setId(profile.getIdentifier());
                String identifier = profile.getIdentifier();
                String name = "";
                if (!TextUtils.isEmpty(profile.getNickName())) {
                    name = profile.getNickName();
                } else {
                    name = identifier;
                }
                chatInfo.setChatName(name);
                chatLayout.getmAdapter().setIshis(true);
                chatLayout.setChatInfo(chatInfo);
            }
        });
    }

    /**
     * Toggles the tapped member's recipient flag, then points the chat layout at the first
     * selected member. Example: with members A and B both selected, tapping A leaves only B, so B
     * becomes the chat shown and the target of later sends.
     */
    public void demember(int position){
        // Refuses to clear the last selected member: if the tapped one is selected and count is 1, it
        // is the only recipient, and a dialog says the count cannot be 0.
        if (ctItems.get(position).isIsde()){
            int count = 0;
            for (int i=0;i<ctItems.size();i++){
                if (ctItems.get(i).isIsde()){
                    count++;
                }
            }
            if (count <= 1){
                DensityUtil.getudg(this,"接收消息人数不能为0!",
                        "确定");
                return;
            }
        }
        if (ctItems.get(position).isIsde()){
            ctItems.get(position).setIsde(false);
        }else {
            ctItems.get(position).setIsde(true);
        }
        sgAdapter.notifyDataSetChanged();
        // Stays -1 only if no member is selected after the toggle.
        int first = -1;
        for (int i=0;i<ctItems.size();i++){
            if (ctItems.get(i).isIsde()){
                first = i;
                break;
            }
        }
        // With no recipient left there is no conversation to show, so the screen closes.
        if (-1 == first){
            finish();
        }else {
            // Same conversation setup as in getdata, applied to the new first recipient.
            TIMUserProfile profile = ctItems.get(first).getTimpf();
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setType(V2TIMConversation.V2TIM_C2C);
            chatInfo.setId(profile.getIdentifier());
            String identifier = profile.getIdentifier();
            String name = "";
            if (!TextUtils.isEmpty(profile.getNickName())) {
                name = profile.getNickName();
            } else {
                name = identifier;
            }
            chatInfo.setChatName(name);
            chatLayout.getmAdapter().setIshis(true);
            chatLayout.setChatInfo(chatInfo);
        }
    }

    // The first selected member receives the message through the chat layout; forward it to the rest
    public void sendmsg(){
        // Finds the first selected member, who is the one the chat layout sent to; if none is
        // selected it stays -1 and the scan below starts at 0 but finds nobody.
        int index = -1;
        for (int i=0;i<ctItems.size();i++){
            if (ctItems.get(i).isIsde()){
                index = i;
                break;
            }
        }
        // Example: flags [false, true, false, true] give index 1, so the loop checks items 2 and 3
        // and forwards only to item 3.
        if (ctItems.size() > (index+1)){
            for (int i=index+1;i<ctItems.size();i++){
                if (ctItems.get(i).isIsde()){
                    // Text messages are resent as new text messages carrying the same text; any
                    // other type is passed to sendMessage as the stored message object.
                    if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT){
                        V2TIMManager.getInstance().sendC2CTextMessage(msg.getTextElem().getText(),
                                ctItems.get(i).getTimpf().getIdentifier(), new V2TIMValueCallback<V2TIMMessage>() {
                                    @Override
                                    public void onSuccess(V2TIMMessage v2TIMMessage) {

                                    }

                                    @Override
                                    public void onError(int i, String s) {

                                    }
                                });
                    }else {
                        // Arguments are the message, receiver identifier, no group, default
                        // priority, online-only false, and no offline push info.
                        V2TIMManager.getMessageManager().sendMessage(msg,
                                ctItems.get(i).getTimpf().getIdentifier(), null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT,
                                true, null, new V2TIMSendCallback<V2TIMMessage>() {
                                    @Override
                                    public void onProgress(int i) {

                                    }

                                    @Override
                                    public void onSuccess(V2TIMMessage v2TIMMessage) {

                                    }

                                    @Override
                                    public void onError(int i, String s) {

                                    }
                                });
                    }
                }
            }
        }
    }
}
