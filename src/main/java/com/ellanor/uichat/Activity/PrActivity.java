/*
 * Shows one of two fixed web pages in a WebView, chosen by the type extra. "1", which is also the
 * default when the extra is missing or empty, selects the privacy page and title, and any other
 * value selects the user agreement. onCreate resolves type before initpr runs, because initpr
 * reads it. The WebView runs with JavaScript on, no cache, wide viewport, overview mode, mixed
 * content allowed and GBK as the default encoding. MyWebChromeClient drives the progress bar while
 * the page loads.
 */
package com.ellanor.uichat.Activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellanor.uichat.R;
import com.ellanor.uichat.Util.DensityUtil;

/**
 * 描述：隐私政策
 */

public class PrActivity extends BaseActivity {

    ImageView prmg;
    TextView shtype;

    //加载webview 和加载条
    ProgressBar pg1;
    WebView web;

   /**
    * type starts as "1". The two addresses are fixed; only the choice between them changes.
    */
   String type ="1",prurl = "http://www.shop.example/privacy/app/privacy.html",

           usel = "http://www.shop.example/privacy/app/useragreement.html";
   //type为1是隐私政策，否则是用户协议

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pr);

             if (DensityUtil.istrue(getIntent())){
            String intype =getIntent().getStringExtra("type");

                 // TextUtils.isEmpty is true for both null and "", so either case keeps the
                 // default.
                 if (!TextUtils.isEmpty(intype)){
                     type = intype;
                 }
        }

             initpr();

    }

    public void initpr() {


        prmg =findViewById(R.id.prmg);
        shtype =findViewById(R.id.shtype);
        pg1 =findViewById(R.id.progressBar1);
        web =  findViewById(R.id.web);

        if (type.equals("1")){
            shtype.setText("隐私政策");
        }else {
            shtype.setText("用户协议");
        }

        prmg.setOnClickListener(this);
        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        web.getSettings().setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
        web.getSettings().setLoadWithOverviewMode(true); //和setUseWideViewPort(true)一起解决网页自适应问题
        web.getSettings().setAllowFileAccess(true);
        web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        //允许混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Android 5.0, HTTP resources inside an HTTPS page are blocked by default; this
            // mode lets them load.
            web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }


        web.setFocusable(false);

        //设置编码
        web.getSettings().setDefaultTextEncodingName("GBK");
        web.setWebChromeClient(new MyWebChromeClient());

        // 前面工作做好后，这就是一个加载 url 的普通方法
        if (type.equals("1")){
            web.loadUrl(prurl);
        }else {
            web.loadUrl(usel);
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()){

            // Only prmg is handled; any other id does nothing.
            case R.id.prmg:
                 finish();


        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // For example, 40 shows the bar at 40 and 100 hides it. Any later value below 100
            // shows the bar again.
            if (newProgress == 100) {
                pg1.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                pg1.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                pg1.setProgress(newProgress);//设置进度值
            }
        }
    }

}
