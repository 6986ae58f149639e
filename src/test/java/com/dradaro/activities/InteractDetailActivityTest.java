/*
 * Robolectric tests that drive the teacher's detail screen against the stub server: activity 701
 * behind list row 1, and the history activity behind row 3 in the last test. Each test resets the
 * server, then reaches the screen as the app does: openDetail taps a row of the teacher's activity
 * list, builds the detail from the intent that tap started, and waits for the team rows and the
 * loading dialog. Assertions read views through adapters or laid-out children. They check the
 * server side through StubServer.withData, so each UI action is matched with what the server
 * stored.
 */
package com.dradaro.activities;

import static com.dradaro.TestSupport.freshServer;
import static com.dradaro.TestSupport.nextStarted;
import static com.dradaro.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradaro.R;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Data;
import stubserver.StubServer;

/** A teacher's view of one activity: information, the teams' results and scores, scoring, ending early, score detail. */
@RunWith(RobolectricTestRunner.class)
public class InteractDetailActivityTest {

    @Before
    public void server() {
        // A fresh server per test matters because the first test writes scorings and sets activity
        // 701's status, while the early-end test expects status 0 at the start.
        freshServer();
    }

    /** Opens the activity at the list row as the list's row tap does, and waits until the scorings arrived. */
    private static InteractDetailActivity openDetail(int row) {
        // Row indices count the section headers: row 1 is the first current activity (701), row 3
        // the first history one.
        InteractMainActivity main = InteractMainActivityTest.openAsTeacher().get();
        ListView list = main.findViewById(R.id.current_listview);
        list.performItemClick(null, row, row);
        Intent intent = nextStarted(main);
        InteractDetailActivity detail = Robolectric.buildActivity(InteractDetailActivity.class, intent).setup().get();
        // Exactly two team rows and a closed latest dialog mean the activity and its scorings have
        // loaded; reading rows earlier would race the load.
        until(() -> ((ListView) detail.findViewById(R.id.lvcomment)).getAdapter().getCount() == 2
                && !ShadowDialog.getLatestDialog().isShowing());
        return detail;
    }

    /**
     * Builds a fresh row from the adapter rather than a laid-out child, so it reflects the
     * adapter's current data even before the list is laid out again.
     */
    private static View row(InteractDetailActivity detail, int listId, int position) {
        ListView list = detail.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Types the scores into the open score dialog's rows. */
    private static Dialog score(int... scores) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A second call while the dialog is open types into the same dialog, which the test uses
        // to complete an entry that was refused.
        InteractTeamCommentActivityTest.type(dialog.findViewById(R.id.lvcommnet), scores);
        return dialog;
    }

    /**
     * Only activity 701's scorings for the given team are returned, so assertions see exactly the
     * set the last save left.
     */
    private static List<Data.Scoring> scorings(int teamId) {
        return StubServer.withData(d -> d.scorings.stream().filter(s -> s.interactId == 701 && s.scoreTeam == teamId)
                .collect(Collectors.toList()));
    }

