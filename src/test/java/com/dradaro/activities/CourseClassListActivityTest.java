/*
 * Exercises joining a class of course 103: helpers set the session in AppState, build
 * CourseClassListActivity and wait for its four entries, then read and tap the live row views
 * after idling, adding the list's one header to each position. Joins are judged by StubServer's
 * enrolments and payments by its course orders, while a missing school profile sends the list to
 * SettingUserPartnerInfoActivity for a result. The last test takes CourseJoinActivity through its
 * school step and then its invitation code. The tall screen qualifier lets every row be laid out,
 * since getChildAt reaches only rows on screen.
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

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.dradaro.R;
import com.dradaro.config.AppState;
import com.dradaro.model.BookChapter;
import com.dradaro.model.ProductInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Joining a class of a course: public, paid, by invitation code, after the school profile; CourseJoin by code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1200dp")
public class CourseClassListActivityTest {

    @Before
    public void server() {
        freshServer();
    }

    /**
     * The class list as the info page of the all-courses row 线性代数 opens it, for a student with no class of it;
     * profile is the login info the app holds then (null before any screen loaded it).
     */
    private static CourseClassListActivity open(String userId, BookChapter profile) {
        CourseClassListActivity list = start(userId, profile);
        // When a profile is given, the wait also needs AppState.userProfile.getPosition() to turn
        // non-zero, so the school fill-in that the myschool test relies on has happened before the
        // test goes on.
        until(() -> list.adapter.getCount() == 4 && AppState.userProfile != null
                && (profile == null || AppState.userProfile.getPosition() != 0));
        return list;
    }

    /** The class list just opened, its school list and the user's school profile not yet answered. */
    private static CourseClassListActivity start(String userId, BookChapter profile) {
        // Every field the screen reads is set here, since AppState's statics keep values from
        // earlier tests.
        AppState.userId = userId;
        AppState.isTeacher = false;
        AppState.userProfile = profile;
        ProductInfo course = new ProductInfo();
        course.setCourseId(103);
        course.setCourseName("线性代数");
        course.setClassName("");
        AppState.currentCourse = course;
        return Robolectric.buildActivity(CourseClassListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseClassListActivity.class)).setup().get();
    }

    private static ListView listView(Activity a) {
        return a.findViewById(R.id.lv_class_list);
    }

    /** The row view of the position (the list has the school header on top). */
    private static View row(Activity a, int position) {
        ListView list = listView(a);
        // Idling first lets a relayout from a data change finish, so getChildAt returns the row
        // views of the current data.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return list.getChildAt(position + list.getHeaderViewsCount());
    }

    private static List<String> titles(Activity a) {
        List<String> titles = new ArrayList<>();
        // getCount() counts the header too: with four entries the list reports five and the loop
        // reads data rows 0 to 3.
        for (int i = 0; i < listView(a).getCount() - 1; i++) {
            titles.add(text(row(a, i), R.id.text_course_name));
        }
        return titles;
    }

    /** Touches the row's class spinner and picks the class, as a user does; the row then asks for code or fee. */
    private static void pickClass(Activity a, int position, int index) {
        Spinner spinner = row(a, position).findViewById(R.id.class_drop_list);
        long t = SystemClock.uptimeMillis();
        // Only a down event is sent, without an up, so the spinner is touched without a click
        // opening its picker before setSelection picks the entry.
        spinner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        spinner.setSelection(index);
        until(() -> row(a, position).findViewById(R.id.class_option_layout).getVisibility() == View.VISIBLE);
    }

    private static void joinWithCode(Activity a, int position, String code) {
        ((EditText) row(a, position).findViewById(R.id.price_or_classcode)).setText(code);
        // The row is looked up again for the click because row() idles first, and a relayout in
        // between may hand back another row view.
        row(a, position).findViewById(R.id.join_class_btn).performClick();
    }

    private static boolean enrolled(String userId, int classId) {
        // Reads the server's enrolments, so a join counts only when the server stored it, whatever
        // the screen shows.
        return StubServer.withData(d -> d.enrolments.stream().anyMatch(e -> e.userId.equals(userId) && e.classId == classId));
    }

    @Test
    public void publicClassJoinsAtOnceAndAPaidOneStaysUnjoinedWhenThePaymentFails() {
        CourseClassListActivity list = open("1004", null);
        // The entries come as class, school, class, school; row 2 is the paid class with its 99.0
        // fee.
        assertEquals(List.of("线代一班", "西湖学院", "线代精品班", "东方大学"), titles(list));
        assertEquals("您需要支付99.0 费用才能加入班级", text(row(list, 2), R.id.class_price));
        assertEquals("付费加入", text(row(list, 2), R.id.join_public_class));

        row(list, 2).findViewById(R.id.join_public_class).performClick();
        // A paid join starts the payment screen with class name, fee and order code, and the order
        // already exists unpaid on the server.
        Intent pay = nextStarted(list);
        assertEquals(AliPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("线代精品班", pay.getStringExtra("className"));
        assertEquals(99.0f, pay.getFloatExtra("fee", 0), 0.001);
        String order = pay.getStringExtra("order_code");
        assertFalse(StubServer.withData(d -> d.courseOrders.stream().filter(o -> o.orderCode.equals(order))
                .findFirst().get().paid));
        AliPayActivity alipay = Robolectric.buildActivity(AliPayActivity.class, pay).setup().get();
        assertEquals("班级：线代精品班\n金额：￥99.0", text(alipay, R.id.alipay_order));
        // The payment screen reports failure and class 206 stays unjoined.
        until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(enrolled("1004", 206));
        // once the payment service has the order paid, the same button finds it and joins
        StubServer.withData(d -> d.courseOrders.get(0).paid = true);
        // With the order marked paid, the same button joins class 206 and opens the course detail
        // rather than the payment screen.
        row(list, 2).findViewById(R.id.join_public_class).performClick();
        assertEquals(MyCourseDetailActivity.class.getName(), nextStarted(list).getComponent().getClassName());
        assertTrue(enrolled("1004", 206));

        // Removing the user's enrolments leaves a user with no class; the public row then joins at
        // once, without payment, and sets currentCourse to class 204.
        StubServer.withData(d -> d.enrolments.removeIf(e -> e.userId.equals("1004")));
        row(list, 0).findViewById(R.id.join_public_class).performClick();
        assertEquals(MyCourseDetailActivity.class.getName(), nextStarted(list).getComponent().getClassName());
        assertEquals(204, AppState.currentCourse.getClassId());
        assertTrue(enrolled("1004", 204));
    }

    @Test
    public void myschoolFilterAndInvitationCodeJoinTheChosenClassAndAWrongCodeIsRefused() {
        // the settings overview leaves a login info without the school: the list fills the school in
        CourseClassListActivity list = open("1002", new BookChapter());
        // The filter keeps only the entries of the user's school: three remain and the row of 西湖学院
        // is gone.
        list.findViewById(R.id.check_partner).performClick();
        until(() -> list.adapter.getCount() == 3);
        assertEquals(List.of("线代一班", "线代精品班", "东方大学"), titles(list));

        // a tap on a school row opens that row (below the list's header)
        listView(list).performItemClick(row(list, 2), 3, 3);
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.class_option_layout).getVisibility());
        // Index 1 of the row's spinner picks class 207, the class the codes below are checked
        // against.
        pickClass(list, 2, 1);
        assertEquals("加入班级", text(row(list, 2), R.id.join_class_btn));
        // XD2026 is refused here yet joins class 205 in the next test, so a code is checked
        // against the picked class, not the course.
        joinWithCode(list, 2, "XD2026");
        until(() -> "邀请码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(enrolled("1002", 207));

        joinWithCode(list, 2, "XD1111");
        assertEquals(MyCourseDetailActivity.class.getName(), nextStarted(list).getComponent().getClassName());
        assertTrue(enrolled("1002", 207));
        assertEquals(207, AppState.currentCourse.getClassId());
    }

    @Test
    public void joiningWithoutASchoolAsksForTheSchoolProfileFirst() {
        // A user without a school profile: the join below is held while the profile form is asked
        // for.
        CourseClassListActivity list = open("1004", null);
        pickClass(list, 1, 1);
        joinWithCode(list, 1, "XD2026");
        until(() -> shadowOf(list).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(SettingUserPartnerInfoActivity.class.getName(), intent.getComponent().getClassName());
        // The form is started for a result under request code 5022, and the answer it gives back
        // completes the join.
        assertEquals(5022, asked.requestCode);

        // a college of the list the screen shows before the server answers is picked and the form sent: refused
        SettingUserPartnerInfoActivity profile = StubServer.withData(d -> {
            // Built inside withData, where the server holds its data, so the form's requests wait
            // and the clicks run before any reply arrives.
            SettingUserPartnerInfoActivity p = Robolectric.buildActivity(SettingUserPartnerInfoActivity.class, intent)
                    .setup().get();
            p.collegePopup.onItemClick(null, null, 0, 0);
            p.findViewById(R.id.layoutnext).performClick();
            return p;
        });
        assertEquals("王强", profile.nameView.getText().toString());
        until(() -> "请选择学校".equals(ShadowToast.getTextOfLatestToast()));
        // Once replies come, the form has two schools and no colleges, as no school has been
        // picked yet.
        until(() -> profile.schoolItems.size() == 2 && profile.collegeItems.isEmpty());

        // Picking school 1 fetches its colleges; there is only one, so index 0 is the only college
        // to pick.
        profile.schoolPopup.onItemClick(null, null, 1, 1);
        assertEquals("西湖学院", profile.schoolView.getText().toString());
        until(() -> profile.collegeItems.size() == 1);
        profile.collegePopup.onItemClick(null, null, 0, 0);
        assertEquals("理学院", profile.collegeView.getText().toString());
        profile.classNameView.setText("理科2班");
        profile.studentNumView.setText("20260099");
        profile.telView.setText("13800000004");
        profile.findViewById(R.id.layoutnext).performClick();
        until(profile::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        // The form ended with RESULT_OK and the server now holds college 1201 for user 1004.
        assertEquals(Integer.valueOf(1201), StubServer.withData(d -> d.schoolInfos.get("1004").college));

        // Handing the form's result to the list lets the join held at the code step go on,
        // enrolling the user in class 205.
        shadowOf(list).receiveResult(intent, Activity.RESULT_OK, new Intent());
        assertEquals(MyCourseDetailActivity.class.getName(), nextStarted(list).getComponent().getClassName());
        assertTrue(enrolled("1004", 205));
    }

    @Test
    public void schoolProfileOpenedBeforeTheListHasTheUsersOneWaitsForItThenShowsTheSchool() {
        // the header's button is tapped while the server has not answered yet (it is held meanwhile)
        SettingUserPartnerInfoActivity profile = StubServer.withData(d -> {
            // start, not open, so the tap comes while the server still holds its data and the list
            // has no profile yet.
            CourseClassListActivity list = start("1002", null);
            list.findViewById(R.id.btn_input_partner_info).performClick();
            Intent intent = shadowOf(list).getNextStartedActivity();
            return Robolectric.buildActivity(SettingUserPartnerInfoActivity.class, intent).setup().get();
        });
        // The form waits for the user's profile, then fills school, class and name from it and
        // loads two colleges.
        until(() -> profile.collegeItems.size() == 2);
        assertEquals("东方大学", profile.schoolView.getText().toString());
        assertEquals("数学1班", profile.classNameView.getText().toString());
        assertEquals("李雷", profile.nameView.getText().toString());
    }

    @Test
    public void courseJoinTakesTheSchoolStepThenTheInvitationCode() {
        // Only the course id is set; the join screen loads the rest for user 1004, who has no
        // school yet.
        AppState.userId = "1004";
        ProductInfo course = new ProductInfo();
        course.setCourseId(103);
        AppState.currentCourse = course;
        CourseJoinActivity join = Robolectric.buildActivity(CourseJoinActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseJoinActivity.class)).setup().get();
        // schoolPicker stays null until the school list arrives; the school step shows because
        // this user has no school.
        until(() -> join.schoolPicker != null);
        assertEquals(View.VISIBLE, join.findViewById(R.id.layoutschoolfino).getVisibility());
        assertEquals("王强", text(join, R.id.et_username));

        // Picking school 0 fetches two colleges, the first then shown in the college field.
        join.schoolPicker.onItemClick(null, null, 0, 0);
        until(() -> join.collegePicker != null && join.collegeOptions.size() == 2);
        join.collegePicker.onItemClick(null, null, 0, 0);
        assertEquals("数学学院", text(join, R.id.tv_colleage_text));
        ((EditText) join.findViewById(R.id.et_spic_txt)).setText("数学2班");
        ((EditText) join.findViewById(R.id.et_studentnumber_txt)).setText("20260100");
        ((EditText) join.findViewById(R.id.et_tel)).setText("13800000004");
        // The first next sends the school step: the server stores school 11 and the code step
        // appears.
        join.findViewById(R.id.layoutnext).performClick();
        until(() -> join.findViewById(R.id.layoutinvitedcode).getVisibility() == View.VISIBLE);
        assertEquals(Integer.valueOf(11), StubServer.withData(d -> d.schoolInfos.get("1004").school));

        ((EditText) join.findViewById(R.id.et_invitedcode_txt)).setText("EN2026");
        // EN2026 is refused for course 103; XD1111 then joins class 207, finishes with flag 1 in
        // the result and leaves class 205 unjoined.
        join.findViewById(R.id.layoutnext).performClick();
        until(() -> "邀请码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) join.findViewById(R.id.et_invitedcode_txt)).setText("XD1111");
        join.findViewById(R.id.layoutnext).performClick();
        until(join::isFinishing);
        assertEquals("加入班级成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", shadowOf(join).getResultIntent().getStringExtra("flag"));
        assertTrue(enrolled("1004", 207));
        assertFalse(enrolled("1004", 205));
    }
}
