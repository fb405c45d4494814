/*
 * Runs the forgot-password screen: the user enters an account, requests a verification code, then
 * submits the account, code and a new password to the server. Both requests post a JSON body built
 * by DensityUtil.pgstr and read a reply with a boolean isSuccess and a string content, which is
 * shown as a toast. The code button and the Mycount timer share the job of locking the button: it
 * is disabled before the code request and re-enabled only by Mycount.onFinish or a network error.
 * A successful reset closes the activity.
 */
package com.ellanor.uichat.Activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellanor.uichat.Item.Fpw;
import com.ellanor.uichat.MyApplication;
import com.ellanor.uichat.Para.ParItem;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Uri.BaseUrl;
import com.ellanor.uichat.Util.BToast;
import com.ellanor.uichat.Util.DensityUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FtActivity extends BaseActivity {

  EditText etph,etcode,etps;
  Mycount mycount;
  TextView getcode;
  Button ftbtn;//找回密码按钮
  ImageView etmg,psmg,emg;
  /**
   * Tracks whether the new password is shown as plain text; it starts false to match the masked
   * field and the neye icon set in intft.
   */
  boolean isshow=false;
  MyApplication mapp;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
   super.onCreate(savedInstanceState);
   setContentView(R.layout.activity_ft);
   mapp= (MyApplication) getApplication();
   settle("找回密码");
   intft();
   // One 60-second timer that ticks once a second is reused for every code request; it is only
   // started after the server accepts a request.
   mycount=new Mycount(60000,1000);
  }

  public void intft(){
   etph=findViewById(R.id.etph);
   etcode=findViewById(R.id.etcode);
   etps=findViewById(R.id.etps);
   etmg=findViewById(R.id.etmg);
   psmg=findViewById(R.id.psmg);
   emg=findViewById(R.id.emg);
   getcode=findViewById(R.id.getcode);
   ftbtn=findViewById(R.id.ftbtn);
   getcode.setOnClickListener(this);
   ftbtn.setOnClickListener(this);
   DensityUtil.setetw(etph,etmg,psmg);
   DensityUtil.setetw(etps,psmg,etmg);
   emg.setBackgroundResource(R.mipmap.neye);
   emg.setOnClickListener(this);
  }
  @Override
  public void onClick(View v) {
   super.onClick(v);
   switch (v.getId()){
    case R.id.ftbtn:
     String account=etph.getText().toString();//手机
     String mobileCode=etcode.getText().toString();//验证码
     String newPwd=etps.getText().toString();//新密码
     // Fields are checked in the order account, code, new password; the first one
     // DensityUtil.isfalse rejects gets a dialog, and no request is sent.
     if(DensityUtil.isfalse(account)){
      DensityUtil.getudg(this,"请填写账号","好的");
      return;
     }
     if(DensityUtil.isfalse(mobileCode)){
      DensityUtil.getudg(this,"请填写验证码","好的");
      return;
     }
     if(DensityUtil.isfalse(newPwd)){
      DensityUtil.getudg(this,"请填写新密码","好的");
      return;
     }
     ftps(account,mobileCode,newPwd);
     break;
    case R.id.getcode:
     getcode();
     break;
    case R.id.emg:
     if(isshow){//显示切换
      emg.setBackgroundResource(R.mipmap.neye);
      etps.setTransformationMethod(PasswordTransformationMethod.getInstance());
      isshow=false;
     }else{
      emg.setBackgroundResource(R.mipmap.seye);
      etps.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
      isshow=true;
     }
     // Moves the cursor to the end of the text after the transformation is swapped, so typing
     // continues where it was.
     etps. setSelection(etps.getText().toString().length());
     break;
   }
  }

  //获取验证码
  public void getcode(){
   String phone=etph.getText().toString().trim();
   if(DensityUtil.isfalse(phone)){
    DensityUtil.getudg(this,"账号为空","好的");
    return;
   }
   // Greys out and disables the button before the request goes out, so repeated taps cannot send
   // more codes while a reply is pending.
   getcode.setEnabled(false);
   getcode.setBackgroundResource(R.drawable.rgbg);
   getcode.setTextColor(getResources().getColor(R.color.bglcor));
   ParItem mpar=new ParItem();
   mpar.setAccount(phone);
   String json=DensityUtil.pgstr(mpar);
   OkGo.<String>post(BaseUrl.asf)
     .headers("Content-Type", "application/json")
     .upJson(json)
     .execute(new StringCallback() {
      @Override
      public void onSuccess(Response<String> response) {
       String data=response.body();
       System.out.println("----------->验证码发送成功==="+data);
       try {
        JSONObject o=new JSONObject(data);
        // A reply without isSuccess or content throws JSONException and takes the catch path
        // below.
        boolean isSuccess=o.getBoolean("isSuccess");
        String msg=o.getString("content");
        if(isSuccess){
         mycount.start();
         BToast.showText(FtActivity.this,msg,true);
        }else{
         // Cancelling first stops any running countdown so no later tick overwrites the text;
         // calling onFinish directly then restores the button at once instead of after 60 seconds.
         mycount.cancel();
         mycount.onFinish();
         BToast.showText(FtActivity.this,msg,false);
        }
       } catch (JSONException e) {
        e.printStackTrace();
        // An unreadable reply puts the button back, as a refusal does.
        mycount.cancel();
        mycount.onFinish();
       }

      }

      @Override
      public void onError(Response<String> response) {
       // A network failure restores the same red, enabled state as onFinish, but leaves the label
       // text as it was.
       super.onError(response);
       getcode.setBackgroundResource(R.drawable.rdbg);
       getcode.setTextColor(getResources().getColor(R.color.red));
       getcode.setEnabled(true);
       BToast.showText(FtActivity.this,getResources().getString(R.string.cutnet),false);
      }
     });
  }
  /**
   * Counts down on the code button label and returns the button to its enabled red state when time
   * runs out.
   */
  public class Mycount extends CountDownTimer{

   public Mycount(long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
   }
   @Override
   public void onTick(long millisUntilFinished) {//倒计时显示
     // Integer division drops the fraction: with 59400 ms left, the label reads 59s.
     long jssj=millisUntilFinished/1000;
    getcode.setText(jssj+"s");
   }

   @Override
   public void onFinish() {//倒计时结束
    getcode.setText("获取验证码");
    getcode.setEnabled(true);
    getcode.setBackgroundResource(R.drawable.rdbg);
    getcode.setTextColor(getResources().getColor(R.color.red));
   }
  }

  //找回密码
  public void ftps(String phone,String code,String ps){
   Fpw fpw=new Fpw();
   fpw.setAccount(phone);//电话
   fpw.setMobileCode(code);//验证码
   fpw.setNewPwd(ps);//新密码
   String json=DensityUtil.pgstr(fpw);
   // The Fpw body carries account, mobileCode and newPwd; the screen only closes when the server
   // answers isSuccess true, otherwise its message is shown and the fields stay filled.
   OkGo.<String>post(BaseUrl.acfp)
     .headers("Content-Type", "application/json")
     .upJson(json)
     .execute(new StringCallback() {
      @Override
      public void onSuccess(Response<String> response) {
       String data=response.body();
       System.out.println("----------->修改密码返回==="+data);
       try {
        JSONObject o=new JSONObject(data);
        boolean isSuccess=o.getBoolean("isSuccess");
        String msg=o.getString("content");
        if(isSuccess){
         BToast.showText(FtActivity.this,msg,true);
         FtActivity.this.finish();
        }else{
         BToast.showText(FtActivity.this,msg,false);
        }
       } catch (JSONException e) {
        // An unreadable reply is only logged; the screen stays open with no message.
        e.printStackTrace();
       }

      }

      @Override
      public void onError(Response<String> response) {
       super.onError(response);
       BToast.showText(FtActivity.this,getResources().getString(R.string.cutnet),false);
      }
     });
  }
}
