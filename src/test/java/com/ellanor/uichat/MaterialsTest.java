/*
 * Covers the collections screen, the material lists split by review status, and the full-screen
 * image viewer, each against the test server's store. Tests seed or change posts in server.store()
 * before opening a screen, then wait for list counts or server state to reach the expected values.
 * row() scrolls a RecyclerView until the holder at a position exists, so later rows can be read.
 * video() adds a playable post owned by 10002 and returns it so a test can change it further.
 */
package com.ellanor.uichat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.ellanor.uichat.Activity.CtActivity;
import com.ellanor.uichat.Activity.ImgLook;
import com.ellanor.uichat.Activity.MaActivity;
import com.ellanor.uichat.Activity.MrsActivity;
import com.ellanor.uichat.DataBase.SfManager;
import com.ellanor.uichat.server.Store;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J32-J34: my collections, my materials by review status, the image viewer. */
public class MaterialsTest extends AppTest {

    static View row(RecyclerView l, int pos) {
        // findViewHolderForAdapterPosition gives null for rows not laid out, so the row is
        // scrolled into view first and polled until it is bound.
        l.scrollToPosition(pos);
        waitFor(() -> l.findViewHolderForAdapterPosition(pos) != null);
        return l.findViewHolderForAdapterPosition(pos).itemView;
    }

