/*
 * Drives the system-notice list of user 1002 through one scenario against a fresh stub server: the
 * first load shows only the unread notice, the "all" button adds the read one, a row's delete
 * button plus confirmation removes one mail, a row click opens the detail screen whose web view
 * gets the mail's content, and the clear button removes every system mail while private mail
 * stays. Helpers read row titles straight from the adapter, press the positive button of the
 * latest dialog and count a user's mails of messageType "1" in server data. Each step acts on the
 * list the step before left, so their order matters.
 */
package com.dradaro.wankechat.activity;

import static com.dradaro.TestSupport.freshServer;
import static com.dradaro.activities.TopicTest.await;
import static com.dradaro.activities.TopicTest.openFromHome;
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

    /**
     * Asks the adapter for every row view with no recycled view, so titles come from the adapter's
     * data whether or not the list has drawn its rows; an empty adapter gives an empty list, which
     * the clear step compares against.
     */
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

    /**
     * The isShowing check fails the test if a delete or clear went ahead without bringing up its
     * confirmation; the cast also requires the latest dialog to be an AlertDialog.
     */
    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Mails of messageType "1" are the ones the clear button must take to zero, while this user's
     * other mails must stay.
     */
    private static long systemMail(String userId) {
        return StubServer.withData(d -> d.mails.values().stream()
                .filter(m -> m.toUser.equals(userId) && m.messageType.equals("1")).count());
    }

    @Test
    public void showsUnreadThenAllDeletesOneOpensOneAndClearsAll() {
        DradaroMessageListActivity notices = openFromHome("lilei", R.id.index_sys_msg, DradaroMessageListActivity.class);
        ListView list = notices.findViewById(R.id.message_list);
        // The first load lists a single title; the same list holds two once "all" is pressed, so
        // the one left out here is the notice that was already read.
        await(Arrays.asList("作业提醒"), () -> titles(list));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("作业要求.doc 第一次作业将于3月9日截止。", text(row, R.id.message_context).trim());
        assertEquals("2026.03.04", text(row, R.id.message_time));
        assertEquals("高等数学 | 高数一班", text(row, R.id.message_class));
        // marked read after they were fetched: the home screen counts none now
        until(() -> StubServer.withData(d -> d.mails.get(501).status) == 1);

        notices.findViewById(R.id.message_all).performClick();
        await(Arrays.asList("作业提醒", "选课结果"), () -> titles(list));
        // Once all notices are shown, the "all" button is hidden.
        assertEquals(View.GONE, notices.findViewById(R.id.message_all).getVisibility());

        // Row 1 is the read notice; after confirming, mail 504 must be gone from server data and
        // only mail 501 is listed.
        list.getAdapter().getView(1, null, list).findViewById(R.id.message_delete).performClick();
        confirm();
        await(Arrays.asList("作业提醒"), () -> titles(list));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(StubServer.withData(d -> d.mails.containsKey(504)));

        // Position 0 is now mail 501; the click only records the intent, so the detail activity is
        // built by hand from it.
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(notices).getNextStartedActivity();
        DradaroMessageDetailActivity detail = Robolectric.buildActivity(DradaroMessageDetailActivity.class, intent)
                .setup().get();
        assertEquals("作业提醒", ((TextView) detail.findViewById(R.id.message_title)).getText().toString());
        assertEquals("2026-03-04 08:00:00", ((TextView) detail.findViewById(R.id.message_time)).getText().toString());
        WebView web = detail.findViewById(R.id.message_content);
        // The detail screen loads its content through loadDataWithBaseURL, and the data must equal
        // the stored mail content exactly.
        until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals(StubServer.withData(d -> d.mails.get(501).content), shadowOf(web).getLastLoadDataWithBaseURL().data);

        notices.findViewById(R.id.message_clear).performClick();
        confirm();
        // Clearing empties the list and leaves user 1002 with no type "1" mail.
        await(Arrays.asList(), () -> titles(list));
        assertEquals("清空成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, systemMail("1002"));
        // the private mail stays
        assertEquals(2, (long) StubServer.withData(d -> d.mails.values().stream()
                .filter(m -> m.toUser.equals("1002")).count()));
    }
}
