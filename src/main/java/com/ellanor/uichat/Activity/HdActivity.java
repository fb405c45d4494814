/*
 * Shows a help article: it fetches JSON whose success flag and message sit at the top level and
 * whose HTML text is in data.article.description, then renders that text in a JavaScript-enabled
 * WebView.
 */
package com.ellanor.uichat.Activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ellanor.uichat.R;
import com.ellanor.uichat.Util.BToast;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HdActivity extends BaseActivity {

  WebView web;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
   super.onCreate(savedInstanceState);
   setContentView(R.layout.activity_hd);
   settle("帮助详情");
   web=findViewById(R.id.web);
   web.getSettings().setJavaScriptEnabled(true);
   getpro();
  }

  public void getpro(){
   OkGo.<String>get("url")
     .execute(new StringCallback() {
      @Override
      public void onSuccess(Response<String> response) {
       String data=response.body();
       try {
        JSONObject d=new JSONObject(data);
        boolean s=d.getBoolean("success");
        String m=d.getString("message");
        if(s) {
         JSONObject obj = d.getJSONObject("data");
         JSONObject ar = obj.getJSONObject("article");
         // The description is wrapped in html tags and loaded with a null base URL as UTF-8
         // text/html, so it is shown without a page address.
         String info = "<html>" + ar.getString("description") + "</html>";
         // A plain WebViewClient keeps link navigation inside this WebView instead of handing it
         // to another app.
         web.setWebViewClient(new WebViewClient());
         web.setWebChromeClient(new WebChromeClient());
         web.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
         web.canGoForward();
        }else{
         BToast.showText(HdActivity.this,m,false);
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
