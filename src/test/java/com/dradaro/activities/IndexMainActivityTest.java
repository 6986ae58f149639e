/*
 * Tests the home dashboard a student reaches after login, with the stub server answering its
 * requests. A test either logs in through the real login screen, or sets the session fields
 * directly and opens home. It then waits for the loading dialog to close and reads the views.
 * Helpers read the notice panel on top, count the course rows, send a real touch gesture and peek
 * at the next started Activity. The cases cover a full dashboard, an account the server refuses,
 * an empty account, the ad rotation stopping on destroy, and a class left after the list loaded.
 */
package com.dradaro.activities;

import static com.dradaro.TestSupport.freshServer;
import static com.dradaro.TestSupport.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.config.AppState;
import com.dradaro.util.CommonUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The home dashboard after login: ads, mail counts, notices with their read marks, learning courses. */
@RunWith(RobolectricTestRunner.class)
public class IndexMainActivityTest {

    @Before
    public void server() {
        // Each test gets fresh stub data, so the users, ads and enrolments one test removes do not
        // carry over into the next.
        freshServer();
    }

    /** Logs in on the login screen as a user does and opens the screen the login opens. */
    private static IndexMainActivity logIn(String name, String pwd) {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.userlogin_username)).setText(name);
        ((TextView) login.findViewById(R.id.userlogin_psd)).setText(pwd);
        login.findViewById(R.id.userlogin_login).performClick();
        // The login request is answered asynchronously, so the test peeks until an Activity is
        // started. Only then does it take the Intent.
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(IndexMainActivity.class.getName(), intent.getComponent().getClassName());
        return loaded(Robolectric.buildActivity(IndexMainActivity.class, intent).setup());
    }

    /** The session the login leaves for a student account, and the home screen opened on it. */
    private static ActivityController<IndexMainActivity> openAs(String userId) {
        // These are the only session fields set here. No current course is chosen; the home screen
        // sets one when a class is entered.
        AppState.userId = userId;
        AppState.isTeacher = false;
        ActivityController<IndexMainActivity> home = Robolectric.buildActivity(IndexMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IndexMainActivity.class)).setup();
        loaded(home);
        return home;
    }

    /** Waits until the screen ends its loading, which it does when its four requests are answered. */
    private static IndexMainActivity loaded(ActivityController<IndexMainActivity> home) {
        // The latest dialog is taken to be the loading one. The screen hides it only once all its
        // requests have been answered, or once a request fails.
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        return home.get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The visible texts of the notice panel in front, the one the user sees (both panels are opaque). */
    private static List<String> shownNotice(IndexMainActivity home) {
        ViewGroup container = home.findViewById(R.id.index_notice_info);
        List<String> texts = new ArrayList<>();
        // Later children draw above earlier ones, so the last child is the notice panel in front.
        collectTexts(container.getChildAt(container.getChildCount() - 1), texts);
        return texts;
    }

    private static void collectTexts(View v, List<String> texts) {
        // Views that are not visible are skipped together with their children. Texts are collected
        // depth-first, in layout order.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            texts.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    private static View courseRow(IndexMainActivity home, int position) {
        ListView list = home.findViewById(R.id.index_learning_course);
        return list.getAdapter().getView(position, null, list);
    }

    private static int courseCount(IndexMainActivity home) {
        ListView list = home.findViewById(R.id.index_learning_course);
        // The adapter stays null until the course list arrives, so no courses counts as zero.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // The down and up events go through dispatchTouchEvent at the same point, 50 ms apart.
        // This way a touch listener on the view sees the gesture, which performClick would skip.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static String nextStarted(Activity a) {
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        // This only peeks, leaving the Intent queued so the test can still take it with
        // getNextStartedActivity.
        return shadowOf(a).peekNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeShowsTheStudentsDashboardAndOpensANoticeAndACourse() throws Exception {
        IndexMainActivity home = logIn("lilei", "123456");

        // Each count comes from the stub data for this student; the notice panel in front shows
        // title, time, body and course | class.
        assertEquals("私信(1)", text(home, R.id.index_private_msg));
        assertEquals("系统消息(1)", text(home, R.id.index_sys_msg));
        assertEquals("通知(3)", text(home, R.id.notice_count));
        assertEquals(Arrays.asList("英语角活动", "2026-03-03 发布", "本周五晚七点在图书馆举行英语角。", "大学英语 | 英语精读班"),
                shownNotice(home));
        assertEquals(2, courseCount(home));
        View row = courseRow(home, 0);
        assertEquals("高数一班", text(row, R.id.class_name));
        // The first class shows the entry to its tribe and the second hides it, as checked just
        // below.
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_enter_tribe).getVisibility());
        ImageView cover = row.findViewById(R.id.course_img);
        // Covers load asynchronously; a width of 160 tells the stub's cover bitmap apart from the
        // placeholder.
        until(() -> cover.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() == 160);
        assertEquals("英语精读班", text(courseRow(home, 1), R.id.class_name));
        assertEquals(View.GONE, courseRow(home, 1).findViewById(R.id.layout_enter_tribe).getVisibility());
        // two ads: the first shows at once, the second three seconds later, then the first again
        until(() -> home.pendingIndex == 1);
        until(() -> home.topAdImage.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) home.topAdImage.getDrawable()).getBitmap().getWidth() == 320);
        until(() -> home.pendingIndex == 0);

        // The arrow brings the other notice to the front. The server then holds read marks for
        // both notices seen: 403 from the first display and 401 now.
        home.findViewById(R.id.index_arrow_last).performClick();
        assertEquals(Arrays.asList("作业", "第一次作业：极限", "2026-03-09 截止", "完成习题1.1至1.3，下周一前提交。",
                "高等数学 | 高数一班    分值:100"), shownNotice(home));
        until(() -> StubServer.readMarks().size() == 2);
        assertEquals(new HashSet<>(Arrays.asList("1002/1/403", "1002/1/401")), StubServer.readMarks());

        String image = "http://app.example:8090/files/notice401.png";
        // The cache file is named by the MD5 of the image URL. Deleting it first makes the later
        // exists check prove the detail screen downloaded it.
        File cached = new File(AppState.imageDir, CommonUtil.md5(image));
        cached.delete();
        tap(home.findViewById(R.id.index_notice_info));
        assertEquals(NoticeDetailActivity.class.getName(), nextStarted(home));
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("第一次作业：极限", text(detail, R.id.notice_title));
        assertTrue(text(detail, R.id.notice_content).startsWith("完成习题1.1至1.3，下周一前提交。"));
        assertEquals("2026-03-09 截止", text(detail, R.id.notice_time));
        assertEquals("高等数学 | 高数一班    分值:100", text(detail, R.id.notice_tail));
        Spanned content = (Spanned) ((TextView) detail.findViewById(R.id.notice_content)).getText();
        // The notice body is rendered from HTML, so its picture becomes an ImageSpan whose source
        // is the notice's image URL.
        assertEquals(image, content.getSpans(0, content.length(), ImageSpan.class)[0].getSource());
        until(cached::exists);
        assertArrayEquals(StubServer.withData(d -> d.files.get("notice401.png")), Files.readAllBytes(cached.toPath()));

        // The row's button makes its class the current course and, for an enrolled student, opens
        // the course detail.
        row.findViewById(R.id.btn_enter_class).performClick();
        assertEquals(MyCourseDetailActivity.class.getName(), nextStarted(home));
        assertEquals(201, AppState.currentCourse.getClassId());
    }

    @Test
    public void accountTheServerRefusesShowsItsMessageAndEndsLoading() {
        // With the user removed, the server refuses every request. The toast carries the server's
        // message, labels keep no count, the notice panel is hidden and no courses are listed.
        StubServer.withData(d -> d.users.remove("1003"));
        IndexMainActivity home = openAs("1003").get();
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("私信", text(home, R.id.index_private_msg));
        assertEquals("通知", text(home, R.id.notice_count));
        assertEquals(View.GONE, home.findViewById(R.id.index_notice_info).getVisibility());
        assertEquals(0, courseCount(home));
    }

    @Test
    public void newStudentWithoutClassesMailOrAdsSeesEmptyDashboard() {
        // The lambda returns null only because withData expects a result.
        StubServer.withData(d -> {
            d.ads.clear();
            return null;
        });
        IndexMainActivity home = openAs("1004").get();
        // An account the server knows but that has nothing in it shows counts of zero, unlike the
        // refused account, which shows no count at all.
        assertEquals("私信(0)", text(home, R.id.index_private_msg));
        assertEquals("系统消息(0)", text(home, R.id.index_sys_msg));
        assertEquals("通知(0)", text(home, R.id.notice_count));
        assertEquals(View.GONE, home.findViewById(R.id.index_notice_info).getVisibility());
        assertEquals(0, courseCount(home));
        // With no notices, the arrow records no read mark and raises no toast.
        home.findViewById(R.id.index_arrow_last).performClick();
        assertTrue(StubServer.readMarks().isEmpty());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingHomeStopsTheAdRotation() throws Exception {
        ActivityController<IndexMainActivity> controller = openAs("1002");
        IndexMainActivity home = controller.get();
        until(() -> home.pendingIndex == 1);
        // After destroy, the loop runs the main looper for 3.5 seconds, longer than the
        // three-second switch. pendingIndex staying 1 proves no switch ran.
        controller.pause().stop().destroy();
        long end = System.currentTimeMillis() + 3500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, home.pendingIndex);
    }

    @Test
    public void courseLeftSinceTheListLoadedOpensItsInfoPage() {
        IndexMainActivity home = openAs("1002").get();
        // The enrolment is removed after the list has loaded, so the row is still shown. The
        // server no longer counts the student in class 203, and the info page opens instead of the
        // detail page, with 203 still made the current course.
        StubServer.withData(d -> d.enrolments.removeIf(e -> e.userId.equals("1002") && e.classId == 203));
        courseRow(home, 1).findViewById(R.id.btn_enter_class).performClick();
        assertEquals(MyCourseInfoActivity.class.getName(), nextStarted(home));
        assertEquals(203, AppState.currentCourse.getClassId());
    }
}