    @Test
    public void teacherSeesTheResultsAndScoresATeam() {
        // One teacher session runs through information, results, first scoring, rescoring and two
        // refusals; the final check expects the 100s of the rescoring to survive.
        InteractDetailActivity detail = openDetail(1);
        assertEquals("极限的应用讨论", text(detail.getWindow().getDecorView(), R.id.tvtitle));
        assertEquals("满分：10", text(detail.getWindow().getDecorView(), R.id.tvscore));
        assertEquals("1个小组已提交", text(detail.getWindow().getDecorView(), R.id.tvstatus));
        until(() -> text(detail.getWindow().getDecorView(), R.id.tvratename).equals("评分比例(1) — 教师评分为主"));

        // the uploaded result: collapsed, a tap shows its text, picture and attachment; no result, no row content
        ListView results = detail.findViewById(R.id.lvresult);
        // Expanding works on the list's real row views, so the test waits for both laid-out rows,
        // one per team.
        until(() -> results.getChildCount() == 2);
        View result = results.getChildAt(0);
        assertEquals("先锋队(第一组) 上传了成果", text(result, R.id.tvminustitle));
        assertEquals(View.GONE, result.findViewById(R.id.layoutplus).getVisibility());
        result.findViewById(R.id.layoutminus).performClick();
        // The row is read again through getChildAt after the click, since the list may redraw and
        // replace the view that was clicked.
        until(() -> results.getChildAt(0).findViewById(R.id.layoutplus).getVisibility() == View.VISIBLE);
        View expanded = results.getChildAt(0);
        assertEquals(View.VISIBLE, expanded.findViewById(R.id.layoutplus).getVisibility());
        assertEquals("我们讨论了瞬时速度。", text(expanded, R.id.tvdes).trim());
        GridView pictures = expanded.findViewById(R.id.gvpics);
        assertEquals(1, pictures.getAdapter().getCount());
        ImageView thumb = pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.imgv);
        // The thumbnail loads asynchronously; a width of 120 identifies the result's picture
        // rather than a default drawable.
        until(() -> thumb.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth() == 120);
        // Tapping the thumbnail starts the image viewer with the result's list of picture URLs,
        // here a single one.
        thumb.performClick();
        assertEquals(List.of("http://app.example:8090/files/r801a.png"),
                nextStarted(detail).getStringArrayListExtra("PARA_IMAGE_URLS"));
        GridView others = expanded.findViewById(R.id.gvothers);
        TextView attachment = others.getAdapter().getView(0, null, others).findViewById(R.id.tvfilename);
        assertEquals("附件1.txt", attachment.getText().toString());
        // The attachment name carries a URLSpan over its first characters that points at the
        // attachment file.
        assertEquals("http://app.example:8090/files/r801b.txt",
                ((Spanned) attachment.getText()).getSpans(0, 5, URLSpan.class)[0].getURL());
        // The second team uploaded nothing, so its result row's content block stays hidden.
        assertEquals(View.GONE, row(detail, R.id.lvresult, 1).findViewById(R.id.layoutfull).getVisibility());

        // scoring the team that uploaded: per standard, with the weighted total
        View team = row(detail, R.id.lvcomment, 0);
        // Before any scoring, the overall score reads 0 and the teacher's column a question mark.
        assertEquals("0", text(team, R.id.tvfinalscore));
        assertEquals("?", text(team, R.id.tvscore));
        team.findViewById(R.id.tvchangescore).performClick();
        Dialog dialog = score(90, 80);
        assertEquals("给第一组评价", text(dialog.getWindow().getDecorView(), R.id.tvtitle));
        // With only two of the three standards filled, the submit is refused with a toast asking
        // to score every item, and the dialog stays open.
        dialog.findViewById(R.id.tvchecked).performClick();
        assertEquals("请为每一项评分", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        score(90, 80, 70);
        // The total follows the standard plan's weights: 90, 80 and 70 give 81, while their plain
        // mean would be 80.
        assertEquals("总分： 81分", text(dialog.getWindow().getDecorView(), R.id.tvresult));
        dialog.findViewById(R.id.tvchecked).performClick();
        until(() -> text(row(detail, R.id.lvcomment, 0), R.id.tvscore).equals("81"));
        // overall: 60% of the teacher's 81, nobody else scored yet
        assertEquals("48", text(row(detail, R.id.lvcomment, 0), R.id.tvfinalscore));
        assertEquals("修改评分", text(row(detail, R.id.lvcomment, 0), R.id.tvchangescore));
        // The server holds one scoring per standard in standard order, each with scorer type 1 and
        // scorer 1, the teacherId openAsTeacher sets.
        assertEquals(List.of(90, 80, 70), scorings(301).stream().map(s -> s.score).collect(Collectors.toList()));
        assertTrue(scorings(301).stream().allMatch(s -> s.scorerType == 1 && s.scorer == 1));

        // changing the score replaces it
        row(detail, R.id.lvcomment, 0).findViewById(R.id.tvchangescore).performClick();
        score(100, 100, 100).findViewById(R.id.tvchecked).performClick();
        until(() -> text(row(detail, R.id.lvcomment, 0), R.id.tvfinalscore).equals("60"));
        // Rescoring replaces the three scorings instead of adding three more; 60% of 100 gives the
        // overall 60.
        assertEquals(List.of(100, 100, 100), scorings(301).stream().map(s -> s.score).collect(Collectors.toList()));

        // a team without a result cannot be scored
        row(detail, R.id.lvcomment, 1).findViewById(R.id.tvchangescore).performClick();
        // Row 1 is team 302, whose result row was empty above; the refusal arrives as a toast and
        // nothing is stored.
        score(60, 60, 60).findViewById(R.id.tvchecked).performClick();
        until(() -> "该小组还没有提交成果".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(scorings(302).isEmpty());

        // nor any team once the activity has ended
        StubServer.withData(d -> d.interacts.get(701).status = 1);
        row(detail, R.id.lvcomment, 0).findViewById(R.id.tvchangescore).performClick();
        score(50, 50, 50).findViewById(R.id.tvchecked).performClick();
        until(() -> "互动已结束，不能再评分".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of(100, 100, 100), scorings(301).stream().map(s -> s.score).collect(Collectors.toList()));
    }

    @Test
    public void teacherEndsTheActivityEarlyAfterConfirming() {
        // Cancelling the confirmation leaves status 0 on the server; only the confirmed second
        // attempt sets 1 and closes the screen.
        InteractDetailActivity detail = openDetail(1);
        detail.findViewById(R.id.tvearlyend).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定提前结束本次活动吗？", text(confirm.getWindow().getDecorView(), R.id.tvmsg));
        confirm.findViewById(R.id.tvcancel).performClick();
        assertEquals(0, (int) StubServer.withData(d -> d.interacts.get(701).status));

        detail.findViewById(R.id.tvearlyend).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvchecked).performClick();
        until(detail::isFinishing);
        assertEquals(1, (int) StubServer.withData(d -> d.interacts.get(701).status));
    }

