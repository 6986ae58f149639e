/*
 * Robolectric tests of the teacher's activity list for class 201 and of the three-step publishing
 * flow it opens. openAsTeacher sets the static AppState fields that login and course choice would
 * leave, then builds the list and waits for its adapter; other test classes reuse it and rows.
 * Each publishing step is a separate activity started from the previous step's intent, and the
 * draft carried between them sits in AppState.interactDraft, which the tests expect cleared after
 * publishing or after leaving step one. The stored activity is then read back from the stub server
 * to check its class, plans and times.
 */
package com.dradaro.activities;

import static com.dradaro.TestSupport.freshServer;
import static com.dradaro.TestSupport.nextStarted;
import static com.dradaro.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.config.AppState;
import com.dradaro.model.ProductInfo;
import com.dradaro.model.TradeRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Data;
import stubserver.StubServer;

/** A teacher's classroom activities of a class: the list with its sections, and publishing one in three steps. */
@RunWith(RobolectricTestRunner.class)
public class InteractMainActivityTest {

    @Before
    public void server() {
        // Each test starts from the seed data, since publishing adds an activity that would change
        // the list's row count.
        freshServer();
        // spinners select as on a device: the listener hears of it after the layout, with the selected view
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void spinners() {
        // The property is cleared so test classes that run later in the same JVM get Robolectric's
        // default spinner behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * The session the login leaves for teacher 张老师 and the class the home course row or the teacher course list
     * puts in AppState.currentCourse; then the activity list opened as they open it (no extras).
     */
    static ActivityController<InteractMainActivity> openAsTeacher() {
        // These are static fields that outlive a test, so each caller gets them set here instead
        // of depending on an earlier test's state.
        AppState.userId = "1001";
        AppState.teacherId = 1;
        AppState.isTeacher = true;
        ProductInfo course = new ProductInfo();
        course.setClassId(201);
        // Only the class id is set on the course; the published activity is later expected to
        // carry this 201.
        AppState.currentCourse = course;
        ActivityController<InteractMainActivity> list = Robolectric.buildActivity(InteractMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InteractMainActivity.class)).setup();
        // adapter is the activity's own field, read directly; a non-empty count means the first
        // load from the server has finished.
        until(() -> list.get().adapter.getCount() > 0);
        return list;
    }

    /**
     * Item rows have a tvtitle, while section header rows lack it and show their label in
     * tvviewtype, so headers appear in the result in list order.
     */
    static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView title = row.findViewById(R.id.tvtitle);
            texts.add(title == null ? ((TextView) row.findViewById(R.id.tvviewtype)).getText().toString()
                    : title.getText().toString());
        }
        return texts;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Checking the intent's target before building it makes a wrong navigation fail here, not
     * later on an unrelated screen.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void listShowsCurrentAndHistoryAndOpensTheDetail() {
        InteractMainActivity main = openAsTeacher().get();
        ListView list = main.findViewById(R.id.current_listview);

        // Positions 0 and 2 are headers, 1 the current activity 701 and 3 the history one.
        assertEquals(List.of("当前活动", "极限的应用讨论", "历史活动", "导数的定义"), rows(list));
        View current = list.getAdapter().getView(1, null, list);
        assertEquals("1个小组已提交", ((TextView) current.findViewById(R.id.tvstatus)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutnew).getVisibility());

        // Position 3 is the history item; the intent carries INTERACT_TYPE 1 and the selected
        // record, whose getStatus holds 702 for this row.
        list.performItemClick(null, 3, 3);
        Intent detail = nextStarted(main);
        assertEquals(InteractDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("INTERACT_TYPE", -1));
        assertEquals(702, ((TradeRecord) detail.getSerializableExtra("CURRENT_INTERACT")).getStatus().intValue());
    }

    @Test
    public void teacherPublishesAnActivityInThreeSteps() {
        ActivityController<InteractMainActivity> controller = openAsTeacher();
        InteractMainActivity main = controller.get();
        main.findViewById(R.id.layoutnew).performClick();
        InteractAddInteractFirstActivity first = open(InteractAddInteractFirstActivity.class, nextStarted(main));
        Spinner types = first.findViewById(R.id.sptype);
        // The type spinner fills from the server, so the test waits for its two entries before
        // selecting one.
        until(() -> types.getAdapter().getCount() == 2);

        // step one: every field is required
        first.findViewById(R.id.tvnext).performClick();
        assertEquals("请填写完整的活动信息", ShadowToast.getTextOfLatestToast());
        types.setSelection(1);
        // Idling the main looper lets the spinner's listener hear of the selection, which with
        // real spinner selection comes after layout, before the next field is filled.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((TextView) first.findViewById(R.id.ettheme)).setText("洛必达法则");
        ((ClipboardManager) first.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "用洛必达法则求三个极限"));
        // The paste button fills the description from the clipboard's primary clip.
        first.findViewById(R.id.tvpaset).performClick();
        assertEquals("用洛必达法则求三个极限", text(first, R.id.etdes));
        ((TextView) first.findViewById(R.id.etscore)).setText("20");
        ((RatingBar) first.findViewById(R.id.rbdifficulty)).setRating(4);
        first.findViewById(R.id.tvnext).performClick();
        // A complete first step finishes itself, so step two's back button has to start a new
        // first step rather than return to the old one.
        assertTrue(first.isFinishing());

