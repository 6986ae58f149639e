/*
 * Drives the lesson survey screen through Robolectric against the test server and checks what
 * reaches that server's data. Each test starts from a fresh server and the static AppState session
 * for user 1002 in class 201 of course 101. The survey is opened with phase detail 5104 and
 * content 513, and options are tapped in each question's own list. The survey saves the answers
 * and starts the statistics screen, which is then built from that started intent. A survey with an
 * unanswered question is refused and stores nothing.
 */
package com.dradaro.activities;

import static com.dradaro.TestSupport.freshServer;
import static com.dradaro.TestSupport.nextStarted;
import static com.dradaro.TestSupport.until;
import static com.dradaro.activities.CourseMainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.dradaro.R;
import com.dradaro.config.AppState;
import com.dradaro.model.ProductInfo;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The survey of a lesson: answering and saving it, then its statistics of the class. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1200dp")
public class SearchShowActivityTest {

    @Before
    public void session() {
        // Runs before each test, so the static AppState and the server data never carry over from
        // an earlier test.
        lessonSession();
    }

    /** The session a lesson row of 高数一班 (class 201 of course 101) leaves for 李雷, on a fresh server. */
    static void lessonSession() {
        // The server is reset before AppState is filled, so the session below points at the
        // server's initial users and classes.
        freshServer();
        AppState.userId = "1002";
        ProductInfo course = new ProductInfo();
        course.setCourseId(101);
        course.setClassId(201);
        AppState.currentCourse = course;
    }

    /** The survey as its lesson row opens it. */
    private static SearchShowActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchShowActivity.class);
        intent.putExtra("phaseDetailId", "5104");
        intent.putExtra("contentid", "513");
        SearchShowActivity survey = Robolectric.buildActivity(SearchShowActivity.class, intent).setup().get();
        ListView list = survey.findViewById(R.id.search_list);
        // The survey has two questions, so the adapter is checked through until (both non-null and
        // a count of 2) before any row is used.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        return survey;
    }

    /** Taps the option of the question as the user does. */
    private static void tap(SearchShowActivity survey, int question, int option) {
        ListView list = survey.findViewById(R.id.search_list);
        // Idling the main looper lays out the list, so getChildAt can return the question rows.
        shadowOf(Looper.getMainLooper()).idle();
        ListView options = list.getChildAt(question).findViewById(R.id.course_choice_listitem_item);
        // The option index is passed as both position and id, the same as a tap on that row would
        // pass.
        options.performItemClick(options.getChildAt(option), option, option);
    }

    private static Map<Integer, List<Integer>> saved() {
        // The key joins the session user, the class and the content id from open(). The map goes
        // from question id to chosen option ids, and it is null while nothing has been saved.
        return StubServer.withData(d -> d.surveyAnswers.get("1002/201/513"));
    }

    @Test
    public void answersAreSavedAndTheStatisticsCountThem() {
        SearchShowActivity survey = open();
        ListView list = survey.findViewById(R.id.search_list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("你喜欢哪些学习方式？[多选题]", text(list.getChildAt(1), R.id.course_choice_title));

        // Question 0 is tapped on options 0 then 2 but keeps only 51313, so a second tap replaces
        // the first. Question 1 is tapped on 0, 1, 2 and then 0 again and keeps 51322 and 51323,
        // so the repeated tap on 0 removed it.
        tap(survey, 0, 0);
        tap(survey, 0, 2);
        tap(survey, 1, 0);
        tap(survey, 1, 1);
        tap(survey, 1, 2);
        tap(survey, 1, 0);
        survey.findViewById(R.id.layoutnext).performClick();
        Intent stat = nextStarted(survey);
        assertEquals(SearchStatActivity.class.getName(), stat.getComponent().getClassName());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(51313), saved().get(5131));
        assertEquals(List.of(51322, 51323), saved().get(5132));
        // Points are keyed by user, class and the phase detail id 5104, not the content id.
        assertTrue(StubServer.withData(d -> d.pointsEarned.contains("1002/201/5104")));

        SearchStatActivity stats = Robolectric.buildActivity(SearchStatActivity.class, stat).setup().get();
        ExpandableListView groups = stats.findViewById(R.id.list_search_stat);
        until(() -> groups.getExpandableListAdapter().getGroupCount() == 2);
        // Group 1 is the multiple-choice question; child 2 is its third option, which was tapped
        // and kept.
        View third = groups.getExpandableListAdapter().getChildView(1, 2, false, null, groups);
        assertEquals("讨论", text(third, R.id.txt_search_option_name));
        assertEquals("2", text(third, R.id.txt_search_option_hits));
        assertEquals(100, ((ProgressBar) third.findViewById(R.id.txt_search_option_bar)).getMax());
        assertEquals(2, ((ProgressBar) third.findViewById(R.id.txt_search_option_bar)).getProgress());
        // Option 0 of question 0 was replaced by option 2, so its count stays at zero.
        assertEquals("0", text(groups.getExpandableListAdapter().getChildView(0, 0, false, null, groups),
                R.id.txt_search_option_hits));
    }

    @Test
    public void aQuestionLeftOpenIsRefusedAndNothingIsSaved() {
        SearchShowActivity survey = open();
        tap(survey, 1, 1);
        survey.findViewById(R.id.layoutnext).performClick();
        until(() -> "请回答所有问题".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(survey.isFinishing());
        // A null map shows the refusal happened before anything reached the server.
        assertEquals(null, saved());
    }
}
