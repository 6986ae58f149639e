/*
 * Checks a teacher's class exams end to end, driving the real screens against a stub server whose
 * data each test edits through StubServer.withData. The helpers log in on the login screen, open
 * the course list, and pass each started intent into the next activity with start(). Each test
 * therefore walks the same chain the app does: course list, exam list, then either the four
 * publish steps or the statistics, question and student screens. The exam() and submitted()
 * helpers seed the status, rates and scores that the screens must show. Later withData edits move
 * exam times while a screen stays open, to check refusals the cached list cannot foresee. The
 * until() helper waits out each asynchronous load.
 */
package com.dradaro.activities;

import static com.dradaro.TestSupport.freshServer;
import static com.dradaro.TestSupport.nextStarted;
import static com.dradaro.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.DatePicker;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dradaro.R;
import com.dradaro.config.AppState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Data;
import stubserver.StubServer;

/** A teacher's class exams: course list, exam list, publishing in four steps, statistics and results. */
@RunWith(RobolectricTestRunner.class)
public class TeacherExamTest {

    /**
     * One minute in milliseconds, used both to build relative exam times and to cut them down to
     * whole minutes.
     */
    private static final long MINUTE = 60000L;

    /**
     * Each test clears exams or deletes attempts, so the server is reset before every test.
     */
    @Before
    public void server() {
        freshServer();
    }

