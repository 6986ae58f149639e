/*
 * Robolectric tests of the native quiz, class exam and exercise screens, opened directly with the
 * extras their web counterparts get. Options are chosen by clicking rows of the question list, and
 * the next button advances and, on the last question, submits. Blanks are filled through a text
 * field in the exercise and through the question web view's bridge in the class exam. Each test
 * then checks the score screen and the answer ids the stub server stored. The server setup,
 * session and result helpers are the ones the web exam tests use.
 */
package com.dradaro.activities;

import static com.dradaro.TestSupport.freshServer;
import static com.dradaro.TestSupport.until;
import static com.dradaro.activities.ExamGateWebActivityTest.startedAgo;
import static com.dradaro.activities.ExamShowWebActivityTest.grid;
import static com.dradaro.activities.ExamShowWebActivityTest.js;
import static com.dradaro.activities.ExamShowWebActivityTest.lastAttempt;
import static com.dradaro.activities.ExamShowWebActivityTest.scoreScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dradaro.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The native variants of the quiz, the class exam and the exercise (options in a list, blanks as text fields),
 * opened with the same Intents as the web screens; nothing in the app starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamNativeTest {

    /**
     * Resets the stub server and session before each test, as the web exam tests do.
     */
    @Before
    public void session() {
        freshServer();
        ExamShowWebActivityTest.session("1002", 201);
    }

    /** The Intent of the lesson list's row (adapter.ChildClickListener) with the native screen as target. */
    static <T extends android.app.Activity> T open(Class<T> type, String contentId, String phaseDetailId) {
        // Carries only the content id and phase detail id, the two extras a lesson list row
        // passes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("phaseDetailId", phaseDetailId);
        intent.putExtra("contentid", contentId);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps option n (0-based) of the current question: the list's first row is the question. */
    static void tapOption(android.app.Activity screen, int n) {
        ListView list = screen.findViewById(R.id.course_choice_listitem_item);
        // Row 0 holds the question, so option n sits at list position n + 1; a null view is enough
        // for the click listener here.
        list.performItemClick(null, n + 1, list.getAdapter().getItemId(n + 1));
    }

    static EditText blank(android.app.Activity screen) {
        ListView list = screen.findViewById(R.id.course_choice_listitem_item);
        // Takes a view for row 0, the question row, straight from the adapter and searches it for
        // the blank's text field.
        return find((ViewGroup) list.getAdapter().getView(0, null, list));
    }

    /**
     * Depth-first search in child order that returns the first EditText found, or null when the
     * group holds none.
     */
    private static EditText find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            EditText found = v instanceof EditText ? (EditText) v
                    : v instanceof ViewGroup ? find((ViewGroup) v) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void nativeQuiz() {
        // Content 611 loads four questions: single choice, multiple choice, a blank, and single
        // choice.
        ExamShowActivity exam = open(ExamShowActivity.class, "611", "5102");
        until(() -> exam.questions.size() == 4);
        tapOption(exam, 0);
        exam.nextButton.performClick();
        TextView title = (TextView) ((ViewGroup) exam.findViewById(R.id.course_choice_title)).getChildAt(0);
        // The second question's title ends with the multiple-choice marker.
        assertTrue(title.getText().toString().endsWith("连续？[多选]"));
        tapOption(exam, 0);
        // Two options on one question are stored comma-joined, as "61021,61023".
        tapOption(exam, 2);
        exam.nextButton.performClick();
        exam.nextButton.performClick(); // a blank in the text form only the web page offers
        tapOption(exam, 0);
        // On the last question the button reads "提交" and submits instead of advancing.
        assertEquals("提交", exam.nextButton.getText().toString());
        exam.nextButton.performClick();
        ExamScoreActivity score = scoreScreen(exam, ExamScoreActivity.class);
        assertEquals(Arrays.asList("1✓", "2✓", "3✗", "4✓"), grid(score));
        assertEquals(Arrays.asList("61011", "61021,61023", "-1", "61041"), lastAttempt().answerIds);
    }

    @Test
    public void nativeClassExamTakesBlanksThroughItsContactScript() {
        // Adds problem 6103, a fill-in-the-blank question, so exam 801 has four questions.
        StubServer.withData(d -> d.classExams.get(801).problemIds.add(6103));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamGateActivity.class);
        intent.putExtra("examPaperID", 801);
        // Started one minute ago, so 59 minutes remain and no timeout interferes.
        intent.putExtra("examtime", startedAgo(60));
        intent.putExtra("examduration", 60);
        ExamGateActivity exam = Robolectric.buildActivity(ExamGateActivity.class, intent).setup().get();
        until(() -> exam.questions.size() == 4);
        tapOption(exam, 1);
        for (int i = 0; i < 3; i++) {
            // Three clicks reach the fourth question and leave the second and third unanswered,
            // which are stored as "-1".
            exam.nextButton.performClick();
        }
        // Waits until the blank question's HTML, with blank code 'a', is loaded into the question
        // web view.
        until(() -> shadowOf(exam.questionWebView).getLastLoadDataWithBaseURL().data.contains("fillinblankcode='a'"));
        // the page reports its height, then the blank's input
        ExamGateActivity.Contact contact =
                (ExamGateActivity.Contact) shadowOf(exam.questionWebView).getJavascriptInterface("Contact");
        // The second bridge object's class is private, so its method is reached through
        // reflection.
        Object api = shadowOf(exam.questionWebView).getJavascriptInterface("android_app_api");
        js(() -> {
            try {
                java.lang.reflect.Method method = api.getClass().getMethod("getbodyheight", int.class);
                method.setAccessible(true); // a private class of the screen, as the bridge reaches it
                method.invoke(api, 120);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        // The page reports its height in CSS pixels, and the screen sizes both the header and the
        // web view to that height times the display density.
        int height = (int) (120 * exam.getResources().getDisplayMetrics().density);
        assertEquals(height, exam.headLayout.getLayoutParams().height);
        assertEquals(height, exam.questionWebView.getLayoutParams().height);
        // Records "1" for blank "a".
        js(() -> contact.change("a", "1"));
        exam.nextButton.performClick();
        ExamGateScoreActivity score = scoreScreen(exam, ExamGateScoreActivity.class);
        assertEquals("25", ((TextView) score.findViewById(R.id.excel_score_score)).getText().toString());
        // A blank's answer is sent as its option id, then "$$$", then the entered text.
        assertEquals(Arrays.asList("61012", "-1", "-1", "61031$$$1"), lastAttempt().answerIds);
    }

    @Test
    public void nativeClassExamSendsAClearedBlankEmpty() {
        StubServer.withData(d -> {
            d.classExams.get(801).problemIds.clear();
            // The lambda returns the add result, so the call gives back a value like the other
            // server-data calls.
            return d.classExams.get(801).problemIds.add(6103);
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamGateActivity.class);
        intent.putExtra("examPaperID", 801);
        intent.putExtra("examtime", startedAgo(60));
        intent.putExtra("examduration", 60);
        ExamGateActivity exam = Robolectric.buildActivity(ExamGateActivity.class, intent).setup().get();
        until(() -> exam.questions.size() == 1);
        ExamGateActivity.Contact contact =
                (ExamGateActivity.Contact) shadowOf(exam.questionWebView).getJavascriptInterface("Contact");
        js(() -> contact.change("a", "1"));
        // Clearing the blank after typing replaces the stored text with the empty string.
        js(() -> contact.change("a", ""));
        exam.nextButton.performClick();
        scoreScreen(exam, ExamGateScoreActivity.class);
        // A cleared blank is still sent, with nothing after the "$$$" separator.
        assertEquals(Arrays.asList("61031$$$"), lastAttempt().answerIds);
    }

    @Test
    public void nativeExerciseTakesMarkedBlanksAsTextFields() {
        // Content 612 loads three questions, the third a blank marked to appear as a text field.
        ExcelShowActivity excel = open(ExcelShowActivity.class, "612", "5103");
        until(() -> excel.questions.size() == 3);
        tapOption(excel, 0);
        excel.nextButton.performClick();
        // The first click leaves question 1 answered; the second skips question 2, which is sent
        // as "-1".
        excel.nextButton.performClick();
        // The text set in the field is what the submit sends after "62031$$$".
        blank(excel).setText("2.718");
        excel.nextButton.performClick();
        com.dradaro.activities.ExcelScoreActivity score = scoreScreen(excel, ExcelScoreActivity.class);
        // Two right of three give 66, the same figure as in the web class exam.
        assertEquals("66", ((TextView) score.findViewById(R.id.excel_score_score)).getText().toString());
        assertEquals(Arrays.asList("1✓", "2✗", "3✓"), grid(score));
        assertEquals(Arrays.asList("62011", "-1", "62031$$$2.718"), lastAttempt().answerIds);
    }
}
