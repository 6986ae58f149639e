/*
 * Tests the joined-course detail screen against the stub server, with course 101 stored in
 * AppState the way a My courses row leaves it. The screen hosts its pages through a
 * LocalActivityManager, so page returns the hosted activity whose lists are read. Helpers build
 * rows straight from adapters and fire the list's private scroll listener, because Robolectric
 * does no real scrolling. The tests cover lesson point labels and the screen opened for each row,
 * the exam countdown, a video download, earned points, a refused class, the ranking, paged
 * questions with a reply, and quitting, applying to quit and withdrawing.
 */
package com.dradaro.activities;

import static com.dradaro.TestSupport.freshServer;
import static com.dradaro.TestSupport.nextStarted;
import static com.dradaro.TestSupport.until;
import static com.dradaro.activities.CourseMainActivityTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.dradaro.R;
import com.dradaro.adapter.CourseExpandableAdapter;
import com.dradaro.config.AppState;
import com.dradaro.dao.VideoDownloadDao;
import com.dradaro.model.ProductInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Data;
import stubserver.StubServer;

/** A joined course: lessons with points, download and exam countdown; description, questions, ranking; quitting. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.dradaro.shadows.ShadowSdkSandboxActivityAuthority.class)
public class MyCourseDetailActivityTest {

    @Before
    public void server() {
        freshServer();
        // Sets the video server base and the student role before each test; the lesson and
        // download checks run with these values.
        AppState.outerServerUrl = "http://app.coursehost.example:8090/video";
        AppState.isTeacher = false;
    }

    /** The detail screen as a row of My courses opens it (the row stored in the session, joined). */
    static MyCourseDetailActivity open(String userId, int classId, String className, boolean isPublic) {
        // The Intent carries no extras, so the screen depends on AppState.userId and currentCourse
        // being set before setup. The course is marked joined and given the class and public flag
        // the caller passes.
        AppState.userId = userId;
        ProductInfo course = new ProductInfo();
        course.setCourseId(101);
        course.setCourseName("高等数学");
        course.setTeachers("张老师");
        course.setDescription("函数、极限、导数与积分。");
        course.setTarget("理工科一年级学生");
        course.setFinishPercent(40);
        course.setClassId(classId);
        course.setClassName(className);
        course.setPublic(isPublic);
        course.setJoined(true);
        AppState.currentCourse = course;
        return Robolectric.buildActivity(MyCourseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCourseDetailActivity.class)).setup().get();
    }

    static Activity page(MyCourseDetailActivity detail) {
        // The tab content is the local activity manager's current activity, which changes when a
        // tab button is clicked.
        return detail.getLocalActivityManager().getCurrentActivity();
    }

    private static View lesson(Activity items, int group, int child) {
        ExpandableListView list = items.findViewById(R.id.course_item_listview);
        // Builds the child row with no convertView, so each call shows the adapter's current data.
        return ((CourseExpandableAdapter) list.getExpandableListAdapter()).getChildView(group, child, false, null, list);
    }

    private static int lessonCount(Activity items, int group) {
        ExpandableListView list = items.findViewById(R.id.course_item_listview);
        CourseExpandableAdapter a = (CourseExpandableAdapter) list.getExpandableListAdapter();
        // Returns 0 while the group is not loaded yet, so until(...) can poll a group index that
        // does not exist yet.
        return a.getGroupCount() <= group ? 0 : a.getChildrenCount(group);
    }

    /** The list scrolls to show these rows and comes to rest, as its scroll listener hears it. */
    private static void scrolledTo(AbsListView list, int first, int visible, int total) throws Exception {
        // AbsListView keeps its listener in the private field mOnScrollListener with no getter, so
        // reflection reads it. Calling onScroll and then onScrollStateChanged with IDLE stands for
        // reaching these rows and stopping, which is when the screens act.
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        AbsListView.OnScrollListener listener = (AbsListView.OnScrollListener) f.get(list);
        listener.onScroll(list, first, visible, total);
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static String started(Activity a) {
        return nextStarted(a).getComponent().getClassName();
    }

    @Test
    public void lessonsShowTheirPointsOpenByTypeCountDownToTheExamAndDownloadAVideo() throws Exception {
        // the quiz's deadline lies in the 12 o'clock hour (read as 0 o'clock with a 12-hour clock), 12 to 36 hours ahead
        LocalDateTime now = LocalDateTime.now();
        // Hour 12 on the same day, at the current minute plus 30 modulo 60; at 09:50 this gives
        // 12:20 today.
        LocalDateTime noon = now.withHour(12).withMinute((now.getMinute() + 30) % 60);
        // Moves forward a day at a time until the deadline is more than 12 hours ahead, so it lies
        // 12 to 36 hours away. At 09:50, 12:20 today is only 2.5 hours ahead, so it becomes 12:20
        // tomorrow, 26.5 hours ahead.
        while (!noon.isAfter(now.plusHours(12))) {
            noon = noon.plusDays(1);
        }
        // toHours truncates, so 26.5 hours gives 26.
        long hours = Duration.between(now, noon).toHours();
        long deadline = noon.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        StubServer.withData(d -> {
            // Puts exam 801 two hours in the past, so at first no exam is ahead and the countdown
            // stays hidden.
            d.classExams.get(801).examTime = System.currentTimeMillis() - 2 * 3600000L;
            // Gives lesson 5102 the computed deadline; the second row's label is expected to count
            // down to it.
            d.lesson(5102).expirationTime = deadline;
            return null;
        });
        MyCourseDetailActivity detail = open("1002", 201, "高数一班", true);
        Activity items = page(detail);
        assertTrue(items instanceof MyCourseDetailItemActivity);
        // Waiting until group 1 has its one lesson means both groups have loaded.
        until(() -> lessonCount(items, 1) == 1);
        ExpandableListView list = items.findViewById(R.id.course_item_listview);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals(4, lessonCount(items, 0));
        assertEquals("1.1 函数的概念", text(lesson(items, 0, 0), R.id.text_course_item_list_child_name));
        assertEquals("观看可获得5 积分, 不限期限", text(lesson(items, 0, 0), R.id.text_course_item_list_child_info));
        // Under 24 hours the label shows hours, otherwise whole days: 26 hours shows as 1 day,
        // since 26 / 24 is 1 in long division.
        assertEquals((hours < 24 ? hours + "小时" : hours / 24 + "天") + "内完成可获得10积分",
                text(lesson(items, 0, 1), R.id.text_course_item_list_child_info));
        assertEquals("已过期", text(lesson(items, 0, 2), R.id.text_course_item_list_child_info));
        assertEquals("完成可获得2 积分, 不限期限", text(lesson(items, 0, 3), R.id.text_course_item_list_child_info));

        // no exam ahead; when the list comes to rest the next one is asked for: the countdown runs, then it opens
        View countdown = items.findViewById(R.id.tvCountDowmTime);
        assertEquals(View.GONE, countdown.getVisibility());
        // Three seconds ahead, so the countdown shows and runs out within the test's wait.
        StubServer.withData(d -> d.classExams.get(801).examTime = System.currentTimeMillis() + 3000);
        // Reaching the end of both groups and resting triggers the request for the next exam.
        scrolledTo(list, 0, 2, 2);
        until(() -> text(items, R.id.tvCountDowmTime).startsWith("距考试开始"));
        assertEquals(View.VISIBLE, countdown.getVisibility());
        // When the countdown ends, the exam screen is started with the exam's id, duration and
        // time as extras.
        Intent exam = nextStarted(items);
        assertEquals(ExamGateWebActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals(801, exam.getIntExtra("examPaperID", 0));
        assertEquals(60, exam.getIntExtra("examduration", 0));
        assertTrue(exam.getStringExtra("examtime").endsWith(".0"));

        // Each lesson row opens a different activity: the video player with content, phase and
        // path extras, then one screen each for the second, third and fourth rows.
        lesson(items, 0, 0).findViewById(R.id.layout_center).performClick();
        Intent video = nextStarted(items);
        assertEquals(VideoPlay1Activity.class.getName(), video.getComponent().getClassName());
        assertEquals("511", video.getStringExtra("contentid"));
        assertEquals("5101", video.getStringExtra("phaseDetailId"));
        // The video path extra is relative and does not include the server base set in the setup.
        assertEquals("/course101/v511.mp4", video.getStringExtra("videourl"));
        lesson(items, 0, 1).findViewById(R.id.layout_center).performClick();
        assertEquals(ExamShowWebActivity.class.getName(), started(items));
        lesson(items, 0, 2).findViewById(R.id.layout_center).performClick();
        assertEquals(ExcelShowWebActivity.class.getName(), started(items));
        lesson(items, 0, 3).findViewById(R.id.layout_center).performClick();
        Intent survey = nextStarted(items);
        assertEquals(SearchShowActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals("513", survey.getStringExtra("contentid"));

        // download off Wi-Fi: asked first, then progress and the done state, kept in the download table
        File file = new File(AppState.videoDir, "511.mp4");
        // Removes any file left by an earlier run, so the download has to write it again.
        file.delete();
        View row = lesson(items, 0, 0);
        row.findViewById(R.id.text_course_item_list_child_play).performClick();
        // Off Wi-Fi the download first asks for confirmation; the positive button starts it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> lesson(items, 0, 0).findViewById(R.id.txt_down_finish).getVisibility() == View.VISIBLE);
        assertEquals("100%", text(lesson(items, 0, 0), R.id.text_course_item_list_download_process));
        assertEquals(View.GONE, lesson(items, 0, 0).findViewById(R.id.text_course_item_list_child_play).getVisibility());
        // The saved bytes must equal the stub server's file, and the download table must record
        // the file's length under content 511.
        assertArrayEquals(StubServer.withData(d -> d.files.get("v511.mp4")), Files.readAllBytes(file.toPath()));
        assertEquals(Integer.valueOf((int) file.length()), new VideoDownloadDao(items).getFileSize(511));

        // A new screen for the same class reads the download table, so only the downloaded first
        // lesson shows the done mark.
        Activity again = page(open("1002", 201, "高数一班", true));
        until(() -> lessonCount(again, 0) == 4);
        assertEquals(View.VISIBLE, lesson(again, 0, 0).findViewById(R.id.txt_down_finish).getVisibility());
        assertEquals(View.GONE, lesson(again, 0, 1).findViewById(R.id.txt_down_finish).getVisibility());
    }

    @Test
    public void pointsEarnedShowAndAClassOfAnotherCourseIsRefused() {
        // User 1003 has already earned the points of the first and fourth lessons, so those rows
        // show the earned text instead of the offer.
        Activity items = page(open("1003", 201, "高数一班", true));
        until(() -> lessonCount(items, 0) == 4);
        assertEquals("5积分已获取", text(lesson(items, 0, 0), R.id.text_course_item_list_child_info));
        assertEquals("2积分已获取", text(lesson(items, 0, 3), R.id.text_course_item_list_child_info));


        // a class that is not of the course: the server's refusal is shown
        page(open("1002", 203, "英语精读班", false));
        // The refusal shown is the server's message that the class does not exist.
        until(() -> "班级不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void rankingAndQuestionTabsAndAReplyToTheTappedQuestion() throws Exception {
        MyCourseDetailActivity detail = open("1002", 201, "高数一班", true);
        // The ranking tab lists two members; rank 1 is the one with 7 points.
        detail.findViewById(R.id.btn_course_detail_score).performClick();
        ListView scores = page(detail).findViewById(R.id.course_detail_score_listview);
        until(() -> scores.getAdapter().getCount() == 2);
        View first = scores.getAdapter().getView(0, null, scores);
        assertEquals("1", text(first, R.id.text_course_score_id));
        assertEquals("韩梅梅", text(first, R.id.text_course_score_name));
        assertEquals("7", text(first, R.id.text_course_score_score));
        assertEquals("李雷", text(scores.getAdapter().getView(1, null, scores), R.id.text_course_score_name));

        StubServer.withData(d -> {
            // Adds eleven questions by user 1003 with ids 9100 to 9110, each one minute older than
            // the one before.
            for (int i = 0; i < 11; i++) {
                Data.Discussion q = new Data.Discussion();
                q.questionId = 9100 + i;
                q.courseId = 101;
                q.classId = 201;
                q.title = "问题" + i;
                q.content = "内容" + i;
                q.questioner = "1003";
                q.questionTime = System.currentTimeMillis() - i * 60000L;
                d.discussions.put(q.questionId, q);
            }
            return null;
        });
        detail.findViewById(R.id.btn_course_detail_topic).performClick();
        MyCourseDetailTopicActivity topics = (MyCourseDetailTopicActivity) page(detail);
        // The first page holds 10 entries.
        until(() -> topics.topics.size() == 10);
        ListView list = topics.findViewById(R.id.course_detail_topic_listview);
        // the list comes to rest at its end: the next page is added
        scrolledTo(list, 0, 11, 11);
        // 13 is less than two full pages of 10, so every question of the class is now loaded.
        until(() -> topics.topics.size() == 13);
        topics.findViewById(R.id.btn_course_detail_topic_new).performClick();
        Intent ask = nextStarted(topics);
        assertEquals(DiscussionItemNewActivity.class.getName(), ask.getComponent().getClassName());
        // The ask screen gets the course id as a String extra.
        assertEquals("101", ask.getStringExtra("courseid"));

        int index = 0;
        // Finds the row whose getMinAge() is 601, because the newer seeded questions come before
        // it in the list.
        while (topics.topics.get(index).getMinAge() != 601) {
            index++;
        }
        // Clicking the item stores that question in AppState.currentQuestion and starts the
        // discussion screen.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        assertEquals(DiscussionItemActivity.class.getName(), started(topics));
        assertEquals(topics.topics.get(index), AppState.currentQuestion);

        // the reply screen (opened by its Intent) shows the tapped question and takes a reply
        MyCourseDetailQuestionReplyActivity reply = Robolectric.buildActivity(MyCourseDetailQuestionReplyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCourseDetailQuestionReplyActivity.class)).setup().get();
        // The reply screen reads the question set by the earlier tap from AppState, since its
        // Intent has no extras.
        assertEquals("极限的定义怎么理解？", text(reply, R.id.text_course_detail_topic_question_title));
        assertEquals("ε-δ语言看不懂，谁能举个例子？", text(reply, R.id.text_course_detail_topic_question_content));
        ListView answers = reply.findViewById(R.id.course_detail_topic_listview);
        until(() -> answers.getAdapter().getCount() == 2);
        reply.findViewById(R.id.btn_topic_reply).performClick();
        // An empty reply is refused on the client, before any request.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) reply.findViewById(R.id.text_course_detail_topic_reply_new_content)).setText("用数列的极限类比一下。");
        reply.findViewById(R.id.btn_topic_reply).performClick();
        // After posting, the list reloads with three replies and the input field is cleared.
        until(() -> answers.getAdapter().getCount() == 3);
        assertEquals("", text(reply, R.id.text_course_detail_topic_reply_new_content));
        assertEquals("用数列的极限类比一下。", text(answers.getAdapter().getView(2, null, answers),
                R.id.text_course_detail_topic_list_reply_content));
        // The server now holds three replies for question 601, the two seeded ones and the new
        // one.
        assertEquals(3L, (long) StubServer.withData(d -> d.discussionReplies.values().stream()
                .filter(r -> r.questionId == 601).count()));

        // the question asked on the paged list comes back: the list starts again from its first page
        StubServer.withData(d -> d.addDiscussion(9200, 101, 201, "1002", "新问题", "新内容", System.currentTimeMillis()));
        // Delivering RESULT_OK for the ask Intent makes the topic screen reload from its first
        // page, where the newest question, 9200, comes first.
        shadowOf(topics).receiveResult(ask, Activity.RESULT_OK, new Intent());
        until(() -> topics.topics.size() == 10 && topics.topics.get(0).getMinAge() == 9200);
    }

    private static void quitButton(MyCourseDetailActivity detail) {
        // The same button quits, applies to quit or withdraws, depending on the class and on
        // whether an application is pending.
        detail.findViewById(R.id.layoutnext).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static boolean applied(String key) {
        // Pending applications are stored as "userId/classId" keys.
        return StubServer.withData(d -> d.quitApplications.contains(key));
    }

    @Test
    public void quitAPublicClassApplyToQuitAnotherAndWithdraw() {
        MyCourseDetailActivity english = open("1002", 203, "英语精读班", false);
        // A non-public class offers to apply to quit, while a public one quits directly.
        assertEquals("申请退班", text(english, R.id.tvNext));
        english.findViewById(R.id.layoutnext).performClick();
        assertEquals("确定申请退出该班级吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The label switches to withdraw once the server records the application under 1002/203.
        until(() -> "取消退班".equals(text(english, R.id.tvNext)));
        assertTrue(applied("1002/203"));

        // Tapping again withdraws the application and the label switches back.
        quitButton(english);
        until(() -> "申请退班".equals(text(english, R.id.tvNext)));
        assertFalse(applied("1002/203"));

        // Dropping the enrolment on the server makes the next application fail with the server's
        // not-in-class message.
        StubServer.withData(d -> d.enrolments.removeIf(e -> e.userId.equals("1002") && e.classId == 203));
        quitButton(english);
        until(() -> "您不在该班级".equals(ShadowToast.getTextOfLatestToast()));

        // The public class quits directly: the enrolment is removed and the course main screen is
        // started.
        MyCourseDetailActivity maths = open("1002", 201, "高数一班", true);
        assertEquals("退班", text(maths, R.id.tvNext));
        quitButton(maths);
        assertEquals(CourseMainActivity.class.getName(), started(maths));
        assertFalse(StubServer.withData(d -> d.enrolments.stream().anyMatch(e -> e.userId.equals("1002") && e.classId == 201)));
    }
}
