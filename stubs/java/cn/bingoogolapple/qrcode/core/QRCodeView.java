// Stand-in for BGAQRCode's QRCodeView (cn.bingoogolapple.qrcode.core): the scanner view. The camera is a device, so
// the preview is a plain black area. startCamera() opens it, or reports onScanQRCodeOpenCameraError() when the app
// lacks the CAMERA permission; startSpot() starts recognising. Each frame the camera delivers (onPreviewFrame) is
// checked for brightness (changes go to onCameraAmbientBrightnessChanged) and, while spotting, decoded; the first
// code found stops spotting and goes to onScanQRCodeSuccess. Delegate calls come on the main looper.
package cn.bingoogolapple.qrcode.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    protected Delegate mDelegate;
    protected final ScanBoxView mScanBoxView;
    protected boolean mCameraOpen, mSpotting, mDark;
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mScanBoxView = new ScanBoxView(context);
        mScanBoxView.setVisibility(GONE);
        addView(mScanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Returns the text of the code in the picture, or null when it holds none. */
    protected abstract String processBitmap(Bitmap bitmap);

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    public boolean isCameraOpen() {
        return mCameraOpen;
    }

    public boolean isSpotting() {
        return mSpotting;
    }

    public void startCamera() {
        if (mCameraOpen) return;
        if (getContext().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            deliver(() -> mDelegate.onScanQRCodeOpenCameraError());
            return;
        }
        mCameraOpen = true;
    }

    public void stopCamera() {
        stopSpotAndHiddenRect();
        mCameraOpen = false;
    }

    public void startSpot() {
        startCamera();
        mSpotting = mCameraOpen;
    }

    public void stopSpot() {
        mSpotting = false;
    }

    public void showScanRect() {
        mScanBoxView.setVisibility(VISIBLE);
    }

    public void hiddenScanRect() {
        mScanBoxView.setVisibility(GONE);
    }

    public void startSpotAndShowRect() {
        startSpot();
        showScanRect();
    }

    public void stopSpotAndHiddenRect() {
        stopSpot();
        hiddenScanRect();
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    /** A preview frame from the camera; ignored while the camera is closed. */
    public void onPreviewFrame(Bitmap frame) {
        if (!mCameraOpen) return;
        boolean dark = averageLuma(frame) < 60;
        if (dark != mDark) {
            mDark = dark;
            deliver(() -> mDelegate.onCameraAmbientBrightnessChanged(dark));
        }
        if (!mSpotting) return;
        String text = processBitmap(frame);
        if (text == null) return;
        mSpotting = false;
        deliver(() -> mDelegate.onScanQRCodeSuccess(text));
    }

    private void deliver(Runnable call) {
        mMain.post(() -> {
            if (mDelegate != null) call.run();
        });
    }

    private static int averageLuma(Bitmap b) {
        int step = Math.max(1, Math.min(b.getWidth(), b.getHeight()) / 32);
        long sum = 0, n = 0;
        for (int y = 0; y < b.getHeight(); y += step) {
            for (int x = 0; x < b.getWidth(); x += step) {
                int c = b.getPixel(x, y);
                sum += (299 * Color.red(c) + 587 * Color.green(c) + 114 * Color.blue(c)) / 1000;
                n++;
            }
        }
        return n == 0 ? 0 : (int) (sum / n);
    }
}
