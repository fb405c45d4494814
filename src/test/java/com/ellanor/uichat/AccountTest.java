/*
 * Robolectric tests drive the app's real account screens against the test server's store and the
 * IMCloud fake, then check both what the screens show and the stored state. Activities are started
 * by hand, and next() reads the intent a screen launched. Asynchronous outcomes are awaited with
 * waitFor, and dialogs are read and confirmed through ShadowDialog.
 */
package com.ellanor.uichat;

import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ellanor.uichat.Activity.CleActivity;
import com.ellanor.uichat.Activity.CpActivity;
import com.ellanor.uichat.Activity.FtActivity;
import com.ellanor.uichat.Activity.LogActivity;
import com.ellanor.uichat.Activity.MainActivity;
import com.ellanor.uichat.Activity.PrActivity;
import com.ellanor.uichat.Activity.SetActivity;
import com.ellanor.uichat.Activity.SfActivity;
import com.ellanor.uichat.Activity.WelActivity;
import com.ellanor.uichat.Util.CodeUtils;
import com.ellanor.uichat.Util.DensityUtil;
import com.tencent.imsdk.IMCloud;
import com.tencent.liteav.AVCallManager;
import com.tencent.qcloud.tim.uikit.modules.group.info.CmpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J02-J08: log in, register, reset and change the password, cancel the account, log out. */
public class AccountTest extends AppTest {

    /**
     * Set by login() and used by the type() calls that fill the login form.
     */
    LogActivity log;

    /** The login screen, as the launcher opens it. */
    private View login() {
        log = start(LogActivity.class);
        return log.getWindow().getDecorView();
    }

