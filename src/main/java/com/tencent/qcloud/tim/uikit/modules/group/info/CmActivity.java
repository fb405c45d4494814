/*
 * Shows a web page from a fixed address in a WebView, with a close image that finishes the
 * activity. intct, called from onCreate after setContentView, finds the views, enables JavaScript,
 * turns off caching and sets a chrome client that mirrors load progress in a progress bar.
 */
package com.tencent.qcloud.tim.uikit.modules.group.info;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.BaseActvity;

public class CmActivity extends BaseActvity {

    String cmurl="http://www.company.example/privacy/messenger/Complaint.html";

    ImageView closeImage;



    ProgressBar progressBar;

    WebView web ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cm);

        intct();

    }


    public void intct(){
        closeImage=findViewById(R.id.cmkmg);

        // The activity itself handles the click; onClick passes it to the base class first and
        // finishes only for the close image's id.
        closeImage.setOnClickListener(this);




        progressBar = findViewById(R.id.progressBar1);
        web = findViewById(R.id.web);
        WebSettings websettings = web.getSettings();
        websettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each load fetch the page from the network instead of the cache.
        websettings.setCacheMode( WebSettings.LOAD_NO_CACHE );
        web.getSettings().setUseWideViewPort(true);//扩大比例的缩放
        web.getSettings().setLoadWithOverviewMode(true);//自适应屏幕
        web.getSettings().setAllowFileAccess(true);//设置可以访问文件
        web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // setMixedContentMode exists only from API level 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//允许https与http混合加载

        }
        web.setFocusable(false);
        web.getSettings().setDefaultTextEncodingName("GBK");//设置字符编码
        web.setWebChromeClient(new MyWebChromeClient());
       web.loadUrl(cmurl);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if(v.getId()==R.id.cmkmg){
            finish();
        }
    }

    private class MyWebChromeClient extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 the bar is hidden; any lower value shows it again and sets its progress, so a
            // later reload brings the bar back.
            if(newProgress==100){
                progressBar.setVisibility(View.GONE);//加载完网页进度条消失
            }else{
                progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                progressBar.setProgress(newProgress);//设置进度值
            }
        }
    }
}
