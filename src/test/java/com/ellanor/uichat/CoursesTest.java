/*
 * Robolectric tests that drive the course screens against the test server reached through
 * `server.store()` and against the groups and messages recorded in `IMCloud`, using the `AppTest`
 * helpers (`signIn`, `start`, `waitFor`, `next`, `offline`, `unguard`, `toast`). The helpers at
 * the top find shown views by text or class, tap list rows, and chain a course tap in
 * `SchActivity` through the password dialog to the screen it starts. The tests lean on seeded
 * data: categories 201, 202 and 301, course ids such as c1001 and c1003, and the password 888888.
 * They idle the main looper before asserting, so posted clicks and server answers have run.
 */
package com.ellanor.uichat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellanor.uichat.Activity.DvActivity;
import com.ellanor.uichat.Activity.HsActivity;
import com.ellanor.uichat.Activity.McActivity;
import com.ellanor.uichat.Activity.MsActivity;
import com.ellanor.uichat.Activity.MainActivity;
import com.ellanor.uichat.Activity.SchActivity;
import com.ellanor.uichat.Chat.Course;
import com.ellanor.uichat.Item.LsItem;
import com.ellanor.uichat.Util.NVideoView;
import com.ellanor.uichat.Util.NVodControlView;
import com.ellanor.uichat.Util.PullableListView;
import com.ellanor.uichat.server.Store;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.IMCloud;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.custom.nChatLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J35-J38: the courses tab, the course lists, opening a course behind its password, the recorded course. */
public class CoursesTest extends AppTest {

