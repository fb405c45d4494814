/*
 * Shows and edits the details of one course group inside a LinearLayout, using Tencent IM SDK
 * calls and an NGroupInfoPresenter. setGroupId is the entry point. The presenter loads a
 * GroupInfo, and setGroupInfo fills the rows. It then starts separate SDK lookups for the group
 * face and silence-all flag, for the current user's role and receive option, and for the members'
 * silence times, chained in batches of 50, before the group reaches the grid adapter. Until that
 * load sets mGroupInfo, onClick does nothing. Long-pressing a member opens a popup whose admin and
 * silence actions go through modifyMember, which writes the result back into the adapter entry at
 * the pressed position.
 */
package com.tencent.qcloud.tim.uikit.modules.group.info;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.component.SelectionActivity;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.dialog.TUIKitDialog;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.config.TUri;
import com.tencent.qcloud.tim.uikit.modules.group.interfaces.IGroupMemberLayout;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;
import com.tencent.qcloud.tim.uikit.modules.group.member.IGroupMemberRouter;
import com.tencent.qcloud.tim.uikit.modules.message.Dclas;
import com.tencent.qcloud.tim.uikit.utils.Dentytil;
import com.tencent.qcloud.tim.uikit.utils.EncodingUtils;
import com.ellanor.uichat.Util.POP;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.tencent.qcloud.tim.uikit.utils.TimUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.tencent.qcloud.tim.uikit.utils.ViewClickVibrate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群详细信息和操作界面
 */
public class NGroupInfoLayout extends LinearLayout implements IGroupMemberLayout, View.OnClickListener {

    /**
     * Receives the 300x300 QR bitmap that setGroupInfo generates from the group id.
     */
    public ImageView gdmg;
    /**
     * Tapping this area opens GdActivity for the loaded group; the listener is attached in
     * setGroupInfo, so taps before a load do nothing.
     */
    LinearLayout qrCodeLayout;
    /**
     * Filled with the group face URL from the detail lookup in setGroupInfo, loaded with a corner
     * radius of 10.
     */
    public ImageView qmg;
    /**
     * Made visible only when the self-info lookup reports role 300 or 400; otherwise it is set
     * invisible, so it keeps its space.
     */
    public ImageView qrgt;
    /**
     * Its text switches between an edit hint for admins and owners and a plain label for everyone
     * else, following the same role check as qrgt.
     */
    TextView avatarHintText;
    private static final String TAG = NGroupInfoLayout.class.getSimpleName();
    private TitleBarLayout mTitleBar;
    /**
     * Stays null until setGroupInfo receives data; onClick checks it first, and the SDK calls in
     * the long-press and popup handlers read its id.
     */
    private GroupInfo mGroupInfo;
    private NGroupInfoPresenter mPresenter;
    /**
     * Set by setRouter and may be null, which is why the member-bar click checks it before
     * forwarding.
     */
    private IGroupMemberRouter mMemberPreviewListener;
    private LineControllerView mMemberView;
    private LineControllerView mGroupIDView;
    private LineControllerView mGroupNameView;
    private LineControllerView mGroupNotice;
    private LineControllerView mGroupTypeView;
    private LineControllerView mJoinTypeView;
    private LineControllerView mNickView;
    private LineControllerView mTopSwitchView;
    private Button mDissolveBtn;
    private GroupInfoAdapter mMemberAdapter;
    private LinearLayout mGroupIcon;
    /**
     * Indexed by the integer join type, both when a group is loaded and when adfpop picks options
     * 0, 1 or 2, so the resource array's order has to match those values.
     */
    private ArrayList<String> mJoinTypes = new ArrayList<>();
    /**
     * The stored activity is handed to Dentytil.isout when the dissolve request answers, so it
     * should be set before declass runs.
     */
    public void setnGroupInfoActivity(NGroupInfoActivity nGroupInfoActivity) {
        this.nGroupInfoActivity = nGroupInfoActivity;
    }

    NGroupInfoActivity nGroupInfoActivity;
    /**
     * Created once in init and reused by every adfpop call; each option handler closes it with
     * dismis.
     */
    POP joinTypePop;
    /**
     * Replaced on every long-press; the option handlers dismiss whichever popup was created last.
     */
    PopupWindow popupWindow;

    /**
     * Holds the info of the member that was long-pressed, filled in by the lookup in getpop. The
     * popup's click handlers read it.
     */
    TIMGroupMemberInfo pressedMemberInfo;

    private LineControllerView allSilenceSwitch;
    private LineControllerView noDisturbSwitch;

    /**
     * Mirrors the last known silence-all state, whether it came from the server or from the
     * switch. The switch listener compares against it so that a state just loaded is not sent
     * back.
     */
    boolean allSilenced=false;


