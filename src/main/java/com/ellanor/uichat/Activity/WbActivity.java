/*
 * Loads one of two fixed pages into a WebView, with a progress bar driven by the chrome client's
 * progress callbacks.
 */
package com.ellanor.uichat.Activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ellanor.uichat.R;

/**
 * Fixed-page viewer: wtype "0" shows the features page, and any other value, or none, shows the
 * contact page.
 */
public class WbActivity extends BaseActivity {
    WebView web;
    String wtype="0";
    ProgressBar pg1;
    String introurl="https://web.example/mall/profiles.html",contacturl="https://web.example/mall/contact.html";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wb);
        // getStringExtra returns null when the extra is absent, which overrides the "0" default
        // and leads to the contact page.
        if (getIntent() != null){
            wtype=getIntent().getStringExtra("wtype");
        }
        if ("0".equals(wtype)){
            settle("功能介绍");
        }else {
            settle("联系我们");
        }

        initwb();
    }




    public void initwb() {
        WebSettings webSettings;
        pg1 = findViewById(R.id.progressBar1);
        web =  findViewById(R.id.web);
        webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Pages are fetched from the network each time rather than served from the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        web.getSettings().setUseWideViewPort(true);//任意比例缩放 
        web.getSettings().setLoadWithOverviewMode(true);
        web.getSettings().setAllowFileAccess(true); // 允许访问文件 
        web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0 以上
            web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        web.setFocusable(false);
        // Used only when a page does not declare its own charset.
        web.getSettings().setDefaultTextEncodingName("GBK");
        web.setWebChromeClient(new MyWebChromeClient());
        if (!"0".equals(wtype)){
            web.loadUrl(contacturl);
        }else {
            web.loadUrl(introurl);
        }
      

    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The bar is hidden at completion and shown again whenever a new load reports
            // progress.
            if (newProgress == 100) {
                pg1.setVisibility(View.GONE);
            } else {
                pg1.setVisibility(View.VISIBLE);
                pg1.setProgress(newProgress);
            }


        }
    }





}
