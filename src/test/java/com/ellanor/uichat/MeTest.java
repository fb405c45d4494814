/*
 * Tests the me tab, the profile editor, the level screen, feedback and help, each driven through
 * real views against the test server. Helpers sign in and open the tab, read the signed-in user's
 * levels straight from the server API, replay a row's started intent into a new activity, and hand
 * an edit screen's result back to the profile screen. Feedback helpers fill FbActivity with text
 * and picked files; the sending tests then check what the server stored and where the screen went
 * next. Several tests cut the network or clear the server's tokens and check that no loading
 * dialog stays shown.
 */
package com.ellanor.uichat;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.dueeeke.videoplayer.player.VideoView;
import com.ellanor.uichat.Activity.AddMt;
import com.ellanor.uichat.Activity.CgActivity;
import com.ellanor.uichat.Activity.CtActivity;
import com.ellanor.uichat.Activity.FbActivity;
import com.ellanor.uichat.Activity.FdActivity;
import com.ellanor.uichat.Activity.GmActivity;
import com.ellanor.uichat.Activity.HdActivity;
import com.ellanor.uichat.Activity.HpActivity;
import com.ellanor.uichat.Activity.HsActivity;
import com.ellanor.uichat.Activity.LvActivity;
import com.ellanor.uichat.Activity.MaActivity;
import com.ellanor.uichat.Activity.MainActivity;
import com.ellanor.uichat.Activity.McActivity;
import com.ellanor.uichat.Activity.MsActivity;
import com.ellanor.uichat.Activity.MyLive;
import com.ellanor.uichat.Activity.SetActivity;
import com.ellanor.uichat.Activity.UsActivity;
import com.ellanor.uichat.Activity.fsActivity;
import com.ellanor.uichat.Item.VItem;
import com.ellanor.uichat.server.Store;
import com.ellanor.uichat.zhibo.anchor.prepare.TCAnchorPrepareActivity;
import com.ellanor.uichat.zhibo.login.TCUserMgr;
import com.ellanor.uichat.zhibo.main.TCMainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.imsdk.IMCloud;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J43-J47: the me tab, the profile, levels, feedback and help. */
public class MeTest extends AppTest {

    /** Signs in and opens the me tab of the main screen. */
    static MainActivity meTab(String wwid) {
        signIn(wwid);
        MainActivity main = start(MainActivity.class);
        // Clicking the tbmn tab button switches the main screen to the me tab.
        click(main.getWindow().getDecorView(), R.id.tbmn);
        return main;
    }

    /** The signed-in user's levels as the server computes them. */
    static JSONObject levels() {
        // The token saved at sign-in is sent with the request; optJSONObject yields null if the
        // answer has no "content".
        return call("GET", "/api/user/levels", app().getSp().getString("token", ""), null).optJSONObject("content");
    }

    /** The next Activity a started, once a server answer has made it start one. */
    static Intent started(Activity a) {
        // peekNextStartedActivity does not consume the intent, so next() can still take it once it
        // appears.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return next(a);
    }

