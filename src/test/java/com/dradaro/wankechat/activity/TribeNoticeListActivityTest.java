/*
 * Tests group notices of the class group, opened by long-pressing the first row of the chat's
 * group tab. noticesOf logs a user in, checks the intent carries tribe id 30001 and waits for the
 * group's notice and the class's web notices, newest first. The first test runs, as user 1002,
 * write, reload, read, edit and delete in that order, each step working on what the one before
 * left; the second shows that web notices can't be edited or deleted there, that a blank content
 * is refused, and that the hanmeimei login sees no write, edit or delete controls.
 */
package com.dradaro.wankechat.activity;

import static com.dradaro.TestSupport.freshServer;
import static com.dradaro.TestSupport.nextStarted;
import static com.dradaro.TestSupport.until;
import static com.dradaro.wankechat.activity.FragmentTabsTest.chatAfterLogin;
import static com.dradaro.wankechat.activity.FragmentTabsTest.count;
import static com.dradaro.wankechat.activity.FragmentTabsTest.groupRow;
import static com.dradaro.wankechat.activity.FragmentTabsTest.list;
import static com.dradaro.wankechat.activity.FragmentTabsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.IMStore;
import com.dradaro.R;
import com.dradaro.shadows.ShadowSdkSandboxActivityAuthority;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Data;
import stubserver.StubServer;

