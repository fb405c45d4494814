/*
 * Walks through reporting under Robolectric: TcActivity lists reasons for a type and a target id,
 * its last row opens the rules page CmActivity, and another row opens the form CmpActivity.
 * Submitting the form with text and pictures stores a report in the test server's Store and goes
 * on to tfsActivity. The test also checks that a send with an expired login keeps the form, that a
 * destroyed form ignores the picker's preview, and that groups get their own reasons.
 */
package com.ellanor.uichat;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellanor.uichat.Adapter.GridImageAdapter;
import com.google.gson.JsonObject;
import com.luck.picture.lib.broadcast.BroadcastManager;
import com.luck.picture.lib.config.PictureConfig;
import com.tencent.qcloud.tim.uikit.modules.group.info.CmActivity;
import com.tencent.qcloud.tim.uikit.modules.group.info.CmpActivity;
import com.tencent.qcloud.tim.uikit.modules.group.info.TcActivity;
import com.tencent.qcloud.tim.uikit.modules.group.info.tfsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26: report a user or a group: reasons, the rules page, the report with pictures, the thanks. */
public class ReportTest extends AppTest {

    /**
     * Type 0 reports a user and type 2 a group; Ctid is the target's id.
     */
    private static TcActivity reasons(String type, String id) {
        return start(TcActivity.class, new Intent(app(), TcActivity.class).putExtra("type", type).putExtra("Ctid", id));
    }

    /**
     * getChildAt counts visible children, which match adapter positions only while the list is at
     * its top.
     */
    private static String row(ListView l, int pos) {
        return ((TextView) l.getChildAt(pos).findViewById(R.id.gnamtxt)).getText().toString();
    }

    @Test
    public void reportOfAUserIsSentWithPicturesThenThanked() {
        signIn("10001");
        TcActivity tc = reasons("0", "10002");
        ListView l = tc.findViewById(R.id.tglist);
        assertEquals(6, l.getAdapter().getCount());
        // Position 5 is the last of the six reasons, and it opens the rules page.
        shadowOf(l).performItemClick(5);
        CmActivity cm = start(CmActivity.class, next(tc));
        assertTrue(shadowOf((WebView) cm.findViewById(R.id.web)).getLastLoadedUrl().endsWith("/Complaint.html"));

        // The reason's label is read first, so it can be compared with the stored Tag.
        String reason = row(l, 1);
        shadowOf(l).performItemClick(1);
        CmpActivity cmp = start(CmpActivity.class, next(tc));
        type(cmp, R.id.fbet, "冒充客服收款");
        picture("a.png");
        picture("b.png");
        ((RecyclerView) cmp.findViewById(R.id.recy)).getChildAt(0).performClick();
        pick(cmp, "a.png", "b.png");
        click(cmp.getWindow().getDecorView(), R.id.subtn);
        waitFor(cmp::isFinishing);
        // After a successful submit the form finishes and opens tfsActivity.
        assertEquals(tfsActivity.class.getName(), next(cmp).getComponent().getClassName());

        JsonObject r = server.store().reports.get(0);
        assertEquals("10001", r.get("wwid").getAsString());
        // Complainant holds the reported user 10002, and wwid holds the reporter 10001.
        assertEquals("10002", r.get("Complainant").getAsString());
        assertEquals("0", r.get("Type").getAsString());
        assertEquals(reason, r.get("Tag").getAsString());
        assertEquals("冒充客服收款", r.get("content").getAsString());
        // One comma-separated URL for each picture, two here, and each must answer 200.
        String[] urls = r.get("imageContents").getAsString().split(",");
        assertEquals(2, urls.length);
        for (String u : urls) assertEquals(200, GroupsTest.status(u));

        // Sent once the login has expired: the form is left as it was, to be sent again, and once
        // closed it no longer hears the picker's preview.
        shadowOf(l).performItemClick(1);
        ActivityController<CmpActivity> late = Robolectric.buildActivity(CmpActivity.class, next(tc)).setup();
        type(late.get(), R.id.fbet, "冒充客服收款");
        RecyclerView grid = late.get().findViewById(R.id.recy);
        grid.getChildAt(0).performClick();
        pick(late.get(), "a.png");
        // Clearing the server's tokens makes the login expire before the submit.
        server.store().tokens.clear();
        click(late.get().getWindow().getDecorView(), R.id.subtn);
        // A failed submit enables the button again, leaves no dialog open, and stores no second
        // report.
        waitFor(() -> late.get().findViewById(R.id.subtn).isEnabled());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, server.store().reports.size());
        late.pause().stop().destroy();
        BroadcastManager.getInstance(app()).sendBroadcast(new Intent("com.luck.picture.lib.action.delete_preview_position")
                .putExtra(PictureConfig.EXTRA_PREVIEW_DELETE_POSITION, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The grid was taken before destroy, and it still has one item, so the broadcast went
        // unheard.
        assertEquals(1, ((GridImageAdapter) grid.getAdapter()).getData().size());

        // A group is reported for what its members do.
        ListView g = reasons("2", "@TGS#1").findViewById(R.id.tglist);
        // The first group reason begins with the given prefix.
        assertTrue(row(g, 0).startsWith("群成员"));
    }
}