    /** Logs in as the teacher on the login screen and opens the teacher's home the login opens. */
    private static TeacherMainActivity logIn() {
        // Fills the form and clicks login; the started intent must name TeacherMainActivity, and
        // the method waits until the course adapter has groups so callers can index rows at once.
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.userlogin_username)).setText("zhanglaoshi");
        ((TextView) login.findViewById(R.id.userlogin_psd)).setText("123456");
        login.findViewById(R.id.userlogin_login).performClick();
        Intent intent = nextStarted(login);
        assertEquals(TeacherMainActivity.class.getName(), intent.getComponent().getClassName());
        TeacherMainActivity main = Robolectric.buildActivity(TeacherMainActivity.class, intent).setup().get();
        until(() -> courses(main).getGroupCount() > 0);
        return main;
    }

    /**
     * Groups of this adapter are classes; the child rows hold each class's buttons.
     */
    private static ExpandableListAdapter courses(TeacherMainActivity main) {
        return ((ExpandableListView) main.findViewById(R.id.teacher_listview)).getExpandableListAdapter();
    }

    /** Taps the quiz icon of the course row and opens the class exam list it starts, loaded. */
    private static TeacherExamActivity openExamList(TeacherMainActivity main, int row) {
        ExpandableListView list = main.findViewById(R.id.teacher_listview);
        // The group is expanded first, and child 0 of that group is then built directly from the
        // adapter.
        list.expandGroup(row);
        // The quiz icon's click handler starts the exam list for that row and sets
        // AppState.teacherCourse, which is read later.
        courses(main).getChildView(row, 0, true, null, list).findViewById(R.id.imgquiz).performClick();
        return loaded(start(main, TeacherExamActivity.class));
    }

    private static TeacherExamActivity loaded(TeacherExamActivity exams) {
        // loadingDialog is read straight off the activity; the list is only final once the dialog
        // is hidden.
        until(() -> !exams.loadingDialog.isShowing());
        return exams;
    }

    /** The next screen the activity started, checked and created from its intent. */
    private static <T extends Activity> T start(Activity from, Class<T> screen) {
        // The intent is checked against the expected class before anything is built from it, so a
        // wrong navigation fails here with a clear message.
        Intent intent = nextStarted(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Adapter positions count header rows, so the data position is shifted; for example, with one
     * header, position 0 asks the adapter for position 1. Each call builds a fresh view, so it
     * reflects the adapter's current data.
     */
    private static View row(Activity a, int listId, int position) {
        ListView list = a.findViewById(listId);
        Adapter adapter = list.getAdapter();
        return adapter.getView(position + list.getHeaderViewsCount(), null, list);
    }

    /**
     * Counts data rows only; for example, an adapter count of 5 with one header and one footer
     * gives 3.
     */
    private static int rows(Activity a, int listId) {
        ListView list = a.findViewById(listId);
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Clicks the positive button of the newest dialog, then idles the main looper so work posted
     * by that click runs before the next check.
     */
    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void toast(String message) {
        // Polls for the text of the newest toast; an earlier toast with the same text will not
        // satisfy a later wait only if another toast came in between.
        until(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A class exam of class 201 (course 101) on questions of the question bank. */
    private static Data.ClassExam exam(Data d, int paperId, long start, int minutes, Integer... problemIds) {
        // Every seeded exam belongs to class 201 of course 101, and its name is built from the
        // paper id.
        Data.ClassExam e = new Data.ClassExam();
        e.examPaperId = paperId;
        e.classId = 201;
        e.courseId = 101;
        e.examName = "测验" + paperId;
        // Floors the start to a whole minute: 125000 ms becomes 120000, so times shown as
        // "yyyy-MM-dd HH:mm" compare equal.
        e.examTime = start / MINUTE * MINUTE;
        e.examLength = minutes;
        // The question count includes repeated ids, so an exam can hold the same question several
        // times.
        e.examNum = problemIds.length;
        e.score = 100;
        e.problemIds.addAll(Arrays.asList(problemIds));
        // Keyed by paper id, so seeding the same id twice keeps only the later exam.
        d.classExams.put(paperId, e);
        return e;
    }

    /** A student's submitted attempt at the class exam, right (1) or wrong (0) per question. */
    private static void submitted(Data d, Data.ClassExam e, String userId, Integer... flags) {
        // The attempt copies the exam's class and question ids, and the flags line up with the
        // questions by position.
        Data.Attempt a = new Data.Attempt();
        a.kind = "class";
        a.refId = e.examPaperId;
        a.userId = userId;
        a.classId = e.classId;
        a.time = System.currentTimeMillis();
        a.problemIds.addAll(e.problemIds);
        a.flags.addAll(Arrays.asList(flags));
        int right = 0;
        // One blank answer id is added per flag, so the answer list stays as long as the flag
        // list.
        for (int flag : flags) {
            a.answerIds.add("");
            right += flag;
        }
        // Integer division: flags 1, 0, 1 on a score of 100 give 2 * 100 / 3 = 66.
        a.score = right * e.score / flags.length;
        d.attempts.add(a);
    }

    @Test
    public void teacherSeesOwnAndSharedClassesAndOpensAClassExamList() {
        TeacherMainActivity main = logIn();
        ExpandableListAdapter courses = courses(main);
        ExpandableListView list = main.findViewById(R.id.teacher_listview);
        // own classes first (高数一班, 高数二班, 英语精读班), then the four classes of the shared course 103
        assertEquals(7, courses.getGroupCount());
        // An own class shows the owner flag.
        View own = courses.getGroupView(0, false, null, list);
        assertEquals("高数一班", text(own, R.id.text_course_name));
        assertEquals("高等数学", text(own, R.id.text_course_class1));
        assertEquals(View.VISIBLE, own.findViewById(R.id.layoutTeacherFlag).getVisibility());
        // Group 3 is the first shared class, so it lists its teachers and hides the owner flag.
        View shared = courses.getGroupView(3, false, null, list);
        assertEquals("线代一班", text(shared, R.id.text_course_name));
        assertEquals("王老师", text(shared, R.id.text_course_teachers));
        assertEquals(View.VISIBLE, shared.findViewById(R.id.layoutTeacher).getVisibility());
        assertEquals(View.GONE, shared.findViewById(R.id.layoutTeacherFlag).getVisibility());

        // Opening the list sets the static teacherCourse to that row's class.
        TeacherExamActivity exams = openExamList(main, 3);
        assertEquals(204, (int) AppState.teacherCourse.getClassId());
        assertEquals("线性代数", text(exams, R.id.text_course_detail_name));
        assertEquals("线代一班", text(exams, R.id.tvTeacherFlag));
        // tvmsg is the empty-list notice, shown because this class has no exams.
        assertEquals(View.VISIBLE, exams.findViewById(R.id.tvmsg).getVisibility());
        assertEquals(0, rows(exams, R.id.listTeacherExamHis));

        // The back control finishes the list; the course list is still usable, so the same main
        // screen opens the list again.
        exams.findViewById(R.id.layoutback).performClick();
        assertTrue(exams.isFinishing());
        exams = openExamList(main, 0);
        assertEquals(View.GONE, exams.findViewById(R.id.tvmsg).getVisibility());
        assertEquals(1, rows(exams, R.id.listTeacherExamHis));
        assertEquals("2027-01-11 09:00", text(row(exams, R.id.listTeacherExamHis, 0), R.id.tvHisExamTime));
    }

    @Test
    public void examListShowsEachStatusAndDeletesOnlyWhatNobodyTookOrIsRunning() {
        // Times are set relative to now, so each exam falls into its status whenever the test
        // runs.
        long now = System.currentTimeMillis();
        StubServer.withData(d -> {
            d.classExams.clear();
            // 901 starts in a day (not started); 902 began 10 minutes ago and lasts 60 (running);
            // 903 ended two days ago and has a submission (ended); 904 ended three days ago with
            // no submission (closed).
            exam(d, 901, now + 24 * 60 * MINUTE, 60, 6101);
            exam(d, 902, now - 10 * MINUTE, 60, 6101);
            submitted(d, exam(d, 903, now - 48 * 60 * MINUTE, 60, 6101), "1002", 1);
            // withData hands back the lambda's value, as the boolean checks below use; here that
            // value is ignored.
            return exam(d, 904, now - 72 * 60 * MINUTE, 60, 6101);
        });
        TeacherExamActivity exams = openExamList(logIn(), 0);

        assertEquals(4, rows(exams, R.id.listTeacherExamHis));
        String[] status = {"未开始", "考试中", "已结束", "已关闭"};
        boolean[] deletable = {true, false, false, true};
        // Row numbers count from 1, and each row shows either its delete button or its other
        // button, never both.
        for (int i = 0; i < 4; i++) {
            View row = row(exams, R.id.listTeacherExamHis, i);
            assertEquals(String.valueOf(i + 1), text(row, R.id.tvHisID));
            assertEquals(status[i], text(row, R.id.tvHisExamStatus));
            assertEquals(deletable[i], row.findViewById(R.id.tvBtnDel).getVisibility() == View.VISIBLE);
            assertEquals(!deletable[i], row.findViewById(R.id.tvBtn).getVisibility() == View.VISIBLE);
        }

        // Deletes the closed exam; after the confirm and toast, the list drops the row and the
        // server no longer holds the exam.
        row(exams, R.id.listTeacherExamHis, 3).findViewById(R.id.tvBtnDel).performClick();
        confirm();
        toast("删除成功");
        assertEquals(3, rows(exams, R.id.listTeacherExamHis));
        assertFalse(StubServer.withData(d -> d.classExams.containsKey(904)));

        // the exam began while the list stood open: the server refuses, the row stays
        StubServer.withData(d -> d.classExams.get(901).examTime = now - MINUTE);
        row(exams, R.id.listTeacherExamHis, 0).findViewById(R.id.tvBtnDel).performClick();
        confirm();
        toast("考试正在进行，不能删除");
        assertEquals(3, rows(exams, R.id.listTeacherExamHis));
        assertTrue(StubServer.withData(d -> d.classExams.containsKey(901)));
    }

    @Test
    public void teacherPublishesAnExamInFourStepsAndFindsItInTheList() {
        TeacherExamActivity exams = openExamList(logIn(), 0);
        // The next control on the list starts step 1 of publishing.
        exams.findViewById(R.id.layoutnext).performClick();

        // step 1: the sections of course 101 whose items hold questions; tick the quiz
        TeacherExamStep1Activity step1 = start(exams, TeacherExamStep1Activity.class);
        ExpandableListView sections = step1.findViewById(R.id.course_item_listview);
        // Course 101 has one section whose items hold questions; the wait ends once the sections
        // have loaded.
        until(() -> sections.getExpandableListAdapter().getGroupCount() == 1);
        ExpandableListAdapter sectionAdapter = sections.getExpandableListAdapter();
        assertEquals(2, sectionAdapter.getChildrenCount(0));
        View quiz = sectionAdapter.getChildView(0, 0, false, null, sections);
        assertEquals("第一章测验", text(quiz, R.id.text_course_item_list_child_name));
        // Ticking one item updates the count in the step title.
        quiz.findViewById(R.id.cbCheckBox).performClick();
        assertEquals("已选1个知识点", text(step1, R.id.tvExamStep1Title));
        step1.findViewById(R.id.layoutnext).performClick();

        // step 2: at most the four questions the quiz holds
        TeacherExamStep2Activity step2 = start(step1, TeacherExamStep2Activity.class);
        // The row shows that four questions are available from the chosen item.
        assertEquals("4", text(row(step2, R.id.liseTeacherExamStep2, 0), R.id.tvStep2PhaseNum));
        // Five clicks on add against four available questions must stop at 4.
        for (int i = 0; i < 5; i++) {
            row(step2, R.id.liseTeacherExamStep2, 0).findViewById(R.id.imgAdd).performClick();
        }
        assertEquals("4", text(row(step2, R.id.liseTeacherExamStep2, 0), R.id.tvStep2Num));
        // The step total follows each add and subtract: down to 3, then back to 4.
        row(step2, R.id.liseTeacherExamStep2, 0).findViewById(R.id.imgSubtract).performClick();
        assertEquals("共3道题", text(step2, R.id.tvExamStep2Title));
        row(step2, R.id.liseTeacherExamStep2, 0).findViewById(R.id.imgAdd).performClick();
        assertEquals("共4道题", text(step2, R.id.tvExamStep2Title));
        step2.findViewById(R.id.layoutnext).performClick();

        // step 3: name, start time from the picker, duration, score; publish
        TeacherExamStep3Activity step3 = start(step2, TeacherExamStep3Activity.class);
        ((TextView) step3.findViewById(R.id.etExamName)).setText("第一章小测");
        // The click opens a dialog whose view is a LinearLayout holding a DatePicker at child 0
        // and a TimePicker at child 1.
        step3.findViewById(R.id.etExamStartTime).performClick();
        LinearLayout pickers = (LinearLayout) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ((DatePicker) pickers.getChildAt(0)).updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH),
                tomorrow.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) pickers.getChildAt(1)).setHour(10);
        ((TimePicker) pickers.getChildAt(1)).setMinute(30);
        // Confirming writes the picked date and time into the field as "yyyy-MM-dd HH:mm".
        confirm();
        String startTime = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()) + " 10:30";
        assertEquals(startTime, text(step3, R.id.etExamStartTime));
        ((TextView) step3.findViewById(R.id.etExamDuration)).setText("45");
        ((TextView) step3.findViewById(R.id.etExamScore)).setText("100");
        // Publishing is checked on the server before step 4 is looked at, so the exam must already
        // exist once step 4 has started.
        step3.findViewById(R.id.layoutnext).performClick();

        // step 4 previews the paper the server drew from the quiz's questions
        TeacherExamStep4Activity step4 = start(step3, TeacherExamStep4Activity.class);
        // The new exam is found by name, giving null if publishing failed.
        Data.ClassExam saved = StubServer.withData(d -> {
            for (Data.ClassExam e : d.classExams.values()) {
                if (e.examName.equals("第一章小测")) {
                    return e;
                }
            }
            return null;
        });
        assertNotNull(saved);
        assertEquals(201, saved.classId);
        assertEquals(45, saved.examLength);
        assertEquals(100, saved.score);
        // Formatted in the default time zone, the saved time must match the picked date and time
        // to the minute.
        assertEquals(startTime, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(saved.examTime));
        assertEquals(4, saved.problemIds.size());
        // The chosen count of 4 takes every question of the item.
        assertTrue(saved.problemIds.containsAll(Arrays.asList(6101, 6102, 6103, 6104)));
        assertEquals("1/4", text(step4, R.id.txt_choice_page));
        List<String> titles = new ArrayList<>();
        // Each pass reads the question title at adapter position 0 and then pages forward,
        // collecting titles in page order.
        for (int i = 0; i < 4; i++) {
            ViewGroup title = (ViewGroup) ((ListView) step4.findViewById(R.id.course_choice_listitem_item))
                    .getAdapter().getView(0, null, null).findViewById(R.id.course_choice_title);
            titles.add(title.getChildAt(0) instanceof TextView ? ((TextView) title.getChildAt(0)).getText().toString() : "");
            step4.nextButton.performClick();
        }
        // the multiple choice question is labelled as such
        String multiple = titles.get(saved.problemIds.indexOf(6102));
        assertTrue(multiple, multiple.endsWith("[多选]"));
        // Four pages and four clicks still end at 4/4, so next does not move past the last page.
        assertEquals("4/4", text(step4, R.id.txt_choice_page));

        // finish returns to the list, which shows the new exam
        step4.findViewById(R.id.layoutnext).performClick();
        Intent back = nextStarted(step4);
        // The list is reached again with FLAG_ACTIVITY_CLEAR_TOP, which drops the step screens
        // above it.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        TeacherExamActivity again = loaded(Robolectric.buildActivity(TeacherExamActivity.class, back).setup().get());
        assertEquals(2, rows(again, R.id.listTeacherExamHis));
        // The list holds the new exam and exam 801 with the later start first, so the new row's
        // index depends on which start is later.
        View added = row(again, R.id.listTeacherExamHis, saved.examTime > StubServer.withData(d -> d.classExams.get(801).examTime) ? 0 : 1);
        assertEquals(startTime, text(added, R.id.tvHisExamTime));
        assertEquals("未开始", text(added, R.id.tvHisExamStatus));
    }

    /** The footer row of the screen's list (paging and rates), once the list has its questions. */
    private static View footer(Activity a, int listId) {
        // Waits for the adapter, because the question screen sets it only after loading.
        ListView list = a.findViewById(listId);
        until(() -> list.getAdapter() != null);
        // The footer is the last adapter position; it carries the paging text, the rate and the
        // previous button.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /** The row the list shows on the screen at the position, after a layout pass. */
    private static View shown(Activity a, int listId, int position) {
        // Idling first lets the list lay out its children; unlike row(), this reads the views
        // actually on screen.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = a.findViewById(listId);
        // getChildAt counts from the first visible row, so the first visible position is
        // subtracted.
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    private static void pick(Spinner spinner, int position) {
        // The selection applies through posted work, so the method waits until the spinner reports
        // the new position.
        spinner.setSelection(position);
        until(() -> spinner.getSelectedItemPosition() == position);
    }

    @Test
    public void statisticsComeFromTheStudentsSubmissionsAndAnAttemptGoesOnlyWhileTheExamRuns() {
        long now = System.currentTimeMillis();
        Data.ClassExam running = StubServer.withData(d -> {
            d.classExams.clear();
            // Exam 905 began 10 minutes ago and lasts 60, so it is running and its results can
            // still be deleted.
            Data.ClassExam e = exam(d, 905, now - 10 * MINUTE, 60, 6101, 6102, 6104);
            // Student 1002 gets 100 and student 1003 gets 200 / 3 = 66, so the average is (100 +
            // 66) / 2 = 83.
            submitted(d, e, "1002", 1, 1, 1);
            submitted(d, e, "1003", 1, 0, 1);
            return e;
        });
        TeacherExamActivity exams = openExamList(logIn(), 0);
        // A running exam shows tvBtn instead of delete, and that button opens the score screen.
        row(exams, R.id.listTeacherExamHis, 0).findViewById(R.id.tvBtn).performClick();

        TeacherExamHisScoreActivity score = start(exams, TeacherExamHisScoreActivity.class);
        until(() -> rows(score, R.id.listExamQuestion) == 3);
        assertEquals("参考人数：2人", text(score, R.id.tvStep3Title1));
        assertEquals("83", text(score, R.id.excel_score_score));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(running.examTime), text(score, R.id.tvStep3ExamTime));
        assertEquals("考试时长：60分钟", text(score, R.id.tvExamDuration));
        // Per-question rates are 2/2, 1/2 and 2/2; whole rates show without a decimal, while 50.0%
        // keeps one decimal place.
        assertEquals("100%", text(row(score, R.id.listExamQuestion, 0), R.id.tvstudscore));
        assertEquals("50.0%", text(row(score, R.id.listExamQuestion, 1), R.id.tvstudscore));
        assertEquals("100%", text(row(score, R.id.listExamQuestion, 2), R.id.tvstudscore));

        // one question with its correct rate, then the next and back
        ListView rates = score.findViewById(R.id.listExamQuestion);
        // Clicking row 1 opens the question screen at page 2 of 3.
        rates.performItemClick(row(score, R.id.listExamQuestion, 1), 1, 1);
        TeacherExamHisQuestionActivity question = start(score, TeacherExamHisQuestionActivity.class);
        // The footer is rebuilt on every call, so each read shows the current page.
        until(() -> text(footer(question, R.id.course_choice_listitem_item), R.id.txt_choice_page).equals("2/3"));
        assertEquals("正确率：50.0%", text(footer(question, R.id.course_choice_listitem_item), R.id.tvAnswerRate));
        ViewGroup title = (ViewGroup) ((ListView) question.findViewById(R.id.course_choice_listitem_item))
                .getAdapter().getView(0, null, null).findViewById(R.id.course_choice_title);
        assertTrue(((TextView) title.getChildAt(0)).getText().toString().endsWith("[多选]"));
        question.nextButton.performClick();
        assertEquals("3/3", text(footer(question, R.id.course_choice_listitem_item), R.id.txt_choice_page));
        assertEquals("正确率：100%", text(footer(question, R.id.course_choice_listitem_item), R.id.tvAnswerRate));
        footer(question, R.id.course_choice_listitem_item).findViewById(R.id.btn_prev).performClick();
        assertEquals("正确率：50.0%", text(footer(question, R.id.course_choice_listitem_item), R.id.tvAnswerRate));

        // the students' results, sorted by the spinner's keys
        score.findViewById(R.id.tvStep3Title3).performClick();
        TeacherExamHisStudActivity students = start(score, TeacherExamHisStudActivity.class);
        until(() -> rows(students, R.id.listExamStud) == 2);
        // tvshowdelete is visible while the exam is still running.
        assertEquals(View.VISIBLE, students.findViewById(R.id.tvshowdelete).getVisibility());
        Spinner sort = students.findViewById(R.id.teacher_exam_step3_stud_sort);
        // Key 1 sorts by score with the lower score first: the 66 attempt, then the 100.
        pick(sort, 1);
        assertEquals("成绩", text(students, R.id.tv_sort_text));
        assertEquals("韩梅梅", text(shown(students, R.id.listExamStud, 0), R.id.tvstudname));
        assertEquals("66", text(shown(students, R.id.listExamStud, 0), R.id.tvstudscore));
        assertEquals("100", text(shown(students, R.id.listExamStud, 1), R.id.tvstudscore));
        // Key 0 puts student 1002's row first, so row 1 below is student 1003's attempt.
        pick(sort, 0);
        assertEquals("李雷", text(shown(students, R.id.listExamStud, 0), R.id.tvstudname));

        // deleting an attempt while the exam runs lets the student sit it again
        row(students, R.id.listExamStud, 1).findViewById(R.id.tvdelete).performClick();
        confirm();
        toast("删除成功");
        assertEquals(1, rows(students, R.id.listExamStud));
        assertEquals(1, (int) StubServer.withData(d -> d.attempts.size()));
        assertEquals("1002", StubServer.withData(d -> d.attempts.get(0).userId));

        // the exam ended while the list stood open: the server refuses
        StubServer.withData(d -> d.classExams.get(905).examTime = now - 120 * MINUTE);
        row(students, R.id.listExamStud, 0).findViewById(R.id.tvdelete).performClick();
        confirm();
        toast("考试已结束，不能删除");
        assertEquals(1, rows(students, R.id.listExamStud));
        assertEquals(1, (int) StubServer.withData(d -> d.attempts.size()));
    }

    @Test
    public void aQuestionBelowTheStatisticsScreensFoldShowsItsRateToo() {
        StubServer.withData(d -> {
            d.classExams.clear();
            // Thirty questions make the list longer than the screen: 29 copies of 6101, then 6102
            // last.
            Integer[] ids = new Integer[30];
            Integer[] flags = new Integer[30];
            Arrays.fill(ids, 6101);
            Arrays.fill(flags, 1);
            ids[29] = 6102;
            Data.ClassExam e = exam(d, 906, System.currentTimeMillis() - 10 * MINUTE, 60, ids);
            // Student 1003 gets every question right and student 1002 misses only the last, so the
            // last question's rate is 1 of 2.
            submitted(d, e, "1003", flags);
            flags[29] = 0;
            submitted(d, e, "1002", flags);
            return e;
        });
        TeacherExamActivity exams = openExamList(logIn(), 0);
        row(exams, R.id.listTeacherExamHis, 0).findViewById(R.id.tvBtn).performClick();
        TeacherExamHisScoreActivity score = start(exams, TeacherExamHisScoreActivity.class);
        until(() -> rows(score, R.id.listExamQuestion) == 30);
        // The layout pass puts the list's on-screen rows in place before the item click.
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) score.findViewById(R.id.listExamQuestion)).performItemClick(null, 29, 29);
        TeacherExamHisQuestionActivity question = start(score, TeacherExamHisQuestionActivity.class);
        // The question screen must open at the clicked question, page 30 of 30.
        until(() -> text(footer(question, R.id.course_choice_listitem_item), R.id.txt_choice_page).equals("30/30"));
        assertEquals("正确率：50.0%", text(footer(question, R.id.course_choice_listitem_item), R.id.tvAnswerRate));
    }

    @Test
    public void publishingIsRefusedWithoutADurationOrWithoutQuestions() {
        TeacherExamActivity exams = openExamList(logIn(), 0);
        exams.findViewById(R.id.layoutnext).performClick();
        TeacherExamStep1Activity step1 = start(exams, TeacherExamStep1Activity.class);
        ExpandableListView sections = step1.findViewById(R.id.course_item_listview);
        until(() -> sections.getExpandableListAdapter().getGroupCount() == 1);
        // Ticking the section's parent checkbox selects both of its items.
        sections.getExpandableListAdapter().getGroupView(0, true, null, sections).findViewById(R.id.cbCheckBoxParent)
                .performClick();
        assertEquals("已选2个知识点", text(step1, R.id.tvExamStep1Title));
        step1.findViewById(R.id.layoutnext).performClick();
        TeacherExamStep2Activity step2 = start(step1, TeacherExamStep2Activity.class);
        // Two items are listed, but nothing has been added yet, so the total is 0.
        assertEquals(2, rows(step2, R.id.liseTeacherExamStep2));
        assertEquals("共0道题", text(step2, R.id.tvExamStep2Title));
        step2.findViewById(R.id.layoutnext).performClick();

        TeacherExamStep3Activity step3 = start(step2, TeacherExamStep3Activity.class);
        ((TextView) step3.findViewById(R.id.etExamName)).setText("空试卷");
        step3.findViewById(R.id.etExamStartTime).performClick();
        // The dialog is confirmed with its initial date and time, so only the duration and the
        // question count are left unset.
        confirm();
        ((TextView) step3.findViewById(R.id.etExamScore)).setText("100");
        step3.findViewById(R.id.layoutnext).performClick();
        // Read at once without waiting: the empty duration is turned down before anything is sent.
        assertEquals("考试时长不能小于等于0", ShadowToast.getTextOfLatestToast());

        ((TextView) step3.findViewById(R.id.etExamDuration)).setText("30");
        step3.findViewById(R.id.layoutnext).performClick();
        // With a duration of 30, the zero question count is turned down next.
        toast("请设置试题数量");
        // The server keeps only its one seeded exam, and no step 4 is started.
        assertEquals(1, (int) StubServer.withData(d -> d.classExams.size()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(step3).getNextStartedActivity());
    }
}
