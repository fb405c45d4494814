/*
 * Robolectric tests of live streaming: going live from the me tab's course grid, the checks the
 * prepare screen makes before publishing, how live permission changes the tiles, and watching a
 * room with bullet comments. The main flow runs from the me tab into TCAnchorPrepareActivity and
 * then TCCameraAnchorActivity, checking each step against the rooms and users in server.store().
 * The grid and grant helpers are shared setup, and find collects views by class where no id
 * reaches them.
 */
package com.ellanor.uichat;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dueeeke.videoplayer.player.VideoView;
import com.ellanor.uichat.Activity.MainActivity;
import com.ellanor.uichat.Activity.MyLive;
import com.ellanor.uichat.Danmu.MyDanmakuView;
import com.ellanor.uichat.Item.MItem;
import com.ellanor.uichat.Util.LabelsView;
import com.ellanor.uichat.server.Store;
import com.ellanor.uichat.zhibo.anchor.TCCameraAnchorActivity;
import com.ellanor.uichat.zhibo.anchor.prepare.TCAnchorPrepareActivity;
import com.ellanor.uichat.zhibo.main.TCMainActivity;
import com.tencent.imsdk.IMCloud;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J48-J49: going live from the me tab, watching a live room with bullet comments, the room list. */
public class LiveTest extends AppTest {

    /** The me tab once its course grid has loaded. */
    static GridView grid(MainActivity main, int tiles) {
        // The grid fills after loading, so the caller gives the expected tile count; it depends on
        // the user, as the permission test shows with 4 and then 5.
        GridView grid = main.findViewById(R.id.csgrd);
        waitFor(() -> grid.getCount() == tiles);
        return grid;
    }

    /** The permissions TCAnchorPrepareActivity asks for when it opens. */
    static void grant() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void goLiveFromTheMeTabPublishesTheRoomOnThePusherAndEndsIt() throws Exception {
        grant();
        // A fixed GPS fix with the provider enabled lets the location button show known
        // coordinates, formatted to five decimals in the asserts below.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(1);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        MainActivity main = MeTest.meTab("10001");
        unguard();
        // Tile 1 of the six opens the prepare screen.
        grid(main, 6).performItemClick(null, 1, 1);
        TCAnchorPrepareActivity prep = start(TCAnchorPrepareActivity.class, MeTest.started(main));
        View root = prep.getWindow().getDecorView();

        Store.User user = server.store().users.get("10001");
        click(root, R.id.anchor_btn_cover);
        picture("cover.png");
        pick(prep, "cover.png");
        type(prep, R.id.anchor_tv_title, "早会直播");
        // Publishing while the cover is still uploading only shows a wait toast and keeps the
        // screen open; the test then waits for the cover URL to reach the server's user record.
        click(root, R.id.anchor_btn_publish);
        assertEquals(prep.getString(R.string.publish_wait_uploading), toast());
        assertFalse(prep.isFinishing());
        waitFor(() -> user.frontcover.contains("/upload/image/10001/"));
        LabelsView levels = prep.findViewById(R.id.labels), types = prep.findViewById(R.id.csbels);
        // Level chips 0 and 2 and type chip 1 are picked; the intent carries them as lvstr 4,8 and
        // strpe 2, so what is sent is not the chip position.
        levels.getChildAt(0).performClick();
        levels.getChildAt(2).performClick();
        types.getChildAt(1).performClick();
        click(root, R.id.tpstog);
        Dialog pw = ShadowDialog.getLatestDialog();
        ((TextView) pw.findViewById(R.id.etps)).setText("123456");
        pw.findViewById(R.id.osure).performClick();
        // notg turns on the ntshow extra checked below.
        click(root, R.id.notg);
        click(root, R.id.anchor_btn_location);
        assertEquals("31.23040,121.47370", text(root, R.id.anchor_tv_location));
        click(root, R.id.setmg);
        Dialog quality = ShadowDialog.getLatestDialog();
        // Picking sutxt must close the quality dialog.
        quality.findViewById(R.id.sutxt).performClick();
        assertFalse(quality.isShowing());
        click(root, R.id.anchor_btn_publish);

        // With a cover, a title, levels and a type set, the second publish finishes prep and
        // starts TCCameraAnchorActivity.
        assertTrue(prep.isFinishing());
        Intent room = next(prep);
        assertEquals(TCCameraAnchorActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("4,8", room.getStringExtra("lvstr"));
        assertEquals("2", room.getStringExtra("strpe"));
        assertEquals("123456", room.getStringExtra("password"));
        assertTrue(room.getBooleanExtra("ntshow", false));
        TCCameraAnchorActivity anchor = start(TCCameraAnchorActivity.class, room);
        View live = anchor.getWindow().getDecorView();
        // Once the anchor shows it is pushing, the server room room_10001 must hold the title,
        // cover and location sent from prep.
        waitFor(() -> text(live, R.id.anchor_state).equals("推流中 · 超清"));
        Store.Room open = server.store().rooms.get("room_10001");
        assertEquals("早会直播", open.title);
        assertEquals(user.frontcover, open.frontcover);
        assertEquals("31.23040,121.47370", open.location);

        // Ending the broadcast finishes the anchor screen and removes the room from the server.
        click(live, R.id.anchor_btn_end);
        waitFor(anchor::isFinishing);
        assertEquals("已停止推流", text(live, R.id.anchor_state));
        assertTrue(server.store().rooms.isEmpty());

        // Signed in elsewhere while live: the room ends on the live service too.
        TCCameraAnchorActivity again = start(TCCameraAnchorActivity.class, room);
        // The same intent opens the room again, so kickOffline can be shown to close it both on
        // the server and on screen.
        waitFor(() -> server.store().rooms.containsKey("room_10001"));
        IMCloud.kickOffline();
        waitFor(() -> server.store().rooms.isEmpty() && again.isFinishing());
    }

    @Test
    public void publishRefusesAnEmptyTitleNoLevelAndAShortPassword() {
        signIn("10001");
        grant();
        TCAnchorPrepareActivity prep = start(TCAnchorPrepareActivity.class);
        View root = prep.getWindow().getDecorView();
        // With an empty title the first publish only shows a toast.
        click(root, R.id.anchor_btn_publish);
        assertEquals("请输入非空直播标题", toast());
        type(prep, R.id.anchor_tv_title, "早会直播");
        click(root, R.id.anchor_btn_publish);
        // With a title but no level, a dialog refuses and nothing starts.
        assertEquals("级别未设置", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.contxt));
        assertNull(next(prep));

        click(root, R.id.tpstog);
        Dialog pw = ShadowDialog.getLatestDialog();
        ((TextView) pw.findViewById(R.id.etps)).setText(" 12345 ");
        pw.findViewById(R.id.osure).performClick();
        assertEquals("您的密码过于简单", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.contxt));
        assertTrue(pw.isShowing());

