/*
 * Drives the chat and class-entry buttons on course rows in two places: the student's home course
 * list and the teacher's expandable course list. courseRow logs lilei in once and builds the home
 * screen. It waits until the latest dialog has closed, then builds a row through the list adapter
 * so the row's click listeners can be called directly. Tests read the intents those clicks start,
 * the AppState fields that entering a class sets, and the stub server's class data. The server and
 * IMStore are both reset before each test, so chat state from one test does not reach the next.
 */
package com.dradaro.adapter;

import static com.dradaro.TestSupport.freshServer;
import static com.dradaro.activities.TopicTest.logIn;
import static com.dradaro.TestSupport.nextStarted;
import static com.dradaro.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.ChattingActivity;
import com.alibaba.mobileim.IMStore;
import com.dradaro.R;
import com.dradaro.activities.IndexMainActivity;
import com.dradaro.activities.InteractMainActivity;
import com.dradaro.activities.TeacherMainActivity;
import com.dradaro.config.AppState;
import com.dradaro.model.Article;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The course rows' group chat entries: the student's home course row (with entering the class), the teacher's course list. */
@RunWith(RobolectricTestRunner.class)
public class ChatListHolderTest {

    /**
     * Built lazily by courseRow; null until the first call in a test.
     */
    private IndexMainActivity home;

    @Before
    public void servers() {
        freshServer();
        IMStore.reset();
    }

    private View courseRow(int position) {
        if (home == null) {
            home = Robolectric.buildActivity(IndexMainActivity.class, logIn("lilei")).setup().get();
            // The row is read only after the latest dialog has closed.
            until(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        ListView list = home.findViewById(R.id.index_learning_course);
        // A null convertView makes the adapter build a new row on each call, each with its own
        // listeners.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void courseRowEntersTheClassAndOpensItsGroupChat() {
        View row = courseRow(0);
        // Entering the class sets AppState.currentCourse and AppState.teamId before starting the
        // interaction screen.
        row.findViewById(R.id.btn_enter_interact).performClick();
        Intent interact = nextStarted(home);
        assertEquals(InteractMainActivity.class.getName(), interact.getComponent().getClassName());
        assertEquals(201, AppState.currentCourse.getClassId());
        // lilei's team in the class, as the server holds it
        assertEquals(301, AppState.teamId);

        row.findViewById(R.id.btn_enter_tribe).performClick();
        Intent chat = nextStarted(home);
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        // 30001 is the group id that the class's chat intent carries.
        assertEquals(30001L, chat.getLongExtra("tribeId", 0));
        ChattingActivity group = Robolectric.buildActivity(ChattingActivity.class, chat).setup().get();
        // The chat screen's first content view is a ViewGroup whose first child shows the group's
        // name.
        ViewGroup screen = (ViewGroup) ((ViewGroup) group.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("高数一班", ((TextView) screen.getChildAt(0)).getText().toString());
    }

    @Test
    public void groupChatIsRefusedWhileTheImLoginFailed() {
        View row = courseRow(0);
        // Cleared after the home screen has logged in, so only the chat button's own check sees
        // the failed IM state.
        AppState.imLoggedIn = false;
        row.findViewById(R.id.btn_enter_tribe).performClick();
        assertEquals("群聊暂不可用", ShadowToast.getTextOfLatestToast());
        // The refusal only shows a toast and starts no screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Finds a group by class id, not by position, so the test does not depend on the list's order.
     * It fails with the class id when no group matches.
     */
    private static int groupOfClass(ExpandableListAdapter courses, int classId) {
        for (int i = 0; i < courses.getGroupCount(); i++) {
            if (((Article) courses.getGroup(i)).getClassId() == classId) {
                return i;
            }
        }
        throw new AssertionError("no course row of class " + classId);
    }

    @Test
    public void teachersCourseListOpensTheClassGroupChat() {
        TeacherMainActivity main = Robolectric.buildActivity(TeacherMainActivity.class, logIn("zhanglaoshi")).setup().get();
        ExpandableListView list = main.findViewById(R.id.teacher_listview);
        ExpandableListAdapter courses = list.getExpandableListAdapter();
        // The teacher's courses arrive after setup returns, so the test waits until groups exist.
        until(() -> courses.getGroupCount() > 0);
        int withGroup = groupOfClass(courses, 201);
        // The group is expanded before its child view is requested, as a user's tap would expand
        // it.
        list.expandGroup(withGroup);
        courses.getChildView(withGroup, 0, true, null, list).findViewById(R.id.imgTribe).performClick();
        Intent chat = nextStarted(main);
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        // The cast picks assertEquals(long, long), so a boxed id is not compared as an Object with
        // a long.
        assertEquals((long) StubServer.withData(d -> d.classes.get(201).tribeId), chat.getLongExtra("tribeId", 0));
        // a class without a group has no entry
        assertEquals(View.INVISIBLE, courses.getChildView(groupOfClass(courses, 203), 0, true, null, list)
                .findViewById(R.id.imgTribe).getVisibility());
    }
}
