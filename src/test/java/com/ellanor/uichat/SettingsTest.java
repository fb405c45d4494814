/*
 * Tests SetActivity, AbActivity and the web page screens under Robolectric. The settings test sets
 * the add policy, which IMCloud saves for the user, clears a seeded cache file and the artle
 * entry, and opens About. The About test waits for the update check to offer a new version,
 * downloads the package into the cache, and maps each row to WbActivity with wtype or PrActivity
 * with type. The last test checks the title and loaded URL for each page type, including the
 * default when wtype is absent.
 */
package com.ellanor.uichat;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.ellanor.uichat.Activity.AbActivity;
import com.ellanor.uichat.Activity.PrActivity;
import com.ellanor.uichat.Activity.SetActivity;
import com.ellanor.uichat.Activity.WbActivity;
import com.tencent.imsdk.IMCloud;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J09-J10: the settings screen, About with the update check and download, and the web pages. */
public class SettingsTest extends AppTest {

    private static View dialog() {
        // The root view of the most recent dialog, so that clicks can find its buttons by id.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void settingsSetAddPolicyClearCacheAndOpenAbout() throws Exception {
        signIn("10001");
        File cached = new File(app().getCacheDir(), "page.bin");
        // 2048 bytes in the cache, which the screen shows as 2.00KB.
        Files.write(cached.toPath(), new byte[2048]);
        // A store entry that clearing the cache must remove.
        app().getStore().edit().putString("artle", "[]").commit();
        SetActivity set = start(SetActivity.class);
        View v = set.getWindow().getDecorView();
        // Waits until the current add policy has loaded from IMCloud.
        waitFor(() -> text(v, R.id.tytxt).equals("验证添加"));
        assertEquals("2.00KB", text(v, R.id.cshdata));

        click(v, R.id.afdlin);
        click(dialog(), R.id.alltxt);
        assertEquals("允许一切添加", text(v, R.id.tytxt));
        // The choice is saved as ALLOW_ANY for 10001 in IMCloud.
        waitFor(() -> IMCloud.ALLOW_ANY.equals(IMCloud.users.get("10001").allow));

        click(v, R.id.cashlin);
        click(dialog(), R.id.osure);
        assertFalse(cached.exists());
        // After clearing, the file is gone and the screen shows 0MB.
        assertEquals("0MB", text(v, R.id.cshdata));
        assertFalse(app().getStore().contains("artle"));

        click(v, R.id.abtlin);
        assertEquals(AbActivity.class.getName(), next(set).getComponent().getClassName());
    }

    @Test
    public void aboutChecksForUpdateAndDownloadsIt() throws Exception {
        signIn("10001");
        AbActivity ab = start(AbActivity.class);
        View v = ab.getWindow().getDecorView();
        assertEquals("优艾旺旺1.0", text(v, R.id.vname));
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Until apc has answered, the check says there is nothing new.
        waitFor(() -> {
            click(v, R.id.cklin);
            return text(dialog(), R.id.dgtxt).equals("已有新版本，是否更新");
        });
        click(dialog(), R.id.osure);
        Intent[] install = new Intent[1];
        // The array lets the lambda keep the started intent for the checks below.
        waitFor(() -> (install[0] = next(ab)) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(app().getCacheDir(), "UiChat.apk");
        // The file written to the cache holds exactly the bytes the server offered.
        assertEquals("UIChat 1.1.0 package", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));

        int[] rows = {R.id.uselin, R.id.conlin, R.id.pocy, R.id.upra};
        String[] types = {"0", "1", "1", "2"};
        for (int i = 0; i < rows.length; i++) {
            click(v, rows[i]);
            Intent page = next(ab);
            // The first two rows open WbActivity with wtype 0 and 1; the last two open PrActivity
            // with type 1 and 2.
            assertEquals(i < 2 ? WbActivity.class.getName() : PrActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(types[i], page.getStringExtra(i < 2 ? "wtype" : "type"));
        }
    }

    @Test
    public void pagesShowTheirTitleAndAddress() {
        // Each row holds a wtype, the expected title and the expected URL. A missing wtype gives
        // the same page as 1.
        String[][] pages = {{"0", "功能介绍", "https://web.example/mall/profiles.html"},
                {"1", "联系我们", "https://web.example/mall/contact.html"},
                {null, "联系我们", "https://web.example/mall/contact.html"}}; // no wtype
        for (String[] p : pages) {
            WbActivity wb = start(WbActivity.class, new Intent(app(), WbActivity.class).putExtra("wtype", p[0]));
            assertEquals(p[1], text(wb.getWindow().getDecorView(), R.id.tltxtt));
            assertEquals(p[2], shadowOf((WebView) wb.findViewById(R.id.web)).getLastLoadedUrl());
        }
        String[][] policies = {{"1", "隐私政策", "http://www.shop.example/privacy/app/privacy.html"},
                {"2", "用户协议", "http://www.shop.example/privacy/app/useragreement.html"}};
        for (String[] p : policies) {
            PrActivity pr = start(PrActivity.class, new Intent(app(), PrActivity.class).putExtra("type", p[0]));
            assertEquals(p[1], text(pr.getWindow().getDecorView(), R.id.shtype));
            assertEquals(p[2], shadowOf((WebView) pr.findViewById(R.id.web)).getLastLoadedUrl());
        }
    }
}
