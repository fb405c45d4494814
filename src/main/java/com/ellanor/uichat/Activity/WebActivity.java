/*
 * Opens the page passed in the "url" extra in a WebView. The page's title goes into the header,
 * and load progress drives a progress bar. Tapping the back image closes the screen.
 */
package com.ellanor.uichat.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellanor.uichat.R;

public class WebActivity extends BaseActivity {
    ImageView demg;
    TextView tle;
    String url;WebView web;
    ProgressBar pg1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
   Intent intent=   getIntent();
   if (intent != null){
       url=getIntent().getStringExtra("url");
   }

        getwe();

    }

    public void getwe(){
        demg=findViewById(R.id.demg);
        tle=findViewById(R.id.tle);
        web=findViewById(R.id.web);
        pg1 = findViewById(R.id.progressBar1);

        // Passing this as the listener relies on BaseActivity implementing View.OnClickListener;
        // the click arrives in onClick below.
        demg.setOnClickListener(this);
        //声明WebSettings子类
        WebSettings webSettings = web.getSettings();
        //如果访问的页面中要与Javascript交互，则web 需要设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        web.setWebChromeClient(new MyWebChromeClient());
        // A plain WebViewClient keeps links opening inside this WebView instead of handing them to
        // an external browser.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(url);
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.demg:
                finish();
                break;
        }
    }
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {//获得网页的标题
            super.onReceivedTitle(view, title);
            // The header text follows each page the user navigates to, not just the first one.
            tle.setText(title);
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {// 配合全屏视频等
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
        }
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress == 100) {
                pg1.setVisibility(View.GONE);
            } else {
                pg1.setVisibility(View.VISIBLE);
                pg1.setProgress(newProgress);
            }
        }
    }

}
