/*
 * Tests the simple content pages: feedback reached from the home tile, the course page, the web
 * page with its title and URL, and the notice list built from notices stored in preferences. Each
 * page is built directly with Robolectric, and its views are read through small text helpers.
 */
package com.tordabex.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privacy.vault.R;
import com.tordabex.AppTestCase;
import com.tordabex.TestSupport;
import com.tordabex.bean.NoticeBean;
import com.tordabex.util.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class PagesTest extends AppTestCase {

    /**
     * Reads the text of the TextView with the given id under view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void feedbackTileOpensFeedbackWhichNeedsAText() throws Exception {
        // State is reset before login so the grid starts from known contents.
        TestSupport.freshState();
        TestSupport.login();
        RecyclerView grid = Robolectric.buildActivity(NewMainActivity.class).setup().get().findViewById(R.id.home_launcher);
        TestSupport.awaitRow(grid, R.id.tile_name, "使用反馈").performClick();
        // The feedback tile's launch is recorded on the application, so its intent is taken from
        // the app shadow.
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // An empty submit shows the prompt toast and keeps the page open; a non-empty text shows
        // thanks and finishes.
        feedback.findViewById(R.id.feedback_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.feedback_edit)).setText("好用");
        feedback.findViewById(R.id.feedback_submit).performClick();
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void courseWebAndNoticePagesShowTheirContent() throws Exception {
        // Views are looked up through the decor view, so the same text helper serves every page.
        View course = Robolectric.buildActivity(UseCourseActivity.class).setup().get().getWindow().getDecorView();
        assertEquals("使用教程", text(course, R.id.page_title));
        assertTrue(text(course, R.id.page_content).startsWith("1. 添加应用"));

        Intent intent = new Intent(app, WebActivity.class).putExtra("TITLE", "隐私政策").putExtra("URL", "https://web.service.example/yinsi.html");
        View web = Robolectric.buildActivity(WebActivity.class, intent).setup().get().getWindow().getDecorView();
        assertEquals("隐私政策", text(web, R.id.web_title));
        // The WebView sits inside the first child of web_container and must have loaded the URL
        // from the intent.
        WebView page = (WebView) ((ViewGroup) ((ViewGroup) web.findViewById(R.id.web_container)).getChildAt(0)).getChildAt(0);
        assertEquals("https://web.service.example/yinsi.html", shadowOf(page).getLastLoadedUrl());

        // Six notices are stored with start times on days 1 to 6. The list shows only five rows,
        // and its fifth row is the day-5 notice, whose time is rewritten as a year-month-day date
        // after a fixed author label and two spaces.
        TestSupport.freshState();
        ArrayList<NoticeBean> notices = new ArrayList<>();
        for (int day = 1; day <= 6; day++) {
            NoticeBean notice = new NoticeBean();
            notice.setContent("公告" + day);
            notice.setStartTime("2024-03-0" + day + " 08:00:00");
            notices.add(notice);
        }
        PreferenceHelper.getInstance("SETTING").putObject("NOTICE_LIST", notices);
        ViewGroup list = Robolectric.buildActivity(MainTopDetailsActivity.class).setup().get().findViewById(R.id.text_lis_view);
        assertEquals(5, list.getChildCount());
        assertEquals("公告5", text(list.getChildAt(4), R.id.main_top_text));
        assertEquals("开发者  2024年03月05日", text(list.getChildAt(4), R.id.main_bottom_text));
    }
}
