/*
 * Robolectric tests of the web-based class exam screen against a stub server, with a fresh server
 * and session before each test. Each test first moves class exam 801's start on the server
 * relative to now, then opens the screen with the extras a lesson list would send. Answers go in
 * through the page's JavaScript bridge, and submission goes through the header button and its
 * confirmation dialog. Results are checked on the score screen and in the attempt the server
 * stored. The static helpers here are also used by the native screen tests.
 */
package com.dradaro.activities;

import static com.dradaro.TestSupport.freshServer;
import static com.dradaro.TestSupport.until;
import static com.dradaro.activities.ExamShowWebActivityTest.grid;
import static com.dradaro.activities.ExamShowWebActivityTest.js;
import static com.dradaro.activities.ExamShowWebActivityTest.lastAttempt;
import static com.dradaro.activities.ExamShowWebActivityTest.page;
import static com.dradaro.activities.ExamShowWebActivityTest.scoreScreen;
import static com.dradaro.activities.ExamShowWebActivityTest.session;
import static com.dradaro.activities.ExamShowWebActivityTest.tapCell;
import static com.dradaro.activities.ExamShowWebActivityTest.untilPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dradaro.R;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Data;
import stubserver.StubServer;

/**
 * The class exam at its time: the lesson list's countdown opens it with the exam's start and duration; the
 * remaining time comes from the server's clock; answers are submitted once and scored out of the exam's score.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamGateWebActivityTest {

    /**
     * Runs before every test, so no test sees attempts or exam changes left by another; 201 is the
     * class id that later shows up in a stored attempt.
     */
    @Before
    public void session() {
        freshServer();
        ExamShowWebActivityTest.session("1002", 201);
    }

    /** Lets class exam 801 start the given seconds ago (negative: later) and returns its start as 1017 sends it. */
    static String startedAgo(long seconds) {
        // Start in epoch milliseconds: 600 seconds gives now minus 600000, and a negative count
        // puts the start in the future.
        long start = System.currentTimeMillis() - seconds * 1000;
        // The server's own record gets the same start as the Intent, so the screen's start and the
        // server-side timing agree.
        StubServer.withData(d -> d.classExams.get(801).examTime = start);
        // Formatted in the JVM's default time zone, with a literal ".0" after the seconds to match
        // the string the screen receives.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.0").format(start);
    }

    /** Opens the class exam with the Intent that MyCourseDetailItemActivity.openExamGate builds. */
    static <T extends android.app.Activity> T openGate(Class<T> type, String examTime) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("examPaperID", 801);
        intent.putExtra("examtime", examTime);
        // A 60-minute duration, which the remaining-time and timeout checks below are computed
        // from.
        intent.putExtra("examduration", 60);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The countdown writes its "剩余 hh:mm:ss" text into this header title.
     */
    static String title(android.app.Activity a) {
        return ((TextView) a.findViewById(R.id.tvTitle)).getText().toString();
    }

    /** The header's "提交" asks first; OK submits. */
    static void submitByHeader(android.app.Activity exam) {
        exam.findViewById(R.id.layoutnext).performClick();
        // The confirmation dialog must appear before anything is sent; its positive button is what
        // actually submits.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要交卷吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void classExamTimedFromServerClockSubmittedOnceAndScored() {
        ExamGateWebActivity exam = openGate(ExamGateWebActivity.class, startedAgo(10 * 60));
        // Waits for the first question's text, so the bridge calls below act on a loaded page.
        untilPage(exam.webView, "导数");
        // 60 minutes from a start 10 minutes ago
        until(() -> title(exam).startsWith("剩余 00:49:"));
        ExamGateWebActivity.Contact api =
                (ExamGateWebActivity.Contact) shadowOf(exam.webView).getJavascriptInterface("android_app_api");
        // The page's bridge methods are called directly, standing in for a tap on an option in the
        // page.
        js(() -> api.select("61011", "6101", "0", "1", false));
        js(api::next);
        untilPage(exam.webView, "连续");
        js(() -> api.select("61021", "6102", "1", "2", true));
        js(api::next);
        untilPage(exam.webView, "可导");
        js(() -> api.select("61041", "6104", "2", "3", false));
        submitByHeader(exam);

        // Two right of three give 66 here, and one right of three gives 33 in the timeout test.
        ExamGateScoreActivity score = scoreScreen(exam, ExamGateScoreActivity.class);
        assertEquals("66", ((TextView) score.findViewById(R.id.excel_score_score)).getText().toString());
        assertEquals(Arrays.asList("1✓", "2✗", "3✓"), grid(score));
        // The stored attempt is tagged as a class exam, with the paper id from the Intent and the
        // class from the session.
        Data.Attempt attempt = lastAttempt();
        assertEquals("class", attempt.kind);
        assertEquals(801, attempt.refId);
        assertEquals(201, attempt.classId);
        assertEquals(66, attempt.score);

        // review of the last page, read-only; the header's left button goes back to the score, done closes
        tapCell(score, 2, exam, 1100);
        // The review page shows the saved choice checked and offers no submit.
        untilPage(exam.webView, "id='id_61041'checked='checked'");
        assertFalse(page(exam.webView).contains("提交"));
        exam.findViewById(R.id.layoutback).performClick();
        score = scoreScreen(exam, ExamGateScoreActivity.class);
        score.findViewById(R.id.layoutnext).performClick();
        // The score screen's result is handed back by hand, with -1 (RESULT_OK), so the exam
        // screen reacts as it would on return and closes.
        shadowOf(exam).receiveResult(new Intent(exam, ExamGateScoreActivity.class), -1,
                shadowOf(score).getResultIntent());
        assertTrue(exam.isFinishing());

        // a second sitting is refused by the server, the student sees why
        ExamGateWebActivity again = openGate(ExamGateWebActivity.class, startedAgo(11 * 60));
        untilPage(again.webView, "导数");
        ExamGateWebActivity.Contact api2 =
                (ExamGateWebActivity.Contact) shadowOf(again.webView).getJavascriptInterface("android_app_api");
        js(() -> api2.select("61012", "6101", "0", "1", false));
        submitByHeader(again);
        until(() -> "已经参加过本次考试".equals(ShadowToast.getTextOfLatestToast()));
        // Only the first sitting's attempt was stored.
        assertEquals(1, (int) StubServer.withData(d -> d.attempts.size()));
    }

    @Test
    public void classExamSubmitsItselfWhenTimeRunsOut() {
        // started 59:58 ago: two seconds are left
        ExamGateWebActivity exam = openGate(ExamGateWebActivity.class, startedAgo(60 * 60 - 2));
        untilPage(exam.webView, "导数");
        ExamGateWebActivity.Contact api =
                (ExamGateWebActivity.Contact) shadowOf(exam.webView).getJavascriptInterface("android_app_api");
        js(() -> api.select("61011", "6101", "0", "1", false));
        // Moves the main looper's clock past the two seconds left, so the countdown submits
        // without a header tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        ExamGateScoreActivity score = scoreScreen(exam, ExamGateScoreActivity.class);
        assertEquals(Arrays.asList("1✓", "2✗", "3✗"), grid(score));
        // Unanswered questions are sent as "-1".
        assertEquals(Arrays.asList("61011", "-1", "-1"), lastAttempt().answerIds);
        assertEquals(33, lastAttempt().score);
    }

    @Test
    public void classExamOpenedAfterItsEndSaysSoAndTheServerRefusesTheAnswers() {
        // A start two hours ago with a one-hour duration means the exam ended an hour ago.
        ExamGateWebActivity exam = openGate(ExamGateWebActivity.class, startedAgo(2 * 3600));
        until(() -> "考试已结束".equals(ShadowToast.getTextOfLatestToast()));
        untilPage(exam.webView, "导数");
        // no time left: the answers go at once, and the server refuses them
        until(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("考试已结束", ShadowToast.getTextOfLatestToast());
        assertEquals(0, (int) StubServer.withData(d -> d.attempts.size()));
    }
}
