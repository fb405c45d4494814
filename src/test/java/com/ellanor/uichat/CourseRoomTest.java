/*
 * Tests the live course room (Course) and the screens around it: the course detail
 * NGroupInfoActivity, the AddMt form that records a new course, and the TrActivity relay picker.
 * Each test taps real views and then checks IMCloud's group state, the stub server's answers and
 * the app's stored prefs. enter signs in and builds the room through a controller kept in room.
 * leaveRoom tears that controller down after each test, because the room keeps polling until it is
 * destroyed. Tests that reopen the room destroy it first themselves and set room to null so it is
 * not destroyed twice. detail, manage, confirm and select chain the popups, dialogs and text entry
 * screens a user passes through.
 */
package com.ellanor.uichat;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ellanor.uichat.Activity.AddMt;
import com.ellanor.uichat.Activity.MainActivity;
import com.ellanor.uichat.Activity.SchActivity;
import com.ellanor.uichat.Chat.Course;
import com.tencent.imsdk.IMCloud;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.component.SelectionActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.custom.NAudioPlayer;
import com.tencent.qcloud.tim.uikit.modules.chat.custom.nChatLayout;
import com.tencent.qcloud.tim.uikit.modules.group.info.GdActivity;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfoAdapter;
import com.tencent.qcloud.tim.uikit.modules.group.info.NGroupInfoActivity;
import com.tencent.qcloud.tim.uikit.modules.group.info.TcActivity;
import com.tencent.qcloud.tim.uikit.modules.group.info.TrActivity;
import com.tencent.qcloud.tim.uikit.modules.message.TAcItem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static com.ellanor.uichat.CoursesTest.password;
import static com.ellanor.uichat.CoursesTest.shows;
import static com.ellanor.uichat.CoursesTest.tapRow;
import static com.ellanor.uichat.CoursesTest.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J39-J42: the course room, its detail and management, creating a course, relaying it to groups. */
public class CourseRoomTest extends AppTest {

    /**
     * The seed live course's IM group. join, detail, said and the assertions all work on it.
     */
    static final String GID = "@TGS#2C1002";
    /**
     * Stays null when no room is open, so leaveRoom skips it.
     */
    ActivityController<Course> room;

    @After
    public void leaveRoom() {
        // The room polls its side list on a timer until it is destroyed.
        if (room != null) room.pause().stop().destroy();
    }

    /** Signs in and enters the seed live course from its category list, as a user does. */
    Course enter(String wwid) {
        signIn(wwid);
        // tapCourse opens the course from category 301's list, and opened reads the Intent that
        // tap started. Building the room from it gives the room the same extras the app passes.
        room = Robolectric.buildActivity(Course.class, CoursesTest.opened(CoursesTest.tapCourse("301", "早会直播课"))).setup();
        return room.get();
    }

    static void join(String wwid) {
        // Joins as that user with an empty request message.
        IMCloud.as(wwid, () -> IMCloud.joinGroup(GID, ""));
    }

    /** The course detail, opened by the room's detail button. */
    NGroupInfoActivity detail(Course c) {
        nChatLayout chat = c.findViewById(R.id.chat_layout);
        // The detail button turns visible only after the room loads. It stays invisible for a
        // plain member (see the first test), so detail works only for an owner or an admin.
        waitFor(() -> chat.getTitleBar().getRightGroup().getVisibility() == View.VISIBLE);
        chat.getTitleBar().getRightGroup().performClick();
        Intent i = next(c);
        assertTrue(i.getSerializableExtra("acItem") instanceof TAcItem);
        NGroupInfoActivity g = start(NGroupInfoActivity.class, i);
        GridView grid = g.findViewById(R.id.group_members);
        // The wait lasts until the grid holds every member IMCloud has for the group, so manage
        // can find any member's cell.
        waitFor(() -> ((GroupInfoAdapter) grid.getAdapter()).getmeners().size() == IMCloud.groups.get(GID).members.size());
        return g;
    }

