/*
 * Builds and runs the sign-up form shown inside LogActivity, which must host it, since the host is
 * cast to that type. onCreateView inflates the layout and wires the views. onClick handles the
 * policy links, the password visibility toggle and the submit button. Submit checks the four
 * fields in order, and only if all pass does regist post them as JSON with a device ID. A success
 * response clears the form and switches the host back to tab 0; a failure response shows the
 * server's message.
 */
package com.ellanor.uichat.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellanor.uichat.Activity.LogActivity;
import com.ellanor.uichat.Activity.PrActivity;
import com.ellanor.uichat.Item.RItem;
import com.ellanor.uichat.MyApplication;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Uri.BaseUrl;
import com.ellanor.uichat.Util.DensityUtil;
import com.ellanor.uichat.Util.Lding;
import com.ellanor.uichat.Util.UniqueIDUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

//登录注册页面中的注册页面
public class RgFragment extends UFragment {
    ImageView lmg;
    LinearLayout tplin,btlin;
    TextView prcy,agre,gld,retxt;
    CheckBox chbox;
    /**
     * review is the inflated root that every findViewById call searches. rview is an overlay that
     * is shown only while the agreement box is unchecked.
     */
    View review,rview;
    MyApplication mapp;
    LogActivity logActivity;
    EditText name,etph,etcode,etps;
    ImageView namg,etmg,comg,psmg;
    /**
     * Holds the loading dialog that regist opens, so that the request callbacks can close it
     * later.
     */
    Dialog lding;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so layout params from the container are not
        // applied to its root.
        review=inflater.inflate(R.layout.activity_reg,null,false);
        mapp=(MyApplication) getActivity().getApplication();
        // This cast fails unless the host activity is a LogActivity, and the success callback
        // depends on that host to switch tabs.
        logActivity=(LogActivity) getActivity();
        inregf();
        return review;
    }
    public void inregf(){
        lmg=review.findViewById(R.id.lmg);
        tplin=review.findViewById(R.id.tplin);
        btlin=review.findViewById(R.id.btlin);
        prcy=review.findViewById(R.id.prcy);
        agre=review.findViewById(R.id.agre);
        gld=review.findViewById(R.id.gld);
        chbox=review.findViewById(R.id.chbox);
        retxt=review.findViewById(R.id.retxt);
        rview=review.findViewById(R.id.rview);

        prcy.setOnClickListener(this);
        agre.setOnClickListener(this);
        gld.setOnClickListener(this);
        retxt.setOnClickListener(this);

        name=review.findViewById(R.id.name);
        etph=review.findViewById(R.id.etph);
        etcode=review.findViewById(R.id.etcode);
        etps=review.findViewById(R.id.etps);

        namg=review.findViewById(R.id.namg);
        etmg=review.findViewById(R.id.etmg);
        comg=review.findViewById(R.id.comg);
        psmg=review.findViewById(R.id.psmg);
        // The closed-eye icon matches isshow=false and the password field's masked state at start.
        psmg.setBackgroundResource(R.mipmap.neye);
        psmg.setOnClickListener(this);

        DensityUtil.setetr(name,namg,etmg,comg);
        DensityUtil.setetr(etph,etmg,namg,comg);
        DensityUtil.setetr(etcode,comg,namg,etmg);
        // Clicks on rview reach onClick, but no case matches its id, so only super.onClick handles
        // them.
        rview.setOnClickListener(this);
        WindowManager wm=(WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm=new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Sizes are derived from the screen width. For example, at 1080 px the logo becomes
        // 270×270 and both top paddings become 135 px.
        int wdt=dm.widthPixels;
        ViewGroup.LayoutParams lp=lmg.getLayoutParams();
        lp.width=wdt/4;
        lp.height=wdt/4;
        lmg.setLayoutParams(lp);
        tplin.setPadding(0,wdt/8,0,0);
        btlin.setPadding(0,wdt/8,0,0);
        chbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The checkbox state is inverted onto the overlay: checked hides rview (GONE), and
                // unchecked shows it again.
                if (isChecked==true){
                    rview.setVisibility(View.GONE);
                }else{
                    rview.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.prcy://隐私政策
                staac("1");
                break;
            case R.id.agre://用户协议
                staac("2");
                break;
            case R.id.psmg://显示隐藏密码
                // isshow is flipped together with the icon and the transformation method, so the
                // three stay in step on every tap.
                if (isshow==true){
                    psmg.setBackgroundResource(R.mipmap.neye);
                    etps.setTransformationMethod
                            (PasswordTransformationMethod.getInstance());
                    isshow=false;
                }else{
                    psmg.setBackgroundResource(R.mipmap.seye);
                    etps.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isshow=true;
                }
                // Moves the cursor to the end of the text after the display mode changes.
                etps.setSelection(etps.getText().toString().length());
                break;
            case R.id.retxt://注册
                String uname= name.getText().toString();
                String phone= etph.getText().toString();
                String pwd= etps.getText().toString();
                String code= etcode.getText().toString();
                // The fields are checked in the order name, phone, password, invite code. The
                // first empty one shows a dialog and returns, so only one message appears per tap.
                if (DensityUtil.isfalse(uname)){
                    DensityUtil.getudg(getActivity(),"请填写姓名","好的");
                    return;
                }
                if (DensityUtil.isfalse(phone)){
                    DensityUtil.getudg(getActivity(),"请填写正确的手机号","好的");
                    return;
                }
                if (DensityUtil.isfalse(pwd)){
                    DensityUtil.getudg(getActivity(),"请填写登录密码","好的");
                    return;
                }
                if (DensityUtil.isfalse(code)){
                    DensityUtil.getudg(getActivity(),"请填写邀请码","好的");
                    return;
                }
                // regist reads the text fields again rather than reusing the strings above. Both
                // reads happen on the same click, so the values are the same.
                regist();
                break;
        }
    }
    //隐私政策 用户协议类
    public void staac(String xybs){
        Intent it=new Intent(getActivity(), PrActivity.class);
        it.putExtra("type",xybs);
        startActivity(it);
    }

    //注册类
    public void regist(){
        // The dialog is opened before the request is sent. Both onSuccess and onError close it,
        // guarded by DensityUtil.istrue.
        lding= Lding.createLoadingDialog(getActivity(),"加载中...");//加载中动画
        //EditText 姓名
        String name_;
        //EditText 手机号码
        String name_mobile;
        //EditText 密码
         String name_pas;
        // EditText  邀请码
        String name_yzm;
        name_=name.getText().toString();
        name_mobile=etph.getText().toString();
        name_pas=etps.getText().toString();
        name_yzm=etcode.getText().toString();
        // The device ID is sent with the form data in the same request body.
        String device_code= UniqueIDUtils.getUniqueID(getActivity());
        //组装注册信息
        RItem ritem =new RItem();
        ritem.setName(name_);
        ritem.setMobilePhone(name_mobile);
        ritem.setPassword(name_pas);
        ritem.setInviteCode(name_yzm);
        ritem.setDeviceCode(device_code);

        // The RItem is turned into a JSON string by DensityUtil.pgstr and sent as the raw body
        // with a JSON content type.
        String rstr= DensityUtil.pgstr(ritem);
        OkGo.<String>post(BaseUrl.regter)
                .headers("Content-Type", "application/json")
                .upJson(rstr)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The dialog is closed before the body is parsed, so it is already gone
                        // even if parsing throws below.
                        if (DensityUtil.istrue( lding)==true){
                            Lding.closeDialog( lding);
                        }
                        String sgstr=response.body();
                        System.out.println("--------------->打印注册结果==="+sgstr);
                        JSONObject jo= null;
                        try {
                            jo = new JSONObject(sgstr);
                            // getBoolean throws if "isSuccess" is missing or is not a boolean. The
                            // catch then only prints the stack trace, and the user sees no
                            // message.
                            boolean isSuccess=jo.getBoolean("isSuccess");
                            if(isSuccess==true){
                                //注册成功  清空输入并切换到第一个标签
                                name.getText().clear();
                                etph.getText().clear();
                                etps.getText().clear();
                                etcode.getText().clear();
                                // Switches the host to tab 0 after the fields are cleared.
                                logActivity.settabselect(0);
                            }else {
                                //注册失败
                                String content=DensityUtil.toUtf8(jo.getString("content"));
                                ToastUtil.toastShortMessage(content);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // On a network or HTTP error, only the dialog is closed. No message is
                        // shown and the entered fields are kept.
                        super.onError(response);
                        if (DensityUtil.istrue( lding)==true){
                            Lding.closeDialog( lding);
                        }
                    }
                });

    }
    /**
     * True while the password is shown as plain text. It starts false, so the field is masked.
     */
    boolean isshow=false;
}
