package com.dradaro.activities;

import static com.dradaro.TestSupport.freshServer;
import static com.dradaro.TestSupport.nextStarted;
import static com.dradaro.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.config.AppState;
import com.dradaro.model.ProductInfo;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Data;
import stubserver.StubServer;

/**
 * The course quiz (lesson list content type 4): questions in the WebView page, answered through the page's
 * script bridge, submitted and scored by the server, the score grid, the read-only review and the score history.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamShowWebActivityTest {

    @Before
    public void session() {
        freshServer();
        session("1002", 201);
    }

    /** What the login and the choice of a class leave: the student and the current class. */
    static void session(String userId, int classId) {
        AppState.userId = userId;
        AppState.isTeacher = false;
        ProductInfo config = new ProductInfo();
        config.setCourseId(101);
        config.setClassId(classId);
        AppState.currentCourse = config;
        // Clears the "exam_data" preferences, so nothing an earlier test stored there carries over
        // into this one.
        RuntimeEnvironment.getApplication().getSharedPreferences("exam_data", 0).edit().clear().commit();
    }

    /** Opens the quiz with the Intent the lesson list's row builds (adapter.ChildClickListener, case 4). */
    static ActivityController<ExamShowWebActivity> openQuiz(int contentId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamShowWebActivity.class);
        // The row passes these extras as Strings, so the numbers are put as Strings too.
        intent.putExtra("phaseDetailId", "" + 5102);
        intent.putExtra("contentid", "" + contentId);
        return Robolectric.buildActivity(ExamShowWebActivity.class, intent).setup();
    }

    static String page(WebView webView) {
        // Returns "" until a page is loaded, so contains() checks simply fail and until keeps
        // waiting.
        return shadowOf(webView).getLastLoadDataWithBaseURL() == null ? ""
                : shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    /** Waits until the page holding the text is in the WebView. */
    static void untilPage(WebView webView, String text) {
        until(() -> page(webView).contains(text));
    }

    /**
     * Runs a call of the page's script on a thread of its own with a looper, as the WebView's JavaBridge
     * thread calls the bridge object, then lets the main looper run what it posted.
     */
    static void js(Runnable call) {
        // An exception on another thread would not fail the test, so it is kept here and rethrown
        // after join.
        Throwable[] failure = new Throwable[1];
        Thread bridge = new Thread(() -> {
            // Gives the bridge thread a looper, so the called code can create a Handler or show a
            // Toast there as it could on the real bridge thread.
            Looper.prepare();
            try {
                call.run();
            } catch (Throwable e) {
                failure[0] = e;
            }
        }, "JavaBridge");
        bridge.start();
        try {
            bridge.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (failure[0] != null) {
            throw new AssertionError("bridge call failed", failure[0]);
        }
        // Runs what the call posted to the main thread before the caller asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ExamShowWebActivity.Contact bridge(ExamShowWebActivity exam) {
        return (ExamShowWebActivity.Contact) shadowOf(exam.webView).getJavascriptInterface("android_app_api");
    }

    static Data.Attempt lastAttempt() {
        // Returns null while the server holds no attempt.
        return StubServer.withData(d -> d.attempts.isEmpty() ? null : d.attempts.get(d.attempts.size() - 1));
    }

    /** Results that the exam hands to the score screen it starts, the score screen opened with that Intent. */
    static <T extends Activity> T scoreScreen(Activity exam, Class<T> type) {
        Intent intent = nextStarted(exam);
        // Fails early if the exam started some other screen than the one expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static List<String> grid(Activity score) {
        GridView grid = score.findViewById(R.id.excel_score_item);
        String[] cells = new String[grid.getAdapter().getCount()];
        for (int i = 0; i < cells.length; i++) {
            android.view.View cell = grid.getAdapter().getView(i, null, grid);
            android.widget.ImageView mark = cell.findViewById(R.id.img_excel_score);
            cells[i] = ((TextView) cell.findViewById(R.id.text_excel_score_id)).getText()
                    + (shadowOf(mark.getDrawable()).getCreatedFromResId() == R.drawable.img_anw_ok ? "✓" : "✗");
        }
        return Arrays.asList(cells);
    }

    /** Taps a grid cell and hands the score screen's result back to the exam, as Android does. */
    static void tapCell(Activity score, int position, Activity exam, int requestCode) {
        GridView grid = score.findViewById(R.id.excel_score_item);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        assertTrue(score.isFinishing());
        // Robolectric does not deliver the result by itself, so the score screen's result code and
        // Intent are handed to the exam directly.
        shadowOf(exam).receiveResult(new Intent(exam, score.getClass()), shadowOf(score).getResultCode(),
                shadowOf(score).getResultIntent());
    }

    @Test
    public void quizAnsweredSubmittedScoredReviewedAndInHistory() {
        ExamShowWebActivity exam = openQuiz(611).get();
        untilPage(exam.webView, "导数");
        assertTrue(page(exam.webView).contains("1/4"));
        ExamShowWebActivity.Contact api = bridge(exam);
        // A choice with false replaces the earlier one; with true, as used below, each select adds
        // to the question's choice.
        js(() -> api.select("61011", "6101", "0", "1", false));
        js(api::next);
        untilPage(exam.webView, "连续");
        js(api::prev); // back: the choice is still ticked
        untilPage(exam.webView, "id='id_61011'checked='checked'");
        js(api::prev);
        // On the first page prev only shows a toast.
        assertEquals("已经是第一个了", ShadowToast.getTextOfLatestToast());
        js(() -> api.showImg("http://app.example:8090/files/ad1.png")); // a tapped picture opens in a viewer
        Intent viewer = nextStarted(exam);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("image/*", viewer.getType());
        js(api::next);
        untilPage(exam.webView, "连续");
        js(() -> api.select("61021", "6102", "1", "2", true));
        js(() -> api.select("61023", "6102", "1", "2", true));
        js(api::next);
        untilPage(exam.webView, "fillinblankcode='a'");
        js(() -> api.change("a", "1", "6103", "2"));
        js(api::next);
        untilPage(exam.webView, "可导");
        assertTrue(page(exam.webView).contains(">提交"));
        js(() -> api.select("61042", "6104", "3", "3", false));
        js(api::next); // the last page's "提交"

        ExamScoreActivity score = scoreScreen(exam, ExamScoreActivity.class);
        // Three of four right at 25 points each gives 75.
        assertEquals("75", ((TextView) score.findViewById(R.id.excel_score_score)).getText().toString());
        assertEquals(Arrays.asList("1✓", "2✓", "3✓", "4✗"), grid(score));
        Data.Attempt attempt = lastAttempt();
        assertEquals("1002", attempt.userId);
        assertEquals(75, attempt.score);
        assertEquals(Arrays.asList("61011", "61021,61023", "61031$$$1", "61042"), attempt.answerIds);

        // a cell reopens the exam read-only at that page, with the student's choice ticked and no submit
        tapCell(score, 3, exam, 1100);
        untilPage(exam.webView, "id='id_61042'checked='checked'");
        assertFalse(page(exam.webView).contains(">提交"));

        // the score screen's header opens the history of this quiz
        score = Robolectric.buildActivity(ExamScoreActivity.class,
                new Intent().putExtra("contentid", "611")).setup().get();
        score.findViewById(R.id.layoutnext).performClick();
        Intent intent = nextStarted(score);
        assertEquals("611", intent.getStringExtra("contentid"));
        ExamScoreHistoryActivity history = Robolectric.buildActivity(ExamScoreHistoryActivity.class, intent)
                .setup().get();
        ListView list = history.findViewById(R.id.lvData);
        until(() -> list.getAdapter().getCount() == 1);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("第1次", ((TextView) row.findViewById(R.id.tvExamItemID)).getText().toString());
        assertEquals("75", ((TextView) row.findViewById(R.id.tvExamScoreHistory)).getText().toString());
        assertEquals("刚刚", ((TextView) row.findViewById(R.id.tvExamScoreHistoryTime)).getText().toString());
        // done on the score screen closes it and the exam
        score.findViewById(R.id.layoutback).performClick();
        // Flag "1" is what the exam reads in its result to finish as well.
        assertEquals("1", shadowOf(score).getResultIntent().getStringExtra("flag"));
        shadowOf(exam).receiveResult(new Intent(exam, ExamScoreActivity.class), Activity.RESULT_OK,
                shadowOf(score).getResultIntent());
        assertTrue(exam.isFinishing());
    }
    @Test
    public void progressKeptAcrossRestartAndTimeOverSubmitsIt() {
        // A very short time limit, so the countdown ends within the test.
        StubServer.withData(d -> d.quizzes.get(611).examTime = 1);
        ActivityController<ExamShowWebActivity> first = openQuiz(611);
        ExamShowWebActivity exam = first.get();
        untilPage(exam.webView, "导数");
        js(() -> bridge(exam).select("61011", "6101", "0", "1", false));
        js(bridge(exam)::next);
        untilPage(exam.webView, "连续");
        // Closes the first screen fully, as leaving the app would.
        first.pause().stop().destroy();
        sleep(3000); // away for three seconds

        // reopened: the same page, the earlier choice kept, the deadline of the first opening counting down
        ExamShowWebActivity again = openQuiz(611).get();
        untilPage(again.webView, "连续");
        assertTrue(page(again.webView).contains("2/4"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // The submission may reach the stub server only after idling returns, so this polls for up
        // to 5 s in 50 ms steps.
        long end = System.currentTimeMillis() + 5000;
        while (lastAttempt() == null && System.currentTimeMillis() < end) {
            sleep(50);
        }
        assertNotNull("submitted before a fresh minute would end", lastAttempt());
        ExamScoreActivity score = scoreScreen(again, ExamScoreActivity.class);
        assertEquals("25", ((TextView) score.findViewById(R.id.excel_score_score)).getText().toString());
        // Only the choice made before the restart is sent; the three untouched questions are "-1",
        // giving 25.
        assertEquals(Arrays.asList("61011", "-1", "-1", "-1"), lastAttempt().answerIds);
    }

    @Test
    public void attemptLimitRefusedByScreenAndServer() {
        // Allows one attempt at the quiz.
        StubServer.withData(d -> d.quizzes.get(611).examNum = 1);
        ExamShowWebActivity exam = openQuiz(611).get();
        untilPage(exam.webView, "导数");
        js(() -> bridge(exam).select("61011", "6101", "0", "1", false));
        // meanwhile the attempt allowed is used on another device
        StubServer.withData(d -> {
            Data.Attempt other = new Data.Attempt();
            other.kind = "quiz";
            other.refId = 611;
            other.userId = "1002";
            // Stores an attempt for the same student and quiz, so the server already holds the
            // only allowed one.
            return d.attempts.add(other);
        });
        exam.findViewById(R.id.layoutnext).performClick();
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // Confirms the submit dialog.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> "考试次数已满".equals(ShadowToast.getTextOfLatestToast()));
        // The server refused the submission: only the other device's attempt is stored.
        assertEquals(1, (int) StubServer.withData(d -> d.attempts.size()));

        // opened again, the screen itself says so and shows no question
        ExamShowWebActivity again = openQuiz(611).get();
        // Counting two toasts separates the reopened screen's toast from the one shown on submit.
        until(() -> "考试次数已满".equals(ShadowToast.getTextOfLatestToast()) && ShadowToast.shownToastCount() == 2);
        // No page is loaded at all.
        assertEquals("", page(again.webView));
    }

    /**
     * Turns an interruption into a test failure.
     */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
