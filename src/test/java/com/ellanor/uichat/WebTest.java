package com.ellanor.uichat;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.ellanor.uichat.Activity.PrActivity;
import com.ellanor.uichat.Activity.WebActivity;
import com.tencent.qcloud.tim.uikit.modules.group.info.CmActivity;

import org.junit.Test;

import static com.ellanor.uichat.MeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J50: the in-app browser, the policy pages and the report rules page load in their WebView. */
public class WebTest extends AppTest {

    static String loaded(Activity a, int web) {
        return shadowOf((WebView) a.findViewById(web)).getLastLoadedUrl();
    }

    @Test
    public void pagesLoadTheirAddressInTheWebView() {
        String page = server.url() + "/files/seed/banner1.png";
        WebActivity web = start(WebActivity.class, new Intent(app(), WebActivity.class).putExtra("url", page));
        assertEquals(page, loaded(web, R.id.web));
        click(web.getWindow().getDecorView(), R.id.demg);
        assertTrue(web.isFinishing());

        PrActivity privacy = start(PrActivity.class, new Intent(app(), PrActivity.class).putExtra("type", "1"));
        assertEquals("隐私政策", text(privacy.getWindow().getDecorView(), R.id.shtype));
        assertTrue(loaded(privacy, R.id.web).endsWith("/privacy.html"));
        PrActivity terms = start(PrActivity.class, new Intent(app(), PrActivity.class).putExtra("type", "2"));
        assertEquals("用户协议", text(terms.getWindow().getDecorView(), R.id.shtype));
        assertTrue(loaded(terms, R.id.web).endsWith("/useragreement.html"));

        CmActivity rules = start(CmActivity.class);
        assertTrue(loaded(rules, R.id.web).endsWith("/Complaint.html"));
    }
}