    /** The shown TextView whose text contains text, or null. */
    static TextView viewWithText(View root, String text) {
        // A hidden view ends the search of its whole subtree, so a visible child under a GONE
        // parent is never matched. The search is depth-first and the first match in child order
        // wins. It matches on `contains`, so "入门" also matches a row showing "销售入门".
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The first view of class c under root, or null. */
    static <T extends View> T first(View root, Class<T> c) {
        // The root itself is checked first, so passing a view of class `c` returns that view.
        // Unlike `viewWithText`, hidden views are searched too.
        if (c.isInstance(root)) return c.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = first(((ViewGroup) root).getChildAt(i), c);
                if (t != null) return t;
            }
        }
        return null;
    }

    static TextView shows(Activity a, String text) {
        // The search runs again after the wait because the lambda can only report that a match
        // exists, not return it.
        waitFor(() -> viewWithText(a.getWindow().getDecorView(), text) != null);
        return viewWithText(a.getWindow().getDecorView(), text);
    }

    /** Taps the list row (RecyclerView or AdapterView) that shows text, past the 1 s double-tap guards. */
    static void tapRow(View root, String text) {
        // Waits for the row to appear, since rows arrive only after the server answers.
        waitFor(() -> viewWithText(root, text) != null);
        View v = viewWithText(root, text);
        while (!(v.getParent() instanceof AdapterView || v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        // Clears the guards so this tap is not dropped as coming too soon after an earlier one.
        unguard();
        // The loop above climbed from the matched text to the list's direct child, because item
        // clicks belong to row views. `AdapterView` rows need `performItemClick` with the
        // adapter's position and id, while `RecyclerView` rows take a plain click on the row view.
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> a = (AdapterView<?>) v.getParent();
            int pos = a.getPositionForView(v);
            a.performItemClick(v, pos, a.getItemIdAtPosition(pos));
        } else {
            v.performClick();
        }
        // Runs the work the click posted, such as starting a screen or showing a dialog, before
        // the caller checks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent sch(String id, String title) {
        // Builds the intent the way the course list screen is started: the category id under "id"
        // and the title under "stle".
        return new Intent(app(), SchActivity.class).putExtra("id", id).putExtra("stle", title);
    }

    /** The screen from started last, once it has started one (server and IM answers come first). */
    static Intent opened(Activity from) {
        // `peekNextStartedActivity` leaves the intent in place, so `next(from)` can still take it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    /** Taps a course in its category's list (SchActivity, as LcsFragment opens it). */
    static SchActivity tapCourse(String category, String course) {
        // Starts the category's list with an empty title and waits for the course row before
        // tapping it.
        SchActivity s = start(SchActivity.class, sch(category, ""));
        shows(s, course);
        tapRow(s.getWindow().getDecorView(), course);
        return s;
    }

    /** Types a password into the course's password dialog and confirms it. */
    static Dialog password(String pwd) {
        // Relies on the password dialog being the latest one shown after the tap.
        return password(ShadowDialog.getLatestDialog(), pwd);
    }

    /**
     * Sets the text of the `etps` field and clicks `osure`. The dialog is returned so callers can
     * check whether it closed.
     */
    static Dialog password(Dialog d, String pwd) {
        ((TextView) d.findViewById(R.id.etps)).setText(pwd);
        d.findViewById(R.id.osure).performClick();
        return d;
    }

    /** Opens a recorded course from its category's list. */
    static DvActivity watch(String category, String course) {
        // Tap, then the started intent, then that screen, so a course behind a password cannot be
        // opened this way.
        return start(DvActivity.class, opened(tapCourse(category, course)));
    }

    @Test
    public void coursesTabShowsNewestAndSubCategoriesOpenTheirCourses() {
        signIn("10001");
        MainActivity main = start(MainActivity.class);
        // The tab is tapped only once the main screen holds its course categories.
        waitFor(() -> main.getCtitleList().size() > 0);
        click(main.getWindow().getDecorView(), R.id.tbcls);
        shows(main, "成交与复购");
        viewWithText(main.getWindow().getDecorView(), "销售技巧").performClick();
        shows(main, "入门");
        tapRow(main.getWindow().getDecorView(), "从零开始学销售");
        Intent i = next(main);
        assertEquals(SchActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("201", i.getStringExtra("id"));
        SchActivity s = start(SchActivity.class, i);
        assertEquals("入门", ((TextView) s.findViewById(R.id.sctle)).getText().toString());
        shows(s, "销售入门");
        // The category screen lists only category 201, so a course of category 202 must be absent.
        assertNull(viewWithText(s.getWindow().getDecorView(), "成交与复购"));
    }

    @Test
    public void courseListTriesAFailedNextPageAgain() throws Exception {
        signIn("10001");
        // The 12 extra courses in category 201 make the list need a second page after the first 10
        // rows.
        for (int i = 0; i < 12; i++) {
            Store.Course c = new Store.Course();
            c.id = "c9" + (10 + i);
            c.name = "course_入门第" + i + "讲";
            c.categoryId = "201";
            c.courseTag = "2";
            server.store().courses.put(c.id, c);
        }
        SchActivity s = start(SchActivity.class, sch("201", ""));
        PullableListView l = s.findViewById(R.id.pulist);
        // The first page gives 10 rows plus one footer view, so the count is 11.
        waitFor(() -> l.getAdapter().getCount() == 10 + 1); // and the footer
        offline(() -> {
            // Calling `onScroll` with the visible count equal to the total counts as reaching the
            // bottom and asks for the next page. Here it runs offline, so that request fails.
            l.onScroll(l, 0, l.getCount(), l.getCount());
            shadowOf(Looper.getMainLooper()).idle();
            waitFor(AppTest::quiet);
        });
        // Scrolling to the bottom again online must ask for the failed page again. That gives 13
        // rows (the 12 seeded plus the course 201 already held) and the footer.
        l.onScroll(l, 0, l.getCount(), l.getCount());
        waitFor(() -> l.getAdapter().getCount() == 13 + 1);
    }

    @Test
    public void courseRowsPassThePasswordCheckIntoTheirScreens() {
        signIn("10002");
        SchActivity s = tapCourse("202", "成交与复购");
        // The correct password for this course, which must lead to `DvActivity` carrying course
        // c1003 in its "lstem" extra.
        password("888888");
        Intent dv = opened(s);
        assertEquals(DvActivity.class.getName(), dv.getComponent().getClassName());
        assertEquals("c1003", ((LsItem) dv.getSerializableExtra("lstem")).getId());

        // A course of category 301 opens the `Course` chat for its IM group, and the user has been
        // added to that group.
        Intent room = opened(tapCourse("301", "早会直播课"));
        assertEquals(Course.class.getName(), room.getComponent().getClassName());
        assertEquals("@TGS#2C1002", ((ChatInfo) room.getSerializableExtra("chatInfo")).getId());
        assertTrue(IMCloud.groups.get("@TGS#2C1002").members.containsKey("10002"));
        // The seeded course's IM group takes the room's messages.
        ActivityController<Course> open = Robolectric.buildActivity(Course.class, room).setup();
        nChatLayout chat = open.get().findViewById(R.id.chat_layout);
        chat.getInputLayout().getInputText().setText("老师早");
        chat.getInputLayout().getSendButton().performClick();
        waitFor(() -> IMCloud.messages.stream().anyMatch(m -> "@TGS#2C1002".equals(m.getGroupID())));
        // Takes the screen through its teardown so it does not stay alive after the test.
        open.pause().stop().destroy();
    }

    @Test
    public void aShortOrWrongCoursePasswordIsRefused() {
        signIn("10002");
        SchActivity s = tapCourse("202", "成交与复购");
        // Five digits are refused before any screen opens, and the dialog stays up for another
        // try.
        Dialog d = password("12345");
        assertEquals("密码错误", toast());
        assertTrue(d.isShowing());
        // Clears the first toast so the later wait only succeeds on a new one.
        ShadowToast.reset();
        // Six digits close the dialog, but a wrong password still gets a toast and starts no
        // screen.
        password("123456");
        assertFalse(d.isShowing());
        waitFor(() -> "密码错误".equals(toast()));
        assertNull(next(s));
    }

    @Test
    public void myCoursesPageAndSearch() {
        signIn("10001");
        String token = app().getSp().getString("token", "");
        for (int n = 1; n <= 10; n++) {
            // Creates 10 courses through the API with the signed-in token, so the list first shows
            // a full page of 10.
            call("POST", "/api/courses/create", token, "{\"ID\":\"@TGS#9" + n + "\",\"Name\":\"course_晨读" + n
                    + "\",\"Teacher\":\"王老师\",\"type\":\"1\"}");
        }
        MsActivity ms = start(MsActivity.class);
        RecyclerView list = ms.findViewById(R.id.mslist);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        ((SmartRefreshLayout) ms.findViewById(R.id.msfresh)).autoLoadMore();
        // Loading more brings the count to 14.
        waitFor(() -> list.getAdapter().getItemCount() == 14);
        EditText key = ms.findViewById(R.id.mset);
        key.setText("成交");
        // Searching is triggered by the keyboard's search action, not by typing.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        shows(ms, "成交与复购");
        key.setText("没有这门课");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void recordedCoursePlaysCollectsTakesReviewsAndIsKeptInHistory() throws Exception {
        signIn("10002");
        ActivityController<DvActivity> screen = Robolectric.buildActivity(DvActivity.class, opened(tapCourse("201", "销售入门"))).setup();
        DvActivity dv = screen.get();
        View root = dv.getWindow().getDecorView();
        NVideoView player = dv.findViewById(R.id.nplayer);
        // The player starts on its own once the screen is set up, and it follows the screen's
        // pause and resume.
        waitFor(player::isPlaying);
        screen.pause();
        assertFalse(player.isPlaying());
        screen.resume();
        assertTrue(player.isPlaying());
        assertEquals(server.url() + "/files/seed/lesson1.mp4", player.getUrl());
        // Tapping the second courseware row switches the player to an audio file.
        tapRow(root, "第二课 需求挖掘");
        waitFor(player::isPlaying);
        assertTrue(player.getUrl().endsWith("lesson2.mp3"));
        NVodControlView audio = first(root, NVodControlView.class);
        // An audio track brings up the control view's `getBre()` view, with `getBtxt()` reading
        // "1/2".
        assertEquals(View.VISIBLE, audio.getBre().getVisibility());
        assertEquals("1/2", audio.getBtxt().getText().toString());

        unguard();
        // Each tap is unguarded first, since these controls ignore taps that come too soon after
        // another.
        click(root, R.id.tgre);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.webview));
        unguard();
        click(root, R.id.ctre);
        waitFor(() -> "收藏成功".equals(toast()));

        shows(dv, "第二课很实用");
        type(dv, R.id.gedt, "讲得清楚");
        // A review sent offline fails, and the typed text stays in the box.
        offline(() -> {
            unguard();
            click(root, R.id.sdv_btn);
            waitFor(AppTest::quiet);
        });
        assertEquals("讲得清楚", text(dv, R.id.gedt));
        unguard();
        click(root, R.id.sdv_btn);
        shows(dv, "讲得清楚");

        // The watched course shows both on the collected-courses screen, after the collect above,
        // and in the history screen.
        shows(start(McActivity.class), "销售入门");
        shows(start(HsActivity.class), "销售入门");

        // Turned, the course screen comes back with its courseware and reviews.
        screen.recreate();
        shows(screen.get(), "讲得清楚");
        shows(screen.get(), "第二课 需求挖掘");
    }

    @Test
    public void historyIsKeptPerUserOnASharedPhone() throws Exception {
        // 10001 once watched a course whose id holds that of 销售入门 (c1001).
        app().getStore().edit().putString("cids", "[{\"wwid\":\"10001\",\"cids\":\"c10011\"}]").commit();
        signIn("10001");
        watch("201", "销售入门");
        signIn("10002");
        // A second user watching the same course gets a record of their own.
        watch("201", "销售入门");
        SchActivity s = tapCourse("202", "成交与复购");
        password("888888");
        start(DvActivity.class, opened(s));
        HsActivity h = start(HsActivity.class);
        shows(h, "销售入门");
        shows(h, "成交与复购");
        JSONArray records = new JSONArray(app().getStore().getString("cids", ""));
        // One record per user. The first user's record gains c1001 appended after c10011,
        // comma-separated.
        assertEquals(2, records.length());
        assertEquals("c10011,c1001", new JSONObject(records.getString(0)).getString("cids"));
    }
}