    /** Long-presses a member's cell and taps an item (R.id.mgtxt or R.id.fbtxt) of the popup. */
    static void manage(NGroupInfoActivity g, String wwid, int item) {
        GridView grid = g.findViewById(R.id.group_members);
        GroupInfoAdapter a = (GroupInfoAdapter) grid.getAdapter();
        // This is a linear scan for the member's cell. If the account is missing, the scan runs
        // past the list and throws.
        int pos = 0;
        while (!a.getmeners().get(pos).getAccount().equals(wwid)) pos++;
        // Calls the long-click listener directly with the cell's view. The popup appears only
        // after the looper runs.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(pos), pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
        click(shadowOf(app()).getLatestPopupWindow().getContentView(), item);
    }

    static void confirm(Dialog d, String button) {
        // The button is found by its label and is tapped synchronously. Idling the looper then
        // lets the dialog's result land.
        viewWithText(d.getWindow().getDecorView(), button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void courseRoomPollsItsSideListAndGivesMembersARestrictedInput() throws Exception {
        Course c = enter("10002");
        shows(c, "欢迎来到早会直播课");
        nChatLayout chat = c.findViewById(R.id.chat_layout);
        assertEquals("早会直播课", chat.getTitleBar().getMiddleTitle().getText().toString());
        // A member gets the restricted input: once prtxt shows, the more and voice buttons must be
        // gone and the detail button invisible.
        waitFor(() -> chat.getInputLayout().getPrtxt().getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, chat.getInputLayout().getmMoreInputButton().getVisibility());
        assertEquals(View.GONE, chat.getInputLayout().getmAudioInputSwitchButton().getVisibility());
        assertEquals(View.INVISIBLE, chat.getTitleBar().getRightGroup().getVisibility());

        chat.getInputLayout().getInputText().setText("老师早");
        chat.getInputLayout().getSendButton().performClick();
        waitFor(() -> said(GID, "老师早"));
        // The owner's token lets the test add feed entries the way the owner would.
        String owner = call("POST", "/api/account/login", null,
                "{\"loginType\":2,\"account\":\"10001\",\"password\":\"123456\"}").optJSONObject("content").optString("token");
        // The entry is added only on the server, so it reaches the side list only through the
        // room's poll.
        call("POST", "/api/courses/feed/add", owner, "{\"roomId\":\"" + GID + "\",\"content\":\"第三节开始\"}");
        shows(c, "第三节开始");
        // The screen is busy for a few polls' time: the entry that came meanwhile shows once.
        ListView side = c.findViewById(R.id.mylist);
        // The count is taken before the next entry, so the check below can prove the entry is
        // added exactly once.
        int shown = side.getAdapter().getCount();
        call("POST", "/api/courses/feed/add", owner, "{\"roomId\":\"" + GID + "\",\"content\":\"第四节开始\"}");
        // Sleeping the test thread does not run the looper, so several poll ticks fall due at
        // once. The entry must still show once (shown + 1), not once per missed tick.
        Thread.sleep(2500);
        shows(c, "第四节开始");
        settle(1500);
        assertEquals(shown + 1, side.getAdapter().getCount());
        // The owner changes the group through IM. A pause and resume makes the room reload, after
        // which selin must become visible.
        IMCloud.as("10001", () -> IMCloud.setGroupInfo(GID, null, null, null, null, true));
        room.pause().resume();
        waitFor(() -> c.findViewById(R.id.selin).getVisibility() == View.VISIBLE);
    }

    /** Holds the room's hold-to-talk button for seconds, then lets go. */
    static void record(nChatLayout chat, int seconds) {
        View talk = viewWithText(chat, "按住说话");
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // idleFor advances the looper clock, so the held button records for that many seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void ownerRecordsALectureThatAMemberPlaysThroughAndResumes() {
        // Both permissions are granted up front, so the record path runs without asking.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Course c = enter("10001");
        nChatLayout chat = c.findViewById(R.id.chat_layout);
        waitFor(() -> chat.getInputLayout().getmAudioInputSwitchButton().getVisibility() == View.VISIBLE);
        chat.getInputLayout().getmAudioInputSwitchButton().performClick();
        // Two recordings are made, of 2 and 3 seconds, in that order.
        record(chat, 2);
        record(chat, 3);
        List<V2TIMMessage> voices = new ArrayList<>();
        // The list is rebuilt on each poll, so a half-sent message is never counted twice.
        waitFor(() -> {
            voices.clear();
            for (V2TIMMessage m : IMCloud.messages) if (GID.equals(m.getGroupID()) && m.getSoundElem() != null) voices.add(m);
            return voices.size() == 2;
        });
        for (V2TIMMessage m : voices) {
            assertTrue(new File(m.getSoundElem().getPath()).length() > 0);
            // Robolectric's MediaPlayer only plays data sources it has info for. Each clip is
            // registered with a length of its duration times 1000, so the 2″ clip lasts 2000 ms.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(m.getSoundElem().getPath()),
                    new ShadowMediaPlayer.MediaInfo(m.getSoundElem().getDuration() * 1000, 0));
        }
        // The owner's room is destroyed before a member enters, so only one room polls at a time.
        room.pause().stop().destroy();

        join("10002");
        c = enter("10002");
        shows(c, "3″");
        ((View) viewWithText(c.getWindow().getDecorView(), "2″").getParent()).performClick();
        // Playback starts at clip 0. At 1900 ms it is still on clip 0. After 2100 ms the 2000 ms
        // clip has ended and the player has moved on to clip 1, the 3″ one.
        assertEquals(0, NAudioPlayer.getInstance().getCpos());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(0, NAudioPlayer.getInstance().getCpos());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, NAudioPlayer.getInstance().getCpos());
        room.pause().stop().destroy();
        room = null;
        // Destroying the room writes the play place to the store under datapos as JSON holding
        // cpos.
        assertTrue(app().getStore().getString("datapos", "").contains("\"cpos\":1"));

        enter("10002");
        // Entering the room again restores the saved place, clip 1.
        assertEquals(1, NAudioPlayer.getInstance().getCpos());

        // A course opened for the first time starts with no place of its own, and each keeps its place.
        room.pause().stop().destroy();
        signIn("10001");
        SchActivity s = CoursesTest.tapCourse("301", "主管团队课");
        // This course asks for its password before it opens.
        password("666666");
        room = Robolectric.buildActivity(Course.class, CoursesTest.opened(s)).setup();
        // A course never played before starts at -1.
        assertEquals(-1, NAudioPlayer.getInstance().getCpos());
        room.pause().stop().destroy();
        room = null;
        String saved = app().getStore().getString("datapos", "");
        // Each course keeps its own entry, keyed by gid.
        assertTrue(saved, saved.contains("{\"gid\":\"@TGS#2C1002\",\"cpos\":1}"));
        assertTrue(saved, saved.contains("{\"gid\":\"@TGS#2C1004\",\"cpos\":-1}"));
    }

