/*
 * Checks the Course tab: open sets the student and tab in AppState, builds CourseMainActivity and
 * waits for its list, and rows are read by asking the adapter for fresh views. A tap on a course
 * the join check finds joined opens the detail, an unjoined one opens the info page, whose order
 * button leads on to the class list. The text helpers here are shared with the class-list test.
 */
package com.dradaro.activities;

import static com.dradaro.TestSupport.freshServer;
import static com.dradaro.TestSupport.nextStarted;
import static com.dradaro.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.config.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Course tab: my courses and all courses, and opening a course by the server's join check. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.dradaro.shadows.ShadowSdkSandboxActivityAuthority.class)
public class CourseMainActivityTest {

    @Before
    public void server() {
        freshServer();
    }

    /** The Course tab as the bottom bar opens it, for the student the login left in the session. */
    static CourseMainActivity open(String userId, int tab) {
        // Each screen reads the session from AppState; tab 0 opens on the student's own courses.
        AppState.userId = userId;
        AppState.isTeacher = false;
        AppState.courseTab = tab;
        CourseMainActivity main = Robolectric.buildActivity(CourseMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseMainActivity.class)).setup().get();
        // The list fills from a server reply on another thread, so the wait ends once any row is
        // there.
        until(() -> ((ListView) main.findViewById(R.id.course_listview)).getCount() > 0);
        return main;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new row, so any position can be read
        // without the list laying it out.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void myAndAllCoursesOpenTheDetailOrTheInfoPageByTheJoinCheck() {
        CourseMainActivity main = open("1002", 0);
        ListView list = main.findViewById(R.id.course_listview);
        assertEquals("共有2门课程", text(main, R.id.my_course_info));
        assertEquals("高等数学", text(row(list, 0), R.id.text_course_name));
        assertEquals("班级：", text(row(list, 0), R.id.text_course_destype));
        assertEquals("高数一班", text(row(list, 0), R.id.text_course_description));

        // Switching to All reloads the list, now three courses with the teacher instead of the
        // class under each.
        main.findViewById(R.id.course_list_all).performClick();
        until(() -> list.getCount() == 3);
        assertEquals("共有3门课程", text(main, R.id.my_course_info));
        assertEquals("线性代数", text(row(list, 2), R.id.text_course_name));
        assertEquals("老师：", text(row(list, 2), R.id.text_course_destype));
        assertEquals("王老师", text(row(list, 2), R.id.text_course_description));

        // Row 1 of All is a course 1002 has joined, so the join check opens its detail with class
        // 203.
        list.performItemClick(row(list, 1), 1, 1);
        assertEquals(MyCourseDetailActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertEquals(203, AppState.currentCourse.getClassId());
        assertTrue(AppState.currentCourse.isEnabled()); // joined: its lessons open, though listed under All

        list.performItemClick(row(list, 2), 2, 2);
        Intent info = nextStarted(main);
        assertEquals(MyCourseInfoActivity.class.getName(), info.getComponent().getClassName());
        MyCourseInfoActivity page = Robolectric.buildActivity(MyCourseInfoActivity.class, info).setup().get();
        assertEquals("线性代数", text(page, R.id.text_course_detail_name));
        assertEquals("王老师", text(page, R.id.text_course_detail_teachers));
        // The description sits in a child activity of the info page's LocalActivityManager, so it
        // is read there.
        android.app.Activity desc = page.getLocalActivityManager().getCurrentActivity();
        assertEquals("矩阵、行列式与线性方程组。", text(desc, R.id.course_detail_desc_msg));
        GridView teachers = desc.findViewById(R.id.course_item_teacker_listview);
        // The teacher grid fills from its own reply, after the page is shown.
        until(() -> teachers.getAdapter().getCount() == 1);
        assertEquals("王老师", text(teachers.getAdapter().getView(0, null, teachers), R.id.tvteahername));
        page.findViewById(R.id.text_course_detail_order).performClick();
        assertEquals(CourseClassListActivity.class.getName(), nextStarted(page).getComponent().getClassName());
    }
}
