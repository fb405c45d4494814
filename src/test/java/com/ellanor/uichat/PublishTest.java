/*
 * Tests the image post screen TgActivity and the video post screen TvActivity against the test
 * server's Store, signed in as 10001. The media helper copies a seed resource into the app's
 * Pictures or Movies folder, addMedia taps the grid's add cell and picks those files, and gone
 * deletes them again so that a later upload fails. Published posts are read back from
 * server.store().posts and looked up by their text. Drafts are kept in the app store under tgv and
 * reopened from the drafts row on MainActivity. Other tests check that a failed send keeps the
 * screen open for another try, that empty posts are refused, that videos are limited by duration,
 * and that a destroyed screen drops its listeners.
 */
package com.ellanor.uichat;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ellanor.uichat.Activity.MainActivity;
import com.ellanor.uichat.Activity.TgActivity;
import com.ellanor.uichat.Activity.TvActivity;
import com.ellanor.uichat.Adapter.GridImageAdapter;
import com.ellanor.uichat.Fragment.SFragment;
import com.ellanor.uichat.server.Store;
import com.luck.picture.lib.broadcast.BroadcastManager;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J30-J31: publishing image and video posts, and drafts. */
public class PublishTest extends AppTest {

    @Before
    public void in() {
        // Runs before every test, so each starts signed in as 10001.
        signIn("10001");
    }

    /** A file in the app's Pictures or Movies folder, where the picker finds it. */
    static String media(String name, String seed) throws Exception {
        // A name ending in .mp4 goes to Movies, any other to Pictures. The bytes always come from
        // the seed, so a .mp4 here can hold PNG data.
        File dir = app().getExternalFilesDir(name.endsWith(".mp4") ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File f = new File(dir, name);
        // The relative name resolves against Store's package. A missing seed makes in null, and
        // readAllBytes then throws a NullPointerException.
        try (InputStream in = Store.class.getResourceAsStream("files/" + seed); FileOutputStream out = new FileOutputStream(f)) {
            out.write(in.readAllBytes());
        }
        return f.getAbsolutePath();
    }

    /** Taps the grid's add cell, ticks the named files in the picker and hands its result back. */
    static List<LocalMedia> addMedia(Activity a, String... names) {
        RecyclerView grid = a.findViewById(R.id.recy);
        // Waits for a finished layout so that the view holders can be looked up.
        waitFor(() -> !grid.isLayoutRequested());
        // The add cell is the grid's last position, after any media already picked.
        grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView.performClick();
        return pick(a, names);
    }

    /** Deletes the picked files, and the copies the picker made of them, from the phone. */
    static void gone(List<LocalMedia> picked) {
        for (LocalMedia m : picked) {
            // Any of the four paths may be null and is then skipped. A failed delete is ignored.
            for (String f : new String[]{m.getCompressPath(), m.getCutPath(), m.getRealPath(), m.getPath()}) if (f != null) new File(f).delete();
        }
    }

    static Store.Post post(String text) {
        // Returns the first post whose text matches exactly, or null if none does, which the
        // lost-picture test relies on.
        return server.store().posts.values().stream().filter(x -> x.textContent.equals(text)).findFirst().orElse(null);
    }

    static String dialogText(int id) {
        // Reads a TextView by id from the most recent dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void imagePostSendsItsPicturesAndPublishes() throws Exception {
        MainActivity main = start(MainActivity.class);
        // Waits until the category titles have loaded before the tab is tapped.
        waitFor(() -> main.getTitleList().size() > 0);
        click(main.getWindow().getDecorView(), R.id.tbsq);
        SFragment tab = null;
        // If there were several SFragments, the last one found would be used.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SFragment) tab = (SFragment) f;
        }
        click(tab.getView(), R.id.sfadd);
        // The tglin entry of the popup opens TgActivity for category 1.
        click(shadowOf(app()).getLatestPopupWindow().getContentView(), R.id.tglin);
        Intent open = next(main);
        assertEquals("1", open.getStringExtra("caid"));

        // The files are written before TgActivity starts, so the picker lists them.
        media("a.png", "post1.png");
        media("b.png", "post2.png");
        TgActivity tg = start(TgActivity.class, open);
        type(tg, R.id.myret, "两张图");
        addMedia(tg, "a.png", "b.png");
        click(tg.getWindow().getDecorView(), R.id.rgtxt);
        waitFor(tg::isFinishing);
        Store.Post p = post("两张图");
        assertEquals("1", p.categoryId);
        // imageContents joins one uploaded URL per picture with commas, so the two pictures give
        // two URLs.
        String[] urls = p.imageContents.split(",");
        assertEquals(2, urls.length);
        for (String u : urls) {
            // Uploaded images sit under the sender's id, here 10001.
            assertTrue(u.startsWith(server.url() + "/files/uichat-media/upload/image/10001/"));
            assertEquals(200, ((HttpURLConnection) new URL(u).openConnection()).getResponseCode());
        }
    }