    @Test
    public void courseDetailSetsPasswordAccessSilenceAndAdminThenDissolves() {
        Course c = enter("10001");
        join("10002");
        NGroupInfoActivity g = detail(c);
        View root = g.getWindow().getDecorView();
        // The member count covers the owner and the one member who joined.
        shows(g, "2人");

        click(root, R.id.chgeps);
        // A 5-digit password is refused with a toast and the dialog stays open. The 6-digit one is
        // then accepted.
        Dialog d = password("12345");
        assertEquals("密码长度不能小于6", toast());
        assertTrue(d.isShowing());
        password("654321");
        waitFor(() -> "密码修改成功".equals(toast()));

        LineControllerView access = g.findViewById(R.id.accontro);
        // Access starts on, and tapping its switch turns it off.
        assertTrue(access.isChecked());
        access.getSwitch().performClick();
        waitFor(() -> "已关闭访问".equals(toast()));

        LineControllerView all = g.findViewById(R.id.gfobt);
        // The mute-all switch shows only after the detail loads the group, so the test waits
        // before tapping it.
        waitFor(() -> all.getVisibility() == View.VISIBLE);
        all.getSwitch().performClick();
        waitFor(() -> IMCloud.groups.get(GID).allMuted);

        // The owner taps mgtxt on 10002's cell, which makes 10002 an admin.
        manage(g, "10002", R.id.mgtxt);
        waitFor(() -> IMCloud.groups.get(GID).members.get("10002").role == IMCloud.ROLE_ADMIN);
        assertEquals("设置管理员成功", toast());

        click(root, R.id.group_dissolve_button);
        confirm(ShadowDialog.getLatestDialog(), "确定");
        waitFor(g::isFinishing);
        // Dissolving removes the IM group, and the server then no longer knows the course.
        assertFalse(IMCloud.groups.containsKey(GID));
        assertEquals("课程不存在", call("POST", "/api/courses/access", app().getSp().getString("token", ""),
                "{\"ID\":\"" + GID + "\"}").optString("content"));
    }

