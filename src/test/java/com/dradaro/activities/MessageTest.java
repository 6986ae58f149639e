/*
 * Robolectric tests of site mail against a stub server: the inbox tabs with their counts, reading
 * and replying, deleting, the read-mail history and writing a new mail. Before each test the
 * server's data is reset and the static AppState.showMailHistory flag is cleared, so the inbox
 * starts with unread mail only and a history footer. Helpers read inbox rows through the adapter,
 * skipping the footer item. They also simulate a finger tap on words inside a TextView and confirm
 * the download dialog that a file link opens. Asynchronous loading is awaited by polling with
 * until and await, and results are checked in the server's mails and files.
 */
package com.dradaro.activities;

import static com.dradaro.TestSupport.freshServer;
import static com.dradaro.TestSupport.nextStarted;
import static com.dradaro.TestSupport.until;
import static com.dradaro.activities.TopicTest.await;
import static com.dradaro.activities.TopicTest.openFromHome;
import static com.dradaro.TestSupport.pickImage;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.config.AppState;
import com.dradaro.util.CommonUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Data;
import stubserver.StubServer;

/** Site mail: the inbox with its tabs, reading and replying, writing to a classmate. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.dradaro.shadows.ShadowSdkSandboxActivityAuthority.class)
public class MessageTest {

    @Before
    public void server() {
        freshServer();
        // The flag is static, so it keeps its value between tests unless it is reset here.
        AppState.showMailHistory = false;
    }

    /** Logs in on the login screen and opens the inbox from the home screen's "私信". */
    private static MessageMainActivity openInbox(String name) {
        return openFromHome(name, R.id.index_private_msg, MessageMainActivity.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ListView list(MessageMainActivity inbox) {
        return inbox.findViewById(R.id.message_listview);
    }

    /** The titles of the inbox rows (the history footer has none). */
    private static List<String> titles(MessageMainActivity inbox) {
        ListView list = list(inbox);
        List<String> titles = new ArrayList<>();
        // The last adapter item is the history footer, so the loop stops at count - 1. When only
        // the footer is present the list is empty.
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            titles.add(((TextView) row(inbox, i).findViewById(R.id.text_message_list_title)).getText().toString());
        }
        return titles;
    }

    private static View row(MessageMainActivity inbox, int position) {
        // getView with a null convertView builds a fresh row view that is not the one on screen.
        // Clicks on it still reach the listeners the adapter sets.
        return list(inbox).getAdapter().getView(position, null, list(inbox));
    }

    private static int mailStatus(int messageId) {
        return StubServer.withData(d -> d.mails.get(messageId).status);
    }

    /** Touches the text view where the given words are shown, as a finger does. */
    private static void touchText(TextView view, String words) {
        Layout layout = view.getLayout();
        // The offset is one character into the words so the touch lands inside the link rather
        // than on its edge. If the words are not found, indexOf returns -1 and the offset becomes
        // 0.
        int offset = view.getText().toString().indexOf(words) + 1;
        int line = layout.getLineForOffset(offset);
        // Layout coordinates are relative to the text, so the padding is added to get view
        // coordinates. The y value is the middle of the line that holds the offset.
        float x = layout.getPrimaryHorizontal(offset) + view.getTotalPaddingLeft();
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + view.getTotalPaddingTop();
        long t = SystemClock.uptimeMillis();
        // A DOWN followed by an UP at the same point 50 ms later forms a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Touches the file link shown as the given words and confirms its download. */
    private static void confirmDownload(TextView view, String words) {
        touchText(view, words);
        // The confirm dialog may appear after the touch is handled, so the test polls for an
        // AlertDialog that is showing before it presses the positive button.
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void readsAnUnreadMailAndRepliesInItsThread() {
        MessageMainActivity inbox = openInbox("lilei");
        await(Arrays.asList("一起复习"), () -> titles(inbox));
        row(inbox, 0).performClick();
        MessageItemActivity mail = Robolectric.buildActivity(MessageItemActivity.class, nextStarted(inbox))
                .setup().get();
        // Opening the mail marks mail 502 read (status 1) on the server.
        until(() -> mailStatus(502) == 1);
        assertEquals("一起复习", text(mail, R.id.text_course_detail_message_question_title));
        assertEquals("周末一起复习高数吗？", text(mail, R.id.text_course_detail_message_question_content));
        ListView thread = mail.findViewById(R.id.course_detail_message_listview);

        // A reply of only a space counts as empty and is refused with a toast.
        mail.replyInput.setText(" ");
        mail.findViewById(R.id.btn_message_reply).performClick();
        assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());

        mail.replyInput.setText("好的，周六上午图书馆见");
        mail.findViewById(R.id.btn_message_reply).performClick();
        await(1, () -> thread.getAdapter().getCount());
        View reply = thread.getAdapter().getView(0, null, thread);
        assertEquals("好的，周六上午图书馆见",
                ((TextView) reply.findViewById(R.id.text_message_item_reply_list_reply_content)).getText().toString());
        assertEquals("李雷", ((TextView) reply.findViewById(R.id.text_message_item_reply_list_reply_name)).getText().toString());
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        // The server counts the reply on the mail it belongs to.
        assertEquals(1, (int) StubServer.withData(d -> d.mails.get(502).replyCount));
    }

    @Test
    public void inboxShowsSystemMailWithFileLinksDeletesAndShowsHistory() throws Exception {
        MessageMainActivity inbox = openInbox("lilei");
        await(Arrays.asList("一起复习"), () -> titles(inbox));
        assertEquals("系统消息(1)", text(inbox, R.id.message_list_all));
        assertEquals("站内信(1)", text(inbox, R.id.message_list_my));
        row(inbox, 0).performClick();
        // Keeps the started intent so the mail screen can be built later, after the inbox has
        // shown its rows.
        Intent read = nextStarted(inbox);

        inbox.findViewById(R.id.message_list_all).performClick();
        await(Arrays.asList("作业提醒"), () -> titles(inbox));
        // shown unread, then marked read once fetched
        until(() -> mailStatus(501) == 1);
        // Mail 501 is marked read once it has been fetched, but the tab still counts it.
        assertEquals("系统消息(1)", text(inbox, R.id.message_list_all));

        until(() -> list(inbox).getChildCount() == 2);
        TextView content = list(inbox).getChildAt(0).findViewById(R.id.text_message_list_content);
        assertEquals("作业要求.doc 第一次作业将于3月9日截止。", content.getText().toString().trim());
        String url = "http://app.example:8090/files/homework1.doc";
        // The download is saved under fileDir as the md5 of the URL plus ".doc". It is deleted
        // first so that a non-empty file proves a new download.
        File saved = new File(AppState.fileDir, CommonUtil.md5(url) + ".doc");
        saved.delete();
        // a mail opened after the inbox showed its rows: its screen's links must not take the inbox's link touches
        Robolectric.buildActivity(MessageItemActivity.class, read).setup();
        // Waits until the mail screen's dialog has closed before touching the inbox link.
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        confirmDownload(content, "作业要求.doc");
        until(() -> saved.length() > 0);
        assertArrayEquals(StubServer.withData(d -> d.files.get("homework1.doc")), Files.readAllBytes(saved.toPath()));

        row(inbox, 0).findViewById(R.id.btn_message_list_del).performClick();
        // After deleting the only system mail, only the footer is left, the tab count drops to 0
        // and the server no longer holds mail 501.
        await(Arrays.asList(), () -> titles(inbox));
        assertEquals("系统消息(0)", text(inbox, R.id.message_list_all));
        assertFalse(StubServer.withData(d -> d.mails.containsKey(501)));

        // history: read mail too, and no more footer link
        inbox.findViewById(R.id.message_list_my).performClick();
        // the mail read above is no longer among the unread, once the list has loaded
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        await(Arrays.asList(), () -> titles(inbox));
        assertEquals("站内信(0)", text(inbox, R.id.message_list_my));
        // Row 0 is the footer when no unread mail remains. Its link loads read mail too, and then
        // the footer at row 2 hides the link.
        row(inbox, 0).findViewById(R.id.tvShowHistory).performClick();
        await(Arrays.asList("一起复习", "问题已解答"), () -> titles(inbox));
        assertEquals("站内信(2)", text(inbox, R.id.message_list_my));
        assertEquals(View.GONE, row(inbox, 2).findViewById(R.id.tvShowHistory).getVisibility());
        assertEquals("1", ((TextView) row(inbox, 1).findViewById(R.id.text_message_list_replycount)).getText().toString());

        // a mail deleted meanwhile (another device) is refused: the message shows, the row stays
        StubServer.withData(d -> d.mails.remove(503));
        row(inbox, 1).findViewById(R.id.btn_message_list_del).performClick();
        await("消息不存在", ShadowToast::getTextOfLatestToast);
        assertEquals(Arrays.asList("一起复习", "问题已解答"), titles(inbox));
    }

    @Test
    public void aFileLinkThatCannotBeDownloadedShowsTheFailure() {
        // With the file gone from the server, the download fails. The progress dialog shows the
        // failure message and never reaches 100.
        StubServer.withData(d -> d.files.remove("homework1.doc"));
        MessageMainActivity inbox = openInbox("lilei");
        await(Arrays.asList("一起复习"), () -> titles(inbox));
        inbox.findViewById(R.id.message_list_all).performClick();
        await(Arrays.asList("作业提醒"), () -> titles(inbox));
        // Two children means the system mail row and the footer are laid out, so the touch has a
        // real view to hit.
        until(() -> list(inbox).getChildCount() == 2 && !ShadowDialog.getLatestDialog().isShowing());
        confirmDownload(list(inbox).getChildAt(0).findViewById(R.id.text_message_list_content), "作业要求.doc");
        until(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The message may be null while polling, and String.valueOf turns it into "null" instead
        // of throwing.
        await("文件下载失败", () -> String.valueOf(shadowOf(progress).getMessage()));
        assertTrue(progress.getProgress() < 100);
    }

    @Test
    public void writesAMailWithAPictureThatTheClassmateFindsInTheInbox() throws Exception {
        MessageMainActivity inbox = openInbox("lilei");
        await(Arrays.asList("一起复习"), () -> titles(inbox));
        inbox.findViewById(R.id.layout_message_container_new).performClick();
        Intent intent = shadowOf(inbox).getNextStartedActivity();
        MessageItemNewActivity write = Robolectric.buildActivity(MessageItemNewActivity.class, intent).setup().get();

        // recent contacts: whom the user wrote with, last first; picking fills the "to" field
        write.toEdit.performClick();
        ListView contacts = ShadowDialog.getLatestDialog().findViewById(R.id.listview_lxr);
        await(2, () -> contacts.getAdapter().getCount());
        assertEquals("韩梅梅", ((TextView) contacts.getAdapter().getView(0, null, contacts)
                .findViewById(R.id.text_message_user_to_list_name)).getText().toString());
        contacts.performItemClick(null, 1, 1);
        assertEquals("张老师", write.toEdit.getText().toString());

        write.findViewById(R.id.layoutnext).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        write.titleEdit.setText("借笔记");
        write.contentEdit.setText("能借我第二章的笔记吗？");
        // Moves the cursor to the end of the content before pickImage runs.
        write.contentEdit.setSelection(write.contentEdit.length());
        File png = pickImage(write, R.id.btn_message_new_insert_img, "note.png");
        // a name nobody has is refused by the server; the screen stays for another try
        write.toEdit.setText("李四");
        write.findViewById(R.id.layoutnext).performClick();
        await("收件人不存在", ShadowToast::getTextOfLatestToast);
        assertFalse(write.isFinishing());

        // typed over the picked contact: the mail goes to the name now shown
        write.toEdit.setText("韩梅梅");
        write.findViewById(R.id.layoutnext).performClick();
        until(write::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());
        Data.Mail sent = StubServer.withData(d -> d.mails.values().stream()
                .filter(m -> m.title.equals("借笔记")).findFirst().get());
        assertEquals("1002", sent.fromUser);
        assertEquals("1003", sent.toUser);
        String content = write.contentEdit.getText().toString();
        assertEquals(content, sent.content);
        // The picture's stored name is cut out of the sent content, from "1002_" through ".png"
        // (+4 is the length of ".png"). The server's file under that name must hold the picked
        // bytes.
        String name = content.substring(content.indexOf("1002_"), content.indexOf(".png") + 4);
        assertArrayEquals(Files.readAllBytes(png.toPath()), StubServer.withData(d -> d.files.get(name)));

        // The recipient logs in and finds the mail in the inbox, shown from 李雷 and still unread
        // (status 0).
        MessageMainActivity other = openInbox("hanmeimei");
        await(Arrays.asList("借笔记"), () -> titles(other));
        assertEquals("李雷", ((TextView) row(other, 0).findViewById(R.id.text_message_list_form_name)).getText().toString());
        assertTrue(sent.status == 0);
    }
}
