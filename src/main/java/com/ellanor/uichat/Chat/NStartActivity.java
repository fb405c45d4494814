/*
 * Creates a chat group for a course and then registers the course with the app server. onCreate
 * reads the CtItem passed in, and init builds the member list with the logged-in user first, wires
 * the friend picker and title bar, and applies the intent's "type". Tapping the right title button
 * validates the selection and creates the group through GroupChatManagerKit. On success adclass
 * posts the course, tagged with the new group id. When the course cannot be posted, the new group
 * is dismissed, and the mCreating flag keeps creations from overlapping.
 */
package com.ellanor.uichat.Chat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ellanor.uichat.Activity.BaseActivity;
import com.ellanor.uichat.MyApplication;
import com.ellanor.uichat.Para.CtItem;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Uri.BaseUrl;
import com.ellanor.uichat.Util.BToast;
import com.ellanor.uichat.Util.DensityUtil;
import com.ellanor.uichat.Util.Loading;
import com.ellanor.uichat.Util.POP;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class NStartActivity extends BaseActivity {

    /**
     * True while a group is being created or after one was made; createGroupChat returns at once
     * while it is set, and dropgroup and the create error path clear it.
     */
    private boolean mCreating;
    private TitleBarLayout mTitleBar;
    /**
     * Members sent with the new group; init puts the logged-in user at index 0, so a size of 1
     * means no friend is selected yet.
     */
    private ArrayList<GroupMemberInfo> mMembers = new ArrayList<>();
    private ContactListView mContactListView;
    /**
     * Set by setGroupType and also used as an index into mGroupTypeValue, so it must stay within
     * the group_type array.
     */
    private int mGroupType = -1;
    private LineControllerView mJoinType;
    /**
     * Index into mJoinTypes; the default 2 matches the content init shows in the join-type row,
     * and createGroupChat forces -1 for type 0.
     */
    private int mJoinTypeIndex = 2;
    private ArrayList<String> mJoinTypes = new ArrayList<>();
    private ArrayList<String> mGroupTypeValue = new ArrayList<>();
    MyApplication mapp;
    /**
     * Name of the course from the intent, used as both chat name and group name.
     */
    String gname = "";
    /**
     * Course sent to the server once the group exists; adclass writes the group id into it.
     */
    CtItem ctItem = null;
    POP pop;
    Dialog LDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_n_start);


        mapp = (MyApplication) getApplication();
        pop = new POP();
        pop.intiwv(this);

        // Expects a CtItem under "param"; its getName and getType are read at once, so the extra
        // must be present.
        if (getIntent() != null) {
            ctItem = (CtItem) getIntent().getSerializableExtra("param");
            System.out.println("------------->打印显示课程类型=="+ctItem.getType());
             gname = ctItem.getName();
        }


        init();

    }

    private void init() {
        String[] groupTypeArray = this.getResources().getStringArray(R.array.group_type);
        mGroupTypeValue.addAll(Arrays.asList(groupTypeArray));
        String[] joinTypeArray = this.getResources().getStringArray(R.array.group_join_type);
        mJoinTypes.addAll(Arrays.asList(joinTypeArray));
        GroupMemberInfo selfInfo = new GroupMemberInfo();
        // Only the account is set; the creator is sent as a member along with the picked friends.
        selfInfo.setAccount(V2TIMManager.getInstance().getLoginUser());
        //已选择群成员列表
        mMembers.add(0,selfInfo);

        mTitleBar = findViewById(R.id.group_create_title_bar);

        mTitleBar.setTitle(getResources().getString(R.string.sure), ITitleBarLayout.POSITION.RIGHT);
        mTitleBar.getRightTitle().setTextColor(getResources().getColor(R.color.title_bar_font_color));

        mTitleBar.getRightIcon().setVisibility(View.GONE);


        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A true result from isdouble drops the tap, so a quick second tap does not start
                // another create.
                if(DensityUtil.isdouble())
                {
                    return;
                }

                createGroupChat();
            }
        });


        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(DensityUtil.isdouble())
                {
                    return;
                }

                finish();
            }
        });
        mJoinType = findViewById(R.id.group_type_join);
        mJoinType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adfpop();
            }
        });
        mJoinType.setCanNav(true);
        // Index 2 here must agree with the initial mJoinTypeIndex of 2, or the row would show one
        // join type while another is sent.
        mJoinType.setContent(mJoinTypes.get(2)); //默认自动审批
        mContactListView = findViewById(R.id.group_create_member_list);
        mContactListView.loadDataSource(ContactListView.DataSource.FRIEND_LIST);
        mContactListView.setOnSelectChangeListener(new ContactListView.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(ContactItemBean contact, boolean isSelected) {
                if (isSelected) {
                    GroupMemberInfo memberInfo = new GroupMemberInfo();
                    memberInfo.setAccount(contact.getId());
                    mMembers.add(memberInfo);
                } else {
                    // Walks backwards so removing an entry doesn't skip the next one; every entry
                    // with the deselected id is removed.
                    for(int i = mMembers.size() - 1; i >= 0; i--){
                        if(mMembers.get(i).getAccount().equals(contact.getId())){
                            mMembers.remove(i);
                        }
                    }
                }
            }
        });
        // Without a "type" extra this is 0, the private-group case, which hides the join-type row
        // and sends a join type of -1.
        setGroupType(getIntent().getIntExtra("type", 0));
    }

    public void setGroupType(int groupType) {
        mGroupType = groupType;

        // Type 1 shows the join-type row with the create-group title, type 2 hides it and titles
        // the screen for a course, and any other value hides it with the private-group title.
        switch (mGroupType) {
            case 1:
                mTitleBar.setTitle(getResources().getString(R.string.create_group_chat), ITitleBarLayout.POSITION.MIDDLE);
                mJoinType.setVisibility(View.VISIBLE);
                break;
            case 2:
                mTitleBar.setTitle(  "创建课程", ITitleBarLayout.POSITION.MIDDLE);
                mJoinType.setVisibility(View.GONE);
                break;
            default:
                mTitleBar.setTitle(getResources().getString(R.string.create_private_group), ITitleBarLayout.POSITION.MIDDLE);
                mJoinType.setVisibility(View.GONE);
                break;
        }
    }

    private void createGroupChat() {
        if (mCreating) {
            return;
        }
        // With the creator at index 0, a size of 1 means no friend was picked; type 0, 1 and 2 all
        // need at least one.
        if (mGroupType < 3 && mMembers.size() == 1) {
            ToastUtil.toastLongMessage(getResources().getString(R.string.tips_empty_group_member));

            return;
        }
        // mJoinTypeIndex starts at 2 and the popup sets only 0 to 2, so this check fails only when
        // it is -1.
        if (mGroupType > 0 && mJoinTypeIndex == -1) {
            ToastUtil.toastLongMessage(getResources().getString(R.string.tips_empty_group_type));
            return;
        }
        if (mGroupType == 0) {
            mJoinTypeIndex = -1;
        }
        final GroupInfo groupInfo = new GroupInfo();
        groupInfo.setChatName(gname);
        groupInfo.setGroupName(gname);
        groupInfo.setMemberDetails(mMembers);
        // The type number selects an entry of the group_type resource array, e.g. type 2 sends its
        // third entry.
        groupInfo.setGroupType(mGroupTypeValue.get(mGroupType));
        groupInfo.setJoinType(mJoinTypeIndex);
        // Set only after validation passes, and reset when the group or its course can't be made.
        // After a successful create it stays true, so further taps on the title button cannot
        // create a second group.
        mCreating = true;
        GroupChatManagerKit.createGroupChat(groupInfo, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The id returned by the SDK becomes the chat id.
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
                chatInfo.setId(data.toString());
                chatInfo.setChatName(groupInfo.getGroupName());
                // The course is posted only after the group exists, because the course carries the
                // group id.
                adclass(chatInfo);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // Clears the flag so the user can tap again after a failed create.
                mCreating = false;
                ToastUtil.toastLongMessage("createGroupChat fail:" + errCode + "=" + errMsg);
            }
        });
    }


    //加入方式弹窗
    public void adfpop() {
        LayoutInflater inflaterPop = LayoutInflater.from(this);
        View pop_wv = inflaterPop.inflate(R.layout.gt_pop, null, false);
        int index = 0;

        TextView dfTxt = pop_wv.findViewById(R.id.dftxt);
        TextView allTxt = pop_wv.findViewById(R.id.alltxt);
        TextView chTxt = pop_wv.findViewById(R.id.chtxt);
        TextView cleTxt = pop_wv.findViewById(R.id.cletxt);

        // The current choice is found from the row's text, not from mJoinTypeIndex.
        String current = mJoinType.getContent().toString();

        // The labels are matched as literals; text that matches none of them gives -1, and then no
        // option is highlighted.
        switch (current) {
            case "管理员审批":
                index = 1;
                break;
            case "禁止加群":
                index = 0;
                break;
            case "自动审批":
                index = 2;
                break;
            default:
                index = -1;
                break;
        }

        // Colours the current choice red; -1 falls through with no highlight.
        switch (index) {
            case 0:
                dfTxt.setTextColor(getResources().getColor(R.color.red));
                break;
            case 1:
                allTxt.setTextColor(getResources().getColor(R.color.red));
                break;
            case 2:
                chTxt.setTextColor(getResources().getColor(R.color.red));
                break;

        }

        dfTxt.setOnClickListener(v -> {
            mJoinTypeIndex = 0;
            // Index and shown text change together, so the value sent in createGroupChat matches
            // the row.
            mJoinType.setContent(mJoinTypes.get(mJoinTypeIndex));
            pop.dismis();
        });


        allTxt.setOnClickListener(v -> {
            mJoinTypeIndex = 1;
            mJoinType.setContent(mJoinTypes.get(mJoinTypeIndex));

            pop.dismis();
        });


        chTxt.setOnClickListener(v -> {
            mJoinTypeIndex = 2;
            mJoinType.setContent(mJoinTypes.get(mJoinTypeIndex));

            pop.dismis();
        });


        //交互取消
        cleTxt.setOnClickListener(v -> {
            pop.dismis();
        });

        // Each option and the cancel row close the popup with pop.dismis; cancel leaves the join
        // type unchanged.
        pop.show(pop_wv);


    }

    //创建课程
    public void adclass(ChatInfo chatInfo)
    {

        // Checked before posting. When offline, as whenever the course can't be posted, the group
        // created just before is dismissed and creating may start again.
        if(!DensityUtil.existAvailableNetwork(this))
        {
            ToastUtil.toastLongMessage( "网络已经断开");
            dropgroup(chatInfo);
            return ;
        }


        // Ties the course to the group: the server gets the group id the SDK returned.
        ctItem.setID(chatInfo.getId());

        // The whole CtItem, now holding the group id, is turned into the JSON body by
        // DensityUtil.pgstr.
        String body = DensityUtil.pgstr(ctItem);

        DensityUtil.postpr(mapp, BaseUrl.agc)
                .upJson(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DensityUtil.isout(response,mapp,NStartActivity.this);
                        if (DensityUtil.istrue(LDialog)){
                            Loading.closeDialog(LDialog);
                        }
                        String res = response.body();
                        System.out.println("--------------->创建课程=="+res);

                        try {
                            JSONObject json = new JSONObject(res);

                            // Only the exact status "success" counts; any other value takes the
                            // failure branch, and a missing key or a body that isn't JSON throws
                            // JSONException.
                            String status = json.getString("status");
                            if (status.equals("success")){

                                // Opens the course screen with the new group's ChatInfo, cpos 0
                                // and listpos -1, then closes this screen.
                                Intent intent = new Intent(NStartActivity.this, Course.class);
                                intent.putExtra("chatInfo", chatInfo);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("cpos",0);
                                intent.putExtra("listpos",-1);
                                startActivity(intent);
                                finish();


                            }else {

                                // The server's "title" text is shown as the reason the course was
                                // not created.
                                String txt = json.getString("title");

                                BToast.showText(NStartActivity.this, txt, false);

                                // 课程创建失败时解散刚建好的群
                                V2TIMManager.getInstance().dismissGroup(chatInfo.getId(), new V2TIMCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // This screen closes only once the SDK confirms the group
                                        // is gone; on an error it stays open and only a log line
                                        // is written.
                                        finish();
                                    }

                                    @Override
                                    public void onError(int code, String desc) {
                                        TUIKitLog.e("", "deleteGroup failed, code: " + code + "|desc: " + desc);
                                    }
                                });

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A response that can't be parsed is treated like a failed post: the
                            // group is dismissed and creating may start again.
                            dropgroup(chatInfo);
                        }


                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (DensityUtil.istrue(LDialog)){
                            Loading.closeDialog(LDialog);
                        }
                        // Network or HTTP failure: the group is dismissed and mCreating is cleared
                        // so the user can retry.
                        dropgroup(chatInfo);
                    }
                });
    }

    /** The course was not posted: its group is dismissed, and creating may start again. */
    private void dropgroup(ChatInfo chatInfo) {
        mCreating = false;
        // No callback is passed, so this code does not see whether the dismissal succeeds.
        V2TIMManager.getInstance().dismissGroup(chatInfo.getId(), null);
    }


}
