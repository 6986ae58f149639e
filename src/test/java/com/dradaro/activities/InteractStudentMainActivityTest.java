package com.dradaro.activities;

import static com.dradaro.TestSupport.freshServer;
import static com.dradaro.TestSupport.nextStarted;
import static com.dradaro.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.config.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The student course list of the classroom activities (nothing in the app opens it: it is started by its Intent),
 * with the student's courses (AppState.courseTab 0) or all courses, and entering a class from it.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractStudentMainActivityTest {

    @Before
    public void server() {
        freshServer();
    }

    /**
     * courseTab is static and open() sets it. Resetting it keeps later tests on the student's own
     * courses.
     */
    @After
    public void myCoursesAgain() {
        AppState.courseTab = 0;
    }

    /** The session the login leaves for the student, and the list opened on it. */
    static InteractStudentMainActivity open(String userId, int startPosition) {
        AppState.userId = userId;
        AppState.isTeacher = false;
        AppState.courseTab = startPosition;
        InteractStudentMainActivity main = Robolectric.buildActivity(InteractStudentMainActivity.class).setup().get();
        // The summary text is only filled once the list has loaded.
        until(() -> ((TextView) main.findViewById(R.id.my_course_info)).getText().length() > 0);
        return main;
    }

    static String courseRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.text_course_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.text_course_description)).getText();
    }

    @Test
    public void myCoursesEnterAClassWithTheStudentsTeam() {
        InteractStudentMainActivity main = open("1002", 0);
        ListView list = main.findViewById(R.id.course_listview);
        assertEquals("共有2门课程", ((TextView) main.findViewById(R.id.my_course_info)).getText().toString());
        assertEquals("高等数学 高数一班", courseRow(list, 0));
        assertEquals("大学英语 英语精读班", courseRow(list, 1));

        // a class without teams
        list.performItemClick(null, 1, 1);
        until(() -> "当前课程没有小组".equals(ShadowToast.getTextOfLatestToast()));
        list.performItemClick(null, 0, 0);
        assertEquals(InteractMainActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertEquals(201, AppState.currentCourse.getClassId());
        assertEquals(301, AppState.teamId);
        assertTrue(AppState.isTeamLeader);
    }

    @Test
    public void allCoursesEnterTheStudentsClassOrRefuseAnotherCourse() {
        // Tab 1 lists all courses, including ones the student has no class in.
        InteractStudentMainActivity main = open("1003", 1);
        ListView list = main.findViewById(R.id.course_listview);
        assertEquals("共有3门课程", ((TextView) main.findViewById(R.id.my_course_info)).getText().toString());
        assertEquals("高等数学 高数一班", courseRow(list, 0));
        assertEquals("大学英语 张老师", courseRow(list, 1));

        // a course she has no class of
        list.performItemClick(null, 1, 1);
        until(() -> "加载错误".equals(ShadowToast.getTextOfLatestToast()));
        // her class, where she has no team yet: the team choice
        list.performItemClick(null, 0, 0);
        assertEquals(InteractStudentTeamActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
