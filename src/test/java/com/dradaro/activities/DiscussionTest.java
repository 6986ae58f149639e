/*
 * Drives the discussion screens against StubServer's seed: openDiscussions builds the home screen
 * as a student, taps its discussion tab and builds DiscussionMainActivity from the started intent.
 * Helpers read rows through the list's adapter, drag the list slowly to reach its end, and collect
 * the visible buttons of a question's or reply's bottom menu. Tests then open
 * DiscussionItemActivity and DiscussionItemNewActivity from the intents each screen starts,
 * checking the texts shown as well as the discussions and replies the server stored. Most checks
 * poll with await, because replies arrive on other threads while the looper runs.
 */
package com.dradaro.activities;

import static com.dradaro.TestSupport.freshServer;
import static com.dradaro.TestSupport.pickImage;
import static com.dradaro.TestSupport.nextStarted;
import static com.dradaro.TestSupport.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.config.AppState;
import com.dradaro.model.ProductInfo;
import com.dradaro.model.TableCell;
import com.dradaro.util.CommonUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Data;
import stubserver.StubServer;

/** The discussion tab: browsing the lists, reading a question and acting on it, asking and editing a question. */
@RunWith(RobolectricTestRunner.class)
public class DiscussionTest {

    /**
     * Titles of the seed's questions 601, 602 and 603, as the lists show them.
     */
    private static final String Q601 = "极限的定义怎么理解？";
    private static final String Q602 = "第一章重点";
    private static final String Q603 = "英语角需要准备什么？";

    @Before
    public void server() {
        freshServer();
    }

    /** The session a student's login leaves; the home screen, whose bottom tab opens the discussions. */
    private static DiscussionMainActivity openDiscussions(String userId) {
        AppState.userId = userId;
        AppState.isTeacher = false;
        // With discussionTab 2 the screen opens on the class list, as the first test expects; the
        // my-questions filter later sets it to 4.
        AppState.discussionTab = 2;
        IndexMainActivity home = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
        // getLatestDialog is null until home shows its dialog; the resulting exception makes until
        // retry rather than fail.
        until(() -> !ShadowDialog.getLatestDialog().isShowing()); // home's own requests are answered
        home.findViewById(R.id.main_tab_bbs).performClick();
        Intent intent = nextStarted(home);
        assertEquals(DiscussionMainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DiscussionMainActivity.class, intent).setup().get();
    }

