/*
 * Tests the team leader's scoring screen for activity 701 against the stub server. The setup moves
 * the server data past the submission deadline and adds a result for team 302. openScoring reaches
 * the screen as a student does, through the Intent started by the detail screen. type enters
 * scores into list rows, and scores reads back the saved scorings of scorer 301. One test saves
 * self and peer scores and checks the weighted totals and the reload. The other test checks that
 * out-of-range entries are blocked on the client, and that the server refuses scores while the
 * deadline is ahead or after the activity has ended.
 */
package com.dradaro.activities;

import static com.dradaro.TestSupport.freshServer;
import static com.dradaro.TestSupport.nextStarted;
import static com.dradaro.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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

/** After the submission deadline the team leader scores the own team and the other teams. */
@RunWith(RobolectricTestRunner.class)
public class InteractTeamCommentActivityTest {

    /** Activity 701 past its submission deadline, and team 302 with a result too. */
    @Before
    public void server() {
        freshServer();
        StubServer.withData(d -> {
            // One minute in the past puts activity 701 after its submission deadline; the detail
            // screen only offers scoring in that state, as openScoring asserts.
            d.interacts.get(701).expirationTime = System.currentTimeMillis() - 60000;
            // A result row for team 302, with its own id, activity and update time two minutes
            // ago; the peer list is then expected to show one row for that team.
            Data.TeamResult result = new Data.TeamResult();
            result.teamClassInteractId = 804;
            result.interactId = 701;
            result.teamId = 302;
            result.interactResult = "<p>第二组的记录</p>";
            result.updateTime = System.currentTimeMillis() - 120000;
            // withData needs the lambda to return a value, so it returns the result of add.
            return d.teamResults.add(result);
        });
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** 李雷 opens activity 701 from the list and taps the scoring button. */
    static InteractTeamCommentActivity openScoring() {
        // Opens activity 701 at list position 1 with the leader's account.
        InteractDetailStudentActivity detail = InteractDetailStudentActivityTest.openFromList("lilei", 1);
        // Waits for the scoring plan text to load; the visibility checks below only hold once it
        // has arrived.
        until(() -> text(detail.getWindow().getDecorView(), R.id.scorePlan).length() > 0);
        // Past the deadline the detail screen shows the scoring button and hides the submit area.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.startComment).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.submitLayout).getVisibility());
        detail.findViewById(R.id.startComment).performClick();
        Intent intent = nextStarted(detail);
        assertEquals(InteractTeamCommentActivity.class.getName(), intent.getComponent().getClassName());
        InteractTeamCommentActivity comment = Robolectric.buildActivity(InteractTeamCommentActivity.class, intent)
                .setup().get();
        ListView peers = comment.findViewById(R.id.lvcomment);
        // The screen counts as ready once the peer list has its one row and the loading dialog is
        // no longer showing, so later taps don't hit a dialog that is still open.
        until(() -> peers.getAdapter().getCount() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        return comment;
    }

    /** Types the scores into the rows of the list, each field taking the focus first as a tap gives it. */
    static void type(ListView rows, int... scores) {
        for (int i = 0; i < scores.length; i++) {
            EditText field = rows.getAdapter().getView(i, null, rows).findViewById(R.id.etscore);
            // Calls the row's focus listener directly, as a tap would, before setting the text;
            // the helper depends on this order for the typed value to be taken.
            field.getOnFocusChangeListener().onFocusChange(field, true);
            field.setText(String.valueOf(scores[i]));
        }
    }

    /**
     * Returns the scores saved for activity 701 by scorer 301 with the given scorer type and
     * target team, in the order of the server's scorings list. The tests use type 3 with team 301
     * for self scores and type 2 with team 302 for peer scores.
     */
    static List<Integer> scores(int scorerType, int scoreTeam) {
        return StubServer.withData(d -> d.scorings.stream()
                .filter(s -> s.interactId == 701 && s.scorerType == scorerType && s.scorer == 301 && s.scoreTeam == scoreTeam)
                .map(s -> s.score).collect(Collectors.toList()));
    }

    @Test
    public void leaderScoresTheOwnTeamAndAnotherTeam() {
        InteractTeamCommentActivity comment = openScoring();
        View screen = comment.getWindow().getDecorView();
        // The plan name and the self standard text both come from the scoring plan on the server.
        assertEquals("本次评分将采用评分方案(1)-教师评分为主", text(screen, R.id.tvratename));
        assertTrue(text(screen, R.id.tvselfstandard).contains("观点明确、 论据充分、 表达清晰3"));

        // self: the weighted total follows the typing, then the confirmed scores are saved
        ListView self = comment.findViewById(R.id.lvselfcommnet);
        assertEquals(3, self.getAdapter().getCount());
        // The total is weighted, not a plain mean. Here 80, 90 and 70 give 80, which equals the
        // mean, but 60, 70 and 80 in the peer dialog give 69 where the mean would be 70.
        type(self, 80, 90, 70);
        assertEquals("自评总分： 80分", text(screen, R.id.tvresult));
        // Submitting first opens a confirm dialog; the next tap is that dialog's confirm button.
        comment.findViewById(R.id.tvchecked).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvchecked).performClick();
        until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of(80, 90, 70), scores(3, 301));
        until(() -> !ShadowDialog.getLatestDialog().isShowing()); // the screen reloads

        // peer: the other team through the score dialog
        ListView peers = comment.findViewById(R.id.lvcomment);
        View row = peers.getAdapter().getView(0, null, peers);
        assertEquals("第二组", text(row, R.id.tvteamname));
        // A question mark as the score and the evaluate label mark a team that has not been scored
        // yet.
        assertEquals("?", text(row, R.id.tvscore));
        assertEquals("评价", text(row, R.id.tvchangescore));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvchangescore).getVisibility());
        row.findViewById(R.id.tvchangescore).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.findViewById(R.id.lvcommnet), 60, 70, 80);
        // 69 for 60, 70 and 80 shows that the dialog applies the same weighting as the self total.
        assertEquals("总分： 69分", text(dialog.getWindow().getDecorView(), R.id.tvresult));
        dialog.findViewById(R.id.tvchecked).performClick();
        until(() -> scores(2, 302).equals(List.of(60, 70, 80)));
        // After saving, the peer row reloads with the weighted total, and its action turns into
        // the edit-score label.
        until(() -> text(peers.getAdapter().getView(0, null, peers), R.id.tvscore).equals("69"));
        assertEquals("修改评分", text(peers.getAdapter().getView(0, null, peers), R.id.tvchangescore));
        // the own scores come back with the reload
        EditText first = self.getAdapter().getView(0, null, self).findViewById(R.id.etscore);
        assertEquals("80", first.getText().toString());
    }

    @Test
    public void scoresOutOfRangeBeforeTheDeadlineOrAfterTheEndAreNotSaved() {
        InteractTeamCommentActivity comment = openScoring();
        ListView self = comment.findViewById(R.id.lvselfcommnet);
        // A 0 counts as a missing score, so submitting is refused with a toast before any dialog
        // or request.
        type(self, 80, 0, 70);
        comment.findViewById(R.id.tvchecked).performClick();
        assertEquals("请为每一项评分", ShadowToast.getTextOfLatestToast());
        ListView peers = comment.findViewById(R.id.lvcomment);
        peers.getAdapter().getView(0, null, peers).findViewById(R.id.tvchangescore).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // 101 is out of range and is refused the same way; the dialog stays open so the scores can
        // be corrected.
        type(dialog.findViewById(R.id.lvcommnet), 60, 101, 80);
        dialog.findViewById(R.id.tvchecked).performClick();
        assertEquals("请为每一项评分", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tvclose).performClick();

        // the server's submission deadline is still ahead: it refuses the scores
        StubServer.withData(d -> d.interacts.get(701).expirationTime = System.currentTimeMillis() + 3600000);
        // Valid scores pass the client check, reach the server and are refused there because the
        // deadline is still ahead.
        type(self, 80, 90, 70);
        comment.findViewById(R.id.tvchecked).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvchecked).performClick();
        until(() -> "提交截止后才能评分".equals(ShadowToast.getTextOfLatestToast()));

        // the teacher ends the activity early meanwhile: the server refuses the scores
        StubServer.withData(d -> d.interacts.get(701).status = 1);
        // The scores typed before are still in the fields, so this second submit needs no
        // retyping.
        comment.findViewById(R.id.tvchecked).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvchecked).performClick();
        until(() -> "互动已结束，不能再评分".equals(ShadowToast.getTextOfLatestToast()));
        // Neither the client checks nor the server's refusals stored any scoring for activity 701.
        assertTrue(StubServer.withData(d -> d.scorings.stream().noneMatch(s -> s.interactId == 701)));
    }
}
