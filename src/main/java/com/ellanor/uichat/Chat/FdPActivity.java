/*
 * Shows one contact's chat-detail screen and applies the user's changes through the Tencent IM
 * SDK, a server request and local preferences. onCreate binds the views and listeners. inidata
 * then reads the passed contact or chat info into mId, contactIt and idlist and starts
 * loadUserProfile. Its asynchronous callbacks fill the name, signature, avatar, group, blacklist
 * and remark views in whatever order they return, and getlvdata fetches the two level badges.
 * Every handler shares mId as the single peer id. The switch and popup handlers write back the
 * blacklist, pin and group state, and a per-user flag kept as a JSON array under "dstr".
 */
package com.ellanor.uichat.Chat;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ellanor.uichat.Activity.BaseActivity;
import com.ellanor.uichat.Activity.CgActivity;
import com.ellanor.uichat.Adapter.GpAdapter;
import com.ellanor.uichat.Item.VItem;
import com.ellanor.uichat.MyApplication;
import com.ellanor.uichat.Para.DsItem;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Uri.BaseUrl;
import com.ellanor.uichat.Util.DensityUtil;
import com.ellanor.uichat.Util.POP;
import com.ellanor.uichat.Util.ViewClickVibrate;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.friendship.TIMFriendGroup;
import com.tencent.imsdk.friendship.TIMFriendResult;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.group.info.TcActivity;
import com.tencent.qcloud.tim.uikit.modules.message.TdsItem;
import com.tencent.qcloud.tim.uikit.utils.Dentytil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zcw.togglebutton.ToggleButton;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FdPActivity extends BaseActivity {
    MyApplication mapp;
    /**
     * Peer as a ContactItemBean, set by inidata, later overwritten by the profile callback and
     * read when msbtn opens the chat.
     */
    ContactItemBean contactIt;
    /**
     * Peer id; starts empty and is only reassigned in inidata.
     */
    String mId = "";
    ImageView headImage;
    ImageView backImage;

    TextView uname;
    TextView cname;
    TextView sgname;
    LinearLayout messageButton;
    LinearLayout deleteButton;
    LinearLayout cmlin;
    LinearLayout sglin;
    LinearLayout fclin;
    LinearLayout cmplin;
    ToggleButton btog;
    ToggleButton toptub;
    ToggleButton istub;
    TextView groupNameText;
    POP pop;
    /**
     * Friend groups of the logged-in user, filled by the getFriendGroups callback; shpop's adapter
     * and its click positions both index this same list.
     */
    List<TIMFriendGroup> tFriendGroups = new ArrayList<>();
    ImageView camg;
    ImageView comg;
    /**
     * Name of the group that currently holds the peer, empty when none is known; shpop uses it to
     * decide whether the peer must first be removed from a group.
     */
    String cgname="";
    VItem vItem;
    /**
     * The peer id as a list for SDK calls that take lists; inidata clears it and adds mId.
     */
    List<String> idlist=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fd_p);
        settle("聊天详情");
        mapp=(MyApplication)getApplication();
        pop=new POP();
        // pop must be initialised here before shpop can show the group picker.
        pop.intiwv(this);
        // Views must be bound before inidata, which sets switches, hides cmlin and starts
        // callbacks that write into these views.
        inifd();
        if (getIntent() != null) {
            inidata(getIntent().getSerializableExtra("content"));
        }
        // Runs after inidata so the request carries the peer id rather than the empty default.
        getlvdata();
    }
    public void inifd(){
        headImage = findViewById(R.id.hdmg);
        backImage = findViewById(R.id.bkmg);
        camg = findViewById(R.id.camg);
        comg = findViewById(R.id.comg);
        uname=findViewById(R.id.uname);
        cname=findViewById(R.id.cname);
        sgname=findViewById(R.id.sgname);
        groupNameText = findViewById(R.id.mcltxt);
        istub = findViewById(R.id.istub);
        toptub = findViewById(R.id.toptub);
        btog = findViewById(R.id.btog);
        cmlin = findViewById(R.id.cmlin);
        sglin=findViewById(R.id.sglin);
        fclin = findViewById(R.id.fclin);
        messageButton = findViewById(R.id.msbtn);
        deleteButton = findViewById(R.id.debtn);
        cmplin = findViewById(R.id.cmplin);
        backImage.setOnClickListener(this);
        fclin.setOnClickListener(this);
        cmlin.setOnClickListener(this);
        sglin.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        btog.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // An id without commas gives a one-element list, e.g. "u1" becomes ["u1"].
                String[] ids = mId.split(",");
                List<String> list = new ArrayList<>();
                for (String s : ids) {
                    list.add(s);
                }
                if (on) {
                    // Switching on blacklists the peer; success needs no action because the switch
                    // already shows the new state.
                    TIMFriendshipManager.getInstance().addBlackList(list, new TIMValueCallBack<List<TIMFriendResult>>() {
                        @Override
                        public void onError(int code, String desc) {
                            // Not applied: the user is told and the switch shows it again.
                            ToastUtil.toastLongMessage(desc);
                            btog.setToggleOff();
                        }

                        @Override
                        public void onSuccess(List<TIMFriendResult> result) {

                        }
                    });
                } else {
                    TIMFriendshipManager.getInstance().deleteBlackList(list, new TIMValueCallBack<List<TIMFriendResult>>() {
                        @Override
                        public void onError(int code, String desc) {
                            ToastUtil.toastLongMessage(desc);
                            // On failure the switch is flipped back on to match the unchanged
                            // blacklist.
                            btog.setToggleOn();
                        }

                        @Override
                        public void onSuccess(List<TIMFriendResult> result) {
                        }
                    });
                }
            }
        });
        toptub.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Pin state is applied directly with no result checked.
                ConversationManagerKit.getInstance().setConversationTop(mId, on);
            }});
        istub.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Persists the flag for this login user and peer; see setdst.
                setdst(on);
            }
        });
        cmplin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("------------>执行打印cmplin==");
                // Opens TcActivity in type "0" with the peer id as "Ctid"; this listener is
                // separate from onClick, so the isdouble check does not apply to it.
                Intent intent=new Intent(FdPActivity.this, TcActivity.class);
                intent.putExtra("type","0");
                intent.putExtra("Ctid",mId);
                FdPActivity.this.startActivity(intent);
            }
        });
    }
    @Override
    public void onClick(View v){
        // When DensityUtil.isdouble() reports true, the click is dropped for every id handled
        // below.
        if (DensityUtil.isdouble()){
            return;
        }
        switch (v.getId()) {
            case R.id.bkmg:
                finish();
                break;
            case R.id.cmlin:
                // Passes the current remark text. The edited value comes back in onActivityResult
                // under request code 0 as the "nname" extra.
                String name=cname.getText().toString();
                Intent intent=new Intent(this,CgActivity.class);
                intent.putExtra("type","0");
                intent.putExtra("name",name);
                startActivityForResult(intent,0);
                break;
            case R.id.fclin:
                shpop();
                break;
            case R.id.msbtn:
                ChatInfo info = new ChatInfo();
                // The C2C type and the name fallback (remark, then nickname, then id) match
                // FriendProfileActivity. contactIt must be non-null here.
                info.setType(V2TIMConversation.V2TIM_C2C);
                info.setId(contactIt.getId());
                String chatName = contactIt.getId();
                if (!TextUtils.isEmpty(contactIt.getRemark())) {
                    chatName = contactIt.getRemark();
                } else if (!TextUtils.isEmpty(contactIt.getNickname())) {
                    chatName = contactIt.getNickname();
                }
                info.setChatName(chatName);
                // The chat is started from the application context, which is why
                // FLAG_ACTIVITY_NEW_TASK is added.
                Intent chatIntent = new Intent(MyApplication.instance(), ChatActivity.class);
                chatIntent.putExtra("chatInfo", info);
                chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.instance().startActivity(chatIntent);
                break;
            case R.id.debtn:
                // Nothing is deleted until the user presses the dialog's confirm button; only that
                // button gets a listener here.
                Dialog dialog =DensityUtil.getdlg(this, "删除好友","是否删除此好友?");
                dialog.findViewById(R.id.osure).setOnClickListener(new ViewClickVibrate(){
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        dialog.dismiss();
                        // TIM_FRIEND_DEL_BOTH removes the friendship on both sides. On success the
                        // screen closes; on error nothing is shown and it stays open.
                        TIMFriendshipManager.getInstance().deleteFriends(idlist, TIMFriendshipManager.TIM_FRIEND_DEL_BOTH, new TIMValueCallBack<List<TIMFriendResult>>() {
                            @Override
                            public void onSuccess(List<TIMFriendResult> result) {
                                FdPActivity.this.finish();
                            }
                            @Override
                            public void onError(int code, String desc) {
                            }
                        });
                    }
                });
                break;
            case R.id.sglin:
                String qm=sgname.getText().toString();
                // An empty signature shows a notice dialog instead of opening SigActivity.
                if (DensityUtil.isfalse(qm)){
                    DensityUtil.getudg(this, "签名为空！", "好的");
                    return;
                }
                Intent sigIntent=new Intent(this,SigActivity.class);
                sigIntent.putExtra("sgname",qm);
                startActivity(sigIntent);
                break;

        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only data and requestCode are checked; resultCode is not, so any returned intent for
        // request 0 triggers a remark update.
        if (DensityUtil.isfalse(data)){
            return;
        }
        if (requestCode==0){
            modifyRemark(data.getStringExtra("nname"));
        }
    }
    public void inidata(Object data){
        // Cleared first so idlist never holds more than the current id.
        idlist.clear();
        if (DensityUtil.isfalse(data)) {
            ToastUtil.toastLongMessage("数据为空");
            return;
        }
        // A ContactItemBean is kept as passed; a ChatInfo yields a fresh bean holding only the id.
        // Any other type leaves mId and contactIt as they were.
        if (data instanceof ContactItemBean) {
            contactIt = (ContactItemBean) data;
            mId = contactIt.getId();
        } else if (data instanceof ChatInfo) {
            mId = ((ChatInfo) data).getId();
            contactIt = new ContactItemBean();
            contactIt.setId(mId);
        }
        idlist.add(mId);
        // Starts the asynchronous lookups; their results may arrive after inidata has returned.
        loadUserProfile();
        String wwid=mapp.getSp().getString("wwid","");
        // The remark row is hidden when the peer id equals the "wwid" value stored in
        // mapp.getSp().
        if (mId.equals(wwid)){
            cmlin.setVisibility(View.GONE);
        }
        if (ConversationManagerKit.getInstance().isTopConversation(mId)){
            toptub.setToggleOn();
        }else{
            toptub.setToggleOff();
        }
        SharedPreferences sp=mapp.getStore();
        String dstr=sp.getString("dstr","");
        if (DensityUtil.istrue(dstr)){
            // Scans the stored array for the entry matching DensityUtil.getwwid(this) and the
            // peer. The first match sets istub and ends the method. With no match, istub keeps its
            // layout state, and a parse error stops the scan. setdst writes entries keyed by
            // TIMManager's login user instead.
            try {
                JSONArray array=new JSONArray(dstr);
                for (int i = 0; i <array.length() ; i++) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<DsItem>() {}.getType();
                    DsItem it = gson.fromJson(array.getString(i), type);
                    if (it.getWwid().equals(DensityUtil.getwwid(this))&&it.getUserid().equals(mId)){
                        if (it.isIsdt()){
                            istub.setToggleOn();
                        }else{
                            istub.setToggleOff();
                        }
                        return;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    private void loadUserProfile() {
        // The four SDK requests below run independently, and their callbacks may complete in any
        // order.
        TIMFriendshipManager.getInstance().getUsersProfile(idlist, false, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage("Error code = " + code + ", desc = " + desc);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> result) {
                // Only a result with exactly one profile is used; an empty or larger list changes
                // nothing.
                if (result != null && result.size() == 1) {
                    TIMUserProfile profile = result.get(0);
                    GlideEngine.loadImage(headImage, Uri.parse(profile.getFaceUrl()));
                    // Display name falls back from nickname to identifier.
                    String chatName = profile.getIdentifier();
                    if (!TextUtils.isEmpty(profile.getNickName())) {
                        chatName = profile.getNickName();
                    }
                    uname.setText(chatName);
                    sgname.setText(profile.getSelfSignature());
                    if (DensityUtil.isfalse(contactIt)){
                        contactIt=new ContactItemBean();
                    }
                    contactIt.setId(mId);
                    // Both remark and nickname of contactIt are replaced by that display name, so
                    // a chat opened afterwards from msbtn is titled with it.
                    contactIt.setRemark(chatName);
                    contactIt.setNickname(chatName);
                    contactIt.setAvatarurl(profile.getFaceUrl());
                }
            }
        });
        TIMFriendshipManager.getInstance().getFriendGroups(null, new TIMValueCallBack<List<TIMFriendGroup>>() {
            @Override
            public void onSuccess(List<TIMFriendGroup> result) {
                tFriendGroups.clear();
                tFriendGroups.addAll(result);
                // Each group whose friend list contains mId sets the label and cgname, so if
                // several do, the last one in the result wins.
                for (int i = 0; i < result.size(); i++) {
                    List<String> friends = result.get(i).getFriends();
                    for (int j = 0; j < friends.size(); j++) {
                        if (friends.get(j).equals(mId)) {
                            groupNameText.setText(result.get(i).getName());
                            cgname=result.get(i).getName();
                            contactIt.setGroup(true);
                        }
                    }
                }
            }
            @Override
            public void onError(int code, String desc) {
            }
        });
        TIMFriendshipManager.getInstance().getBlackList( new TIMValueCallBack<List<TIMFriend>>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage("Error code = " + code + ", desc = " + desc);
            }

            @Override
            public void onSuccess(List<TIMFriend> timFriends) {
                // The switch is only turned on here, when the peer's id appears in the blacklist;
                // it is never turned off.
                if (contactIt == null) return;
                if (timFriends != null && timFriends.size() > 0) {
                    for (TIMFriend friend : timFriends) {
                        if (TextUtils.equals(friend.getIdentifier(), mId)) {
                            btog.setToggleOn();
                            contactIt.setBlackList(true);
                            return;
                        }
                    }
                }
            }
        });
        V2TIMManager.getFriendshipManager().getFriendsInfo(idlist, new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfoResult> v2TIMFriendInfoResults) {
                // Shows the first result's friend remark; this text is what cmlin later sends to
                // CgActivity.
                if (v2TIMFriendInfoResults!=null&&v2TIMFriendInfoResults.size()>0){
                    String name=v2TIMFriendInfoResults.get(0).getFriendInfo().getFriendRemark();
                    cname.setText(name);
                }
            }
            @Override
            public void onError(int i, String s) {

            }
        });
    }
    public void shpop(){
        View popview= LayoutInflater.from(this).inflate(R.layout.cfp_layout,null,false);
        ListView lv=popview.findViewById(R.id.list);
        // The adapter and the click position share tFriendGroups, so a position maps straight to a
        // group name.
        lv.setAdapter(new GpAdapter(this,tFriendGroups));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<String> ids=new ArrayList<>();
                ids.add(mId);
                // If cgname is set, the peer is removed from that group first and added to the
                // chosen group only after the removal succeeds. E.g. cgname "A" and a tap on "B"
                // deletes from A, adds to B, then labels B. Otherwise the peer is only added.
                if (DensityUtil.istrue(cgname)){
                    TIMFriendshipManager.getInstance().deleteFriendsFromFriendGroup(cgname, ids, new TIMValueCallBack<List<TIMFriendResult>>() {
                        @Override
                        public void onSuccess(List<TIMFriendResult> result) {
                            TIMFriendshipManager.getInstance().addFriendsToFriendGroup(tFriendGroups.get(position).getName(), ids, new TIMValueCallBack<List<TIMFriendResult>>() {
                                @Override
                                public void onError(int code, String desc) {
                                }
                                @Override
                                public void onSuccess(List<TIMFriendResult> results) {
                                    groupNameText.setText(tFriendGroups.get(position).getName());
                                    cgname=tFriendGroups.get(position).getName();
                                    // The label, cgname and the popup's dismissal change only
                                    // after the add succeeds. Errors at either step are silent and
                                    // leave the popup open.
                                    pop.dismis();
                                }
                            });
                        }
                        @Override
                        public void onError(int code, String desc) {
                        }
                    });
                }else{
                    TIMFriendshipManager.getInstance().addFriendsToFriendGroup(tFriendGroups.get(position).getName(), ids, new TIMValueCallBack<List<TIMFriendResult>>() {
                        @Override
                        public void onError(int code, String desc) {
                        }
                        @Override
                        public void onSuccess(List<TIMFriendResult> results) {
                            groupNameText.setText(tFriendGroups.get(position).getName());
                            cgname=tFriendGroups.get(position).getName();
                            pop.dismis();
                        }
                    });
                }
            }
        });
       pop.show(popview);
    }
    private void modifyRemark(final String name) {
        HashMap<String, Object> profileParams = new HashMap<>();
        // The remark is changed through the "Tag_SNS_IM_Remark" field of modifyFriend; cname is
        // updated only after the SDK reports success.
        profileParams.put("Tag_SNS_IM_Remark", name);
        TIMFriendshipManager.getInstance().modifyFriend(mId, profileParams, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastLongMessage("modifyRemark err code = " + code + ", desc = " + desc);
            }

            @Override
            public void onSuccess() {
                ToastUtil.toastLongMessage("修改成功");
                cname.setText(name);
            }
        });
    }
    public  void getlvdata(){
        // Sends mId as "wwid" to BaseUrl.age. Badges are set only when "status" is "success";
        // other statuses and parse errors leave them unchanged.
        DensityUtil.getpr(mapp, BaseUrl.age)
                .params("wwid",mId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // DensityUtil.isout receives the response before any parsing.
                        DensityUtil.isout(response,mapp,FdPActivity.this);
                        String body=response.body();
                        try {
                            JSONObject json=new JSONObject(body);
                            if (json.getString("status").equals("success")){
                                JSONObject content=json.getJSONObject("content");
                                Gson gson = new Gson();
                                Type type = new TypeToken<VItem>() {}.getType();
                                vItem = gson.fromJson(content.toString(), type);
                                // Upper bounds are exclusive: anything under 11 (zero and
                                // negatives included) gives sone, 11–20 stwo, 21–30 sthrid, 31–50
                                // sfour, 51 and above sfive. E.g. level 25 picks sthrid.
                                if (vItem.getCategoryLevel()<11){
                                    camg.setBackgroundResource(R.mipmap.sone);
                                }else if (vItem.getCategoryLevel()<21){
                                    camg.setBackgroundResource(R.mipmap.stwo);
                                }else if (vItem.getCategoryLevel()<31){
                                    camg.setBackgroundResource(R.mipmap.sthrid);
                                }else if (vItem.getCategoryLevel()<51){
                                    camg.setBackgroundResource(R.mipmap.sfour);
                                }else{
                                    camg.setBackgroundResource(R.mipmap.sfive);
                                }
                                vItem.getCourseLevel();
                                // Course level uses the same bands, e.g. 50 gives kfour and 51
                                // gives kfive.
                                if (vItem.getCourseLevel()<11){
                                    comg.setBackgroundResource(R.mipmap.kone);
                                }else if (vItem.getCourseLevel()<21){
                                    comg.setBackgroundResource(R.mipmap.ktwo);
                                }else if (vItem.getCourseLevel()<31){
                                    comg.setBackgroundResource(R.mipmap.kthrid);
                                }else if (vItem.getCourseLevel()<51){
                                    comg.setBackgroundResource(R.mipmap.kfour);
                                }else{
                                    comg.setBackgroundResource(R.mipmap.kfive);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }
    public  void setdst(boolean on){
        // Rewrites "dstr" so it holds one entry for this login user and peer. Every other entry is
        // copied in order, any old entry for the pair is dropped, and a new one carrying the flag
        // is appended at the end.
        SharedPreferences sp=mapp.getStore();
        String dstr=sp.getString("dstr","");
        List<TdsItem> list=new ArrayList<>();
        if (Dentytil.istrue(dstr)){
            try {
                JSONArray array=new JSONArray(dstr);
                for (int i = 0; i <array.length() ; i++) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<TdsItem>() {}.getType();
                    TdsItem it = gson.fromJson(array.getString(i), type);
                    // Entries are keyed by the login user from TIMManager together with the peer
                    // id.
                    if (!(it.getWwid().equals(TIMManager.getInstance().getLoginUser())&&it.getUserid().equals(mId))){
                        list.add(it);
                    }
                }
                TdsItem it=new TdsItem();
                it.setIsdt(on);
                it.setWwid(TIMManager.getInstance().getLoginUser());
                it.setUserid(mId);
                list.add(it);
                String json=Dentytil.pgstr(list);
                // commit writes the preference synchronously before returning.
                sp.edit().putString("dstr",json).commit();
            } catch (JSONException e) {
                // If the stored array fails to parse, nothing is written and the old value stays.
                e.printStackTrace();
            }
        }else{
            // With no stored string, the new array holds just this one entry.
            TdsItem it=new TdsItem();
            it.setIsdt(on);
            it.setWwid(TIMManager.getInstance().getLoginUser());
            it.setUserid(mId);
            list.add(it);
            String json=Dentytil.pgstr(list);
            sp.edit().putString("dstr",json).commit();
        }
    }
}