    @Test
    public void meTabShowsProfileLevelsGridAndOpensRows() {
        IMCloud.ensureUser("10001", "王老师");
        MainActivity main = meTab("10001");
        View root = main.getWindow().getDecorView();
        GridView grid = root.findViewById(R.id.csgrd);
        // Waits for both the six grid tiles and the course level label, which are filled by
        // separate answers.
        waitFor(() -> grid.getCount() == 6 && text(root, R.id.ctxt).startsWith("K."));
        assertEquals("王老师", text(root, R.id.name));
        JSONObject level = levels();
        // The labels carry a trailing space after the number, as the expected strings show.
        assertEquals("S." + level.optInt("categoryLevel") + " ", text(root, R.id.stxt));
        assertEquals("K." + level.optInt("courseLevel") + " ", text(root, R.id.ctxt));

        Class<?>[] tiles = {AddMt.class, TCAnchorPrepareActivity.class, MsActivity.class, HsActivity.class,
                McActivity.class, TCMainActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            unguard();
            // performItemClick is given no view, only position and id, which is enough for the
            // grid's item listener.
            grid.performItemClick(null, i, i);
            assertEquals(tiles[i].getName(), started(main).getComponent().getClassName());
        }

        // rows and screens are parallel arrays: each row id must start the class at the same
        // index.
        int[] rows = {R.id.uslin, R.id.marlin, R.id.mrslin, R.id.fmglin, R.id.gplin, R.id.fblin, R.id.setmg};
        Class<?>[] screens = {UsActivity.class, CtActivity.class, MaActivity.class, FdActivity.class,
                GmActivity.class, FbActivity.class, SetActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(root, rows[i]);
            assertEquals(screens[i].getName(), next(main).getComponent().getClassName());
        }
        click(root, R.id.dralin);
        assertEquals("草稿箱为空!", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.contxt));
        click(root, R.id.cvlin);
        Intent lv = next(main);
        // The course-level row opens the level screen with lvtype "1" and the levels as a
        // serialized VItem.
        assertEquals("1", lv.getStringExtra("lvtype"));
        assertEquals(level.optInt("courseLevel"), ((VItem) lv.getSerializableExtra("vtem")).getCourseLevel());
        click(root, R.id.mlv);
        Intent mine = next(main);
        // MyLive must play the url passed as "mlvurl" as soon as it starts.
        VideoView player = start(MyLive.class, mine).findViewById(R.id.player);
        assertEquals(mine.getStringExtra("mlvurl"), player.getUrl());
        assertEquals(VideoView.STATE_PLAYING, player.getCurrentPlayState());
    }

    /** Opens CgActivity as the row asks it, types text, saves, and hands the result back. */
    static void edit(UsActivity us, int row, String text) {
        click(us.getWindow().getDecorView(), row);
        Intent request = next(us);
        // The edit screen is started by hand from the request the row made, so the row's extras
        // reach it.
        CgActivity cg = start(CgActivity.class, request);
        type(cg, R.id.namet, text);
        click(cg.getWindow().getDecorView(), R.id.svbtn);
        // The result is passed back against the same request intent, as the row's onActivityResult
        // would get it.
        shadowOf(us).receiveResult(request, shadowOf(cg).getResultCode(), shadowOf(cg).getResultIntent());
    }

    @Test
    public void profileCopiesIdAndChangesNicknameSignatureAndAvatar() throws Exception {
        IMCloud.ensureUser("10001", "王老师");
        signIn("10001");
        UsActivity us = start(UsActivity.class);
        View root = us.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.namtxt).equals("王老师"));
        assertEquals("10001", text(root, R.id.udtxt));
        // A long press on the id row copies the id to the clipboard as the first item of the
        // primary clip.
        root.findViewById(R.id.udlin).performLongClick();
        ClipboardManager clip = (ClipboardManager) us.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("10001", clip.getPrimaryClip().getItemAt(0).getText().toString());

        Store.User user = server.store().users.get("10001");
        edit(us, R.id.nmlin, "王大师");
        waitFor(() -> "修改成功".equals(toast()));
        // A nickname change must reach the IM user, the server user and the live-stream user
        // manager alike.
        assertEquals("王大师", IMCloud.users.get("10001").nick);
        assertEquals("王大师", user.name);
        assertEquals("王大师", TCUserMgr.getInstance().getNickname());

        edit(us, R.id.sglin, "二十年经验");
        waitFor(() -> user.sign.equals("二十年经验"));
        assertEquals("二十年经验", IMCloud.users.get("10001").sign);
        // Changing the signature must leave the nickname from the earlier edit unchanged
        // everywhere.
        assertEquals("王大师", TCUserMgr.getInstance().getNickname());
        assertEquals("王大师", text(root, R.id.namtxt));

        click(root, R.id.ptlin);
        picture("me.png");
        pick(us, "me.png");
        waitFor(() -> user.avatar.contains("/upload/"));
        // The avatar url is checked against the upload folder keyed by user id, and the same url
        // must reach IM and the live-stream user.
        assertTrue(user.avatar, user.avatar.startsWith(server.url() + "/files/uichat-media/upload/avatar/10001/"));
        assertEquals(user.avatar, IMCloud.users.get("10001").face);
        assertEquals(user.avatar, TCUserMgr.getInstance().getAvatar());

        // Saved with the network down: the server is not reached and the screen is not left blocked.
        Dialog before = ShadowDialog.getLatestDialog();
        offline(() -> {
            edit(us, R.id.nmlin, "王老师");
            // A new dialog shows that the save started; the wait for quiet then lets the failed
            // request run to its end.
            waitFor(() -> ShadowDialog.getLatestDialog() != before);
            waitFor(AppTest::quiet);
        });
        // The loading dialog must be dismissed and the server name must keep the earlier value.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("王大师", user.name);
    }

    static int bg(View root, int id) {
        // Returns the resource id the view's background was created from, so badges are compared
        // by mipmap id.
        return shadowOf(root.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void levelsShowTheLevelBadgeProgressAndNextLevel() {
        signIn("10001");
        // The server's level JSON is parsed into the same VItem the me tab passes, so the screen
        // gets a real value.
        VItem v = new Gson().fromJson(levels().toString(), VItem.class);
        LvActivity lv = start(LvActivity.class, new Intent(app(), LvActivity.class).putExtra("lvtype", "0").putExtra("vtem", v));
        View root = lv.getWindow().getDecorView();
        assertEquals("S." + v.getCategoryLevel() + " ", text(root, R.id.vtxt));
        assertEquals(String.valueOf(v.getCategoryLevel() + 1), text(root, R.id.nvtxt));
        // Progress is the category score divided by 100 in int division, for example a score of
        // 250 gives 2.
        assertEquals(v.getCategoryScore() / 100, ((ProgressBar) root.findViewById(R.id.progres)).getProgress());
        assertEquals(R.mipmap.stwo, bg(root, R.id.lvmg));

        // At course level 80 the next-level label shows 80 itself instead of 81, and the kfive
        // badge is used.
        v.setCourseLevel(80);
        lv = start(LvActivity.class, new Intent(app(), LvActivity.class).putExtra("lvtype", "1").putExtra("vtem", v));
        root = lv.getWindow().getDecorView();
        assertEquals("K.80 ", text(root, R.id.vtxt));
        assertEquals("80", text(root, R.id.nvtxt));
        assertEquals(R.mipmap.kfive, bg(root, R.id.lvmg));
    }

    /** FbActivity with the text typed and the named files picked through its add cell. */
    static ActivityController<FbActivity> typed(String textTyped, String... files) {
        ActivityController<FbActivity> screen = Robolectric.buildActivity(FbActivity.class).setup();
        FbActivity fb = screen.get();
        // Sending stays disabled until text is typed and files are picked.
        assertFalse(fb.findViewById(R.id.subtn).isEnabled());
        type(fb, R.id.fbet, textTyped);
        RecyclerView recy = fb.findViewById(R.id.recy);
        // The add cell is the grid's last child, which opens the picker that pick() then answers.
        recy.getChildAt(recy.getChildCount() - 1).performClick();
        for (String f : files) picture(f);
        pick(fb, files);
        assertTrue(fb.findViewById(R.id.subtn).isEnabled());
        return screen;
    }

    /** Sends the feedback typed and picked as given, and sees it thanked and stored. */
    static void feedback(String textTyped, String... files) throws Exception {
        FbActivity fb = typed(textTyped, files).get();
        click(fb.getWindow().getDecorView(), R.id.subtn);
        // A successful send finishes the screen and opens fsActivity, and the last stored feedback
        // must carry the typed text.
        waitFor(fb::isFinishing);
        assertEquals(fsActivity.class.getName(), next(fb).getComponent().getClassName());
        List<JsonObject> sent = server.store().feedback;
        assertEquals(textTyped, sent.get(sent.size() - 1).get("content").getAsString());
    }

    @Test
    public void feedbackSendsTextWithImagesThenThanks() throws Exception {
        signIn("10001");
        feedback("闪退了", "a.png", "b.png");
        JsonObject sent = server.store().feedback.get(0);
        // Image urls are stored as one comma-joined string, so two pictures give two parts.
        String[] urls = sent.get("imageContents").getAsString().split(",");
        assertEquals(2, urls.length);
        assertTrue(urls[0], urls[0].startsWith(server.url() + "/files/uichat-media/upload/image/10001/"));
        assertEquals("", sent.get("videoContent").getAsString());
    }

    @Test
    public void feedbackWithImagesAfterTheLoginExpiredLeavesNoLoadingDialog() {
        signIn("10001");
        ActivityController<FbActivity> screen = typed("闪退了", "a.png");
        FbActivity fb = screen.get();
        // Clearing the server's tokens makes the signed-in token fail at send time.
        server.store().tokens.clear();
        click(fb.getWindow().getDecorView(), R.id.subtn);
        waitFor(fb::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Nothing is stored, the loading dialog is gone, and after destroy the screen is no longer
        // on the EventBus.
        assertTrue(server.store().feedback.isEmpty());
        screen.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(fb));
    }

    @Test
    public void feedbackWithOneVideoSendsItAsTheVideo() throws Exception {
        signIn("10001");
        // Empty text with one video is still sent, with the file as videoContent and no image
        // urls.
        feedback("", "v.mp4");
        JsonObject sent = server.store().feedback.get(0);
        assertTrue(sent.get("videoContent").getAsString().startsWith(server.url() + "/files/uichat-media/upload/file/10001/v.mp4"));
        assertEquals("", sent.get("imageContents").getAsString());
    }

    @Test
    public void helpOpensTheArticle() {
        signIn("10001");
        HpActivity hp = start(HpActivity.class);
        click(hp.getWindow().getDecorView(), R.id.hpblin);
        HdActivity hd = start(HdActivity.class, next(hp));
        WebView web = hd.findViewById(R.id.web);
        // The help article is shown through loadDataWithBaseURL, so its HTML is read from the
        // shadow's last call.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h3>如何发布动态</h3>"));
    }
}