    @Test
    public void imagePostWhosePictureIsLostBeforeSendingCanBeSentAgain() throws Exception {
        media("gone.png", "post1.png");
        // buildActivity keeps the controller, so the test can destroy the screen at the end and
        // check EventBus.
        ActivityController<TgActivity> screen = Robolectric.buildActivity(TgActivity.class,
                new Intent(app(), TgActivity.class).putExtra("caid", "1")).setup();
        TgActivity tg = screen.get();
        type(tg, R.id.myret, "传不上");
        List<LocalMedia> picked = addMedia(tg, "gone.png");
        // Sent with the network down, then once the picture is gone from the phone.
        offline(() -> {
            click(tg.getWindow().getDecorView(), R.id.rgtxt);
            waitFor(AppTest::quiet);
        });
        // After a failure the send button is enabled again and no dialog is left showing.
        waitFor(() -> tg.findViewById(R.id.rgtxt).isEnabled());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The second try fails because the picture is gone, not because of the network.
        gone(picked);
        click(tg.getWindow().getDecorView(), R.id.rgtxt);
        waitFor(() -> tg.findViewById(R.id.rgtxt).isEnabled());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(tg.isFinishing());
        // Neither failed attempt created a post.
        assertNull(post("传不上"));
        screen.pause().stop().destroy();
        // Destroying the screen must unregister it from EventBus.
        assertFalse(EventBus.getDefault().isRegistered(tg));
    }

    @Test
    public void emptyPostIsRefused() {
        TgActivity tg = start(TgActivity.class, new Intent(app(), TgActivity.class).putExtra("caid", "1"));
        // Typing a space, then nothing, leaves the send button disabled.
        type(tg, R.id.myret, " ");
        type(tg, R.id.myret, "");
        assertFalse(tg.findViewById(R.id.rgtxt).isEnabled());
        int before = server.store().posts.size();
        // Even so, clicking it shows the empty-content dialog and adds no post.
        click(tg.getWindow().getDecorView(), R.id.rgtxt);
        assertEquals("发布内容为空", dialogText(R.id.contxt));
        assertEquals(before, server.store().posts.size());
        assertFalse(tg.isFinishing());
    }

    @Test
    public void draftIsKeptAndReopenedFromTheDraftsRow() throws Exception {
        media("a.png", "post1.png");
        // Category 3, which the draft must keep and hand back when it is reopened.
        TgActivity tg = start(TgActivity.class, new Intent(app(), TgActivity.class).putExtra("caid", "3"));
        type(tg, R.id.myret, "草稿");
        addMedia(tg, "a.png");
        // The bktg control asks whether to keep the edit, and confirming finishes the screen.
        click(tg.getWindow().getDecorView(), R.id.bktg);
        assertEquals("将此次编辑保留?", dialogText(R.id.dgtxt));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.osure);
        assertTrue(tg.isFinishing());
        // The saved draft holds the uploaded URL of a.png, not the local file path.
        waitFor(() -> app().getStore().getString("tgv", "").contains("/files/uichat-media/upload/image/10001/a.png"));