    /** The texts of the given view of each data row the list shows (header and footer left out). */
    private static List<String> rows(ListView list, int textId) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // No adapter yet reads as an empty list, so an await keeps polling instead of failing on
        // null.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // The header and footer, such as the empty-list picture, report this view type and are
            // left out, so indexes match data rows.
            if (adapter.getItemViewType(i) != AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER) {
                View row = adapter.getView(i, null, list);
                TextView text = row.findViewById(textId);
                // A question mark flags a row without the view and an empty string a hidden one,
                // so a hidden label and a blank one read the same.
                texts.add(text == null ? "?" : text.getVisibility() == View.VISIBLE ? text.getText().toString() : "");
            }
        }
        return texts;
    }

    private static List<String> titles(DiscussionMainActivity main) {
        return rows(main.listView, R.id.text_discussion_list_question_title);
    }

    /** Runs the looper until the value is the expected one; fails showing the last value. */
    private static <T> void await(T expected, Supplier<T> actual) {
        try {
            // On timeout the value is read once more and compared, so the failure shows the
            // expected and the last actual value instead of a bare timeout.
            until(() -> expected.equals(actual.get()));
        } catch (AssertionError e) {
            assertEquals(expected, actual.get());
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the data row (0-based) of a list with a header, as the list reports it. */
    private static void tapRow(ListView list, int row) {
        // Positions count the header, so with one header data row 0 is position 1; the id passed
        // is 0.
        int position = row + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    /** A slow drag of the finger up at the list's end, so that the list comes to rest there. */
    private static void dragToEnd(ListView list) {
        // setSelection jumps to the last row and the idle lays it out; a drag with no target then
        // lets the list come to rest at its end, where the next page is expected to load.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        drag(list, 10, () -> false);
    }

    /** Drags the list upwards slowly (no fling) from its bottom, at most the given steps or until reached, then lets go. */
    private static void drag(ListView list, int steps, BooleanSupplier reached) {
        long t = SystemClock.uptimeMillis();
        int x = list.getWidth() / 2;
        // The finger starts 10 px above the bottom edge so it lands inside the list.
        int y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        int i = 0;
        while (i < steps && !reached.getAsBoolean()) {
            i++;
            // Each move is 8 px and 200 ms after the last, 40 px per second, too slow to fling;
            // ten steps move 80 px in two seconds.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 200, MotionEvent.ACTION_MOVE, x, y - i * 8, 0));
        }
        // The up comes 4 s after the last move at the same point, so the release has no speed and
        // the list stops where the finger left it.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 200 + 4000, MotionEvent.ACTION_UP, x, y - i * 8, 0));
    }

    private static View menuButton(DiscussionItemActivity item, int id) {
        // bottomMenu is a popup, so its buttons are found in its content view, not in the
        // activity.
        return item.bottomMenu.getContentView().findViewById(id);
    }

    private static List<String> shownMenu(DiscussionItemActivity item) {
        List<String> shown = new ArrayList<>();
        // This array fixes the order in which shownMenu lists the visible buttons.
        for (int id : new int[] {R.id.btn_up, R.id.btn_copy, R.id.btn_report, R.id.btn_fllow, R.id.btn_edit,
                R.id.btn_apply_good}) {
            View b = menuButton(item, id);
            if (b.getVisibility() == View.VISIBLE) {
                shown.add(((TextView) b).getText().toString());
            }
        }
        return shown;
    }

    @Test
    public void browsesCoursesClassAllMineAndJoinedDiscussions() {
        DiscussionMainActivity main = openDiscussions("1002");

        // The class list comes first: each row has the class name, with its course name in
        // tv_discussion.
        await(Arrays.asList("高数一班", "英语精读班"), () -> rows(main.listView, R.id.text_course_name));
        assertEquals(Arrays.asList("高等数学", "大学英语"), rows(main.listView, R.id.tv_discussion));
        assertEquals("全部讨论", main.myCourseInfo.getText().toString());

        // Opening class 201 lists its two questions and makes it the current course.
        tapRow(main.listView, 0);
        await(Arrays.asList(Q601, Q602), () -> titles(main));
        assertEquals("当前班级：高数一班", main.showInfo.getText().toString());
        // Per row: reply count, follow count, the 精品 mark and the questioner, with an empty string
        // where the label is hidden or blank.
        assertEquals(Arrays.asList("2", "0"), rows(main.listView, R.id.text_discussion_list_question_replycount));
        assertEquals(Arrays.asList("1关注", ""), rows(main.listView, R.id.tv_fllow));
        assertEquals(Arrays.asList("", "精品"), rows(main.listView, R.id.tv_good));
        assertEquals(Arrays.asList("韩梅梅", "张老师"), rows(main.listView, R.id.text_discussion_list_questioner_name));
        assertEquals(201, AppState.currentCourse.getClassId());
        assertEquals("101", "" + AppState.currentCourse.getCourseId());

        // The same view toggles: from a class it goes back to the class list, from the class list
        // it opens all discussions.
        main.myCourseInfo.performClick(); // "< 返回"
        await(Arrays.asList("高数一班", "英语精读班"), () -> rows(main.listView, R.id.text_course_name));
        main.myCourseInfo.performClick(); // "全部讨论"
        await(Arrays.asList(Q601, Q603, Q602), () -> titles(main));
        assertEquals("全部讨论", main.showInfo.getText().toString());
        assertEquals("< 返回", main.myCourseInfo.getText().toString());

        // The my-questions filter shows only Q603 and sets discussionTab to 4; the my-replies
        // filter shows Q601.
        main.findViewById(R.id.discussion_list_my_question).performClick();
        await(Arrays.asList(Q603), () -> titles(main));
        assertEquals(4, AppState.discussionTab);
        main.findViewById(R.id.discussion_list_my_reply).performClick();
        await(Arrays.asList(Q601), () -> titles(main));

        // the footer row (the empty-list picture) opens nothing
        main.listView.performItemClick(null, main.listView.getCount() - 1, 0);
        // A data row opens the question screen, and AppState.currentQuestion then gives 601 from
        // getMinAge().
        tapRow(main.listView, 0);
        assertEquals(DiscussionItemActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(601, AppState.currentQuestion.getMinAge().intValue());
    }

    @Test
    public void pagesLoadAtTheListsEndAndAnEmptyPageIsNotCounted() {
        // Eleven older questions by another student in class 201, timed 1000 to 11000, make 14 in
        // the all list: page 0 shows 10, page 1 the last 4, ending with the one timed 1000.
        StubServer.withData(d -> {
            for (int i = 1; i <= 11; i++) {
                d.addDiscussion(900 + i, 101, 201, "1003", "旧问题" + i, "内容" + i, i * 1000L);
            }
            return null;
        });
        DiscussionMainActivity main = openDiscussions("1002");
        // The class list must be shown before the toggle below, or the click would go back instead
        // of opening all discussions.
        await(2, () -> rows(main.listView, R.id.text_course_name).size());
        main.myCourseInfo.performClick();
        await(10, () -> titles(main).size());
        assertEquals(0, main.page);

        // at rest with the last question still out of sight: nothing more is loaded
        drag(main.listView, 200, () -> main.listView.getLastVisiblePosition() >= 9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        int last = main.listView.getLastVisiblePosition();
        // The last visible position is at least 9 but short of the footer, so no page load was due
        // and page stays 0.
        assertTrue(last >= 9 && last < main.listView.getCount() - 1);
        assertEquals(0, main.page);
        assertEquals(10, titles(main).size());

        // Resting at the end loads page 1: four more rows, the oldest last.
        dragToEnd(main.listView);
        await(14, () -> titles(main).size());
        assertEquals("旧问题1", titles(main).get(13));
        assertEquals(1, main.page);

        // The toast is reset so only a toast from this drag can satisfy the wait.
        ShadowToast.reset();
        dragToEnd(main.listView);
        // The next page comes back empty: the end toast shows, while page stays 1 and the list
        // stays at 14, so an empty page is not counted.
        await("已經到底了", ShadowToast::getTextOfLatestToast);
        assertEquals(1, main.page);
        assertEquals(14, titles(main).size());

        // an empty first page shows the picture, not the end-of-list toast
        ShadowToast.reset();
        // User 1004 has no questions: the empty view shows on the first page and no end toast
        // appears.
        DiscussionMainActivity empty = openDiscussions("1004");
        empty.findViewById(R.id.discussion_list_my_question).performClick();
        await(View.VISIBLE, () -> empty.emptyView.getVisibility());
        assertEquals(0, titles(empty).size());
        assertFalse(ShadowToast.showedToast("已經到底了"));
    }

    @Test
    public void readsAQuestionRepliesAndActsOnRepliesAndTheQuestion() {
        DiscussionMainActivity main = openDiscussions("1002");
        await(2, () -> rows(main.listView, R.id.text_course_name).size());
        tapRow(main.listView, 0);
        await(Arrays.asList(Q601, Q602), () -> titles(main));
        tapRow(main.listView, 0);
        DiscussionItemActivity item = Robolectric.buildActivity(DiscussionItemActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView replies = item.findViewById(R.id.course_detail_topic_listview);

        assertEquals(Q601, text(item, R.id.text_course_detail_topic_question_title));
        await(Arrays.asList("先看课本第12页的例题，再对照定义。", "我也有同样的问题。"),
                () -> rows(replies, R.id.text_course_detail_topic_list_reply_content));
        assertEquals("2回复  1关注", text(item, R.id.text_discussion_list_question_replycount));

        // reply
        item.replyEdit.setText("课本例题2也很有用。");
        // Sending adds a third reply on the server for question 601, raises the header count and
        // clears the box.
        item.findViewById(R.id.btn_topic_reply).performClick();
        await(3, () -> rows(replies, R.id.text_course_detail_topic_list_reply_content).size());
        assertEquals("3回复  1关注", text(item, R.id.text_discussion_list_question_replycount));
        assertEquals("", item.replyEdit.getText().toString());
        assertEquals(3, (int) StubServer.withData(d -> (int) d.discussionReplies.values().stream()
                .filter(r -> r.questionId == 601).count()));

        // someone else's reply: like (then the menu offers to take it back), copy, report
        tapRow(replies, 0);
        // Someone else's reply offers like, copy and report; shownMenu lists only the buttons
        // shown.
        assertEquals(Arrays.asList("点赞", "复制", "举报"), shownMenu(item));
        menuButton(item, R.id.btn_up).performClick();
        // Liking updates the first row's like label and adds 1002 to the server's praisers of
        // reply 701.
        await(Arrays.asList("2点赞", "", ""), () -> rows(replies, R.id.tv_fllow));
        assertTrue(StubServer.withData(d -> d.discussionReplies.get(701).praisers.contains("1002")));
        tapRow(replies, 0);
        assertEquals(Arrays.asList("取消点赞", "复制", "举报"), shownMenu(item));
        // Copy puts reply 701's content on the clipboard as its first item.
        menuButton(item, R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) item.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("先看课本第12页的例题，再对照定义。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        tapRow(replies, 0);
        menuButton(item, R.id.btn_report).performClick();
        // The wait is on getBottomPadding() of the reply's TableCell turning 1, then the server's
        // reporters of 701 are checked.
        await(1, () -> ((TableCell) item.replies.get(0)).getBottomPadding());
        assertTrue(StubServer.withData(d -> d.discussionReplies.get(701).reporters.contains("1002")));
        tapRow(replies, 0);
        // Each menu entry turns into its take-back label once done: both like and report now offer
        // to undo.
        assertEquals(Arrays.asList("取消点赞", "复制", "取消举报"), shownMenu(item));

        // one's own reply: edit, then apply for 精品
        tapRow(replies, 1);
        // One's own reply offers only edit and apply-for-精品.
        assertEquals(Arrays.asList("编辑", "申精"), shownMenu(item));
        // Edit fills the reply box with the reply's text; sending then updates reply 702 in place,
        // so the list still has three replies.
        menuButton(item, R.id.btn_edit).performClick();
        assertEquals("我也有同样的问题。", item.replyEdit.getText().toString());
        item.replyEdit.setText("我也有同样的问题，已经懂了。");
        item.findViewById(R.id.btn_topic_reply).performClick();
        await("我也有同样的问题，已经懂了。", () -> rows(replies, R.id.text_course_detail_topic_list_reply_content).get(1));
        assertEquals("我也有同样的问题，已经懂了。", StubServer.withData(d -> d.discussionReplies.get(702).content));
        assertEquals(3, rows(replies, R.id.text_course_detail_topic_list_reply_content).size());
        tapRow(replies, 1);
        // Applying marks reply 702 with goodStatus 1 and shows the label; the menu then offers to
        // withdraw it.
        menuButton(item, R.id.btn_apply_good).performClick();
        await("申精", () -> rows(replies, R.id.tv_good).get(1));
        assertEquals(1, (int) StubServer.withData(d -> d.discussionReplies.get(702).goodStatus));
        tapRow(replies, 1);
        assertEquals(Arrays.asList("编辑", "取消申精"), shownMenu(item));

        // someone else's question: unfollow (followed in the seed), report
        item.findViewById(R.id.layout_discussion_question).performClick();
        // The question's menu shows report and unfollow, as 1002 follows 601 in the seed.
        assertEquals(Arrays.asList("举报", "取消关注"), shownMenu(item));
        menuButton(item, R.id.btn_fllow).performClick();
        // Unfollowing lowers the follow count in the header and drops 1002 from the server's
        // followers of 601.
        await("3回复  0关注", () -> text(item, R.id.text_discussion_list_question_replycount));
        assertFalse(StubServer.withData(d -> d.discussions.get(601).followers.contains("1002")));
        item.findViewById(R.id.layout_discussion_question).performClick();
        assertEquals(Arrays.asList("举报", "关注"), shownMenu(item));
        menuButton(item, R.id.btn_report).performClick();
        // The report is awaited through AppState.currentQuestion.getPaddingLeft() turning 1, then
        // checked on the server.
        await(1, () -> AppState.currentQuestion.getPaddingLeft());
        assertTrue(StubServer.withData(d -> d.discussions.get(601).reporters.contains("1002")));
        item.findViewById(R.id.layout_discussion_question).performClick();
        assertEquals(Arrays.asList("取消举报", "关注"), shownMenu(item));

        // the list it came from shows the new counts
        main.findViewById(R.id.discussion_list_my_reply).performClick();
        // The main list reloads on the filter and shows the reply count that the reply above
        // raised to 3.
        await(Arrays.asList(Q601), () -> titles(main));
        assertEquals(Arrays.asList("3"), rows(main.listView, R.id.text_discussion_list_question_replycount));
    }

    @Test
    public void asksWithAPictureShowsItUnderMineAndEditsKeepingThePicture() throws Exception {
        DiscussionMainActivity main = openDiscussions("1002");
        await(2, () -> rows(main.listView, R.id.text_course_name).size());
        main.findViewById(R.id.btn_discussion_new).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        DiscussionItemNewActivity ask = Robolectric.buildActivity(DiscussionItemNewActivity.class, intent)
                .setup().get();
        Spinner courses = ask.findViewById(R.id.discussion_new_course);
        // The course spinner fills from a reply: the student's two courses, the second one 大学英语.
        await(2, () -> courses.getAdapter().getCount());
        assertEquals("大学英语", courses.getAdapter().getItem(1).toString());
        courses.setSelection(1);
        // Picking it sets courseIdView to 102, the course the question is then saved under.
        await("102", () -> ask.courseIdView.getText().toString());

        // refusals: no content (the screen), no title (the server)
        ask.findViewById(R.id.layoutnext).performClick();
        // An empty content is refused by the screen at once; a missing title is refused by the
        // server, so its toast is awaited and the screen stays open.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ask.contentInput.setText("怎么练口语？\n见图：");
        // The cursor is put at the end so the picture tag goes after the text.
        ask.contentInput.setSelection(ask.contentInput.length());
        ask.findViewById(R.id.layoutnext).performClick();
        await("标题不能为空", ShadowToast::getTextOfLatestToast);
        assertFalse(ask.isFinishing());

        // pickImage answers the picker with a PNG; the screen uploads it and puts an img tag into
        // the text naming it 1002_ plus 14 digits.
        File png = pickImage(ask, R.id.btn_discussion_new_insert_img, "picked.png");
        String content = ask.contentInput.getText().toString();
        assertTrue(content, content.matches("(?s)怎么练口语？\n见图：<img src=\"/Course/QuestionImg/1002_\\d{14}\\.png\">"));
        // The file name runs from 1002_ up to and including .png, so indexOf of .png plus 4 takes
        // the extension too.
        String name = content.substring(content.indexOf("1002_"), content.indexOf(".png") + 4);
        ask.titleInput.setText("口语练习");
        ask.findViewById(R.id.layoutnext).performClick();
        until(() -> ask.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ask).getResultCode());
        // The server stored course 102 with class 203, and the content exactly as typed, tag
        // included.
        Data.Discussion saved = StubServer.withData(d -> d.discussions.values().stream()
                .filter(q -> q.title.equals("口语练习")).findFirst().get());
        assertEquals(102, saved.courseId);
        assertEquals(203, saved.classId);
        assertEquals(content, saved.content);
        // 1002 now has two questions: Q603 and the new one.
        assertEquals(2L, (long) StubServer.withData(d -> d.discussions.values().stream()
                .filter(q -> q.questioner.equals("1002")).count()));
        // the picture is served back at the path the text names
        byte[] served;
        // Fetching the named path from the image host returns the uploaded file byte for byte.
        try (InputStream in = new URL("http://app.example:8090/Course/QuestionImg/" + name).openStream()) {
            served = in.readAllBytes();
        }
        assertArrayEquals(Files.readAllBytes(png.toPath()), served);

        // back on the list: "mine", with the new question first
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, new Intent());
        // On the result the list shows mine, with the new question first, and discussionTab is 4.
        await(Arrays.asList("口语练习", Q603), () -> titles(main));
        assertEquals(4, AppState.discussionTab);

        // own question: apply for 精品, then edit it; a refused edit changes nothing
        tapRow(main.listView, 0);
        DiscussionItemActivity item = Robolectric.buildActivity(DiscussionItemActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // the picture in the text is fetched from the image host, and opens the viewer on the path the text names
        until(() -> new File(AppState.imageDir, CommonUtil.md5("http://app.example:8090/Course/QuestionImg/" + name))
                .exists());
        TextView shown = item.findViewById(R.id.text_course_detail_topic_question_content);
        Spanned spanned = (Spanned) shown.getText();
        // The first ImageSpan's start offset is turned into view coordinates through the layout
        // plus padding, and the tap lands 2 px inside its top-left corner.
        int at = spanned.getSpanStart(spanned.getSpans(0, spanned.length(), ImageSpan.class)[0]);
        Layout layout = shown.getLayout();
        float x = layout.getPrimaryHorizontal(at) + shown.getTotalPaddingLeft() + 2;
        float y = layout.getLineTop(layout.getLineForOffset(at)) + shown.getTotalPaddingTop() + 2;
        long t = SystemClock.uptimeMillis();
        shown.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up 50 ms apart at the same point make a tap on the picture.
        shown.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent viewer = nextStarted(item);
        assertEquals(ShowImgActivity.class.getName(), viewer.getComponent().getClassName());
        // imgUrl holds the path as written in the text, without the host.
        assertEquals("/Course/QuestionImg/" + name, viewer.getStringExtra("imgUrl"));

        item.findViewById(R.id.layout_discussion_question).performClick();
        assertEquals(Arrays.asList("编辑", "申精"), shownMenu(item));
        menuButton(item, R.id.btn_apply_good).performClick();
        // Applying for 精品 appends the label to the question's counts and sets goodStatus 1 on the
        // server.
        await("0回复  0关注  申精", () -> text(item, R.id.text_discussion_list_question_replycount));
        assertEquals(1, (int) StubServer.withData(d -> d.discussions.get(saved.questionId).goodStatus));
        item.findViewById(R.id.layout_discussion_question).performClick();
        menuButton(item, R.id.btn_edit).performClick();
        // Edit starts the question form again, with the question filled in.
        Intent editIntent = shadowOf(item).getNextStartedActivity();
        DiscussionItemNewActivity edit = Robolectric.buildActivity(DiscussionItemNewActivity.class, editIntent)
                .setup().get();
        Spinner editCourses = edit.findViewById(R.id.discussion_new_course);
        // The course spinner settles on index 1, the question's own course, once its courses load.
        await(1, () -> editCourses.getSelectedItemPosition());
        assertEquals("口语练习", edit.titleInput.getText().toString());
        assertEquals(content, edit.contentInput.getText().toString());

        // The course id is awaited before sending so that the edit carries course 102.
        await("102", () -> edit.courseIdView.getText().toString());
        ShadowToast.reset();
        // A blank title is refused by the server, and the session's question keeps its old title
        // under getStreet().
        edit.titleInput.setText(" ");
        edit.findViewById(R.id.layoutnext).performClick();
        await("标题不能为空", ShadowToast::getTextOfLatestToast);
        assertEquals("口语练习", AppState.currentQuestion.getStreet());

        edit.titleInput.setText("口语怎么练");
        // The new text goes before the existing content, so the picture tag must come through the
        // edit unchanged.
        edit.contentInput.getText().insert(0, "请教：");
        edit.findViewById(R.id.layoutnext).performClick();
        until(() -> edit.isFinishing());
        assertEquals("请教：" + content, StubServer.withData(d -> d.discussions.get(saved.questionId).content));
        assertEquals("口语怎么练", StubServer.withData(d -> d.discussions.get(saved.questionId).title));
        // Editing changed the question in place: 1002 still has two.
        assertEquals(2L, (long) StubServer.withData(d -> d.discussions.values().stream()
                .filter(q -> q.questioner.equals("1002")).count()));
        // A reply added on the server before the result shows whether the item reloads: the title
        // changes at once, the reply count after a new request.
        StubServer.withData(d -> d.addDiscussionReply(800, saved.questionId, "1001", "多听多说。", 0L));
        shadowOf(item).receiveResult(editIntent, Activity.RESULT_OK, new Intent());
        assertEquals("口语怎么练", text(item, R.id.text_course_detail_topic_question_title));
        await("1回复  0关注  申精", () -> text(item, R.id.text_discussion_list_question_replycount));
    }

    @Test
    public void asksInTheCourseGivenByTheCourseScreen() {
        // The session a course screen leaves: course 101 with class 201 is current.
        AppState.userId = "1002";
        AppState.isTeacher = false;
        AppState.currentCourse = new ProductInfo();
        AppState.currentCourse.setCourseId(101);
        AppState.currentCourse.setClassId(201);
        MyCourseDetailTopicActivity course = Robolectric.buildActivity(MyCourseDetailTopicActivity.class).setup().get();
        course.findViewById(R.id.btn_course_detail_topic_new).performClick();
        DiscussionItemNewActivity ask = Robolectric.buildActivity(DiscussionItemNewActivity.class,
                shadowOf(course).getNextStartedActivity()).setup().get();
        // With the course given, the course picker is hidden and the course id comes from the
        // session.
        assertEquals(View.GONE, ask.findViewById(R.id.layout_course).getVisibility());
        await("101", () -> ask.courseIdView.getText().toString());

        ask.titleInput.setText("导数");
        ask.contentInput.setText("导数和极限有什么关系？");
        ask.findViewById(R.id.layoutnext).performClick();
        until(() -> ask.isFinishing());
        Data.Discussion saved = StubServer.withData(d -> d.discussions.values().stream()
                .filter(q -> q.title.equals("导数")).findFirst().get());
        // The question is stored in the given course and class, asked by 1002.
        assertEquals(101, saved.courseId);
        assertEquals(201, saved.classId);
        assertEquals("1002", saved.questioner);
    }
}