        // A password set and then switched off is not sent.
        ((TextView) pw.findViewById(R.id.etps)).setText("123456");
        pw.findViewById(R.id.osure).performClick();
        // The switch is turned off after a valid password, so the password extra must be empty.
        click(root, R.id.tpstog);
        ((LabelsView) prep.findViewById(R.id.labels)).getChildAt(0).performClick();
        click(root, R.id.anchor_btn_publish);
        assertEquals("", next(prep).getStringExtra("password"));
    }

    @Test
    public void noPermissionMeansNoTileAndARevokedOneIsRefusedOnTap() {
        // As seeded, 10002 has no live permission, so neither course tile is among its 4 tiles.
        MainActivity main = MeTest.meTab("10002");
        GridView grid = grid(main, 4);
        for (int i = 0; i < 4; i++) {
            String tle = ((MItem) grid.getItemAtPosition(i)).getTle();
            assertFalse(tle, tle.equals("录制课程") || tle.equals("优艾课程"));
        }
        Store.User user = server.store().users.get("10002");
        // Raising livePermission to 3 and posting onresum must reload the grid to 5 tiles, with
        // 优艾课程 first.
        user.livePermission = 3;
        EventBus.getDefault().post("onresum");
        grid(main, 5);
        assertEquals("优艾课程", ((MItem) grid.getItemAtPosition(0)).getTle());
        // Permission is then revoked on the server only; the tile is still shown, but a tap is
        // checked again, refused with a toast, and starts nothing.
        user.livePermission = 0;
        unguard();
        grid.performItemClick(null, 0, 0);
        waitFor(() -> "权限不足".equals(toast()));
        assertNull(next(main));
    }

    /** Every view of the given class under root. */
    static <T extends View> List<T> find(View root, Class<T> cls, List<T> found) {
        // Depth-first, with root checked before its children; every match is appended to found,
        // which is also returned.
        if (cls.isInstance(root)) found.add(cls.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) find(((ViewGroup) root).getChildAt(i), cls, found);
        }
        return found;
    }

    @Test
    public void onlineCoursesListRoomsAndWatchingOneShowsBulletComments() {
        signIn("10001");
        // 10001 opens the room by a direct POST with its user sig from shared prefs, and then
        // 10002 signs in to find exactly one room.
        call("POST", "/live/rooms/open", null, "{\"userId\":\"10001\",\"userSig\":\""
                + app().getSp().getString("usig", "") + "\",\"title\":\"早会直播\"}");
        signIn("10002");
        TCMainActivity list = start(TCMainActivity.class);
        ListView rooms = list.findViewById(R.id.lvlist);
        waitFor(() -> rooms.getCount() == 1);
        rooms.performItemClick(null, 0, 0);
        MyLive live = start(MyLive.class, next(list));
        View root = live.getWindow().getDecorView();
        VideoView player = live.findViewById(R.id.player);
        // The player must point at the server's play URL for room_10001 and already be playing.
        assertEquals(server.url() + "/live/play/room_10001", player.getUrl());
        assertEquals(VideoView.STATE_PLAYING, player.getCurrentPlayState());

        click(root, R.id.sendmsg);
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.msget)).setText("讲得好");
        // tanmu is switched on before sending, so the comment flies as a bullet as well as joining
        // the comment list, which then holds 11 items.
        input.findViewById(R.id.tanmu).performClick();
        input.findViewById(R.id.msgsend).performClick();
        MyDanmakuView danmaku = find(root, MyDanmakuView.class, new ArrayList<>()).get(0);
        assertEquals("闪电：讲得好", ((TextView) danmaku.getChildAt(0)).getText().toString());
        RecyclerView comments = live.findViewById(R.id.recyler);
        assertEquals(11, comments.getAdapter().getItemCount());
        assertFalse(input.isShowing());

        click(root, R.id.sendmsg);
        // The reopened dialog is empty after the first send, so the send is refused with a toast
        // and the list stays at 11.
        input.findViewById(R.id.msgsend).performClick();
        assertEquals("内容为空", toast());
        assertEquals(11, comments.getAdapter().getItemCount());
    }
}