    /**
     * Validation messages show in a dialog, so tests read its contxt text from the latest one.
     */
    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static void confirm() {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.osure);
    }

    /**
     * Compares only the class name of the intent's component, not its extras.
     */
    private static void assertOpened(Class<?> cls, Intent i) {
        assertEquals(cls.getName(), i.getComponent().getClassName());
    }

    /** The session is gone and the screen went to the login screen. */
    private static void assertLoggedOut(android.app.Activity a) {
        // Logout is asynchronous, so it waits for the screen to finish before checking the intent,
        // the dropped token and the IM session.
        waitFor(a::isFinishing);
        assertOpened(LogActivity.class, next(a));
        assertFalse(app().getSp().contains("token"));
        assertNull(IMCloud.loginUser());
    }

    @Test
    public void passwordLoginSetsUpTheSessionAndOpensMain() {
        // allow and push start different from the values login sets, so the checks after login
        // show that login changed them.
        IMCloud.User im = IMCloud.ensureUser("10001", null);
        im.allow = IMCloud.ALLOW_ANY;
        im.push = false;
        View v = login();
        assertEquals(DensityUtil.getVersion(app()), app().getStore().getString("vcode", null));
        // cgtxt switches to password mode, which shows pslin and hides chlin.
        click(v, R.id.cgtxt);
        assertEquals(View.VISIBLE, v.findViewById(R.id.pslin).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.chlin).getVisibility());
        // Each empty field shows its own dialog message before any request is sent.
        click(v, R.id.ldbtn);
        assertEquals("\u8bf7\u8f93\u5165\u8d26\u53f7", dialogText(R.id.contxt));
        type(log, R.id.usedt, "10001");
        click(v, R.id.ldbtn);
        assertEquals("\u8bf7\u8f93\u5165\u5bc6\u7801", dialogText(R.id.contxt));
        type(log, R.id.psedt, "123456");
        click(v, R.id.ldbtn);
        waitFor(log::isFinishing);
        assertOpened(MainActivity.class, next(log));
        assertEquals("10001", app().getSp().getString("wwid", ""));
        assertTrue(server.store().tokens.containsKey(app().getSp().getString("token", "")));
        assertTrue(app().isCanCreateCourse());
        assertEquals("10001", IMCloud.loginUser());
        assertEquals("10001", AVCallManager.getInstance().getUser().userId);
        assertEquals(IMCloud.NEED_CONFIRM, im.allow);
        assertTrue(im.push);
        // The user's service field on the server is set after login completes, so the test waits
        // for it.
        waitFor(() -> "10000".equals(server.store().users.get("10001").service));

        // With a live session, the welcome screen opens Main once one second of main looper time
        // has passed.
        WelActivity wel = start(WelActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertOpened(MainActivity.class, next(wel));
    }

    @Test
    public void smsCodeLoginCountsDownAndOpensMain() {
        View v = login();
        TextView getcode = v.findViewById(R.id.getcode);
        // An empty phone is refused; after a valid one the button disables and counts down from
        // 60s.
        click(v, R.id.getcode);
        assertEquals("\u624b\u673a\u53f7\u4e3a\u7a7a", dialogText(R.id.contxt));
        type(log, R.id.usedt, "13800000002");
        click(v, R.id.getcode);
        assertFalse(getcode.isEnabled());
        waitFor(() -> getcode.getText().toString().equals("60s"));
        // Idling the looper through the full 60 seconds re-enables the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(getcode.isEnabled());
        click(v, R.id.ldbtn);
        assertEquals("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801", dialogText(R.id.contxt));
        type(log, R.id.pcdt, server.smsCode("13800000002"));
        click(v, R.id.ldbtn);
        waitFor(log::isFinishing);
        assertOpened(MainActivity.class, next(log));
        // The phone 13800000002 logs in as user 10002.
        assertEquals("10002", app().getSp().getString("wwid", ""));
        assertEquals("10002", IMCloud.loginUser());
    }

    @Test
    public void wrongSmsCodeOrPasswordIsRefused() {
        View v = login();
        type(log, R.id.usedt, "13800000002");
        click(v, R.id.getcode);
        waitFor(() -> server.smsCode("13800000002") != null);
        // Picks a code that cannot equal the issued one: 111111 if the server issued 000000,
        // otherwise 000000.
        type(log, R.id.pcdt, server.smsCode("13800000002").equals("000000") ? "111111" : "000000");
        click(v, R.id.ldbtn);
        waitFor(() -> "验证码错误或已过期".equals(toast()));
        // A wrong password is then tried in password mode; both failures show only a toast and
        // leave the screen open with no session.
        click(v, R.id.cgtxt);
        type(log, R.id.usedt, "10002");
        type(log, R.id.psedt, "654321");
        click(v, R.id.ldbtn);
        waitFor(() -> "账号或密码错误".equals(toast()));
        assertFalse(log.isFinishing());
        assertFalse(app().isIsload());
        assertNull(IMCloud.loginUser());
    }

    @Test
    public void recreatedLoginScreenKeepsOneLoginAndOneRegisterTab() {
        // A controller is used instead of start() so the activity can be recreated; the fragment
        // count stays 2 after recreating and after tapping rgre again.
        ActivityController<LogActivity> c = Robolectric.buildActivity(LogActivity.class).setup();
        click(c.get().getWindow().getDecorView(), R.id.rgre);
        c.recreate();
        assertEquals(2, c.get().getSupportFragmentManager().getFragments().size());
        click(c.get().getWindow().getDecorView(), R.id.rgre);
        assertEquals(2, c.get().getSupportFragmentManager().getFragments().size());
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.retxt).getVisibility());
    }

    @Test
    public void registerWithInviteCodeReturnsToLogin() {
        View v = login();
        click(v, R.id.rgre);
        click(v, R.id.prcy);
        // prcy and agre each launch an intent whose "type" extra differs, and agre opens
        // PrActivity.
        assertEquals("1", next(log).getStringExtra("type"));
        click(v, R.id.agre);
        Intent agreement = next(log);
        assertOpened(PrActivity.class, agreement);
        assertEquals("2", agreement.getStringExtra("type"));
        EditText ps = v.findViewById(R.id.etps);
        // Each psmg tap switches the field between showing and hiding the password.
        click(v, R.id.psmg);
        assertTrue(ps.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(v, R.id.psmg);
        assertTrue(ps.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(v, R.id.retxt);
        assertEquals("请填写姓名", dialogText(R.id.contxt));
        type(log, R.id.name, "赵新");
        type(log, R.id.etph, "13900000009");
        type(log, R.id.etps, "abcdef");
        // The invite code makes the new user's inviter 10001, as checked below.
        type(log, R.id.etcode, "UI10001");
        click(v, R.id.chbox);
        click(v, R.id.retxt);
        // Success is detected by the cleared password field and the visible ldew view.
        waitFor(() -> ps.getText().length() == 0);
        assertEquals(View.VISIBLE, v.findViewById(R.id.ldew).getVisibility());
        assertTrue(server.store().users.values().stream()
                .anyMatch(u -> u.phone.equals("13900000009") && u.password.equals("abcdef") && u.inviter.equals("10001")));
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCode() {
        View v = login();
        click(v, R.id.fgtxt);
        assertOpened(FtActivity.class, next(log));
        // The launched FtActivity is not run by itself, so the test starts it before filling the
        // form.
        FtActivity ft = start(FtActivity.class);
        View f = ft.getWindow().getDecorView();
        type(ft, R.id.etph, "13800000002");
        click(f, R.id.getcode);
        waitFor(() -> server.smsCode("13800000002") != null);
        type(ft, R.id.etcode, server.smsCode("13800000002"));
        type(ft, R.id.etps, "654321");
        click(f, R.id.ftbtn);
        waitFor(ft::isFinishing);
        assertEquals("654321", server.store().users.get("10002").password);
    }

    @Test
    public void changePasswordChecksCaptchaThenLogsOut() {
        signIn("10001");
        SetActivity set = start(SetActivity.class);
        click(set.getWindow().getDecorView(), R.id.sflin);
        assertOpened(SfActivity.class, next(set));
        SfActivity sf = start(SfActivity.class);
        click(sf.getWindow().getDecorView(), R.id.cglin);
        assertOpened(CpActivity.class, next(sf));
        CpActivity cp = start(CpActivity.class);
        View v = cp.getWindow().getDecorView();
        type(cp, R.id.odet, "123456");
        type(cp, R.id.nwet, "654321");
        // The checks run in order: a mismatched repeat, then a wrong captcha, then the real
        // captcha in upper case.
        type(cp, R.id.rpet, "654320");
        click(v, R.id.sbtn);
        assertEquals("新密码不一致", dialogText(R.id.contxt));
        type(cp, R.id.rpet, "654321");
        type(cp, R.id.chet, "----");
        click(v, R.id.sbtn);
        assertEquals("验证码错误", dialogText(R.id.contxt));
        type(cp, R.id.chet, CodeUtils.getInstance().getCode().toUpperCase());
        click(v, R.id.sbtn);
        // The change needs a confirmation dialog before it is sent.
        confirm();
        waitFor(cp::isFinishing);
        assertEquals("654321", server.store().users.get("10001").password);
        Intent main = next(cp);
        assertOpened(MainActivity.class, main);
        // Main, started with the intent CpActivity sent, ends the session.
        assertLoggedOut(start(MainActivity.class, main));
    }

    @Test
    public void wrongOldPasswordIsRefused() {
        signIn("10001");
        CpActivity cp = start(CpActivity.class);
        type(cp, R.id.odet, "000000");
        type(cp, R.id.nwet, "654321");
        type(cp, R.id.rpet, "654321");
        // The captcha is typed as generated, so only the old password is wrong; the password stays
        // the same and the session stays open.
        type(cp, R.id.chet, CodeUtils.getInstance().getCode());
        click(cp.getWindow().getDecorView(), R.id.sbtn);
        confirm();
        waitFor(() -> "旧密码错误".equals(toast()));
        assertEquals("123456", server.store().users.get("10001").password);
        assertTrue(app().isIsload());
    }

    @Test
    public void cancelAccountRemovesIt() {
        signIn("10002");
        SfActivity sf = start(SfActivity.class);
        click(sf.getWindow().getDecorView(), R.id.celin);
        assertOpened(CleActivity.class, next(sf));
        CleActivity cle = start(CleActivity.class);
        click(cle.getWindow().getDecorView(), R.id.clbtn);
        confirm();
        // The result shows in a dialog; tapping its bntxt closes the cancel screen.
        waitFor(() -> "账号已注销".equals(dialogText(R.id.contxt)));
        assertFalse(server.store().users.containsKey("10002"));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.bntxt);
        assertTrue(cle.isFinishing());
    }

    @Test
    public void logoutFromSettingsEndsOnLogin() {
        signIn("10001");
        // Main is kept in a controller so it can be paused while SetActivity logs out and then
        // resumed to see the logout.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get().getWindow().getDecorView(), R.id.tbmn);
        main.pause().stop();
        SetActivity set = start(SetActivity.class);
        click(set.getWindow().getDecorView(), R.id.exitbtn);
        confirm();
        waitFor(set::isFinishing);
        main.restart().resume();
        assertLoggedOut(main.get());
        settle(300);
        // After settling, no second LogActivity intent follows the first.
        assertNull("LogActivity starts once", next(main.get()));

        // Another user signs in: the new main screen's me tab is theirs, and the old me tab, gone, hears nothing.
        main.destroy();
        signIn("10002");
        View root = start(MainActivity.class).getWindow().getDecorView();
        click(root, R.id.tbmn);
        waitFor(() -> "李同学".equals(text(root, R.id.name)));
        settle(300);
    }

    @Test
    public void expiredTokenLogsOut() {
        signIn("10001");
        // Clearing the server's tokens makes the stored token invalid, so Main's first request
        // logs out with the expiry toast.
        server.store().tokens.clear();
        MainActivity main = start(MainActivity.class);
        assertLoggedOut(main);
        assertEquals("登录已过期,请重新登录", toast());

        signIn("10001");
        MainActivity main2 = start(MainActivity.class);
        // Main must finish loading before the report, so that the logout seen comes from the
        // report's request.
        waitFor(() -> main2.getTitleList().size() > 0);
        CmpActivity report = start(CmpActivity.class, new Intent(app(), CmpActivity.class)
                .putExtra("Ctid", "10002").putExtra("type", "0").putExtra("tag", "spam"));
        server.store().tokens.clear();
        type(report, R.id.fbet, "spam");
        click(report.getWindow().getDecorView(), R.id.subtn);
        assertLoggedOut(main2);
    }

    @Test
    public void imKickedOfflineOrExpiredSignatureLogsOut() {
        // Each IM event, kick-off and expired signature, must cause the same logout as an expired
        // token.
        for (Runnable cloud : new Runnable[]{IMCloud::kickOffline, IMCloud::expireUserSig}) {
            signIn("10001");
            MainActivity main = start(MainActivity.class);
            cloud.run();
            assertLoggedOut(main);
        }
    }
}
