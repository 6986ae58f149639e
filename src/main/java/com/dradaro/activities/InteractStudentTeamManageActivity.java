/*
 * Shows a student the class's teams with the student's own team held apart, and applies server
 * replies about switching team, renaming and leader changes. Loading is a chain: loadTeams posts
 * request 8002, and its reply builds myTeam, the other teams and the teamIndexById lookup, then
 * posts 8003. The 8003 reply fills each group with its members. Every reply arrives in onResult
 * keyed by request code, and all parsing writes into the shared teams, myTeam and adapter state,
 * so the 8003 reply depends on the 8002 reply having run first. A successful switch (8006) clears
 * that state and restarts the chain.
 */
package com.dradaro.activities;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.BaseInteractHeadActivity;
import com.dradaro.adapter.TeamManageAdapter;
import com.dradaro.config.AppState;
import com.dradaro.model.ItemGroup;
import com.dradaro.model.UserProfile;
import com.dradaro.net.HttpRequester;
import com.dradaro.services.MyApplicationManager;
import com.dradaro.util.CommonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学生 团队管理界面 负责切换自己的team<br>
 * <br>
 */
public class InteractStudentTeamManageActivity extends BaseInteractHeadActivity
        implements HttpRequester.ResultCallback {
    /**
     * Teams other than the student's own, in response order; the positions here are what
     * teamIndexById stores. Created in onCreate before the first request is sent.
     */
    private List teams;
    /** 存学生所在的组的信息，因为切换后不在列表里 **/
    private ItemGroup myTeam;
    private TeamManageAdapter teamAdapter;
    private ListView teamListView;
    /**
     * Maps a teamId to that team's position in teams, so member rows can be routed to their group
     * without a search.
     */
    private SparseIntArray teamIndexById = new SparseIntArray();
    /**
     * AppState.teamId as it stood when the team list last arrived; a failed switch reply (8006)
     * restores it.
     */
    private int savedStatus = 0;

    private boolean busy = false;
    
    /**
     * 加载组列表
     */
    private void loadTeams() {
        // Shows a loading indicator, which onResult dismisses, and posts the current class id; the
        // reply comes back to onResult with code 8002.
        showLoadingFor(getString(R.string.loading), 30L);
        HttpRequester ss = new HttpRequester(this);
        List<NameValuePair> roomParams = new ArrayList<NameValuePair>();
        roomParams.add(new BasicNameValuePair("classId", AppState.currentCourse.getClassId()
                + ""));
        ss.postForm("http://app.classroom.example:8090/web/ci/getteams", roomParams,
                8002);
    }

    /**
     * Handles the leader-change reply (8007). On code 0 it reads the new leader from
     * teamAdapter.leaderGuid, then updates AppState.isTeamLeader and the leader flags (stored as
     * verified) of myTeam's members, matched by userGuid (stored as avatar).
     */
    private void applyTeamStatus(String json) {
        try {
            JSONObject result = new JSONObject(json);
            int retCode = result.getInt("code");
            if (retCode == 0) {
                Toast.makeText(this, "请求成功", Toast.LENGTH_SHORT).show();
                
                List users = myTeam.getItems();
                // When the student is the new leader, only their own entry keeps the leader flag
                // and myTeam is marked loaded.
                if (teamAdapter.leaderGuid.equals(AppState.userId)) {
                    AppState.isTeamLeader = true;
                    // 自己标记为组长，其他人标记为成员
                    Iterator usersIt = users.iterator();
                    while (usersIt.hasNext()) {
                        UserProfile user = (UserProfile)usersIt.next();
                        if(user.getAvatar().equals(AppState.userId)) {
                            user.setVerified(true);
                        } else {
                            user.setVerified(false);
                        }
                    }
                    myTeam.setLoaded(true);
                } else {
                    // Otherwise the student loses the flag and the member whose userGuid equals
                    // leaderGuid gains it; members matching neither keep their current flag.
                    AppState.isTeamLeader = false;
                    //去除组长标识
                    Iterator usersIt = users.iterator();
                    while (usersIt.hasNext()) {
                        UserProfile user = (UserProfile)usersIt.next();
                        if(user.getAvatar().equals(AppState.userId)) {
                            user.setVerified(false);
                        } else if(user.getAvatar().equals(teamAdapter.leaderGuid)) {
                            user.setVerified(true);
                        }
                    }
                }
                teamAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the member reply (8003). It needs myTeam set by the 8002 reply, since its list is
     * cleared before any rows are read. Each row becomes a UserProfile with teamId in level,
     * teamName in name, userGuid in avatar, name in banner, number in footer, isLeader in verified
     * and photoId in rank.
     */
    private void parseTeamMembers(String teamMemberInfo) {
        try {
            JSONObject result = new JSONObject(teamMemberInfo);
            int retCode = result.getInt("code");
            if (retCode == 0) {
                // Old members are cleared from every group first, so repeated loads replace the
                // members rather than append to them.
                for (int i = 0; i < teams.size(); ++i) {
                    List list = ((ItemGroup) teams.get(i)).getItems();
                    list.clear();
                }
                myTeam.getItems().clear();

                String str = result.getString("result");
                JSONArray teamsJSON = new JSONArray();
                // An empty or missing result string leaves an empty array, so every group ends up
                // with no members.
                if (!CommonUtil.isNullOrEmpty(str)) {
                    teamsJSON = new JSONArray(str);
                }
                for (int i = 0; i < teamsJSON.length(); ++i) {
                    JSONObject user = teamsJSON.getJSONObject(i);
                    UserProfile userProfile = new UserProfile();
                    userProfile.setLevel(user.getInt("teamId"));
                    userProfile.setName(user.getString("teamName"));
                    userProfile.setAvatar(user.getString("userGuid"));
                    userProfile.setBanner(user.getString("name"));
                    userProfile.setFooter(user.getString("number"));
                    userProfile.setVerified(user.getBoolean("isLeader"));
                    userProfile.setRank(user.getInt("photoId"));
                    // Rows of the student's own team go to myTeam; the rest are routed through
                    // teamIndexById. For example, a row with teamId 9 whose team sits second in
                    // teams is added to teams.get(1).
                    if (userProfile.getLevel() == AppState.teamId) {
                        myTeam.getItems().add(userProfile);
                    } else {
                        int groupIndex = this.teamIndexById.get(userProfile
                                .getLevel());
                        ItemGroup target = (ItemGroup) teams
                                .get(groupIndex);
                        target.getItems().add(userProfile);
                    }
                }
            }
            // The adapter is refreshed even when the code is not 0; in that case the groups are
            // left unchanged.
            teamAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResult(String json, int level) {
        try {
            dismissLoading();
            switch (level) {
            case 8002: // 组列表返回
                // The team id is recorded before parsing, so a later failed switch can restore it.
                savedStatus = AppState.teamId;
                try {
                    JSONObject result = new JSONObject(json);
                    int retCode = result.getInt("code");
                    if (retCode == 0) {
                        JSONArray roomsJSON = result.getJSONArray("result");
                        this.teams.clear();

                        // 找出属于自己的组，并存速查表，方便今后从成员表中查出
                        boolean foundIt = true;
                        // foundIt stays true until the student's own team is seen. After that, the
                        // own team is missing from teams, so later positions shift down by one.
                        // For example, with response ids [5, 7, 9] and teamId 7: 5 maps to 0, 7
                        // becomes myTeam, and 9 at i=2 maps to 1.
                        for (int i = 0; i < roomsJSON.length(); ++i) {
                            JSONObject room = roomsJSON.getJSONObject(i);

                            ItemGroup itemGroup = new ItemGroup();
                            itemGroup.setIndex(room.getInt("teamId"));
                            itemGroup.setTitle(room.getString("teamName"));
                            itemGroup.setSubtitle(room.getString("teamAlias"));
                            itemGroup.setTotal(room.getInt("memberLimit"));
                            itemGroup.setPage(room.getInt("score"));
                            itemGroup.setSize(room.getInt("status"));
                            itemGroup.setLoaded(false);

                            if (itemGroup.getIndex() == AppState.teamId) {
                                foundIt = false;
                                this.myTeam = itemGroup;
                            } else {
                                this.teams.add(itemGroup);
                                if (foundIt) {
                                    this.teamIndexById.put(itemGroup.getIndex(), i);
                                } else {
                                    this.teamIndexById.put(itemGroup.getIndex(), i - 1);
                                }
                            }
                        }
                    }
                    
                    // These steps run whatever the reply code, so the member request below is sent
                    // even after a failed list reply.
                    teamAdapter.setMyTeam(this.myTeam);
                    teamAdapter.setTeams(teams);
                    teamAdapter.notifyDataSetChanged();
                    
                    // Members are fetched only after the groups exist, since parseTeamMembers
                    // places rows into myTeam and into teams via teamIndexById.
                    HttpRequester ss = new HttpRequester(this);
                    List<NameValuePair> roomParams = new ArrayList<NameValuePair>();
                    roomParams.add(new BasicNameValuePair("classId",
                            AppState.currentCourse.getClassId() + ""));
                    ss.postForm("http://app.classroom.example:8090/web/ci/getclassteammembers",
                            roomParams, 8003);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 8003: // 组成员信息返回
                this.parseTeamMembers(json);
                break;
            // The rename reply only shows a toast and redraws the list.
            case 8017: // 更换组名
                try {
                    JSONObject result = new JSONObject(json);
                    int retCode = result.getInt("code");
                    if (retCode == 0) {
                        Toast.makeText(this, "更改组名成功", Toast.LENGTH_SHORT)
                                .show();
                        teamAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(this, "更改组名失败", Toast.LENGTH_SHORT)
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 8006: // 更换组
                try {
                    JSONObject result = new JSONObject(json);
                    int retCode = result.getInt("code");
                    if (retCode == 0) {
                        Toast.makeText(this, "更换成功", Toast.LENGTH_SHORT).show();
                        // After a successful switch, the lookup, groups and myTeam are all dropped
                        // before reloading, because the student's own team has changed and every
                        // stored position may shift; isTeamLeader is then cleared.
                        teamIndexById.clear();
                        this.teams.clear();
                        this.myTeam = null;
                        loadTeams();
                        AppState.isTeamLeader = false;
                    } else {
                        // On failure, the team id goes back to the value recorded at the last list
                        // load, and the server's message is shown.
                        AppState.teamId = savedStatus;
                        Toast.makeText(this, result.getString("result"),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 8007: // 组长变更
               applyTeamStatus(json);
                break;
            default:
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 先设置界面内容
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature is requested just above this call because Android requires it
        // before content is set, and the layout is in place before super.onCreate runs.
        setContentView(R.layout.interact_student_team_manage_activity);
        super.onCreate(savedInstanceState);
                
        // teams must exist before loadTeams, because the 8002 reply clears and fills it.
        teams = new ArrayList();
        
        teamAdapter = new TeamManageAdapter(this);
        teamListView = (ListView)findViewById(R.id.listView);
        teamListView.setAdapter(teamAdapter);
                
        super.setBackWithTitle(R.string.interact_team_manage,
                new StudentTeamManageFinishListener(this));
        super.setNewVisible(false);
        super.setTeamVisible(false);
        
        // Starts the 8002-then-8003 load chain once the adapter is attached to the list.
        loadTeams();
        
      MyApplicationManager.getInstance().addPendingId(Integer.valueOf(7011));
    }
}
