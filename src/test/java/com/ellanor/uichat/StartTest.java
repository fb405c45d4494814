/*
 * Checks the launcher's timing and its choice of screen by advancing the main looper in steps and
 * reading which Intent WelActivity started, first when signed out and then after signIn.
 */
package com.ellanor.uichat;

import android.os.Looper;

import com.ellanor.uichat.Activity.LogActivity;
import com.ellanor.uichat.Activity.MainActivity;
import com.ellanor.uichat.Activity.WelActivity;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J01: the launcher waits one second, then opens the login screen, or the main screen when logged in. */
public class StartTest extends AppTest {

    @Test
    public void launchOpensLoginOrMain() {
        WelActivity wel = start(WelActivity.class);
        // Nothing may start by 900 ms, yet LogActivity must be started once the clock reaches 1000
        // ms; a hand-off at 900 ms or less, or after 1000 ms, fails one of the two checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(next(wel));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(LogActivity.class.getName(), next(wel).getComponent().getClassName());
        assertTrue(wel.isFinishing());

        signIn("10001");
        // The first WelActivity has finished, so a new one is started; once a user is signed in it
        // must choose MainActivity after the same second.
        wel = start(WelActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), next(wel).getComponent().getClassName());
    }
}