    public NGroupInfoLayout(Context context) {
        super(context);
        init();
    }

    public NGroupInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NGroupInfoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflation has to come first, because each findViewById below looks up views from the
     * inflated layout. The presenter is created last, after the rows it may update are bound.
     */
    private void init(){
        inflate(getContext(), R.layout.ngroup_info_layout, this);
        joinTypePop=new POP();
        joinTypePop.intiwv(getContext());
        mTitleBar = findViewById(R.id.group_info_title_bar);
        // The right-hand title group is hidden; only the title and the back action are used.
        mTitleBar.getRightGroup().setVisibility(GONE);
        mTitleBar.setTitle("课程详情", ITitleBarLayout.POSITION.MIDDLE);
        // The back action finishes the hosting Activity, so this view must be created with an
        // Activity as its context.
        mTitleBar.setOnLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)getContext()).finish();
            }
        });

        //群成员
        mMemberView = findViewById(R.id.group_member_bar);
        mMemberView.setOnClickListener(this);
        mMemberView.setCanNav(true);
        GridView memberGrid = findViewById(R.id.group_members);
        mMemberAdapter = new GroupInfoAdapter();
        memberGrid.setAdapter(mMemberAdapter);
        // The long-press first asks the SDK for the current user's own member info. The popup
        // opens only from that asynchronous answer, using the view and position captured here.
        memberGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String > list=new ArrayList<>();
                // This is the same account the nickname handler uses to find the user's own entry
                // in the member list.
                list.add(mPresenter.getAccount());
                TIMGroupManager.getInstance().getGroupMembersInfo(mGroupInfo.getId(), list, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                        // 普通成员(200)不能管理其他成员
                        if(timGroupMemberInfos.get(0).getRole()!=200){
                            Vibrator vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
                            // Gives a 60 ms buzz as feedback before the popup appears.
                            vibrator.vibrate(60);
                            getpop(view,position);
                        }
                    }
                });
                // Returning true consumes the long-press, so the grid item's normal click does not
                // fire as well.
                return true;
            }
        });

        //课程类型
        mGroupTypeView = findViewById(R.id.group_type_bar);

        //群ID
        mGroupIDView = findViewById(R.id.group_account);

        mGroupNameView = findViewById(R.id.group_name);
        mGroupNameView.setCanNav(false);
        mGroupNameView.setOnClickListener(this);

        qrCodeLayout = findViewById(R.id.qdlin);
        gdmg = findViewById(R.id.gdmg);
        qmg = findViewById(R.id.qmg);
        qrgt = findViewById(R.id.qrgt);
        avatarHintText = findViewById(R.id.gtxt);

        mGroupIcon = findViewById(R.id.group_icon);
        mGroupIcon.setOnClickListener(this);

        mGroupNotice = findViewById(R.id.group_notice);
        mGroupNotice.setOnClickListener(this);
        mGroupNotice.setCanNav(true);

        mJoinTypeView = findViewById(R.id.join_type_bar);
        mJoinTypeView.setOnClickListener(this);
        mJoinTypeView.setCanNav(true);
        // The string array becomes the join-type labels, looked up by position.
        mJoinTypes.addAll(Arrays.asList(getResources().getStringArray(R.array.group_join_type)));

        mNickView = findViewById(R.id.self_nickname_bar);
        mNickView.setOnClickListener(this);
        mNickView.setCanNav(true);

        noDisturbSwitch = findViewById(R.id.nodst);

        allSilenceSwitch = findViewById(R.id.gfobt);
        mTopSwitchView = findViewById(R.id.chat_to_top_switch);
        mTopSwitchView.setCheckListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each change of the top switch goes straight to the presenter, with no check
                // against the loaded value.
                mPresenter.setTopConversation(isChecked);
            }
        });

        mDissolveBtn = findViewById(R.id.group_dissolve_button);
        mDissolveBtn.setOnClickListener(this);

        // The presenter receives this layout, so it must not be used before this point in init.
        mPresenter = new NGroupInfoPresenter(this);
    }

    /**
     * Builds a two-option popup anchored on the pressed grid cell. Option labels are filled in
     * only once the member lookup answers, and the click handlers capture pos for modifyMember's
     * write-back.
     */
    public void getpop(View view,int pos){
        // Inflated without a parent, because the PopupWindow created below becomes its container.
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.gpop,null, false);


        TextView manageText= popView.findViewById(R.id.mgtxt);
        TextView silenceText=popView.findViewById(R.id.fbtxt);



        // The grid position indexes the adapter's member list, so pos must stay valid until
        // modifyMember's callback writes back to the same entry.
        GroupMemberInfo memberInfo=mMemberAdapter.getmeners().get(pos);
        // Filled in by the lookup below; until it answers, the popup's options do nothing.
        pressedMemberInfo=null;

        ArrayList<String > list=new ArrayList<>();
        list.add(memberInfo.getAccount());
        // A second lookup fetches the pressed member's current role and silence time from the
        // server, not from the adapter's cached entry.
        TIMGroupManager.getInstance().getGroupMembersInfo(mGroupInfo.getId(), list, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                pressedMemberInfo=timGroupMemberInfos.get(0);
                // Role 300 offers removal of admin rights; any other role offers promotion.
                if(pressedMemberInfo.getRole()==300){
                    manageText.setText("取消管理员");
                }else{
                    manageText.setText("设置管理员");
                }
                // A member counts as silenced when the stored silence value is greater than
                // TimUtil.getTime(); the label and the click handler below use the same test.
                if(pressedMemberInfo.getSilenceSeconds()> TimUtil.getTime()){
                    silenceText.setText("已禁言");
                }else{
                    silenceText.setText("禁言");
                }
            }
        });

        // Passing days as -1 makes modifyMember change the role. The admin flag is the opposite of
        // the member's current admin state, so each tap toggles it.
        manageText.setOnClickListener(new ViewClickVibrate(){
            @Override
            public void onClick(View view) {
                super.onClick(view);
                if(pressedMemberInfo==null) return;
                popupWindow.dismiss();
                // The role is read from the freshly fetched pressedMemberInfo, while the account
                // comes from the adapter entry at pos.
                if(pressedMemberInfo.getRole()==300){
                    modifyMember(mGroupInfo.getId(), memberInfo.getAccount(), false, -1,pos);
                }else{
                    modifyMember(mGroupInfo.getId(), memberInfo.getAccount(), true, -1,pos);
                }
            }
        });

        silenceText.setOnClickListener(new ViewClickVibrate(){
            @Override
            public void onClick(View view) {
                super.onClick(view);
                if(pressedMemberInfo==null) return;
                popupWindow.dismiss();
                // An already silenced member gets days 0, which modifyMember treats as lifting the
                // silence and reports as cancelled.
                if(pressedMemberInfo.getSilenceSeconds()> TimUtil.getTime()){
                    modifyMember(mGroupInfo.getId(), memberInfo.getAccount(), false, 0,pos);
                }else{
                    // A member whose cached type is 400 is refused with a no-permission toast, and
                    // no request is sent.
                    if(memberInfo.getMemberType()==400){
                        ToastUtil.toastLongMessage("无此权限");
                    }else{
                        // Any other member gets the duration dialog, which later calls
                        // modifyMember with the entered number.
                        getudg(memberInfo,pos);
                    }
                }
            }
        });

        popupWindow=new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets an outside tap or the back key dismiss the popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background is set because some platform versions only dismiss on outside
        // touches when one exists; color 0 keeps it transparent.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        // With clipping off, the popup may extend past the screen edge when the cell is near it.
        popupWindow.setClippingEnabled(false);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The popup's top-left corner goes at the cell's left edge and half its height down, in
        // screen coordinates. For example, a cell at (40, 600) that is 120 px tall puts the popup
        // at (40, 660).
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0],
                location[1] + view.getHeight() / 2);
        // The dismiss listener does nothing.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * days 为 -1 时设置/取消管理员，否则设置禁言时长（0 为取消禁言）
     */
    public void modifyMember(String groupId,String userId,boolean admin,int days,int pos){
        // The param names the group and member. Only the role or the silence field is set below,
        // never both in one call.
        TIMGroupManager.ModifyMemberInfoParam param = new TIMGroupManager.ModifyMemberInfoParam(groupId, userId);
        // A days value of -1 means a role change: admin=true makes the member an admin (300),
        // admin=false makes them an ordinary member (200). Any other value sets a silence
        // duration instead.
        if(days==-1){
            if(admin){
                param.setRoleType(300);
            }else{
                param.setRoleType(200);
            }
        }else{
            // Any days value other than -1 goes through TimUtil.getyer, including 0 and negative
            // values.
            param.setSilence(TimUtil.getyer(days));
        }

        TIMGroupManager.getInstance().modifyMemberInfo(param, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                // Error code 10007 becomes the no-permission toast; any other error shows the
                // SDK's message text.
                ToastUtil.toastLongMessage((i==10007)?"无此权限":s);
            }

            @Override
            public void onSuccess() {
                // On success, the cached adapter entry at pos is updated to match, so the grid
                // refreshes without a reload. This relies on pos still pointing at the same
                // member.
                if(days==-1){
                    if(admin){
                        mMemberAdapter.getmeners().get(pos).setMemberType(300);
                        ToastUtil.toastLongMessage("设置管理员成功");
                    }else{
                        mMemberAdapter.getmeners().get(pos).setMemberType(200);
                        ToastUtil.toastLongMessage("管理员已取消");
                    }
                }else if(days>0){
                    ToastUtil.toastLongMessage("禁言成功");
                    mMemberAdapter.getmeners().get(pos).setSilenceSeconds(TimUtil.getTime()+TimUtil.getyer(days));
                }else{
                    ToastUtil.toastLongMessage("禁言已取消");
                    // Days of 0, or any negative value other than -1, store the current time.
                    // getpop's strict greater-than test then reads the member as not silenced.
                    mMemberAdapter.getmeners().get(pos).setSilenceSeconds(TimUtil.getTime());
                }
                // A single notify covers all three branches above.
                mMemberAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Turns silence-all on or off for the whole group. A failure reuses modifyMember's mapping of
     * 10007 to a no-permission message.
     */
    public void allsilence(String gid,boolean silenced){
        // Only the silence-all field is set on the group param; no other group property is sent.
        TIMGroupManager.ModifyGroupInfoParam param = new TIMGroupManager.ModifyGroupInfoParam(gid);
        param.setSilenceAll(silenced);
        TIMGroupManager.getInstance().modifyGroupInfo(param, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                System.out.println("------------->设置群组禁言失败=="+i+"==="+s);
                ToastUtil.toastLongMessage((i==10007)?"无此权限":s);
            }

            @Override
            public void onSuccess() {
                // Success only prints to the console; the switch already shows the new state.
                System.out.println("------------->设置群组禁言===");
            }
        });
    }

    /**
     * Opens a dialog asking how long to silence the member at pos. Confirming sends the number to
     * modifyMember and closes the dialog; closing it any other way sends nothing.
     */
    public void getudg(GroupMemberInfo memberInfo,int pos){
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // The dialog width is derived from the screen width in pixels. On a 1080 px wide screen
        // the content is 1080 - 300 = 780 px wide.
        int screenWidth = metrics.widthPixels;

        View popView = LayoutInflater.from(getContext()).inflate(R.layout.gfpop, null);
        LinearLayout gfpop=popView.findViewById(R.id.gfpop);
        final Dialog dialog = new Dialog(getContext(), R.style.MyDialogStyle);
        // The dialog is shown before its content view is set; the layout params then size the
        // content to the computed width and full height.
        dialog.show();
        dialog.setContentView(gfpop, new LinearLayout.LayoutParams(screenWidth-300, LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(true);

        EditText contxt=popView.findViewById(R.id.contxt);
        contxt.setFocusable(true);

        TextView bntxt=popView.findViewById(R.id.bntxt);
        bntxt.setOnClickListener(new ViewClickVibrate(){
            @Override
            public void onClick(View view) {
                super.onClick(view);
                String text=contxt.getText().toString();
                int days=1;
                // An empty field falls back to a duration of 1. The number is passed to
                // modifyMember with admin=true, so 0 here clears silence, matching its rule for 0.
                if(!text.equals("")){
                    days=Integer.parseInt(text);
                }
                // The dialog closes right after the request is issued; success or failure is
                // reported later by modifyMember's toasts.
                modifyMember(mGroupInfo.getId(), memberInfo.getAccount(), true, days,pos);
                dialog.dismiss();
            }
        });
    }

    /**
     * Dispatches on the tapped view's id. Each branch reads the loaded group, which is why the
     * null check comes first.
     */
    @Override
    public void onClick(View v) {
        if(mGroupInfo == null){
            // Taps before setGroupInfo has run are only logged and ignored.
            TUIKitLog.e(TAG, "mGroupInfo is NULL");
            return;
        }

        if(v.getId() == R.id.group_member_bar){
            if(mMemberPreviewListener != null)
                mMemberPreviewListener.forwardListMember(mGroupInfo);
        } else if(v.getId() == R.id.group_name){
            Bundle bundle = new Bundle();
            bundle.putString("title", "修改课程名称");
            bundle.putString("init_content", mGroupNameView.getContent());
            // The name editor limits input to 20 characters; the notice editor below allows 200.
            bundle.putInt("limit", 20);
            SelectionActivity.startTextSelection((Activity) getContext(), bundle, new SelectionActivity.OnResultReturnListener() {
                @Override
                public void onReturn(Object text) {
                    // The name is sent with a "course_" prefix, while the row shows the text with
                    // that prefix removed. Entering "Math" sends "course_Math" and displays
                    // "Math", before the presenter reports back.
                    mPresenter.modifyGroupName("course_"+text.toString());
                    String name=text.toString().replace("course_","").trim();
                    mGroupNameView.setContent(name);
                }
            });
        } else if(v.getId() == R.id.group_notice){
            // Only the owner may edit the notice; other members get the read-only dialog from
            // getdg.
            if(mGroupInfo.isOwner()){
                Bundle bundle = new Bundle();
                bundle.putString("title", "修改课程公告");
                bundle.putString("init_content", mGroupNotice.getContent());
                bundle.putInt("limit", 200);
                SelectionActivity.startTextSelection((Activity) getContext(), bundle, new SelectionActivity.OnResultReturnListener() {
                    @Override
                    public void onReturn(Object text) {
                        mPresenter.modifyGroupNotice(text.toString());
                        mGroupNotice.setContent(text.toString());
                    }
                });
            }else{
                getdg();
            }
        } else if(v.getId() == R.id.self_nickname_bar){
            Bundle bundle = new Bundle();
            bundle.putString("title", "修改我的课程昵称");
            bundle.putString("init_content", mNickView.getContent());
            bundle.putInt("limit", 20);
            SelectionActivity.startTextSelection((Activity) getContext(), bundle, new SelectionActivity.OnResultReturnListener() {
                @Override
                public void onReturn(Object text) {
                    // The nickname is sent to the presenter and shown at once. Then every member
                    // entry whose account matches the presenter's account gets the new name card,
                    // so the grid shows it too.
                    mPresenter.modifyMyGroupNickname(text.toString());
                    mNickView.setContent(text.toString());
                    for(int i=0;i<mMemberAdapter.getmeners().size();i++){
                        if(mMemberAdapter.getmeners().get(i).getAccount().equals(mPresenter.getAccount())){
                            mMemberAdapter.getmeners().get(i).setNameCard(text.toString());
                        }
                    }
                    mMemberAdapter.notifyDataSetChanged();
                }
            });
        } else if(v.getId() == R.id.join_type_bar){
            // This compares against the text convertGroupText produces for AVChatRoom and Meeting
            // groups; those types show a toast instead of the chooser.
            if(mGroupTypeView.getContent().equals("聊天室")){
                ToastUtil.toastLongMessage("加入聊天室为自动审批，暂不支持修改");
            }else{
                adfpop();
            }
        } else if(v.getId() == R.id.group_dissolve_button){
            // This follows the button label set in setGroupInfo. The owner of a non-Work group
            // gets the dissolve confirmation; everyone else, including the owner of a Work group,
            // gets the quit confirmation.
            if(mGroupInfo.isOwner()&&!mGroupInfo.getGroupType().equals("Work")){
                new TUIKitDialog(getContext()).builder()
                        .setCancelable(true)
                        .setCancelOutside(true)
                        .setTitle("您确认解散该课程?")
                        .setDialogWidth(0.75f)
                        .setPositiveButton("确定", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dissolving runs through declass, which asks the presenter to
                                // delete the group only after the web request returns success.
                                declass();
                            }
                        })
                        .setNegativeButton("取消", new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .show();
            }else {
                new TUIKitDialog(getContext())
                        .builder()
                        .setCancelable(true)
                        .setCancelOutside(true)
                        .setTitle("您确认退出该群？")
                        .setDialogWidth(0.75f)
                        .setPositiveButton("确定", new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Quitting goes straight to the presenter, with no web request
                                // first.
                                mPresenter.quitGroup();
                            }
                        }).setNegativeButton("取消", new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                        .show();
            }
        }else if(v.getId() == R.id.chgeps){

        }
    }

    /**
     * 按群ID加载群信息
     */
    public void setGroupId(String groupId) {
        // The load is asynchronous. An error leaves the screen as it was, and success passes the
        // result to setGroupInfo.
        mPresenter.loadGroupInfo(groupId, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                setGroupInfo((GroupInfo) data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
    }


    /**
     * 设置群信息
     */
    private void setGroupInfo(GroupInfo data) {
        // A null result is ignored, and any group loaded earlier stays in place.
        if(data == null)
            return;
        mGroupInfo = data;

        // The "course_" prefix is stripped for display, the same way the name editor and
        // onGroupInfoModified do it.
        String name=mGroupInfo.getGroupName().replace("course_","").trim();
        mGroupNameView.setContent(name);
        mGroupIDView.setContent(data.getId());
        mGroupNotice.setContent(data.getNotice());
        mMemberView.setContent(data.getMemberCount() + "人");
        mGroupTypeView.setContent(convertGroupText(data.getGroupType()));
        // The join type is used directly as an index into the resource labels, so it must fall
        // within that array.
        mJoinTypeView.setContent(mJoinTypes.get(data.getJoinType()));
        mNickView.setContent(mPresenter.getNickName());
        mTopSwitchView.setChecked(mGroupInfo.isTopChat());

        // The label defaults to dissolving and is then overridden. Owner of a non-Work group:
        // dissolve; owner of a Work group: quit; non-owner: quit. The join-type row is hidden in
        // every case.
        mDissolveBtn.setText("解散课程");
        if(mGroupInfo.isOwner()) {
            mJoinTypeView.setVisibility(GONE);
            if(mGroupInfo.getGroupType().equals("Work")){
                mDissolveBtn.setText("退出课程");
            }
        }else{
            mJoinTypeView.setVisibility(GONE);
            mDissolveBtn.setText("退出课程");
        }

        Bitmap qrCode = EncodingUtils.generateBitmap(data.getId(), 300, 300);
        gdmg.setImageBitmap(qrCode);
        qrCodeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), GdActivity.class);
                // GdActivity receives the group id and an isclass flag of true.
                intent.putExtra("gid", data.getId());
                intent.putExtra("isclass",true);
                getContext().startActivity(intent);
            }
        });

        ArrayList<String> idList=new ArrayList<>();
        idList.add(mGroupInfo.getId());

        // This lookup runs in parallel with the self-info and member lookups below; nothing orders
        // their replies.
        TIMGroupManager.getInstance().getGroupInfo(idList, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfoResult> timGroupDetailInfoResults) {
                TIMGroupDetailInfoResult timGroupDetailInfoResult = timGroupDetailInfoResults.get(0);
                GlideEngine.loadCornerImage(qmg, timGroupDetailInfoResult.getFaceUrl(), null, 10);
                // The field is updated before setChecked, so the switch listener sees a matching
                // value and sends nothing back for a state that was only loaded.
                allSilenced=timGroupDetailInfoResult.isSilenceAll();
                if(allSilenced){
                    allSilenceSwitch.setChecked(true);
                }else{
                    allSilenceSwitch.setChecked(false);
                }
            }
        });


        allSilenceSwitch.setCheckListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Each toggle is sent to the server immediately, using the group loaded above. The
                // switch showing the state just loaded sends nothing.
                if(isChecked==allSilenced) return;
                allSilenced=isChecked;
                allsilence(mGroupInfo.getId(),isChecked);
            }
        });

        //获取个人详细信息
        TIMGroupManager.getInstance().getSelfInfo(mGroupInfo.getId(), new TIMValueCallBack<TIMGroupSelfInfo>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(TIMGroupSelfInfo timGroupSelfInfo) {

                // 管理员(300)和群主(400)可以管理课程
                if(timGroupSelfInfo.getRole()==300||timGroupSelfInfo.getRole()==400){
                    allSilenceSwitch.setVisibility(View.VISIBLE);
                    mGroupNameView.setCanNav(true);
                    mGroupNameView.setEnabled(true);
                    qrgt.setVisibility(View.VISIBLE);
                    mGroupIcon.setEnabled(true);
                    avatarHintText.setText("修改课程头像");
                }else{
                    mGroupIcon.setEnabled(false);
                    qrgt.setVisibility(View.INVISIBLE);
                    avatarHintText.setText("课程头像");

                    allSilenceSwitch.setVisibility(View.GONE);

                    mGroupNameView.setCanNav(false);
                    mGroupNameView.setEnabled(false);
                }

                // Only ReceiveNotNotify checks the switch; any other receive option leaves it off.
                if(timGroupSelfInfo.getRecvOpt().getValue()==TIMGroupReceiveMessageOpt.ReceiveNotNotify.getValue()){
                    noDisturbSwitch.setChecked(true);
                }else{
                    noDisturbSwitch.setChecked(false);
                }

            }
        });

        noDisturbSwitch.setCheckListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Each change, including one caused by setChecked after the self-info load, sends
                // the receive option for the logged-in user; there is no comparison like the
                // silence-all switch has.
                setisdt(isChecked,mGroupInfo.getId(),TIMManager.getInstance().getLoginUser());
            }
        });

        // 成员账号按每组 50 个分批，逐批查询禁言时间
        ArrayList<ArrayList<String>> batches=new ArrayList<>();
        // Member accounts go into batches of at most 50, one lookup per batch. For 120 members,
        // count is (120+49)/50 = 3, giving the ranges [0,50), [50,100) and [100,120); 50 members
        // make one batch, and none make no batch.
        int count=(data.getMemberDetails().size()+49)/50;
        for(int i=0;i<count;i++){
            ArrayList<String> ids=new ArrayList<>();
            int start=i*50;
            int end=(i+1)*50;
            if(end>data.getMemberDetails().size()){
                end=data.getMemberDetails().size();
            }
            for(int j=start;j<end;j++){
                ids.add(data.getMemberDetails().get(j).getAccount());
            }
            batches.add(ids);
        }
        // loadIndex is shared state for the batch chain, so it is reset to 0 before a new chain
        // starts.
        loadIndex=0;
        if(count>0){
            getslen(batches);
        }else{
            // With no members there is nothing to look up, and the adapter gets the group straight
            // away.
            mMemberAdapter.setDataSource(mGroupInfo);
        }
    }


    /**
     * Index of the batch whose request is in flight; getslen reads it both to pick the batch and
     * to find the write-back offset.
     */
    int loadIndex=0;
    /**
     * Requests one batch at a time, starting the next only from the previous success, and gives
     * the adapter the group after the last batch. If a request fails, the chain stops and the
     * adapter is not given this group by the chain.
     */
    public void getslen(ArrayList<ArrayList<String>> batches) {
        TIMGroupManager.getInstance().getGroupMembersInfo(mGroupInfo.getId(), batches.get(loadIndex), new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int code, String desc) {
                //错误回调
                System.out.println("------------->打印显示数据测试=="+code+"===="+desc);
            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> infos) {
                // Results are written starting at loadIndex*50, and the i-th result goes to member
                // start+i, so replies are taken to follow the requested order. For batch 2, the
                // first result updates member 100.
                int start=loadIndex*50;
                for(int i=0;i<infos.size();i++){
                    mGroupInfo.getMemberDetails().get(start+i).setSilenceSeconds(infos.get(i).getSilenceSeconds());
                }
                // After the last batch, for example loadIndex 2 of 3 batches, the chain ends and
                // the adapter receives the updated group.
                if(loadIndex<batches.size()-1){
                    loadIndex++;
                    getslen(batches);
                }else{
                    mMemberAdapter.setDataSource(mGroupInfo);
                }
            }
        });
    }

    /**
     * Sets the user's own receive option for the group: ReceiveNotNotify when nodisturb is true,
     * otherwise ReceiveAndNotify. Both outcomes of the call are ignored.
     */
    public void setisdt(boolean nodisturb,String groupId,String loginUser){
        TIMGroupManager.ModifyMemberInfoParam param = new TIMGroupManager.ModifyMemberInfoParam(groupId, loginUser);
        if(nodisturb){
            param.setReceiveMessageOpt(TIMGroupReceiveMessageOpt.ReceiveNotNotify);
        }else {
            param.setReceiveMessageOpt(TIMGroupReceiveMessageOpt.ReceiveAndNotify);
        }

        TIMGroupManager.getInstance().modifyMemberInfo(param, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }



    /**
     * Left empty; this layout gets its data from setGroupId instead.
     */
    @Override
    public void setParentLayout(Object parent) {

    }

    @Override
    public void setDataSource(GroupInfo dataSource) {

    }

    /**
     * 转换群组类型所对应的文字
     */
    private String convertGroupText(String type) {
        // A null or empty type yields an empty label, as does any type that none of the branches
        // below match.
        if (TextUtils.isEmpty(type)) {
            return "";
        }
        String typeText = "";
        if(TextUtils.equals(type, "Private")||TextUtils.equals(type, "Work")) {
            typeText = "课程";
        }
         else if (TextUtils.equals(type, "Public")) {
            typeText = "公开群";
        } else if (TextUtils.equals(type, "AVChatRoom")||TextUtils.equals(type, "Meeting")) {
            // This label is the one onClick checks before offering to change the join type.
            typeText = "聊天室";
        }
        return typeText;
    }

    /**
     * The type codes used here are 1 for the name, 2 for the notice, 3 for the join type and 17
     * for the nickname; any other code is ignored.
     */
    public void onGroupInfoModified(Object value, int type) {
        if (type == 1) {
            ToastUtil.toastLongMessage("修改课程名称成功");

            String name=value.toString().replace("course_","").trim();

            mGroupNameView.setContent(name);
        } else if(type == 2) {
            mGroupNotice.setContent(value.toString());
            ToastUtil.toastLongMessage("修改课程公告成功");
        } else if (type == 3) {
            // For type 3, value must be an Integer index into the join-type labels.
            mJoinTypeView.setContent(mJoinTypes.get((int)value));
        } else if(type == 17) {
            ToastUtil.toastLongMessage(getResources().getString(R.string.modify_nickname_success));
            mNickView.setContent(value.toString());
        }
    }

    /**
     * The same router serves the member-bar click and the adapter's management callback.
     */
    public void setRouter(IGroupMemberRouter router) {
        mMemberPreviewListener = router;
        mMemberAdapter.setManagerCallBack(router);
    }

    @Override
    public TitleBarLayout getTitleBar() {
        return mTitleBar;
    }

    /**
     * Opens the join-type chooser. The three options send join types 0, 1 and 2 with change code
     * 3, the code onGroupInfoModified handles for join type, and each updates the row immediately.
     */
    public void adfpop(){

        View popView = LayoutInflater.from(getContext()).inflate(R.layout.gp_pop,null, false);

        TextView dfTxt=popView.findViewById(R.id.dftxt);
        TextView allTxt=popView.findViewById(R.id.alltxt);
        TextView chTxt=popView.findViewById(R.id.chtxt);
        TextView cleTxt=popView.findViewById(R.id.cletxt);

        // The row's current label is matched against three fixed strings, and the matching option
        // is tinted red; a label matching none of them leaves every option untinted.
        String type=mJoinTypeView.getContent().toString();
        switch (type){
            case "自动审批":
                chTxt.setTextColor(getResources().getColor(R.color.red));
                break;
            case "管理员审批":
                allTxt.setTextColor(getResources().getColor(R.color.red));
                break;
            case "禁止加群":
                dfTxt.setTextColor(getResources().getColor(R.color.red));
                break;
            default:
                break;
        }

        dfTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.modifyGroupInfo(0, 3);
                mJoinTypeView.setContent(mJoinTypes.get(0));
                joinTypePop.dismis();
            }
        });

        allTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.modifyGroupInfo(1, 3);
                mJoinTypeView.setContent(mJoinTypes.get(1));
                joinTypePop.dismis();
            }
        });

        chTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.modifyGroupInfo(2, 3);
                mJoinTypeView.setContent(mJoinTypes.get(2));
                joinTypePop.dismis();
            }
        });

        cleTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel option only closes the chooser.
                joinTypePop.dismis();
            }
        });

        joinTypePop.show(popView);
    }

    /**
     * Shows the group notice read-only, in a dialog 200 px narrower than the screen; on a 1080 px
     * screen that is 880 px.
     */
    public void getdg(){
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;

        View popView = LayoutInflater.from(getContext()).inflate(R.layout.ntc_pop, null);
        LinearLayout ntcpop=popView.findViewById(R.id.ntc_pop);
        final Dialog dialog = new Dialog(getContext(), R.style.MyDialogStyle);
        dialog.show();
        dialog.setContentView(ntcpop, new LinearLayout.LayoutParams(screenWidth-200, LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(true);

        TextView contxt=popView.findViewById(R.id.contxt);
        // A null or empty notice shows a placeholder text instead.
        if(mGroupInfo.getNotice()!=null&&!mGroupInfo.getNotice().equals("")){
            contxt.setText(mGroupInfo.getNotice());
        }else{
            contxt.setText("暂无公告");
        }

    }



    /**
     * Posts the group id as JSON to TUri.agdc and asks the presenter to delete the group only when
     * the reply's status is "success".
     */
    public void declass(){
        Dclas dclas=new Dclas();
        dclas.setId(mGroupInfo.getId());
        String json=Dentytil.pgstr(dclas);
        SharedPreferences sp=getContext().getSharedPreferences("sp", Context.MODE_PRIVATE);
        // The token comes from the "sp" preferences, with an empty string if it is absent.
        String token=sp.getString("token","");
        PostRequest postRequest= OkGo.post(TUri.agdc);
        postRequest.headers("Content-Type","application/json");
        String bearer="Bearer "+token;
        // The Authorization header is added only when Dentytil.istrue accepts the token; the JSON
        // content-type header is always sent.
        if(Dentytil.istrue(token)){
            postRequest.headers("Authorization",bearer);
        }
        postRequest.upJson(json).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                // Dentytil.isout receives the response and the stored activity before the body is
                // parsed.
                Dentytil.isout(response, nGroupInfoActivity);
                String body=response.body();
                System.out.println("------------->删除课程==="+body);
                try {
                    JSONObject jsonObject=new JSONObject(body);
                    // A missing status or content field throws JSONException, which is caught and
                    // only printed, so the user sees nothing.
                    String status=jsonObject.getString("status");
                    if(status.equals("success")){
                        mPresenter.deleteGroup();

                    }else{
                        // Any other status shows the reply's content text, and the group is kept.
                        ToastUtil.toastLongMessage(jsonObject.getString("content"));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A failed request gets only the callback's default error handling; no toast is
                // shown.
                super.onError(response);
            }
        });
    }
}