    @Test
    public void scoreDetailShowsTheTeachersSelfAndPeerParts() {
        // Row 3 is a history activity: its team row offers no score change, and the detail button
        // opens the score breakdown.
        InteractDetailActivity detail = openDetail(3);
        until(() -> text(detail.getWindow().getDecorView(), R.id.tvratename).length() > 0);
        View team = row(detail, R.id.lvcomment, 0);
        // The list row's overall 80 matches the breakdown's overall, which shows the teacher, self
        // and peer parts as 80, 90 and 70.
        assertEquals("80", text(team, R.id.tvfinalscore));
        assertEquals(View.GONE, team.findViewById(R.id.tvchangescore).getVisibility());
        team.findViewById(R.id.tvdetail).performClick();
        Intent intent = nextStarted(detail);
        InteractScoreDetailActivity scores = Robolectric.buildActivity(InteractScoreDetailActivity.class, intent)
                .setup().get();
        View screen = scores.getWindow().getDecorView();

        assertEquals("先锋队(第一组) 的得分详情", text(screen, R.id.tvteamname));
        assertEquals("80", text(screen, R.id.tvoverallscore));
        assertEquals("80", text(screen, R.id.tvteacherscore));
        assertEquals("90", text(screen, R.id.tvselfscore));
        assertEquals("70", text(screen, R.id.tvpeerscore));
        assertEquals("评分比例(1) — 教师评分为主", text(screen, R.id.tvratename));
        ListView teacher = scores.findViewById(R.id.lvteacherdetail);
        // The teacher part lists each of the three standards with the teacher's score for it; the
        // peer part has one entry per scoring team.
        assertEquals(3, teacher.getAdapter().getCount());
        View standard = teacher.getAdapter().getView(0, null, teacher);
        assertEquals("观点明确", text(standard, R.id.tvstandarname));
        assertEquals("80", text(standard, R.id.tvscore));
        ListView peers = scores.findViewById(R.id.lvpeerdetail);
        assertEquals(1, peers.getAdapter().getCount());
        View peer = peers.getAdapter().getView(0, null, peers);
        assertEquals("第二组", text(peer, R.id.tvteamname));
        assertEquals("70", text(peer, R.id.tvresultscore));
        // Each pair is a section header and its detail block: one click opens the block, a second
        // closes it, and each section is toggled on its own.
        for (int[] part : new int[][] {{R.id.layoutteacher, R.id.layoutteacherdetail},
                {R.id.layoutself, R.id.layoutselfdetail}, {R.id.layoutpeer, R.id.layoutpeerdetail}}) {
            assertEquals(View.GONE, scores.findViewById(part[1]).getVisibility());
            scores.findViewById(part[0]).performClick();
            assertEquals(View.VISIBLE, scores.findViewById(part[1]).getVisibility());
            scores.findViewById(part[0]).performClick();
            assertEquals(View.GONE, scores.findViewById(part[1]).getVisibility());
        }
    }
}
