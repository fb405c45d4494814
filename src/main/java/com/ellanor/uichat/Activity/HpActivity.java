/*
 * Runs the help and feedback screen: three rows each open HdActivity, and on creation a help list
 * is requested from BaseUrl.ahgt through DensityUtil.getpr. The reply is checked for a boolean
 * isSuccess; on failure its content string is shown as a toast.
 */
package com.ellanor.uichat.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ellanor.uichat.R;
import com.ellanor.uichat.Uri.BaseUrl;
import com.ellanor.uichat.Util.BToast;
import com.ellanor.uichat.Util.DensityUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HpActivity extends BaseActivity {

  LinearLayout hpalin,hpblin,hpclin;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
   super.onCreate(savedInstanceState);
   setContentView(R.layout.activity_hp);
   settle("帮助与反馈");
   inithp();
   gethp();
  }

  public void inithp(){
   hpalin=findViewById(R.id.hpalin);
   hpblin=findViewById(R.id.hpblin);
   hpclin=findViewById(R.id.hpclin);
   hpalin.setOnClickListener(this);
   hpblin.setOnClickListener(this);
   hpclin.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
   super.onClick(v);
   switch (v.getId()){
    case R.id.hpalin:
    // All three rows fall through to the same case and start HdActivity with no extras, so each
    // one opens the same detail screen.
    case R.id.hpblin:
    case R.id.hpclin:
     Intent i=new Intent(this,HdActivity.class);
     startActivity(i);
     break;
   }
  }

  public void gethp(){
   DensityUtil.getpr(mapp,BaseUrl.ahgt)
     .execute(new StringCallback() {
      @Override
      public void onSuccess(Response<String> response) {
       DensityUtil.isout(response,mapp,HpActivity.this);
       String data=response.body();
       System.out.println("------------>打印帮助数据==="+data);
       try {
        JSONObject obj=new JSONObject(data);
        boolean isSuccess=obj.getBoolean("isSuccess");
        if(isSuccess) {
         obj.getJSONArray("content");

        }else{
         // When isSuccess is false, content holds a message string rather than an array.
         String msg=obj.getString("content");

         BToast.showText(HpActivity.this,msg,false);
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
}
