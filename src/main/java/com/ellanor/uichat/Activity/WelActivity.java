/*
 * Acts as a splash screen that waits one second and then routes to the main screen or the login
 * screen. The choice depends on the application's load flag. The splash then finishes itself.
 */
package com.ellanor.uichat.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.ellanor.uichat.MyApplication;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Util.Gputil;

public class WelActivity extends AppCompatActivity {
    Handler handler = new Handler();
    MyApplication mapp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the app's task already exists, a launcher tap would otherwise stack a second
        // splash; finishing brings the existing task forward instead.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        setContentView(R.layout.activity_wel);
        Gputil.setWindowStatusBarColor(this, R.color.black);
        mapp = (MyApplication) getApplication();
        
        intwel();

    }

    public void intwel() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                   
                // The flag is read when the delay ends, not at creation.
                if (mapp.isIsload()) {
                        Intent intent = new Intent(WelActivity.this, MainActivity.class);
                        startActivity(intent);

                } else {//无账号执行登录逻辑 
                    Intent intent = new Intent(WelActivity.this, LogActivity.class);
                    startActivity(intent);
                }
                // Finishing removes the splash from the back stack, so Back from the next screen
                // does not return here.
                finish();
            }
        }, 1000);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Left during the splash: the next screen is not opened after all.
        handler.removeCallbacksAndMessages(null);
    }
}
