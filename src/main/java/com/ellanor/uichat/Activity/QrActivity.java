/*
 * Runs a ZBar camera scanner and hands the decoded text back to the caller as the barCode extra
 * with RESULT_OK, after a 200 ms vibration. The camera and scan box start in onStart and stop in
 * onStop, and the view is destroyed in onDestroy, so scanning only runs while the activity is
 * visible. Brightness callbacks add or remove a low-light hint in the scan box text. getMac,
 * together with byteArrayToHexString, computes an HMAC-SHA256 digest as hex.
 */
package com.ellanor.uichat.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.ellanor.uichat.R;
import com.ellanor.uichat.Util.UtilHelper;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 描述：扫码界面
 */

public class QrActivity extends BaseActivity implements QRCodeView.Delegate {

    //后退按钮
    ImageView qrback;

    private ZBarView mZBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr);
        initqr();
    }

    //初始化scan布局
    public void initqr() {

        qrback = findViewById(R.id.qrback);
        qrback.setOnClickListener(this);

        mZBarView = findViewById(R.id.zxingview);

        mZBarView.setDelegate(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();

        if (id == R.id.qrback){

            finish();

        }

    }
    //生命周期
    @Override
    protected void onStart() {
        super.onStart();
        mZBarView.startCamera();

        mZBarView.startSpotAndShowRect();  //显示扫描框，并开始识别
    }

    @Override
    protected void onStop() {
        mZBarView.stopCamera();//关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZBarView.onDestroy();//销毁二维码扫描控件
        super.onDestroy();
    }
    //震动
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);//获取系统震动服务
        vibrator.vibrate(200);//震动200毫秒
    }
    //二维码解析回调
    @Override
    public void onScanQRCodeSuccess(String result) {

        vibrate();

        //点击传输回去
        Intent intent =new Intent();
        // The caller reads the scanned text under the barCode key from the result intent.
        intent.putExtra("barCode",result);
        setResult(RESULT_OK,intent);
        finish();
    }
    //光线回调

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // 这里是通过修改提示文案来展示环境是否过暗的状态，接入方也可以根据 isDark 的值来实现其他交互效果
        String tipText = mZBarView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            // The contains check keeps the hint from being appended again on repeated dark
            // callbacks.
            if (!tipText.contains(ambientBrightnessTip)) {
                mZBarView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                // Cutting at the start of the hint restores the text as it was before the hint was
                // added.
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZBarView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    /**
     * 打开相机出错
     *
     */
    @Override
    public void onScanQRCodeOpenCameraError() {
        // A camera failure is only logged, and the activity stays open.
        System.out.println("-------------->相机出错==");
    }


    /**
     * 用base64解码后的密钥对字符串做HmacSHA256签名，返回大写的16进制字符串。
     */
    public String getMac(String secretKey, String secretKeyId) {

        // Stays empty if any of the caught exceptions occurs, so the caller gets "" instead of an
        // exception.
        String digest = "";
        try {
            Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
            // secretKey is Base64 text that UtilHelper decodes into the raw key bytes. secretKeyId
            // is the message being signed, encoded as ASCII.
            byte[] temp = UtilHelper.base64String2ByteFun(secretKey);
            byte[] bytes = secretKeyId.getBytes("ASCII");
            SecretKeySpec secret_key = new SecretKeySpec(temp, "HMACSHA256");
            sha256_HMAC.init(secret_key);
            // The 32-byte HMAC-SHA256 result becomes 64 hex characters.
            temp = sha256_HMAC.doFinal(bytes);
            digest = byteArrayToHexString(temp);
            // byteArrayToHexString returns lower case, so this changes, for example, 0a into 0A.
            digest = digest.toUpperCase();
            return digest;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return digest;
    }

    /**
     * 把字节数组转换成16进制字符串
     */
    private static String byteArrayToHexString(byte[] bytes) {
        //利用位运算进行转换
        StringBuilder sb = new StringBuilder();
        // The null check in the loop condition makes a null array give an empty string.
        for (int i = 0; bytes != null && i < bytes.length; i++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, so toHexString gives ff
            // instead of ffffffff.
            int bt = bytes[i] & 0xFF;
            String s = Integer.toHexString(bt);
            // Values below 16 produce one digit, so a leading 0 is added to keep two characters
            // per byte: 10 becomes 0a.
            if (s.length() == 1) {
                sb.append(0);
            }
            sb.append(s);
        }
        return sb.toString().toLowerCase();
    }

}