    @Test
    public void courseDetailKeepsOwnSettingsOpensQrAndReportAndRemovesMembers() {
        Course c = enter("10001");
        join("10002");
        // The room's conversation, which the detail pins, starts with its first message.
        nChatLayout chat = c.findViewById(R.id.chat_layout);
        // Sending a message first makes the conversation exist, so the pin switch has something to
        // pin.
        chat.getInputLayout().getInputText().setText("早");
        chat.getInputLayout().getSendButton().performClick();
        NGroupInfoActivity g = detail(c);
        View root = g.getWindow().getDecorView();
        ((LineControllerView) g.findViewById(R.id.nodst)).getSwitch().performClick();
        ((LineControllerView) g.findViewById(R.id.chat_to_top_switch)).getSwitch().performClick();
        // Both switches must reach IMCloud: the owner's receive option and the pinned flag of the
        // conversation keyed "group_" + GID.
        waitFor(() -> IMCloud.groups.get(GID).members.get("10001").recvOpt == 2
                && IMCloud.users.get("10001").convs.get("group_" + GID).pinned);
        select(g, R.id.group_notice, "明早八点");
        waitFor(() -> "明早八点".equals(IMCloud.groups.get(GID).notice));
        select(g, R.id.self_nickname_bar, "王老师");
        waitFor(() -> "王老师".equals(IMCloud.groups.get(GID).members.get("10001").nameCard));
        select(g, R.id.group_name, "晨会直播课");
        // IM stores the name with the course_ prefix, while the row shows it without the prefix.
        waitFor(() -> "course_晨会直播课".equals(IMCloud.groups.get(GID).name));
        assertEquals("晨会直播课", ((LineControllerView) g.findViewById(R.id.group_name)).getContent());

        click(root, R.id.qdlin);
        // The QR screen the row opens must show the course's group id.
        assertEquals(GID, ((TextView) start(GdActivity.class, next(g)).findViewById(R.id.gidtxt)).getText().toString());
        click(root, R.id.cmplin);
        Intent report = next(g);
        assertEquals(TcActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(GID, report.getStringExtra("Ctid"));

        // The member bar swaps a member page into the detail's fragment slot, which page reads.
        click(root, R.id.group_member_bar);
        viewWithText(page(g), "删除成员").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View remove = page(g);
        waitFor(() -> viewWithText(remove, "李同学") != null);
        ((View) viewWithText(remove, "李同学").getParent()).performClick();
        ((ViewGroup) ((ViewGroup) remove).getChildAt(0)).getChildAt(2).performClick();
        waitFor(() -> !IMCloud.groups.get(GID).members.containsKey("10002"));
    }

    /** The page the course detail shows now (it, or a member screen opened in its place). */
    static View page(NGroupInfoActivity g) {
        // Reads whichever fragment now fills ngroup_manager_base, so the result follows the page
        // swaps.
        return g.getFragmentManager().findFragmentById(R.id.ngroup_manager_base).getView();
    }

    /** Taps a row that opens the text entry screen, enters text and confirms it. */
    static void select(NGroupInfoActivity g, int row, String value) {
        click(g.getWindow().getDecorView(), row);
        SelectionActivity s = start(SelectionActivity.class, next(g));
        // The caller waits on IMCloud afterwards, because the change is sent asynchronously.
        s.getInput().setText(value);
        ((View) viewWithText(s.getWindow().getDecorView(), "确定").getParent()).performClick();
    }

    @Test
    public void onlyTheOwnerOrAnAdminMaySilencePromoteOrDissolve() {
        // A third user with an empty name gives the admin a plain member to act on.
        IMCloud.ensureUser("10003", "");
        join("10002");
        join("10003");
        // 10002 is made an admin, so the detail opens for 10002.
        IMCloud.as("10001", () -> IMCloud.setRole(GID, "10002", IMCloud.ROLE_ADMIN));
        NGroupInfoActivity g = detail(enter("10002"));

        // A tap on the popup before the member's details are back does nothing, and the popup stays.
        GridView grid = g.findViewById(R.id.group_members);
        GroupInfoAdapter a = (GroupInfoAdapter) grid.getAdapter();
        int pos = 0;
        while (!a.getmeners().get(pos).getAccount().equals("10003")) pos++;
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(pos), pos, pos);
        PopupWindow none = shadowOf(app()).getLatestPopupWindow();
        while (shadowOf(app()).getLatestPopupWindow() == none) shadowOf(Looper.getMainLooper()).runOneTask();
        PopupWindow early = shadowOf(app()).getLatestPopupWindow();
        early.getContentView().findViewById(R.id.mgtxt).performClick();
        assertTrue(early.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        // The early popup is dismissed, so manage's next lookup finds a fresh popup.
        early.dismiss();

        // An admin may not promote, so 10003's role is left unchanged.
        manage(g, "10003", R.id.mgtxt);
        waitFor(() -> "无此权限".equals(toast()));
        assertEquals(IMCloud.ROLE_MEMBER, IMCloud.groups.get(GID).members.get("10003").role);
        // An admin may not mute the owner either.
        manage(g, "10001", R.id.fbtxt);
        assertEquals("无此权限", toast());
        manage(g, "10003", R.id.fbtxt);
        Dialog days = ShadowDialog.getLatestDialog();
        assertTrue(viewWithText(days.getWindow().getDecorView(), "禁言时长（天）") != null);
        ((TextView) days.findViewById(R.id.contxt)).setText("2");
        days.findViewById(R.id.bntxt).performClick();
        // The dialog takes days. Two days must put muteUntil more than 86400 seconds (one day)
        // past now.
        waitFor(() -> IMCloud.groups.get(GID).members.get("10003").muteUntil > IMCloud.now() + 86400);

        // For a non-owner the button leaves the course instead of dissolving it. The course
        // therefore still exists, and access answers success.
        assertEquals("退出课程", ((TextView) g.findViewById(R.id.group_dissolve_button)).getText().toString());
        click(g.getWindow().getDecorView(), R.id.group_dissolve_button);
        confirm(ShadowDialog.getLatestDialog(), "确定");
        waitFor(g::isFinishing);
        assertFalse(IMCloud.groups.get(GID).members.containsKey("10002"));
        assertEquals("success", call("POST", "/api/courses/access", app().getSp().getString("token", ""),
                "{\"ID\":\"" + GID + "\"}").optString("status"));
    }

    @Test
    public void recordCourseCreatesItsGroupAndCourseThenOpensTheRoom() throws Exception {
        signIn("10001");
        MainActivity main = start(MainActivity.class);
        click(main.getWindow().getDecorView(), R.id.tbmn);
        tapRow(main.getWindow().getDecorView(), "录制课程");
        // opened reads the Intent the row started, which must be the AddMt form.
        Intent i = CoursesTest.opened(main);
        assertEquals(AddMt.class.getName(), i.getComponent().getClassName());
        AddMt add = start(AddMt.class, i);
        View root = add.getWindow().getDecorView();
        fill(add, "周会课");

        add.findViewById(R.id.pstog).performClick();
        // A 5-digit password raises a second dialog, while pwd stays open. A 6-digit one then
        // closes pwd.
        Dialog pwd = password("12345");
        assertTrue(viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您的密码过于简单") != null);
        password(pwd, "246810");
        assertFalse(pwd.isShowing());

        picture("cover.png");
        click(root, R.id.hmg);
        // picture puts cover.png where the picker looks, and pick ticks it and hands the result
        // back to AddMt.
        pick(add, "cover.png");
        Field cover = AddMt.class.getDeclaredField("headurl");
        cover.setAccessible(true);
        // headurl is private, so it is read by reflection. It points at the stub server only once
        // the upload has finished.
        waitFor(() -> ((String) cover.get(add)).startsWith(server.url()));

        click(root, R.id.sgtxt);
        Intent course = CoursesTest.opened(add);
        assertEquals(Course.class.getName(), course.getComponent().getClassName());
        String gid = ((ChatInfo) course.getSerializableExtra("chatInfo")).getId();
        // Submitting creates the IM group with the course_ prefix, and the server course gets the
        // same id.
        assertEquals("course_周会课", IMCloud.groups.get(gid).name);
        JSONObject c = call("GET", "/api/courses/mine?key=" + URLEncoder.encode("周会课", "UTF-8"), app().getSp().getString("token", ""), null)
                .getJSONArray("content").getJSONObject(0);
        assertEquals(gid, c.getString("id"));
        // The two roles ticked by fill become this access level list. needPassword holds because
        // the password switch is on.
        assertEquals("6,11", c.getString("accessMemberLevel"));
        assertTrue(c.getBoolean("needPassword"));
        assertTrue(c.getString("courseImg").startsWith(server.url() + "/files/uichat-media/"));
        assertTrue(add.isFinishing());
    }

    /** Types name and teacher, picks a start now and an end a year on, and ticks 销售经理 and 会员. */
    static void fill(AddMt add, String name) {
        type(add, R.id.gedt, name);
        type(add, R.id.etcher, "王老师");
        // The start is now (0 years on) and the end is a year later, so the end comes after the
        // start.
        time(add, R.id.starlin, 0);
        time(add, R.id.endlin, 1);
        viewWithText(add.getWindow().getDecorView(), "销售经理").performClick();
        viewWithText(add.getWindow().getDecorView(), "会  员").performClick();
    }

    /** Picks a time this many years from now in the start (R.id.starlin) or end (R.id.endlin) picker. */
    static void time(AddMt add, int id, int years) {
        click(add.getWindow().getDecorView(), id);
        Dialog time = ShadowDialog.getLatestDialog();
        // The first NumberPicker in the dialog is taken to be the year column.
        NumberPicker year = CoursesTest.first(time.getWindow().getDecorView(), NumberPicker.class);
        year.setValue(year.getValue() + years);
        confirm(time, "确定");
    }

    @Test
    public void recordCourseNeedsATypeAndAnEndAfterTheStartAndDropsAPasswordSwitchedOff() throws Exception {
        signIn("10001");
        AddMt none = start(AddMt.class);
        fill(none, "无类型课");
        click(none.getWindow().getDecorView(), R.id.sgtxt);
        // Without a course permission set, submitting stops at this dialog and no group is made.
        assertEquals("课程类型未设置", PublishTest.dialogText(R.id.contxt));

        app().setCoursePermission(3);
        AddMt add = start(AddMt.class);
        fill(add, "周会课");
        // Moving the start two years on puts it past the end, which was one year on, so the end
        // text is cleared and must be picked again.
        time(add, R.id.starlin, 2);
        assertEquals("", text(add, R.id.endtxt));
        click(add.getWindow().getDecorView(), R.id.sgtxt);
        assertEquals("结束时间未选择", PublishTest.dialogText(R.id.contxt));
        time(add, R.id.endlin, 3);
        // The password switch is turned on, a password is given, and the switch is turned off
        // again. The saved course then has no password.
        add.findViewById(R.id.pstog).performClick();
        password("246810");
        add.findViewById(R.id.pstog).performClick();
        click(add.getWindow().getDecorView(), R.id.sgtxt);
        Intent course = CoursesTest.opened(add);
        assertEquals(Course.class.getName(), course.getComponent().getClassName());
        JSONObject c = call("GET", "/api/courses/mine?key=" + URLEncoder.encode("周会课", "UTF-8"), app().getSp().getString("token", ""), null)
                .getJSONArray("content").getJSONObject(0);
        assertFalse(c.getBoolean("needPassword"));
        // The form refused earlier created no IM group.
        assertTrue(IMCloud.groups.values().stream().noneMatch(g -> g.name.equals("course_无类型课")));
    }

    @Test
    public void recordCourseClosesItsLoadingDialogWhenTheGroupCannotBeMade() {
        signIn("10001");
        app().setCoursePermission(3);
        AddMt add = start(AddMt.class);
        fill(add, "周会课");
        // Logging IM out makes group creation fail. The loading dialog must still close and the
        // form stay open.
        IMCloud.logout();
        click(add.getWindow().getDecorView(), R.id.sgtxt);
        waitFor(() -> toast() != null && toast().startsWith("createGroupChat fail:"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(add.isFinishing());
    }

    @Test
    public void recordCourseIsOfferedOnlyWithTheCoursePermission() {
        signIn("10002");
        // The flag is set to true first. Opening the tab reloads it from the server as false for
        // 10002, so the row is not offered.
        app().setCanCreateCourse(true);
        MainActivity main = start(MainActivity.class);
        click(main.getWindow().getDecorView(), R.id.tbmn);
        waitFor(() -> !app().isCanCreateCourse());
        shows(main, "我的课程");
        assertTrue(viewWithText(main.getWindow().getDecorView(), "录制课程") == null);
    }

    @Test
    public void relayListOffersOrdinaryGroupsChecksEachAndKeepsTheChoiceAndRelaysTheRoom() {
        // The invite puts 10001 in 1G2002 as well, so 10001 is in three ordinary groups: the seed
        // group, 1G2002 and the club made below.
        IMCloud.as("10002", () -> IMCloud.invite("@TGS#1G2002", Arrays.asList("10001")));
        String[] made = new String[1];
        IMCloud.as("10001", () -> made[0] = IMCloud.createGroup("Public", null, "读书会", null, new HashMap<>()).id);
        String club = made[0];
        Course c = enter("10001");
        nChatLayout chat = c.findViewById(R.id.chat_layout);
        waitFor(() -> chat.getInputLayout().getmMoreInputButton().getVisibility() == View.VISIBLE);
        chat.getInputLayout().getmMoreInputButton().performClick();
        Intent i = next(c);
        assertEquals(GID, i.getStringExtra("Cgid"));
        TrActivity tr = start(TrActivity.class, i);
        shows(tr, "销售交流群");
        // There are three ordinary groups plus the list's footer. Course groups, named with the
        // course_ prefix, are left out.
        assertEquals(3 + 1, ((ListView) tr.findViewById(R.id.glist)).getAdapter().getCount()); // and the footer
        assertTrue(viewWithText(tr.getWindow().getDecorView(), "course_") == null);

        // Tapping this row runs the server check, which refuses it with a toast and leaves it
        // unticked.
        tapRow(tr.getWindow().getDecorView(), "新人答疑群");
        waitFor(() -> "该群不能转发".equals(toast()));
        tapRow(tr.getWindow().getDecorView(), "销售交流群");
        waitFor(() -> checked(tr, "销售交流群"));
        assertFalse(checked(tr, "新人答疑群"));
        click(tr.getWindow().getDecorView(), R.id.trkmg);
        // Confirming saves the chosen ids in the store under trgroup.
        assertTrue(app().getStore().getString("trgroup", "").contains("@TGS#1G2001"));

        // Reopening the picker with the same Intent restores the saved tick.
        TrActivity again = start(TrActivity.class, i);
        shows(again, "销售交流群");
        waitFor(() -> checked(again, "销售交流群"));
        tapRow(again.getWindow().getDecorView(), "读书会");
        waitFor(() -> checked(again, "读书会"));
        click(again.getWindow().getDecorView(), R.id.trkmg);

        // Each message sent in the room must also reach every ticked group, but not the refused
        // one.
        for (String text : new String[]{"第一课", "第二课"}) {
            chat.getInputLayout().getInputText().setText(text);
            chat.getInputLayout().getSendButton().performClick();
        }
        shows(c, "第二课");
        for (String g : new String[]{GID, "@TGS#1G2001", club}) {
            waitFor(() -> said(g, "第一课") && said(g, "第二课"));
        }
        assertFalse(said("@TGS#1G2002", "第一课"));

        TrActivity third = start(TrActivity.class, i);
        waitFor(() -> checked(third, "读书会"));
        // Unticking the club and confirming means the next message reaches only the seed group.
        tapRow(third.getWindow().getDecorView(), "读书会");
        waitFor(() -> !checked(third, "读书会"));
        click(third.getWindow().getDecorView(), R.id.trkmg);
        chat.getInputLayout().getInputText().setText("第三课");
        chat.getInputLayout().getSendButton().performClick();
        waitFor(() -> said("@TGS#1G2001", "第三课"));
        assertFalse(said(club, "第三课"));
    }

    /** The group's IM history holds a text message with this text. */
    static boolean said(String gid, String text) {
        // Every message in IMCloud's history is scanned. A match needs the same group and a text
        // element with the same text.
        for (V2TIMMessage m : IMCloud.messages) {
            if (gid.equals(m.getGroupID()) && m.getTextElem() != null && text.equals(m.getTextElem().getText())) return true;
        }
        return false;
    }

    static boolean checked(TrActivity tr, String group) {
        View row = (View) viewWithText(tr.getWindow().getDecorView(), group).getParent();
        // The ticked state is read from which drawable resource the row's stamg background was
        // created from.
        return shadowOf(row.findViewById(R.id.stamg).getBackground()).getCreatedFromResId() == R.drawable.check_box_selected;
    }

}
