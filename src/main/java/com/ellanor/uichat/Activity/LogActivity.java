/*
 * A login screen that swaps two tab fragments, tagged "ld" and "rg", in one container. It also
 * holds a static runtime-permission check and a press-back-twice-to-exit guard. onCreate binds the
 * views, takes back any fragments restored by tag, and then selects tab 0. settabselect hides both
 * fragments and resets both label colours, then shows or adds the chosen fragment in a single
 * transaction. checkPermission asks for storage, camera, audio and phone-state access through the
 * activity it is given. Results for its request code that reach this activity close the screen if
 * any permission is denied.
 */
package com.ellanor.uichat.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ellanor.uichat.Fragment.LdFragment;
import com.ellanor.uichat.Fragment.RgFragment;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Util.DensityUtil;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录
 */

public class LogActivity extends AppCompatActivity implements View.OnClickListener {
    /*
     * 基础权限的请求码：存储、相机、录音、电话状态
     */
    private static final int REQ_PERMISSION_CODE = 0x100;

    /**
     * 自定义的判断是否获取到权限的方法，返回类型为boolean
     */
    public static boolean checkPermission(Activity context) {
        // Below API 23 permissions are granted at install, so the method returns true without
        // checking anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//检查是否动态获取权限
            // Collects only the permissions that are not yet granted.
            List<String> permissionList = new ArrayList<>();
            // Grant state is read from the TUIKit application context; the passed activity is used
            // only to issue the request.
            if (ActivityCompat.checkSelfPermission(TUIKit.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(TUIKit.getAppContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(TUIKit.getAppContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(TUIKit.getAppContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.RECORD_AUDIO);
            }
            if (ActivityCompat.checkSelfPermission(TUIKit.getAppContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_PHONE_STATE);
            }
            // The request is asynchronous: false means "not granted yet". The answer arrives in
            // the given activity's onRequestPermissionsResult under REQ_PERMISSION_CODE.
            if (permissionList.size() != 0) {
                ActivityCompat.requestPermissions(context, permissionList.toArray(new String[1]), REQ_PERMISSION_CODE);
                return false;
            }
        }
        // Reached when every listed permission is already granted, or on devices below API 23.
        return true;
    }

    TextView ldtxt, gtxt;
    /**
     * Set by the first back press and cleared by a timer 2000 ms later; while it is set, a second
     * back press finishes the activity.
     */
    boolean mBackKeyPressed = false;
    View ldew, rgew;

    /**
     * Both fragments stay null until that tab is first shown, unless onCreate finds them by tag.
     */
    Fragment ldfrag, rgfrag;

    RelativeLayout ldre, rgre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);
        DensityUtil.changStatusIconCollor(this, true);
        // Must run before settabselect, which uses the indicator views and the tab labels bound
        // here.
        initlg();
        // Tabs restored with a saved state are taken up again, so a recreated screen adds none twice.
        ldfrag = getSupportFragmentManager().findFragmentByTag("ld");
        rgfrag = getSupportFragmentManager().findFragmentByTag("rg");
        // Opens on tab 0, the login fragment.
        settabselect(0);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);

    }

    public void initlg() {
        ldre = findViewById(R.id.ldre);
        rgre = findViewById(R.id.rgre);
        ldew = findViewById(R.id.ldew);
        rgew = findViewById(R.id.rgew);
        ldtxt = findViewById(R.id.ldtxt);
        gtxt = findViewById(R.id.gtxt);
        // Both tab areas route to onClick below.
        ldre.setOnClickListener(this);
        rgre.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two tab areas are handled; any other view id does nothing.
        switch (v.getId()) {
            case R.id.ldre:
                settabselect(0);
                break;
            case R.id.rgre:
                settabselect(1);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A single denied permission closes the activity. If grantResults is empty, denied stays
        // false and the activity stays open.
        if (requestCode == REQ_PERMISSION_CODE) {
            boolean denied = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    denied = true;
                    break;
                }
            }
            if (denied) {
                ToastUtil.toastLongMessage("基础授权未获取，功能无法使用！");
                finish();
            }
        } else {
            // Other request codes go to the superclass, so requests made elsewhere are still
            // delivered.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /*
     * 状态改变
     * */
    public void settabselect(int index) {

        // 开启一个Fragment事务
        FragmentManager fragmentManager = getSupportFragmentManager();
        // All hides, adds and shows go into this one transaction and take effect together at the
        // commit.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding both fragments first leaves only the chosen one visible. It also greys both
        // labels before the chosen label is highlighted.
        hideAllFragments(transaction);
        switch (index) {
            case 0:
                // 当点击了登录Tab时，改变指示线和文字颜色
                ldew.setVisibility(View.VISIBLE);
                rgew.setVisibility(View.INVISIBLE);
                ldtxt.setTextColor(getResources().getColor(R.color.lbtcolor));
                if (ldfrag == null) {
                    // 如果ldfrag为空，则创建一个并添加到界面上
                    ldfrag = new LdFragment();
                    // The tag "ld" matches the lookup in onCreate, so a recreated activity reuses
                    // this fragment instead of adding another.
                    transaction.add(R.id.fram, ldfrag, "ld");
                } else {
                    // 如果ldfrag不为空，则直接将它显示出来
                    transaction.show(ldfrag);
                }
                break;
            case 1:
                rgew.setVisibility(View.VISIBLE);
                ldew.setVisibility(View.INVISIBLE);
                gtxt.setTextColor(getResources().getColor(R.color.lbtcolor));
                if (rgfrag == null) {
                    // 如果rgfrag为空，则创建一个并添加到界面上
                    rgfrag = new RgFragment();
                    // The tag "rg" matches the lookup in onCreate for the same reason.
                    transaction.add(R.id.fram, rgfrag, "rg");
                } else {
                    // 如果rgfrag不为空，则直接将它显示出来
                    transaction.show(rgfrag);
                }
                break;
        }
        transaction.commit();
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        // Both labels return to the normal colour; settabselect then recolours only the selected
        // one.
        ldtxt.setTextColor(getResources().getColor(R.color.mtcolor));
        gtxt.setTextColor(getResources().getColor(R.color.mtcolor));
        if (ldfrag != null) {
            transaction.hide(ldfrag);
        }
        if (rgfrag != null) {
            transaction.hide(rgfrag);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 监控/拦截/屏蔽返回键
            //这里要判断一下如果视频在播放的话就返回
            if (VideoViewManager.instance().get("list") != null) {
                VideoViewManager.instance().get("list").onBackPressed();

            }

            // The first press shows a hint and consumes the key. A second press within 2000 ms
            // takes the else branch and finishes.
            if (!mBackKeyPressed) {
                Toast.makeText(LogActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mBackKeyPressed = true;
                // The TimerTask runs on a timer thread, not the UI thread, and clears the flag
                // after 2000 ms; it then ends that thread.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mBackKeyPressed = false;
                        timer.cancel();
                    }
                }, 2000);
                return true;
            } else {

                // On the second press within the window the activity finishes, and the event still
                // reaches super.onKeyDown below.
                finish();

            }
        }
        // Keys other than back go straight to the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
