/*
 * Screen for sending a friend request to the user whose ID arrives as the "uid" intent extra. On
 * creation it shows that user's profile in the header, fills the remark field with any existing
 * friend remark, and fetches the caller's friend groups in the background. The user can type a
 * request message and a remark, pick a group from a popup and flip a toggle. addfriend then builds
 * one add-friend application from these fields and shows the result code as a toast, closing the
 * screen when the request gets a result.
 */
package com.ellanor.uichat.Chat;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ellanor.uichat.Activity.BaseActivity;
import com.ellanor.uichat.Adapter.GpAdapter;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Util.BToast;
import com.ellanor.uichat.Util.DensityUtil;
import com.ellanor.uichat.Util.POP;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriendGroup;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.List;

public class AdActivity extends BaseActivity {


    ImageView adbk, hdmg;
    Button add;
    TextView nametxt, idtxt, zmtxt;
    EditText chet, retget;
    ToggleButton issg;

    POP pop;
    LinearLayout zulin;

    /**
     * Filled only by the getFriendGroups callback. It is shared by the empty check in onClick, the
     * group popup and the name check in addfriend.
     */
    List<TIMFriendGroup> tFriendGroups = new ArrayList<>();
    /**
     * Mirrors the toggle and starts false, so a toggle the user never touched gives add type 2.
     */
    boolean issgf=false;
    /**
     * Keeps its empty default only when getIntent() is null; if the extra is missing,
     * getStringExtra makes it null.
     */
    String uid="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        if (getIntent() != null) {
          uid=getIntent().getStringExtra("uid");
        }

        pop = new POP();
        // One POP helper is set up here and reused by every shpop call.
        pop.intiwv(this);


        // iniad must run before setdata, because setdata's callbacks write into views that iniad
        // looks up.
        iniad();
        setdata();
    }

    public void iniad() {
        adbk = findViewById(R.id.adbk);
        add = findViewById(R.id.addtxt);
        adbk.setOnClickListener(this);
        add.setOnClickListener(this);
        hdmg = findViewById(R.id.hdmg);
        nametxt = findViewById(R.id.nametxt);
        idtxt = findViewById(R.id.idtxt);
        zmtxt = findViewById(R.id.zmtxt);
        chet = findViewById(R.id.chet);
        retget = findViewById(R.id.retget);
        zulin = findViewById(R.id.zlin);
        zulin.setOnClickListener(this);
        issg = findViewById(R.id.issg);

        // The toggle only records its state here. addfriend reads it when choosing the add type.
        issg.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
               issgf=on;
            }
        });

        // Friend groups arrive asynchronously. Until onSuccess runs, and on any error, the list
        // stays empty: the group picker then shows a message and addfriend applies no group.
        TIMFriendshipManager.getInstance().getFriendGroups(null, new TIMValueCallBack<List<TIMFriendGroup>>() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess(List<TIMFriendGroup> timFriendGroups) {
                tFriendGroups.clear();
                tFriendGroups.addAll(timFriendGroups);
            }
        });
    }

    public void setdata(){
        List<String> userIDList=new ArrayList<>();
        // The same one-element list drives both the profile query and the friend-info query.
        userIDList.add(uid);

        V2TIMManager.getInstance().getUsersInfo(userIDList, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                // Exactly one result is required; an empty or larger list leaves the header
                // unchanged.
                if (v2TIMUserFullInfos != null && v2TIMUserFullInfos.size() == 1) {
                    V2TIMUserFullInfo v2TIMUserFullInfo = v2TIMUserFullInfos.get(0);
                    idtxt.setText(v2TIMUserFullInfo.getUserID());
                    GlideEngine.loadImage(hdmg, Uri.parse(v2TIMUserFullInfo.getFaceUrl()));

                    String userID = v2TIMUserFullInfo.getUserID();
                    String userNickname = "";
                    // The nickname falls back to the user ID, e.g. a user "u100" with no nickname
                    // is shown as "u100".
                    if (!TextUtils.isEmpty(v2TIMUserFullInfo.getNickName())) {
                        userNickname = v2TIMUserFullInfo.getNickName();
                    } else {
                        userNickname = userID;
                    }
                    nametxt.setText(userNickname);
                }
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage("Error code = " + code + ", desc = " + desc);
            }
        });

        V2TIMManager.getFriendshipManager().getFriendsInfo(userIDList, new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {

            @Override
            public void onSuccess(List<V2TIMFriendInfoResult> v2TIMFriendInfoResults) {
                // Only the first result's remark is used. Prefilling retget means addfriend sends
                // the existing remark unless the user edits it.
                if (v2TIMFriendInfoResults != null && v2TIMFriendInfoResults.size() > 0) {
                    V2TIMFriendInfoResult v2TIMFriendInfoResult = v2TIMFriendInfoResults.get(0);
                    V2TIMFriendInfo v2TIMFriendInfo = v2TIMFriendInfoResult.getFriendInfo();
                    String remark = v2TIMFriendInfo.getFriendRemark();
                    retget.setText(remark);
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then this switch handles this screen's views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.adbk:
               finish();
                break;
            case R.id.addtxt:
                addfriend();
                break;

            case R.id.zlin:
                // While the list is empty, for example before the group callback arrives, a toast
                // is shown instead of the popup.
                if (tFriendGroups.size()!=0) {
                    shpop();
                } else {
                    BToast.showText(this,"分组为空",false);
                }
                break;

        }

    }
    public void shpop() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View popview = inflater.inflate(R.layout.cfp_layout, null, false);
        ListView list = popview.findViewById(R.id.list);

        // The adapter gets the live list, so the item positions in onItemClick index tFriendGroups
        // directly.
        GpAdapter adapter = new GpAdapter(this, tFriendGroups);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a group only sets zmtxt's text. addfriend later reads that text back and
                // matches it by name.
                zmtxt.setText(tFriendGroups.get(position).getName());

            }
        });


        pop.show(popview);

    }

    public void addfriend() {
        String wording = chet.getText().toString();
        String friendMark = retget.getText().toString();
        // zmtxt may still hold its layout text if no group was picked. A group is sent only when
        // this text matches the name of a loaded group.
        String groupName = zmtxt.getText().toString();
        boolean groupFound = false;
        // The loop has no break; duplicate names still just set groupFound to true.
        for (int i = 0; i < tFriendGroups.size(); i++) {
            if (tFriendGroups.get(i).getName().equals(groupName)) {
                groupFound = true;
            }
        }

        V2TIMFriendAddApplication v2TIMFriendAddApplication = new V2TIMFriendAddApplication(uid);
        // Each optional field is set only when DensityUtil.istrue accepts it; otherwise the
        // application leaves that field unset.
        if (DensityUtil.istrue(wording)) {
            v2TIMFriendAddApplication.setAddWording(wording);
        }
        if (DensityUtil.istrue(friendMark)) {
            v2TIMFriendAddApplication.setFriendRemark(friendMark);
        }
        if (groupFound) {
            v2TIMFriendAddApplication.setFriendGroup(groupName);
        }

        // Toggle on gives add type 1, toggle off gives add type 2.
        if (issgf) {
            v2TIMFriendAddApplication.setAddType(1);
        } else {
            v2TIMFriendAddApplication.setAddType(2);
        }
        v2TIMFriendAddApplication.setAddSource("android");

        V2TIMManager.getFriendshipManager().addFriend(v2TIMFriendAddApplication, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
            @Override
            public void onSuccess(V2TIMFriendOperationResult result) {
                // Each known result code has its own short toast. Code 30001 is split by the
                // result info text, and any unknown code is shown in a long toast with its code
                // and info.
                switch (result.getResultCode()) {
                    case 0:
                        ToastUtil.toastShortMessage("成功");
                        break;
                    case 30539:
                        ToastUtil.toastShortMessage("等待好友审核同意");
                        break;
                    case 30516:
                        ToastUtil.toastShortMessage("对方已禁止加好友");
                        break;
                    case 30515:
                        ToastUtil.toastShortMessage("被加好友在自己的黑名单中");
                        break;
                    case 30525:
                        ToastUtil.toastShortMessage("您已被被对方设置为黑名单");
                        break;
                    case 30014:
                        ToastUtil.toastShortMessage("对方的好友数已达系统上限");
                        break;
                    case 30010:
                        ToastUtil.toastShortMessage("您的好友数已达系统上限");
                        break;
                    case 30001:
                        if (TextUtils.equals(result.getResultInfo(), "Err_SNS_FriendAdd_Friend_Exist")) {
                            ToastUtil.toastShortMessage("对方已是您的好友");
                        } else {
                            ToastUtil.toastShortMessage("您的好友数已达系统上限");
                        }
                        break;
                    default:
                        ToastUtil.toastLongMessage(result.getResultCode() + " " + result.getResultInfo());
                        break;
                }
                // The screen closes after any result code, success or not. onError leaves it open,
                // so the user can try again.
                finish();
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage("Error code = " + code + ", desc = " + desc);
            }
        });


    }
}
