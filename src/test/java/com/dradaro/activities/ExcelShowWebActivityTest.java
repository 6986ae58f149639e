/*
 * Tests the course exercise screen end to end under Robolectric against the stub server. Each test
 * starts from a fresh server and the same student session, then opens the screen with the Intent a
 * lesson row builds. It reuses the quiz test's helpers: js runs answers through the page's script
 * bridge on a looper thread, page reads the HTML last loaded into the WebView, and scoreScreen,
 * grid and tapCell follow the submit into the score screen and back. Before any question shows,
 * each test must first accept the dialog about dropped question types.
 */
package com.dradaro.activities;

import static com.dradaro.TestSupport.freshServer;
import static com.dradaro.TestSupport.until;
import static com.dradaro.activities.ExamShowWebActivityTest.grid;
import static com.dradaro.activities.ExamShowWebActivityTest.js;
import static com.dradaro.activities.ExamShowWebActivityTest.lastAttempt;
import static com.dradaro.activities.ExamShowWebActivityTest.page;
import static com.dradaro.activities.ExamShowWebActivityTest.scoreScreen;
import static com.dradaro.activities.ExamShowWebActivityTest.tapCell;
import static com.dradaro.activities.ExamShowWebActivityTest.untilPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dradaro.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Data;
import stubserver.StubServer;

/** The course exercise (lesson list content type 2): no timer, unsupported question types dropped with a notice. */
@RunWith(RobolectricTestRunner.class)
public class ExcelShowWebActivityTest {

    @Before
    public void session() {
        // The server is reset before the session is set, and the session also clears the saved
        // exam progress, so no answers from an earlier test come back.
        freshServer();
        ExamShowWebActivityTest.session("1002", 201);
    }

    /** Opens the exercise with the Intent the lesson list's row builds (adapter.ChildClickListener, case 2). */
    static ExcelShowWebActivity openExcel(int contentId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExcelShowWebActivity.class);
        // Both ids go in as strings, as the lesson row puts them; 612 picks the exercise in the
        // stub data.
        intent.putExtra("contentid", "" + contentId);
        intent.putExtra("phaseDetailId", "" + 5103);
        return Robolectric.buildActivity(ExcelShowWebActivity.class, intent).setup().get();
    }

    static AlertDialog notice() {
        // The dialog comes up only after the screen's load is answered, so it is awaited. Checking
        // its message makes the test fail if some other dialog shows instead.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("部分题型暂不支持作答，已忽略", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void exerciseAnsweredSubmittedAndScored() {
        ExcelShowWebActivity excel = openExcel(612);
        notice().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        untilPage(excel.webView, "2x dx");
        // The counter reads page 1 of 2, so the exercise keeps two questions here.
        assertTrue(page(excel.webView).contains("1/2"));
        ExcelShowWebActivity.Contact api =
                (ExcelShowWebActivity.Contact) shadowOf(excel.webView).getJavascriptInterface("android_app_api");
        js(() -> api.select("62011", "6201", "0", "1", false));
        js(api::next);
        untilPage(excel.webView, "fillinblankcode='b'");
        // A fill-in answer is recorded as the answer id, then "$$$", then the text typed. Here
        // that gives "62021$$$3x²".
        js(() -> api.change("b", "3x²", "6202", "1"));
        // Next on the last page submits, which is what starts the score screen.
        js(api::next);

        ExcelScoreActivity score = scoreScreen(excel, ExcelScoreActivity.class);
        assertEquals("100", ((TextView) score.findViewById(R.id.excel_score_score)).getText().toString());
        assertEquals(Arrays.asList("1✓", "2✓"), grid(score));
        Data.Attempt attempt = lastAttempt();
        assertEquals("excel", attempt.kind);
        assertEquals(612, attempt.refId);
        assertEquals(Arrays.asList("62011", "62021$$$3x²"), attempt.answerIds);

        // a cell shows that page read-only with the answer given
        tapCell(score, 1, excel, 1100);
        untilPage(excel.webView, "value='3x²'");
        assertTrue(!page(excel.webView).contains("提交"));
    }

    @Test
    public void exerciseOfUnsupportedTypesOnlyClosesAfterTheNotice() {
        // Removing both questions leaves the exercise nothing it can show. The lambda returns a
        // value because withData hands back what it returns.
        StubServer.withData(d -> {
            d.questions.remove(6201);
            return d.questions.remove(6202);
        });
        ExcelShowWebActivity excel = openExcel(612);
        notice().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the finish that the dialog's button posted actually run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(excel.isFinishing());
        // An empty page means loadDataWithBaseURL was never called.
        assertEquals("", page(excel.webView));
    }
}
