/*
 * Collects a course form (name, teacher, start and end times, allowed member levels, course type,
 * optional password and cover image) and creates the course in two steps: an IM group is created
 * through GroupChatManagerKit, then the course, carrying that group's id, is posted to the server
 * by adclass. If the server accepts it, the Course screen opens; if the server reports a failure,
 * the new group is dismissed. The label listeners, the password dialog and the image upload each
 * write shared fields (leItems, cltes, password, headurl) that creagroup reads only when the
 * submit view is clicked. onCreate must fill the label lists before intcr binds them, because the
 * listeners index those lists by label position.
 */
package com.ellanor.uichat.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellanor.uichat.Chat.Course;
import com.ellanor.uichat.Item.LeItem;
import com.ellanor.uichat.Item.UgItem;
import com.ellanor.uichat.Para.AcItem;
import com.ellanor.uichat.Para.CtItem;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Uri.BaseUrl;
import com.ellanor.uichat.Util.BToast;
import com.ellanor.uichat.Util.DensityUtil;
import com.ellanor.uichat.Util.LabelsView;
import com.ellanor.uichat.Util.Loading;
import com.ellanor.uichat.Util.Upmg;
import com.ellanor.uichat.Util.ViewClickVibrate;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zcw.togglebutton.ToggleButton;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form screen for a new course; each field below is filled by a view callback and read at submit
 * time.
 */
public class AddMt extends BaseActivity {

    ImageView dlmg,hmg;

    EditText gedt,etcher;

    TextView sgtxt,
            startxt,endtxt;

    Calendar startDate,endDate;

    View rview;

    LabelsView labels,cslabels;

    LinearLayout starlin,endlin;

    ToggleButton pstog;

    List<LocalMedia> selectList;

    /**
     * Only ever passed to the new group as its member list, so the group is created with the list
     * as it stands, empty.
     */
    private ArrayList<GroupMemberInfo> mMembers = new ArrayList<GroupMemberInfo>();
    Calendar calendar = null;
    /**
     * Millisecond times of the last picked start and end; both start at 0, so the first start pick
     * always counts as at or after the end.
     */
    long statm = 0,endtm = 0;
    String btime;
    /**
     * Tells the shared time picker callback whether the start or the end field opened it.
     */
    boolean istartm = true;

    /**
     * Holds the local image path after picking, then the remote address once the upload callback
     * replaces it.
     */
    String headurl = "";

    ArrayList<String> hots = new ArrayList<String>();
    String[] strs = new String[]{"销售总监","销售经理","销售主任",
                                 "vip会员",  "会  员","顾  客",  "游客"};
    Integer[] ids = new Integer[]{4,6,8,10,11,12,-1};//类型：4-> 销售总监,6 -> 销售经理,8-> 销售主任,10-> vip会员， 11 -> 会员, 12-> 顾客,-1 游客

    ArrayList<LeItem> leItems = new ArrayList<>();
    ArrayList<LeItem> cltes = new ArrayList<>();

    String[] csts = new String[]{"公开课","团队课"};
    ArrayList<String> chots = new ArrayList<>();
    Integer[] cds = new Integer[]{1,2};

