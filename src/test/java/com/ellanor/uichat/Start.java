/*
 * Runs the app as the launcher would and saves a picture of the first real screen. WelActivity is
 * started and the main looper is advanced one second, so it starts its next screen. The Intent it
 * started is built into a set-up activity, and after settle(1000) that activity's decor view is
 * drawn into a bitmap and written out as a PNG.
 */
package com.ellanor.uichat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ellanor.uichat.Activity.WelActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the stub server, launches WelActivity as the launcher
 * does, follows the app to its first real screen and saves a screenshot of it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("Stub server at " + server.url());
        Activity screen = start(WelActivity.class);
        // idleFor runs the main-looper tasks due within the next second; StartTest shows the
        // hand-off comes after 900 ms and by 1000 ms, so one second is enough.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = next(screen);
        // The Intent only names a class, so it is loaded by name and built with that same Intent,
        // which lets its extras reach the new screen. setup() takes it through create, start,
        // resume and visible, and asSubclass throws if the class is not an Activity.
        screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        settle(1000);
        View root = screen.getWindow().getDecorView();
        // createBitmap throws when the width or height is 0, so the decor view must be laid out by
        // this point.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the target folder must
        // already exist or FileOutputStream throws.
        File png = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("First screen: " + screen.getClass().getSimpleName() + "; screenshot: " + png);
    }
}