/** Group notices: the list of a class group, read, write and edit by a host or manager, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class TribeNoticeListActivityTest {

    @Before
    public void servers() {
        freshServer();
        IMStore.reset();
    }

    /** Logs in, opens the chat's group tab and long-presses the class group, as a user opens its notices. */
    private static ActivityController<TribeNoticeListActivity> noticesOf(String name) {
        FragmentTabs tabs = chatAfterLogin(name);
        View row = groupRow(tabs, 0);
        ListView groups = list(tabs);
        // Calls the long-click listener directly, with position 0 and id 0, rather than simulating
        // a long press.
        groups.getOnItemLongClickListener().onItemLongClick(groups, row, 0, 0);
        Intent intent = nextStarted(tabs);
        assertEquals(30001L, intent.getLongExtra(TribeNoticeListActivity.TRIBE_ID, 0));
        ActivityController<TribeNoticeListActivity> notices =
                Robolectric.buildActivity(TribeNoticeListActivity.class, intent).setup();
        // At least three rows, so both tests can use the helper; the first test then asserts
        // exactly three.
        until(() -> count(list(notices.get())) >= 3);
        return notices;
    }

    private static View row(Activity notices, int position) {
        ListView l = list(notices);
        return l.getAdapter().getView(position, null, l);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, nextStarted(from)).setup().get();
    }

    /**
     * The title button is the save action on the edit screen.
     */
    private static void fill(Activity edit, String title, String content) {
        ((TextView) edit.findViewById(R.id.message_title)).setText(title);
        ((TextView) edit.findViewById(R.id.message_content)).setText(content);
        edit.findViewById(R.id.title_button).performClick();
    }

    /**
     * Looks the notice up in server data by exact title; null if none, and the first one found if
     * two share a title.
     */
    private static Data.TribeNotice saved(String title) {
        return StubServer.withData(d -> d.tribeNotices.values().stream().filter(n -> n.title.equals(title))
                .findFirst().orElse(null));
    }

    @Test
    public void managerWritesReadsEditsAndDeletesANotice() {
        ActivityController<TribeNoticeListActivity> controller = noticesOf("lilei");
        TribeNoticeListActivity notices = controller.get();
        // the group's notice and the class's notices from the web, newest first
        assertEquals(3, count(list(notices)));
        assertEquals("答疑时间", text(row(notices, 0), R.id.notice_title));
        assertEquals("每周三下午四点在群里答疑。", text(row(notices, 0), R.id.notice_context));
        assertEquals("第一次作业：极限", text(row(notices, 1), R.id.notice_title));
        assertEquals("开课通知", text(row(notices, 2), R.id.notice_title));
        assertEquals(View.VISIBLE, notices.findViewById(R.id.title_button).getVisibility());
        // Row 0 is a group notice, and its delete button is shown to this user.
        assertEquals(View.VISIBLE, row(notices, 0).findViewById(R.id.message_delete).getVisibility());

        notices.findViewById(R.id.title_button).performClick();
        TribeNoticeEditActivity write = next(notices, TribeNoticeEditActivity.class);
        fill(write, "期中考试", "第八周周五考试。");
        // The edit screen finishes once the notice is saved, which also shows the success toast.
        until(write::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Data.TribeNotice added = saved("期中考试");
        assertEquals(30001L, added.tribeId);
        assertEquals("1002", added.authorId);
        // Takes the list through a full stop and restart, as when returning from the edit screen;
        // the list then holds four rows with the new notice first.
        controller.pause().stop().restart().start().resume();
        until(() -> count(list(notices)) == 4);
        assertEquals("期中考试", text(row(notices, 0), R.id.notice_title));

        list(notices).performItemClick(row(notices, 0), 0, 0);
        TribeNoticeDetailActivity detail = next(notices, TribeNoticeDetailActivity.class);
        assertEquals("期中考试", text(detail.getWindow().getDecorView(), R.id.message_title));
        TextView editButton = detail.findViewById(R.id.title_button);
        assertEquals(View.VISIBLE, editButton.getVisibility());
        editButton.performClick();
        // The detail screen starts the editor for a result; the same intent builds the editor and
        // later carries the result back.
        Intent editIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        TribeNoticeEditActivity edit = Robolectric.buildActivity(TribeNoticeEditActivity.class, editIntent).setup().get();
        assertEquals("第八周周五考试。", ((TextView) edit.findViewById(R.id.message_content)).getText().toString());
        fill(edit, "期中考试", "改到第九周周五。");
        until(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("改到第九周周五。", saved("期中考试").content);
        // Feeding RESULT_OK back to the detail screen makes it finish.
        shadowOf(detail).receiveResult(editIntent, Activity.RESULT_OK, null);
        assertTrue(detail.isFinishing());

        row(notices, 0).findViewById(R.id.message_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deleting the new notice brings the list back to three rows with the group's earlier
        // notice first.
        until(() -> count(list(notices)) == 3);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(null, saved("期中考试"));
        assertEquals("答疑时间", text(row(notices, 0), R.id.notice_title));
    }

    @Test
    public void webNoticesStayAndPlainMembersMayOnlyRead() {
        TribeNoticeListActivity notices = noticesOf("lilei").get();
        // Row 1 is a class notice from the web: its detail has no edit button, and a confirmed
        // delete is refused with a toast while notice 401 stays in server data.
        list(notices).performItemClick(row(notices, 1), 1, 1);
        TribeNoticeDetailActivity web = next(notices, TribeNoticeDetailActivity.class);
        assertEquals(View.GONE, web.findViewById(R.id.title_button).getVisibility());
        row(notices, 1).findViewById(R.id.message_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> "网页发布的公告不能在群里删除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, count(list(notices)));
        assertTrue(StubServer.withData(d -> d.notices.containsKey(401L)));

        notices.findViewById(R.id.title_button).performClick();
        TribeNoticeEditActivity write = next(notices, TribeNoticeEditActivity.class);
        // Content of a single space is refused like an empty one, and nothing is saved.
        fill(write, "期中考试", " ");
        assertEquals("标题和内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(null, saved("期中考试"));

        // A second login in the same test, as a plain member of the group.
        TribeNoticeListActivity hers = noticesOf("hanmeimei").get();
        assertEquals(View.GONE, hers.findViewById(R.id.title_button).getVisibility());
        assertEquals(View.GONE, row(hers, 0).findViewById(R.id.message_delete).getVisibility());
        list(hers).performItemClick(row(hers, 0), 0, 0);
        TribeNoticeDetailActivity detail = next(hers, TribeNoticeDetailActivity.class);
        assertEquals("答疑时间", text(detail.getWindow().getDecorView(), R.id.message_title));
        assertEquals(View.GONE, detail.findViewById(R.id.title_button).getVisibility());
    }
}