    Dialog LDialog;
    String password = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_mt);
        //控制时间
        calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        startDate = Calendar.getInstance();
        startDate.set(1970, 1, 1);
        endDate = Calendar.getInstance();
        endDate.set(year, month, day);

        leItems.clear();
        hots.clear();
        // Builds hots and leItems in step, so label position i and leItems.get(i) refer to the
        // same level id; the multi-select listener depends on this alignment.
        for(int i = 0;i < strs.length;i++){
            hots.add(strs[i]);
            LeItem leItem = new LeItem();
            leItem.setId(ids[i]);
            leItem.setGrade(strs[i]);
            leItems.add(leItem);
        }
        cltes.clear();
        chots.clear();
        // Permission 3 offers both course types, 2 only the type with id 2, and 1 only the type
        // with id 1. Any other value leaves cltes empty, so creagroup always stops at the type
        // check. Example: permission 2 gives one label and one LeItem with id 2.
        switch (mapp.getCoursePermission()){
            case 3:
                for(int i = 0;i < csts.length;i++){
                    chots.add(csts[i]);
                    LeItem leItem = new LeItem();
                    leItem.setId(cds[i]);
                    leItem.setGrade(csts[i]);
                    cltes.add(leItem);
                }
                break;
            case 2:
                chots.add(csts[1]);
                LeItem leItem = new LeItem();
                leItem.setId(cds[1]);
                leItem.setGrade(csts[1]);
                cltes.add(leItem);
                break;
            case 1:
                chots.add(csts[0]);
                LeItem leItem1 = new LeItem();
                leItem1.setId(cds[0]);
                leItem1.setGrade(csts[0]);
                cltes.add(leItem1);
                break;
        }
        // Runs last because it hands hots and chots to the label views.
        intcr();
    }
    /**
     * Binds the views and listeners; the click listener is set on six views, all routed to
     * onClick.
     */
    public void intcr(){
        dlmg = findViewById(R.id.dlmg);
        hmg = findViewById(R.id.hmg);
        gedt = findViewById(R.id.gedt);
        etcher = findViewById(R.id.etcher);

        sgtxt = findViewById(R.id.sgtxt);
        rview = findViewById(R.id.rview);
        starlin = findViewById(R.id.starlin);
        endlin = findViewById(R.id.endlin);
        startxt = findViewById(R.id.startxt);
        endtxt = findViewById(R.id.endtxt);

        pstog = findViewById(R.id.pstog);

        labels = findViewById(R.id.labels);
        cslabels = findViewById(R.id.cslabels);

        rview.setOnClickListener(this);
        dlmg.setOnClickListener(this);
        hmg.setOnClickListener(this);
        sgtxt.setOnClickListener(this);
        starlin.setOnClickListener(this);
        endlin.setOnClickListener(this);
        gedt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // rview is shown only while the course name is empty.
                if(editable.length() > 0){
                    rview.setVisibility(View.GONE);
                }else{
                    rview.setVisibility(View.VISIBLE);
                }
            }
        });
        pstog.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean b) {
                // Switching on opens the dialog. Switching off, like the dialog's cancel button,
                // resets password, so the course is created without one.
                if(b){
                    getlo(AddMt.this);
                }else{
                    password = "";
                }
            }
        });

        labels.setLabels(hots);
        labels.setSelectType(LabelsView.SelectType.MULTI);
        labels.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                // Mirrors each label's selection into the matching leItems flag; creagroup reads
                // these flags, not the view.
                leItems.get(position).setIschose(isSelect);
            }
        });
        cslabels.setLabels(chots);
        cslabels.setSelectType(LabelsView.SelectType.SINGLE);
        cslabels.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                cltes.get(position).setIschose(isSelect);
            }
        });
        // Preselects the first offered course type.
        cslabels.setSelects(new int[]{0});
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.dlmg:
                finish();
                break;
            case R.id.sgtxt:
                creagroup();
                break;
            case R.id.hmg:
                DensityUtil.getabm(this);
                break;
            case R.id.starlin:
                // The flag is set before the picker opens so onTimeSelect writes the right field.
                istartm = true;
                gettmpop();
                break;
            case R.id.endlin:
                istartm = false;
                gettmpop();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early when DensityUtil.isfalse flags the returned data, so nothing changes.
        if(DensityUtil.isfalse(data))return;
        switch (requestCode){
            case PictureConfig.CHOOSE_REQUEST:
                selectList = PictureSelector.obtainMultipleResult(data);
                if(selectList != null){
                    // Only the first picked item is used. The preview is shown at once and the
                    // upload starts; until it completes, headurl still holds the local path, and
                    // that is the value creagroup sends if submitted earlier.
                    headurl = selectList.get(0).getCompressPath();
                    Bitmap bitmap = BitmapFactory.decodeFile(headurl);
                    hmg.setImageBitmap(bitmap);
                    taav(headurl);
                }
                break;
        }
    }

    //创建课程群组
    public void creagroup(){
        // Checks run in the order name, teacher, start, end, levels, type; the first failure shows
        // a dialog and returns before the loading dialog or any group exists.
        final String name = DensityUtil.remty(gedt.getText().toString());
        final String teacher = DensityUtil.remty(etcher.getText().toString());
        final String stt = DensityUtil.remty(startxt.getText().toString());
        final String et = DensityUtil.remty(endtxt.getText().toString());
        if(DensityUtil.isfalse(name)){
            DensityUtil.getudg(this,"课程名称为空","好的");
            return;
        }
        if(DensityUtil.isfalse(teacher)){
            DensityUtil.getudg(this,"讲师名称为空","好的");
            return;
        }
        if(DensityUtil.isfalse(stt)){
            DensityUtil.getudg(this,"开始时间未选择","好的");
            return;
        }
        if(DensityUtil.isfalse(et)){
            DensityUtil.getudg(this,"结束时间未选择","好的");
            return;
        }
        final CtItem ctItem = new CtItem();
        // The prefixed name is also used as the group and chat name below.
        ctItem.setName("course_"+name);
        ctItem.setTeacher(teacher);
        ctItem.setStartTime(stt);
        ctItem.setEndTime(et);
        String levels = "";
        // Joins the chosen level ids with commas in label order. Example: choosing the vip and
        // customer labels gives "10,12".
        for(int i = 0;i < leItems.size();i++){
            LeItem leItem = leItems.get(i);
            if(leItem.isIschose()){
                if(levels.equals("")){
                    levels += leItem.getId();
                }else{
                    levels += "," + leItem.getId();
                }
            }
        }
        if(DensityUtil.isfalse(levels)){
            DensityUtil.getudg(this,"级别未设置","好的");
            return;
        }
        ctItem.setAccessMemberLevel(levels);

        String ctype = "";
        // If several entries were marked chosen, the last one wins. The value stays "" when none
        // is marked or none is offered, and creation stops below.
        for(int i = 0;i < cltes.size(); i++){
            LeItem leItem = cltes.get(i);
            if(leItem.isIschose()){
                ctype = leItem.getId().toString();
            }
        }
        if(ctype.equals("")){
            DensityUtil.getudg(this,"课程类型未设置","好的");
            return;
        }
        ctItem.setType(ctype);//1 -> 公开课 2 ->团队课
        // An empty password means no password is required; getlo only stores passwords of at least
        // six characters.
        if(password.equals("")){
            ctItem.setNeedPassword(false);
        }else{
            ctItem.setNeedPassword(true);
            ctItem.setCoursePwd(password);
        }
        // The loading dialog opened here is closed in the network callbacks of adclass, or when the
        // group cannot be created.
        LDialog = Loading.createLoadingDialog(this,"创建中...");
        ctItem.setCourseImg(headurl);
        final GroupInfo groupInfo = new GroupInfo();
        groupInfo.setChatName(ctItem.getName());
        groupInfo.setGroupName(ctItem.getName());
        groupInfo.setMemberDetails(mMembers);
        groupInfo.setGroupType("Meeting");
        groupInfo.setJoinType(2);
        GroupChatManagerKit.createGroupChat(groupInfo, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
                chatInfo.setId(data.toString());
                chatInfo.setChatName(groupInfo.getGroupName());
                ctItem.setID(data.toString());
                adclass(chatInfo,ctItem);
                // Runs alongside the course post and does not wait for it; it sets the login
                // user's receive option on the new group to ReceiveNotNotify, and its result is
                // ignored.
                TIMGroupManager.ModifyMemberInfoParam param = new TIMGroupManager.ModifyMemberInfoParam(data.toString(),TIMManager.getInstance().getLoginUser());
                param.setReceiveMessageOpt(TIMGroupReceiveMessageOpt.ReceiveNotNotify);
                TIMGroupManager.getInstance().modifyMemberInfo(param, new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                    }
                    @Override
                    public void onSuccess() {
                    }
                });
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                System.out.println("-------------------->打印显示error==" + errCode + "=" + errMsg);
                // Creation stops here: the loading dialog is closed and the error is shown; no
                // server call is made.
                if(DensityUtil.istrue(LDialog))Loading.closeDialog(LDialog);
                ToastUtil.toastLongMessage("createGroupChat fail:" + errCode + "=" + errMsg);
            }
        });
    }
    //时间选择器
    public void gettmpop() {
        // Hides the keyboard so it does not cover the picker.
        DensityUtil.hideSoftKeyboard(this);
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Both branches store the same formatted text, so the label text and the time
                // later sent with the course match.
                btime = getTime(date);
                // A start time at or after the current end time empties the end text and shows its
                // prompt as the hint, so an end time that no longer fits is neither shown nor sent.
                if (istartm) {
                    statm = date.getTime();
                    startxt.setText(btime);
                    if (statm >= endtm) {
                        endtxt.setText("");
                        endtxt.setHint("请设置结束时间");
                    }
                } else {
                    endtm = date.getTime();
                    // Only a strictly earlier end is rejected, so an end equal to the start is
                    // accepted. On rejection the end text keeps its old value.
                    if (endtm < statm) {
                        ToastUtil.toastLongMessage("结课时间需大于开课时间");
                        return;
                    }
                    endtxt.setText(btime);
                }
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(15)
                .setTitleSize(15)
                .setTitleText("请选择时间")
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubCalSize(15)//确定和取消文字大小
                .setContentSize(15)//滚轮文字大小
                .setSubmitColor(getResources().getColor(R.color.lbtcolor))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.lbtcolor))//取消按钮文字颜色
                .setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 20)
                .setDate(calendar)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build();
        // Opens the wheels at the current moment rather than at the time captured in onCreate.
        Calendar c = Calendar.getInstance();
        pvTime.setDate(c);
        pvTime.show();
    }
    //获取格式化时间
    public String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
        return format.format(date);
    }
    //设置密码
    public Dialog getlo(final Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int margin = DensityUtil.dp2px(context, 100);
        View view = LayoutInflater.from(context).inflate(R.layout.ad_layout, null);
        //获取视图
        final EditText etps = view.findViewById(R.id.etps);
        LinearLayout layout = view.findViewById(R.id.dig_layout);
        final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.show();
        dialog.setContentView(layout, new LinearLayout.LayoutParams(screenWidth - margin, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(false);
        view.findViewById(R.id.ocancle).setOnClickListener(new ViewClickVibrate(){
            @Override
            public void onClick(View view) {
                super.onClick(view);
                dialog.dismiss();
                password = "";
                // Turns the switch back off so it matches the cleared password.
                pstog.setToggleOff();
            }
        });
        view.findViewById(R.id.osure).setOnClickListener(new ViewClickVibrate(){
            @Override
            public void onClick(View view) {
                super.onClick(view);
                String ps = etps.getText().toString().trim();
                // The input is trimmed first, so spaces do not count toward the minimum of six
                // characters.
                if(ps.equals("") || ps.length() < 6){
                    DensityUtil.getudg(context,"您的密码过于简单","好的");
                    return;
                }
                password = ps;
                dialog.dismiss();
            }
        });
        return dialog;
    }
    //上传头像
    public void taav(final String head) {
        DensityUtil.getpr(mapp,BaseUrl.aupz)
                .params("path_id","5")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(final Response<String> response) {
                        DensityUtil.isout(response,mapp,AddMt.this);
                        String str = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            // getBoolean throws when the key is missing, and the catch below only
                            // prints the stack trace.
                            boolean issu = jsonObject.getBoolean("isSuccess");
                            if(issu){
                                Gson gson = new Gson();
                                Type type = new TypeToken<UgItem>() {}.getType();
                                final UgItem ugItem = gson.fromJson(jsonObject.getString("content"), type);
                                Upmg.upsdmg(AddMt.this, head, ugItem, new CosXmlResultListener(){
                                    @Override
                                    public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult res) {
                                        String headtp = res.accessUrl;
                                        headurl = DensityUtil.ngetimg(headtp,ugItem.getHost());
                                    }
                                    @Override
                                    public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                                    }
                                });
                            }else{
                                // On a refused request, the content text is converted and shown as
                                // a toast.
                                String smstr = DensityUtil.toUtf8(jsonObject.getString("content"));
                                BToast.showText(AddMt.this, smstr, false);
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

    //创建课程
    public void adclass(final ChatInfo chatInfo,final CtItem ctItem) {
        boolean exanet = DensityUtil.existAvailableNetwork(this);
        if (!exanet) {
            if(DensityUtil.istrue(LDialog))Loading.closeDialog(LDialog);
            ToastUtil.toastLongMessage("网络已经断开");
            return;
        }
        // The whole CtItem, including the group id, password and image, is serialized as the JSON
        // body.
        String str = DensityUtil.pgstr(ctItem);
        DensityUtil.postpr(mapp,BaseUrl.agc)
                .upJson(str)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(final Response<String> response) {
                        DensityUtil.isout(response,mapp,AddMt.this);
                        // Every success response closes the loading dialog here, before the status
                        // is read.
                        if(DensityUtil.istrue(LDialog))Loading.closeDialog(LDialog);
                        String str = response.body();
                        System.out.println("--------------->创建课程==" + str);
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            String status = jsonObject.getString("status");
                            // On success the group chat opens on the Course screen and this form
                            // closes.
                            if(status.equals("success")){
                                AcItem acItem = new AcItem();
                                acItem.setAccessAllowed("1");
                                acItem.setId("2");
                                Intent stclass = new Intent(AddMt.this, Course.class);
                                stclass.putExtra("chatInfo", chatInfo);
                                stclass.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                stclass.putExtra("acItem",acItem);
                                stclass.putExtra("cpos",0);
                                stclass.putExtra("listpos",-1);
                                startActivity(stclass);
                                finish();
                            }else{
                                ToastUtil.toastLongMessage(jsonObject.getString("content"));
                                // A refused course leaves no group behind. The form closes only if
                                // the dismissal succeeds; otherwise it stays open with the toast
                                // shown.
                                V2TIMManager.getInstance().dismissGroup(chatInfo.getId(), new V2TIMCallback() {
                                    @Override
                                    public void onSuccess() {
                                        if(DensityUtil.istrue(LDialog))Loading.closeDialog(LDialog);
                                        finish();
                                    }

                                    @Override
                                    public void onError(int code, String desc) {

                                    }
                                });
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON, or has no status field, is only printed,
                            // and the form stays open.
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A transport failure closes the loading dialog; the group already created
                        // is not dismissed.
                        if(DensityUtil.istrue(LDialog))Loading.closeDialog(LDialog);
                    }
                });
    }
}