        MainActivity main = start(MainActivity.class);
        click(main.getWindow().getDecorView(), R.id.tbmn);
        // tbmn shows the tab with the drafts row, and dralin opens TgActivity with the draft's
        // caid.
        click(main.getWindow().getDecorView(), R.id.dralin);
        Intent open = next(main);
        assertEquals(TgActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("3", open.getStringExtra("caid"));
        TgActivity again = start(TgActivity.class, open);
        assertEquals("草稿", ((TextView) again.findViewById(R.id.myret)).getText().toString());
        click(again.getWindow().getDecorView(), R.id.rgtxt);
        waitFor(again::isFinishing);
        Store.Post p = post("草稿");
        assertEquals("3", p.categoryId);
        // The published post reuses the picture URL kept in the draft.
        assertTrue(p.imageContents.endsWith("/files/uichat-media/upload/image/10001/a.png"));

        // Published, the draft is gone from the drafts row.
        click(main.getWindow().getDecorView(), R.id.dralin);
        // Once the draft is published, the drafts row reports that the drafts are empty.
        assertEquals("草稿箱为空!", dialogText(R.id.contxt));

        // The back key asks too; kept, an edit whose picture can't be uploaded keeps its text.
        media("b.png", "post2.png");
        TgActivity last = start(TgActivity.class, open);
        type(last, R.id.myret, "第二篇");
        // The picked file is deleted at once, so its upload fails when the draft is kept.
        gone(addMedia(last, "b.png"));
        back(last);
        assertEquals("将此次编辑保留?", dialogText(R.id.dgtxt));
        assertFalse(last.isFinishing());
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.osure);
        assertTrue(last.isFinishing());
        waitFor(AppTest::quiet);
        settle(100);
        // Even though the picture failed, the text of the second draft is kept and shown on
        // reopening.
        assertEquals("第二篇", text(start(TgActivity.class, open), R.id.myret));
    }

    @Test
    public void keptVideoDraftKeepsItsTextAndIsGoneOncePublished() throws Exception {
        // The video is deleted right after it is picked, so only the text can survive in the
        // draft.
        media("lost.mp4", "post2.png");
        TvActivity tv = start(TvActivity.class, new Intent(app(), TvActivity.class).putExtra("caid", "2"));
        type(tv, R.id.myret, "视频草稿");
        gone(addMedia(tv, "lost.mp4"));
        back(tv);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.osure);
        waitFor(AppTest::quiet);
        settle(100);

        MainActivity main = start(MainActivity.class);
        click(main.getWindow().getDecorView(), R.id.tbmn);
        click(main.getWindow().getDecorView(), R.id.dralin);
        // The drafts row opens TvActivity, since this draft came from the video screen.
        TvActivity again = start(TvActivity.class, next(main));
        assertEquals("视频草稿", text(again, R.id.myret));
        // unguard is called before every click on retxt in these tests.
        unguard();
        click(again.getWindow().getDecorView(), R.id.retxt);
        waitFor(again::isFinishing);
        assertEquals("2", post("视频草稿").categoryId);
        click(main.getWindow().getDecorView(), R.id.dralin);
        // Publishing the video draft empties the drafts row as well.
        assertEquals("草稿箱为空!", dialogText(R.id.contxt));
    }

    @Test
    public void videoPostTakesOneVideoOfAMinuteAtMost() throws Exception {
        // 61000 ms is just over one minute and 60000 ms is exactly one minute, so the limit
        // accepts one minute itself.
        ShadowMediaMetadataRetriever.addMetadata(media("long.mp4", "post1.png"), MediaMetadataRetriever.METADATA_KEY_DURATION, "61000");
        ShadowMediaMetadataRetriever.addMetadata(media("short.mp4", "post2.png"), MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        TvActivity tv = start(TvActivity.class, new Intent(app(), TvActivity.class).putExtra("caid", "2"));
        type(tv, R.id.myret, "一段视频");
        addMedia(tv, "long.mp4");
        unguard();
        click(tv.getWindow().getDecorView(), R.id.retxt);
        assertEquals("视频时长不能大于一分钟", dialogText(R.id.contxt));
        RecyclerView grid = tv.findViewById(R.id.recy);
        // The gdel control of the first cell removes the long video before the short one is added.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gdel).performClick();
        addMedia(tv, "short.mp4");
        // The first send fails offline and the second, online, publishes.
        offline(() -> {
            unguard();
            click(tv.getWindow().getDecorView(), R.id.retxt);
            waitFor(AppTest::quiet);
        });
        waitFor(() -> tv.findViewById(R.id.retxt).isEnabled());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        unguard();
        click(tv.getWindow().getDecorView(), R.id.retxt);
        waitFor(tv::isFinishing);
        Store.Post p = post("一段视频");
        assertEquals("2", p.categoryId);
        assertTrue(p.videoContents.startsWith(server.url() + "/files/uichat-media/upload/"));
        // videoContents is a single URL ending in the sender's id and the file name.
        assertTrue(p.videoContents.endsWith("/10001/short.mp4"));
    }

    @Test
    public void videoScreenAsksBeforeLeavingAndLetsGoOfItsListenersWhenClosed() throws Exception {
        media("short.mp4", "post2.png");
        // The controller is kept so that the test can destroy the screen by hand.
        ActivityController<TvActivity> c = Robolectric.buildActivity(TvActivity.class,
                new Intent(app(), TvActivity.class).putExtra("caid", "2")).setup();
        TvActivity tv = c.get();
        type(tv, R.id.myret, "不发了");
        addMedia(tv, "short.mp4");
        back(tv);
        assertEquals("将此次编辑保留?", dialogText(R.id.dgtxt));
        assertFalse(tv.isFinishing());
        // ocancle discards the edit, and the screen finishes without keeping a draft.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ocancle);
        assertTrue(tv.isFinishing());
        c.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(tv));
        // The picker's preview deleting its first item no longer reaches the closed screen.
        BroadcastManager.getInstance(app()).sendBroadcast(new Intent("com.luck.picture.lib.action.delete_preview_position")
                .putExtra(PictureConfig.EXTRA_PREVIEW_DELETE_POSITION, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The grid still holds one item, so the destroyed screen no longer receives the broadcast.
        assertEquals(1, ((GridImageAdapter) ((RecyclerView) tv.findViewById(R.id.recy)).getAdapter()).getData().size());
    }
}
