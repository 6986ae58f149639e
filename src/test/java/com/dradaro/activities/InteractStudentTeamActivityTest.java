/*
 * Robolectric tests of team choice and team management for students of class 201, against the stub
 * server. enterClassFromHome logs in on the login screen, taps the first course's
 * classroom-activity icon and returns the intent that tap started: the team choice for a student
 * without a team, the activity list for one with a team. Tests act on row views from the adapters
 * and check the server's teams together with the static AppState.teamId and isTeamLeader, which
 * the screens update after a join, handover or switch. The last test sets AppState directly and
 * changes the server between load and tap to check refusals.
 */
package com.dradaro.activities;

import static com.dradaro.TestSupport.freshServer;
import static com.dradaro.TestSupport.nextStarted;
import static com.dradaro.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.config.AppState;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Data;
import stubserver.StubServer;

/** A student of class 201 enters its classroom activities from the home course row and joins a team. */
@RunWith(RobolectricTestRunner.class)
public class InteractStudentTeamActivityTest {

    @Before
    public void server() {
        freshServer();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Logs in on the login screen and taps the classroom-activity icon of the home screen's first course row. */
    static Intent enterClassFromHome(String name) {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.userlogin_username)).setText(name);
        ((TextView) login.findViewById(R.id.userlogin_psd)).setText("123456");
        login.findViewById(R.id.userlogin_login).performClick();
        // The home screen is built from the intent the login started, so its session is the one a
        // real login leaves.
        IndexMainActivity home = Robolectric.buildActivity(IndexMainActivity.class, nextStarted(login)).setup().get();
        ListView courses = home.findViewById(R.id.index_learning_course);
        // The course adapter is null until the courses have loaded, so the wait checks for null
        // first.
        until(() -> courses.getAdapter() != null && courses.getAdapter().getCount() > 0);
        View row = courses.getAdapter().getView(0, null, courses);
        assertEquals("高数一班", text(row, R.id.class_name));
        row.findViewById(R.id.btn_enter_interact).performClick();
        return nextStarted(home);
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * A trailing asterisk marks the cell whose leader mark is visible, so one list comparison
     * checks both membership and who leads.
     */
    static List<String> members(View teamRow) {
        GridView grid = teamRow.findViewById(R.id.gridMembers);
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            names.add(text(cell, R.id.tvmembername)
                    + (cell.findViewById(R.id.tvisleader).getVisibility() == View.VISIBLE ? "*" : ""));
        }
        return names;
    }

    @Test
    public void studentWithoutTeamJoinsOneAsLeader() {
        // A third team of class 201 with room for one member that already holds one provides a
        // full team.
        StubServer.withData(d -> {
            Data.Team full = new Data.Team();
            full.teamId = 303;
            full.classId = 201;
            full.teamName = "第三组";
            full.leaderId = "1004";
            full.memberLimit = 1;
            full.members.add("1004");
            return d.teams.put(303, full);
        });
        Intent intent = enterClassFromHome("hanmeimei");
        assertEquals(InteractStudentTeamActivity.class.getName(), intent.getComponent().getClassName());
        InteractStudentTeamActivity teams = Robolectric.buildActivity(InteractStudentTeamActivity.class, intent)
                .setup().get();
        ListView list = teams.findViewById(R.id.listView);
        // A one-member grid in row 0 shows the member lists are in, not just the team rows.
        until(() -> list.getAdapter().getCount() == 3 && members(row(list, 0)).size() == 1);

        View first = row(list, 0);
        assertEquals("先锋队(第一组)", text(first, R.id.teamTitle));
        assertEquals("4人", text(first, R.id.teamNumber));
        assertEquals(List.of("李雷*"), members(first));
        // The first team already has a leader, so its leader option is hidden.
        assertEquals(View.GONE, first.findViewById(R.id.beTeamLeader).getVisibility());
        View full = row(list, 2);
        assertEquals(View.VISIBLE, full.findViewById(R.id.memberFull).getVisibility());
        // The full team shows its full marker, and its join button does not react to taps.
        assertFalse(full.findViewById(R.id.addTeam).isClickable());

        // the second team has no leader: she asks to lead it and joins
        View second = row(list, 1);
        assertEquals("第二组", text(second, R.id.teamTitle));
        assertEquals(View.VISIBLE, second.findViewById(R.id.beTeamLeader).getVisibility());
        // Ticking the leader option before joining makes the server record user 1003 as leader and
        // sets AppState.isTeamLeader.
        second.findViewById(R.id.beTeamLeader).performClick();
        second.findViewById(R.id.addTeam).performClick();
        Intent next = nextStarted(teams);
        assertEquals(InteractMainActivity.class.getName(), next.getComponent().getClassName());
        // A successful join closes the choice screen and opens the activity list.
        assertTrue(teams.isFinishing());
        assertEquals(302, AppState.teamId);
        assertTrue(AppState.isTeamLeader);
        assertEquals(List.of("1003"), StubServer.withData(d -> d.teams.get(302).members));
        assertEquals("1003", StubServer.withData(d -> d.teams.get(302).leaderId));
    }

    /** The screen InteractMainActivity's team icon opens for a student, loaded. */
    static InteractStudentTeamManageActivity openTeamManagement(InteractMainActivity main) {
        // For a student the team icon opens the management screen, not the choice screen.
        main.findViewById(R.id.layoutteam).performClick();
        Intent intent = nextStarted(main);
        assertEquals(InteractStudentTeamManageActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(InteractStudentTeamManageActivity.class, intent).setup().get();
    }

    @Test
    public void leaderRenamesHandsOnSwitchesAndLeadsAnotherTeam() {
        // Putting user 1003 into team 301 gives the leader a member to hand over to.
        StubServer.withData(d -> d.teams.get(301).members.add("1003"));
        InteractMainActivity main = Robolectric.buildActivity(InteractMainActivity.class, enterClassFromHome("lilei"))
                .setup().get();
        assertTrue(AppState.isTeamLeader);
        InteractStudentTeamManageActivity manage = openTeamManagement(main);
        ListView list = manage.findViewById(R.id.listView);
        // The rows are a header, the own team, a header with the count of other teams, and the
        // other team.
        until(() -> list.getAdapter().getCount() == 4 && members(row(list, 1)).size() == 2);
        assertEquals("我的小组", text(row(list, 0), R.id.textLabel));
        assertEquals("其他小组(1)", text(row(list, 2), R.id.textLabel));
        assertEquals("第二组", text(row(list, 3), R.id.teamTitle));
        View mine = row(list, 1);
        assertEquals("先锋队(第一组)", text(mine, R.id.teamTitle));
        assertEquals(List.of("李雷*", "韩梅梅"), members(mine));
        assertEquals("更换组长", text(mine, R.id.addTeam));

        // the leader renames the team
        mine.findViewById(R.id.changeTeamTitle).performClick();
        android.app.Dialog rename = ShadowDialog.getLatestDialog();
        ((TextView) rename.findViewById(R.id.etvalue)).setText("飞鸟队");
        rename.findViewById(R.id.tvchecked).performClick();
        until(() -> "更改组名成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("飞鸟队", StubServer.withData(d -> d.teams.get(301).teamAlias));
        // A freshly built row and the laid-out child both show the new alias, so the visible list
        // was refreshed too.
        assertEquals("飞鸟队(第一组)", text(row(list, 1), R.id.teamTitle));
        until(() -> list.getChildCount() > 1);
        assertEquals("飞鸟队(第一组)", text(list.getChildAt(1), R.id.teamTitle));

        // hands the leadership to 韩梅梅: without a pick the screen asks for one
        mine.findViewById(R.id.addTeam).performClick();
        assertEquals("请选择成员", ShadowToast.getTextOfLatestToast());
        GridView grid = mine.findViewById(R.id.gridMembers);
        // Tapping the second member's photo selects user 1003; clicks on rows built by getView
        // reach the screen's handlers just as on-screen rows would.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.imgphoto).performClick();
        mine.findViewById(R.id.addTeam).performClick();
        until(() -> "请求成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1003", StubServer.withData(d -> d.teams.get(301).leaderId));
        assertFalse(AppState.isTeamLeader);
        // The row is rebuilt after the handover, since the old view still holds the earlier data.
        mine = row(list, 1);
        assertEquals(List.of("李雷", "韩梅梅*"), members(mine));
        assertEquals(View.GONE, mine.findViewById(R.id.changeTeamTitle).getVisibility());
        // A member who no longer leads cannot rename the team or hand it on.
        assertFalse(mine.findViewById(R.id.addTeam).isClickable());

        // switches to the second team, which has no leader, and leads it
        assertEquals("加入小组", text(row(list, 3), R.id.addTeam));
        // Switching moves user 1002 from 301 into 302; his old team then shows as the other team,
        // under its alias.
        row(list, 3).findViewById(R.id.addTeam).performClick();
        until(() -> "更换成功".equals(ShadowToast.getTextOfLatestToast()));
        until(() -> list.getAdapter().getCount() == 4 && members(row(list, 1)).equals(List.of("李雷")));
        assertEquals(302, AppState.teamId);
        assertEquals("飞鸟队(第一组)", text(row(list, 3), R.id.teamTitle));
        assertEquals(List.of("1002"), StubServer.withData(d -> d.teams.get(302).members));
        assertEquals(List.of("1003"), StubServer.withData(d -> d.teams.get(301).members));
        mine = row(list, 1);
        // Team 302 has no leader, so his own row offers to lead it; taking that sets the leader on
        // the server and in AppState.
        assertEquals("我当组长", text(mine, R.id.addTeam));
        mine.findViewById(R.id.addTeam).performClick();
        until(() -> members(row(list, 1)).equals(List.of("李雷*")));
        assertEquals("1002", StubServer.withData(d -> d.teams.get(302).leaderId));
        assertTrue(AppState.isTeamLeader);
        assertEquals("更换组长", text(row(list, 1), R.id.addTeam));
    }

    /**
     * Sets the same roster status on every team; the lambda returns null only because withData
     * expects a value.
     */
    private static void lockRosters(int status) {
        StubServer.withData(d -> {
            d.teams.values().forEach(t -> t.status = status);
            return null;
        });
    }

    @Test
    public void teamsLockedOrFilledMeanwhileRefuseTheStudent() {
        // AppState is set directly: user 1003 in class 201 without a team, the state the choice
        // screen opens on.
        AppState.userId = "1003";
        AppState.teamId = 0;
        AppState.isTeamLeader = false;
        com.dradaro.model.ProductInfo course = new com.dradaro.model.ProductInfo();
        course.setClassId(201);
        AppState.currentCourse = course;
        InteractStudentTeamActivity teams = Robolectric.buildActivity(InteractStudentTeamActivity.class).setup().get();
        ListView list = teams.findViewById(R.id.listView);
        until(() -> list.getAdapter().getCount() == 2 && members(row(list, 0)).size() == 1);
        View second = row(list, 1);

        // the teacher locks the rosters meanwhile: the join is refused with the server's word
        lockRosters(1);
        second.findViewById(R.id.beTeamLeader).performClick();
        second.findViewById(R.id.addTeam).performClick();
        until(() -> "小组名单已锁定，不能加入或更换小组".equals(ShadowToast.getTextOfLatestToast()));
        // The refused join leaves the team id, the leader flag, the server's members and the
        // started activities unchanged.
        assertEquals(0, AppState.teamId);
        assertFalse(AppState.isTeamLeader);
        assertTrue(StubServer.withData(d -> d.teams.get(302).members.isEmpty()));
        assertTrue(shadowOf(teams).peekNextStartedActivity() == null);
        // opened again, locked teams offer no join and no leader toggle
        InteractStudentTeamActivity again = Robolectric.buildActivity(InteractStudentTeamActivity.class).setup().get();
        ListView list2 = again.findViewById(R.id.listView);
        until(() -> list2.getAdapter().getCount() == 2 && members(row(list2, 0)).size() == 1);
        // Loaded while locked, the empty second team can't be joined or led, and it isn't marked
        // full either.
        assertFalse(row(list2, 1).findViewById(R.id.addTeam).isClickable());
        assertEquals(View.GONE, row(list2, 1).findViewById(R.id.beTeamLeader).getVisibility());
        assertEquals(View.GONE, row(list2, 1).findViewById(R.id.memberFull).getVisibility());

        // 李雷 switching to a team that filled up meanwhile stays in his own
        lockRosters(0);
        // Rosters unlocked again, the session becomes user 1002 as a member of team 301.
        AppState.userId = "1002";
        AppState.teamId = 301;
        InteractStudentTeamManageActivity manage = Robolectric.buildActivity(InteractStudentTeamManageActivity.class)
                .setup().get();
        ListView list3 = manage.findViewById(R.id.listView);
        until(() -> list3.getAdapter().getCount() == 4 && members(row(list3, 1)).size() == 1);
        // Team 302's limit drops to 0 after the management screen loaded, so the switch is still
        // offered and the server refuses it as full.
        StubServer.withData(d -> d.teams.get(302).memberLimit = 0);
        row(list3, 3).findViewById(R.id.addTeam).performClick();
        until(() -> "该小组人数已满".equals(ShadowToast.getTextOfLatestToast()));
        // The refused switch leaves him in 301, both in AppState and on the server.
        assertEquals(301, AppState.teamId);
        assertEquals(List.of("1002"), StubServer.withData(d -> d.teams.get(301).members));
    }
}