        // step two: the type's rate plan and standard plan
        InteractAddInteractSecondActivity second = open(InteractAddInteractSecondActivity.class, nextStarted(first));
        // The type chosen in step one decides the plans step two loads; the standard plan text is
        // awaited before the rate plan is read.
        until(() -> text(second, R.id.tvplandetail).equals("分析深度(60%); 结论合理(40%)"));
        assertEquals("教师评分(60%); 自评(20%); 互评(20%)", text(second, R.id.tvratedetail));
        // back keeps the draft: the first step shows it again
        second.findViewById(R.id.tvprev).performClick();
        // The new first step restores theme and type from the draft kept in AppState.
        InteractAddInteractFirstActivity again = open(InteractAddInteractFirstActivity.class, nextStarted(second));
        until(() -> text(again, R.id.ettheme).equals("洛必达法则"));
        assertEquals(1, ((Spinner) again.findViewById(R.id.sptype)).getSelectedItemPosition());
        again.findViewById(R.id.tvnext).performClick();
        InteractAddInteractSecondActivity second2 = open(InteractAddInteractSecondActivity.class, nextStarted(again));
        until(() -> text(second2, R.id.tvplandetail).length() > 0);
        second2.findViewById(R.id.tvnext).performClick();

        // step three: start tomorrow 08:00, an hour long, submissions until half an hour before the end
        InteractAddInteractFinalActivity last = open(InteractAddInteractFinalActivity.class, nextStarted(second2));
        // Starting tomorrow at 8:00 and ending tomorrow at hour 7 puts the end before the start,
        // which the finish refuses with a time-conflict toast.
        last.findViewById(R.id.cbstarttomorrow).performClick();
        ((TextView) last.findViewById(R.id.etstarttomorrowh)).setText("8");
        ((TextView) last.findViewById(R.id.etstarttomorrowm)).setText("0");
        last.findViewById(R.id.cbendtomorrow).performClick();
        ((TextView) last.findViewById(R.id.etendtomorrowh)).setText("7");
        last.findViewById(R.id.tvfinish).performClick();
        assertEquals("时间设置有冲突，请重新设置", ShadowToast.getTextOfLatestToast());
        // Choosing the one-hour end unchecks the tomorrow end, so only one end option is active.
        last.findViewById(R.id.cbendonehour).performClick();
        assertTrue(((CheckBox) last.findViewById(R.id.cbendonehour)).isChecked());
        assertTrue(!((CheckBox) last.findViewById(R.id.cbendtomorrow)).isChecked());
        last.findViewById(R.id.tvfinish).performClick();
        until(last::isFinishing);
        assertEquals("活动发布成功", ShadowToast.getTextOfLatestToast());
        assertNull(AppState.interactDraft);

        // The expected start comes from the test's clock with seconds and milliseconds left as
        // they are, so start times are compared in whole minutes (divided by 60000).
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, 1);
        start.set(Calendar.HOUR_OF_DAY, 8);
        start.set(Calendar.MINUTE, 0);
        Data.Interact saved = StubServer.withData(d -> d.interacts.values().stream()
                .filter(i -> i.theme.equals("洛必达法则")).findFirst().get());
        assertEquals(201, saved.classId);
        // Spinner position 1 is stored as type 2, together with the plan ids step two loaded for
        // it.
        assertEquals(2, saved.interactType);
        assertEquals(33, saved.standardPlan);
        assertEquals(21, saved.ratePlan);
        assertEquals(4, saved.difficulty);
        assertEquals(20, saved.score);
        assertEquals(start.getTimeInMillis() / 60000, saved.startTime / 60000);
        // The end is start plus 3,600,000 ms (one hour), and the deadline is 1,800,000 ms (half an
        // hour) before the end.
        assertEquals(saved.startTime + 3600000L, saved.endTime);
        assertEquals(saved.endTime - 1800000L, saved.expirationTime);

        // the list, shown again, holds it among the current activities
        controller.pause().resume();
        ListView list = main.findViewById(R.id.current_listview);
        until(() -> list.getAdapter().getCount() == 5);
        assertEquals(List.of("当前活动", "洛必达法则", "极限的应用讨论", "历史活动", "导数的定义"), rows(list));
    }

    @Test
    public void backOnTheFirstStepDropsTheDraft() {
        InteractMainActivity main = openAsTeacher().get();
        main.findViewById(R.id.layoutnew).performClick();
        InteractAddInteractFirstActivity first = open(InteractAddInteractFirstActivity.class, nextStarted(main));
        // The back layout of step one finishes it and discards the draft, unlike step two's back,
        // which keeps it.
        first.findViewById(R.id.layoutback).performClick();
        assertTrue(first.isFinishing());
        assertNull(AppState.interactDraft);
    }
}
