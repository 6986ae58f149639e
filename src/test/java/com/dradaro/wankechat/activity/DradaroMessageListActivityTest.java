package com.dradaro.wankechat.activity;

import static com.dradaro.TestSupport.freshServer;
import static com.dradaro.TestSupport.nextStarted;
import static com.dradaro.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.activities.IndexMainActivity;
import com.dradaro.activities.UserLoginActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** System notices from the home screen: unread and all, read marks, delete one, clear all, one in full. */
@RunWith(RobolectricTestRunner.class)
public class DradaroMessageListActivityTest {

    @Before
    public void server() {
        freshServer();
    }

    private static DradaroMessageListActivity openNotices(String name) {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.userlogin_username)).setText(name);
        ((TextView) login.findViewById(R.id.userlogin_psd)).setText("123456");
        login.findViewById(R.id.userlogin_login).performClick();
        IndexMainActivity home = Robolectric.buildActivity(IndexMainActivity.class, nextStarted(login)).setup().get();
        home.findViewById(R.id.index_sys_msg).performClick();
        Intent intent = nextStarted(home);
        assertEquals(DradaroMessageListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DradaroMessageListActivity.class, intent).setup().get();
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(text(list.getAdapter().getView(i, null, list), R.id.message_title));
        }
        return titles;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void awaitTitles(List<String> expected, ListView list) {
        try {
            until(() -> expected.equals(titles(list)));
        } catch (AssertionError e) {
            assertEquals(expected, titles(list));
        }
    }

    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static long systemMail(String userId) {
        return StubServer.withData(d -> d.mails.values().stream()
                .filter(m -> m.toUser.equals(userId) && m.messageType.equals("1")).count());
    }

    @Test
    public void showsUnreadThenAllDeletesOneOpensOneAndClearsAll() {
        DradaroMessageListActivity notices = openNotices("lilei");
        ListView list = notices.findViewById(R.id.message_list);
        awaitTitles(Arrays.asList("作业提醒"), list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("作业要求.doc\n\n第一次作业将于3月9日截止，请按附件要求完成。", text(row, R.id.message_context).trim());
        assertEquals("2026.03.04", text(row, R.id.message_time));
        assertEquals("高等数学 | 高数一班", text(row, R.id.message_class));
        // marked read after they were fetched: the home screen counts none now
        until(() -> StubServer.withData(d -> d.mails.get(501).status) == 1);

        notices.findViewById(R.id.message_all).performClick();
        awaitTitles(Arrays.asList("作业提醒", "选课结果"), list);
        assertEquals(View.GONE, notices.findViewById(R.id.message_all).getVisibility());

        list.getAdapter().getView(1, null, list).findViewById(R.id.message_delete).performClick();
        confirm();
        awaitTitles(Arrays.asList("作业提醒"), list);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(StubServer.withData(d -> d.mails.containsKey(504)));

        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(notices).getNextStartedActivity();
        DradaroMessageDetailActivity detail = Robolectric.buildActivity(DradaroMessageDetailActivity.class, intent)
                .setup().get();
        assertEquals("作业提醒", ((TextView) detail.findViewById(R.id.message_title)).getText().toString());
        assertEquals("2026-03-04 08:00:00", ((TextView) detail.findViewById(R.id.message_time)).getText().toString());
        WebView web = detail.findViewById(R.id.message_content);
        until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals(StubServer.withData(d -> d.mails.get(501).content), shadowOf(web).getLastLoadDataWithBaseURL().data);

        notices.findViewById(R.id.message_clear).performClick();
        confirm();
        awaitTitles(Arrays.asList(), list);
        assertEquals("清空成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, systemMail("1002"));
        // the private mail stays
        assertEquals(2, (long) StubServer.withData(d -> d.mails.values().stream()
                .filter(m -> m.toUser.equals("1002")).count()));
    }
}
