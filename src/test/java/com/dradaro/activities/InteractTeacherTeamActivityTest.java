/*
 * Drives the teacher's team screen for class 201 against the stub server in one scenario, with
 * steps run in a fixed order. It opens the screen from the teacher's main activity, moves the
 * leader mark within the first team, tries to lock, adds teams through the dialog, and then locks
 * and unlocks. After each UI action the test polls with until(...) for a visible result. It checks
 * the outcome both on screen and in the stub server's team records, read through classTeams. All
 * steps share one activity and one lock checkbox, so the later counts and limits build on the two
 * teams present at the start.
 */
package com.dradaro.activities;

import static com.dradaro.TestSupport.freshServer;
import static com.dradaro.TestSupport.nextStarted;
import static com.dradaro.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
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

/** The teacher's team management of a class: leader, new teams with a member limit, locking the rosters. */
@RunWith(RobolectricTestRunner.class)
public class InteractTeacherTeamActivityTest {

    @Before
    public void server() {
        // Runs before each test, so the scenario starts from freshServer's data and not from what
        // an earlier test left.
        freshServer();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Builds the row for the position straight from the adapter with no convertView, so the row
     * always reflects the adapter's data at the moment of the call and not an older on-screen
     * child.
     */
    private static View teamRow(InteractTeacherTeamActivity teams, int position) {
        ListView list = teams.findViewById(R.id.team_listview);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Filters the stub server's teams to classId 201 inside withData and keeps the order of the
     * teams map's values; the memberLimit list assertion below relies on that order.
     */
    private static List<Data.Team> classTeams() {
        return StubServer.withData(d -> d.teams.values().stream().filter(t -> t.classId == 201)
                .collect(Collectors.toList()));
    }

    /**
     * Opens the new-team dialog, fills count and limit as text and taps confirm. It takes the
     * latest dialog, so it must run right after the click that shows it. It does not wait for the
     * server; callers poll with until(...).
     */
    private static void addTeams(InteractTeacherTeamActivity teams, String count, String limit) {
        teams.findViewById(R.id.layoutnewteam).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.ettemcount)).setText(count);
        ((TextView) dialog.findViewById(R.id.etlimit)).setText(limit);
        dialog.findViewById(R.id.tvchecked).performClick();
    }

    @Test
    public void teacherSetsALeaderAddsTeamsAndLocksTheRosters() {
        // Puts user 1003 into team 301 before the screen loads, so the first team has two members
        // and the leader can move between them.
        StubServer.withData(d -> d.teams.get(301).members.add("1003"));
        InteractMainActivity main = InteractMainActivityTest.openAsTeacher().get();
        main.findViewById(R.id.layoutteam).performClick();
        InteractTeacherTeamActivity teams = Robolectric.buildActivity(InteractTeacherTeamActivity.class,
                nextStarted(main)).setup().get();
        // Waits for the first team's grid to hold two cells, which shows the loaded data includes
        // the member just added.
        until(() -> ((GridView) teamRow(teams, 0).findViewById(R.id.gvmembers)).getAdapter().getCount() == 2);
        assertEquals("小组列表(2)", text(teams.getWindow().getDecorView(), R.id.tvteamcount));
        assertEquals("先锋队(第一组) ", text(teamRow(teams, 0), R.id.tvteamname));
        assertEquals("4人", text(teamRow(teams, 0), R.id.tvmemberlimit));

        // 韩梅梅 becomes the leader; the mark leaves 李雷, also on a recycled cell
        View row = teamRow(teams, 0);
        // The row is kept so that the cell selection and the set-leader tap below land on the same
        // row view.
        GridView grid = row.findViewById(R.id.gvmembers);
        View leeCell = grid.getAdapter().getView(0, null, grid);
        assertEquals("李雷", text(leeCell, R.id.tvmembername));
        assertEquals(View.VISIBLE, leeCell.findViewById(R.id.tvisleader).getVisibility());
        // Selects the second cell before tapping the row's set-leader action; the server check
        // that follows expects 1003, the second member, to be the leader.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.layoutmember).performClick();
        row.findViewById(R.id.tvasleader).performClick();
        until(() -> "组长设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1003", StubServer.withData(d -> d.teams.get(301).leaderId));
        GridView reloaded = teamRow(teams, 0).findViewById(R.id.gvmembers);
        until(() -> reloaded.getAdapter().getView(1, null, reloaded).findViewById(R.id.tvisleader)
                .getVisibility() == View.VISIBLE);
        // Passing the old first cell as convertView makes the adapter reuse it. GONE then shows
        // that the adapter clears the leader mark on a recycled cell instead of keeping what it
        // drew before.
        View reused = reloaded.getAdapter().getView(0, leeCell, reloaded);
        assertEquals(View.GONE, reused.findViewById(R.id.tvisleader).getVisibility());

        // locking with an empty team asks first; cancelling leaves the rosters open
        CheckBox lock = teams.findViewById(R.id.cblocking);
        // The confirm dialog appears because some team has no members. Cancelling it must leave
        // the box unchecked and the rosters open.
        lock.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("有小组没有成员，确定要锁定名单吗？", text(confirm.getWindow().getDecorView(), R.id.tvmsg));
        confirm.findViewById(R.id.tvcancel).performClick();
        assertFalse(lock.isChecked());

        // two new teams of at most five; they are open, as the rosters are
        addTeams(teams, "2", "5");
        // The two existing teams plus the two added ones give four rows.
        until(() -> ((ListView) teams.findViewById(R.id.team_listview)).getAdapter().getCount() == 4);
        assertEquals("成功添加2个小组", ShadowToast.getTextOfLatestToast());
        assertEquals("第3组 ", text(teamRow(teams, 2), R.id.tvteamname));
        assertEquals("5人", text(teamRow(teams, 3), R.id.tvmemberlimit));
        assertTrue(classTeams().stream().allMatch(t -> t.status == 0));
        // The values follow the teams map order: the two existing teams at limit 4, then the two
        // new ones at the limit of 5 typed in the dialog.
        assertEquals(List.of(4, 4, 5, 5), classTeams().stream().map(t -> t.memberLimit).collect(Collectors.toList()));

        // A count of 0 is refused with a toast and no team is created, so the class still has
        // four.
        addTeams(teams, "0", "5");
        until(() -> "小组数和人数上限至少为1".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, classTeams().size());

        // The new teams are empty, so the confirm dialog appears again; this time it is accepted
        // and every team of the class gets status 1.
        lock.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvchecked).performClick();
        until(() -> "小组名单已锁定".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(classTeams().stream().allMatch(t -> t.status == 1));

        // Unlocking shows no dialog: one tap sets every team back to status 0.
        lock.performClick();
        until(() -> "小组名单已解锁".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(classTeams().stream().allMatch(t -> t.status == 0));
    }
}