    static boolean shown(View v, int id) {
        // Throws if the view has no child with that id, and is true only for VISIBLE, not for
        // INVISIBLE or GONE.
        return v.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void collectionsSearchLikeCommentAndUncollect() {
        signIn("10002");
        // The feed cache's table, as the login leaves it (the me tab is reached through MainActivity).
        SfManager.getInstance(app()).droptable("");
        // With post 1 already collected, this makes two collected posts, which the first count
        // check expects.
        server.store().posts.get("4").collectors.add("10002");
        CtActivity ct = start(CtActivity.class);
        RecyclerView l = ct.findViewById(R.id.recyview);
        waitFor(() -> l.getAdapter().getItemCount() == 2);
        EditText search = ct.findViewById(R.id.mset);
        search.setText("心得");
        // The search runs on the editor's search action; setting the text alone does not filter.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> l.getAdapter().getItemCount() == 1);
        assertEquals("新品试用心得：三个月坚持下来，效果看得见。", text(row(l, 0), R.id.content));

        Store.Post one = server.store().posts.get("1");
        // The like button on post 1 toggles the user's praise off on the server, and the shown
        // count must drop to 7.
        row(l, 0).findViewById(R.id.thmre).performClick();
        waitFor(() -> !one.praisers.contains("10002"));
        waitFor(() -> text(row(l, 0), R.id.tutxt).equals("7"));

        row(l, 0).findViewById(R.id.cmure).performClick();
        Dialog pop = ShadowDialog.getLatestDialog();
        RecyclerView cm = pop.findViewById(R.id.cmlist);
        waitFor(() -> cm.getAdapter().getItemCount() == 2);
        ((TextView) pop.findViewById(R.id.cmet)).setText("收藏的好帖");
        unguard();
        pop.findViewById(R.id.cmbtn).performClick();
        waitFor(() -> cm.getAdapter().getItemCount() == 3);
        // The newest stored comment is checked, so its author must be the signed-in user.
        assertEquals("10002", server.store().comments.get(server.store().comments.size() - 1).wwid);
        pop.findViewById(R.id.clmg).performClick();

        // Two pictures to the timeline: the first goes to WeChat, the other is saved.
        FeedTest.installWechat();
        row(l, 0).findViewById(R.id.shre).performClick();
        click(FeedTest.dialogWith(R.id.sqlin), R.id.sqlin);
        Intent[] sent = new Intent[1];
        // A lambda cannot assign a local, so the one-element array carries out the started intent.
        waitFor(() -> (sent[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals("com.tencent.mm.ui.tools.ShareScreenToTimeLineUI", sent[0].getComponent().getClassName());
        assertEquals("com.ellanor.uichat.fileprovider", sent[0].getData().getAuthority());
        // Exactly one picture in the app's pictures folder means one image was saved locally
        // besides the one shared.
        waitFor(() -> app().getExternalFilesDir(Environment.DIRECTORY_PICTURES).list().length == 1);

        row(l, 0).findViewById(R.id.clre).performClick();
        // Uncollecting the last post empties the list, removes the user from post 1's collectors
        // and shows the empty-state layout.
        waitFor(() -> l.getAdapter().getItemCount() == 0);
        assertFalse(one.collectors.contains("10002"));
        assertTrue(shown(ct.getWindow().getDecorView(), R.id.ndtlin));
    }

    /** A video post of 10002's, passed review. */
    static Store.Post video() {
        // Id "900" keeps the post apart from the seeded ones; it counts as passed review here, as
        // the status test's list of two shows.
        Store.Post v = new Store.Post();
        v.id = "900";
        v.wwid = "10002";
        v.categoryId = "1";
        v.textContent = "我的视频";
        v.videoContents = server.url() + "/files/seed/v.mp4";
        v.created = System.currentTimeMillis();
        server.store().posts.put(v.id, v);
        return v;
    }

    @Test
    public void backLeavesAFullScreenCollectedVideoAndKeepsTheScreen() {
        signIn("10002");
        SfManager.getInstance(app()).droptable("");
        video().collectors.add("10002");
        // A controller rather than start() lets the test drive pause, resume and destroy.
        ActivityController<CtActivity> screen = Robolectric.buildActivity(CtActivity.class).setup();
        CtActivity ct = screen.get();
        RecyclerView l = ct.findViewById(R.id.recyview);
        waitFor(() -> l.getAdapter().getItemCount() == 2);
        row(l, 0).findViewById(R.id.player_container).performClick();
        VideoView player = CoursesTest.first(ct.getWindow().getDecorView(), VideoView.class);
        waitFor(player::isPlaying);
        // Pausing the screen must pause the list player, and resuming must start it again.
        screen.pause();
        assertFalse(player.isPlaying());
        screen.resume();
        assertTrue(player.isPlaying());
        player.startFullScreen();
        // The first back only leaves full screen and keeps the screen; only the second finishes
        // it.
        back(ct);
        assertFalse(player.isFullScreen());
        assertFalse(ct.isFinishing());
        back(ct);
        assertTrue(ct.isFinishing());
        screen.pause().stop().destroy();
        // Destroying the screen must release the player back to STATE_IDLE.
        assertEquals(VideoView.STATE_IDLE, player.getCurrentPlayState());
    }

    @Test
    public void materialsTryAFailedNextPageAgain() throws Exception {
        signIn("10002");
        for (int i = 0; i < 12; i++) {
            Store.Post p = new Store.Post();
            // Ids run from "910" for i = 0 to "921" for i = 11, all owned by 10002 with no review
            // flag set.
            p.id = "9" + (10 + i);
            p.wwid = "10002";
            p.categoryId = "1";
            p.textContent = "素材" + i;
            server.store().posts.put(p.id, p);
        }
        MrsActivity done = start(MrsActivity.class, new Intent(app(), MrsActivity.class).putExtra("stype", "1"));
        RecyclerView l = done.findViewById(R.id.srelist);
        // The first page holds 10; with the other matching post, 13 are expected once the next
        // page is in.
        waitFor(() -> l.getAdapter().getItemCount() == 10);
        SmartRefreshLayout more = done.findViewById(R.id.smarsh);
        // The load-more request fails with the network down; the wait lets that failure run to its
        // end.
        offline(() -> {
            assertTrue(more.autoLoadMore());
            waitFor(AppTest::quiet);
        });
        // Idling a second gives the refresh layout time to leave its failed state, so the second
        // autoLoadMore() must be accepted and fetch the remaining 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(more.autoLoadMore());
        waitFor(() -> l.getAdapter().getItemCount() == 13);
    }

    @Test
    public void materialsByStatusPlayAndDeleteOne() {
        signIn("10002");
        Store.Post v = video();
        MaActivity ma = start(MaActivity.class);

        click(ma.getWindow().getDecorView(), R.id.relin);
        // The row's intent is replayed into a new MrsActivity, because Robolectric records started
        // activities without launching them.
        MrsActivity done = start(MrsActivity.class, next(ma));
        RecyclerView l = done.findViewById(R.id.srelist);
        waitFor(() -> l.getAdapter().getItemCount() == 2);
        row(l, 0).findViewById(R.id.player_container).performClick();
        // The list player is looked up under the "list" tag, and its url must be the video post's.
        VideoView player = VideoViewManager.instance().get("list");
        waitFor(player::isPlaying);
        assertEquals(v.videoContents, player.getUrl());

        click(ma.getWindow().getDecorView(), R.id.falin);
        MrsActivity refused = start(MrsActivity.class, next(ma));
        RecyclerView r = refused.findViewById(R.id.srelist);
        waitFor(() -> r.getAdapter().getItemCount() == 1);
        assertEquals("审核不通过原因:内容与栏目不符", text(row(r, 0), R.id.ertxt));

        click(ma.getWindow().getDecorView(), R.id.aplin);
        Intent pending = next(ma);
        // The pending-review row must ask for stype "0", as the materials test asks for "1".
        assertEquals("0", pending.getStringExtra("stype"));
        MrsActivity review = start(MrsActivity.class, pending);
        RecyclerView w = review.findViewById(R.id.srelist);
        waitFor(() -> w.getAdapter().getItemCount() == 1);
        unguard();
        row(w, 0).findViewById(R.id.cotmg).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        assertEquals("删除将无法找回,请谨慎操作", text(sure.getWindow().getDecorView(), R.id.contxt));
        // Confirming deletes post 5 on the server, empties the list and shows the empty-state
        // layout.
        sure.findViewById(R.id.osure).performClick();
        waitFor(() -> w.getAdapter().getItemCount() == 0);
        assertFalse(server.store().posts.containsKey("5"));
        assertTrue(shown(review.getWindow().getDecorView(), R.id.ndtlin));
    }

    @Test
    public void imageViewerIsFullScreenAndSavesTheShownImageOnLongPress() {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(server.url() + "/files/seed/post1.png",
                server.url() + "/files/seed/post2.png"));
        ImgLook look = start(ImgLook.class, new Intent(app(), ImgLook.class)
                .putStringArrayListExtra("infolist", urls).putExtra("state", 1));
        // FLAG_TRANSLUCENT_STATUS is tested as a bit, since other window flags may be set too.
        assertTrue((look.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
        assertEquals("2/2", text(look.getWindow().getDecorView(), R.id.txtnum));
        ViewPager pager = look.findViewById(R.id.svpg);
        // The long press opens a dialog whose samg button saves the image shown into the app's
        // pictures folder.
        pager.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.samg).performClick();
        waitFor(() -> "图片已保存到相册".equals(toast()));
        String[] saved = app().getExternalFilesDir(Environment.DIRECTORY_PICTURES).list();
        assertEquals(1, saved.length);
        assertTrue(saved[0].endsWith("post2.png"));
        // A single tap on the image closes the viewer.
        pager.getChildAt(0).performClick();
        assertTrue(look.isFinishing());
    }
}
