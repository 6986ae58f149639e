/*
 * Shows a teacher every team of the current class with its members, and lets the teacher create
 * teams, lock or unlock them all, and see leader changes. loadTeams posts request 8002, and its
 * reply rebuilds teamList and updates the count label, empty image and lock box. It then posts
 * 8003, whose reply sorts every member into its group by teamId. saveTeams (8004) and a successful
 * leader change (8007) start a reload, while updateTeamStatus (8005) only shows the server's
 * message. All replies come back through onResult, and several helpers read the static
 * currentActivity, so they work only after onCreate has set it.
 */
package com.dradaro.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.BaseInteractHeadActivity;
import com.dradaro.adapter.TeamListAdapter;
import com.dradaro.config.AppState;
import com.dradaro.model.ItemGroup;
import com.dradaro.model.UserProfile;
import com.dradaro.net.HttpRequester;
import com.dradaro.services.MyApplicationManager;
import com.dradaro.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示所有组列表{@code InteractTeacherTeamActivity}.
 * <br>
 */
public class InteractTeacherTeamActivity extends BaseInteractHeadActivity
        implements HttpRequester.ResultCallback {

    /**
     * Set to this activity in onCreate and used for strings and toasts by the static helpers and
     * loadTeams; it is null until onCreate runs.
     */
    public static Context currentActivity;
    CheckBox lockCheckBox;
    private TextView teamCountText;
    private ImageView emptyTeamImage;
    // 当前是否全部开锁
    int teamStatus = 0;
    // 初次返回组信息，如果有开锁组 默认开锁
    boolean firstLoad = true;
    // 当前组信息
    List teamList;
    boolean autoRefresh = true;

    private static ListView teamListView;
    // 所有组的成员信息
    private List teamMembers;
    // 组数目
    int teamCount;
    
    /**
     * Built at construction with this activity; onCreate attaches it to the list view, and it is
     * given teamList again after every member load.
     */
    private TeamListAdapter teamAdapter = new TeamListAdapter(this);

    /**
     * The lists are created here, before onCreate, because onCreate hands teamList to the adapter.
     */
    public InteractTeacherTeamActivity() {
        super();
        teamList = new ArrayList();
        teamMembers = new ArrayList();
    }

    /** 按给定的组数和人数上限保存组 **/
    static void saveTeams(InteractTeacherTeamActivity activity, int count, int limit) {
        // Posts the class id, team count, member limit and current lock status. The reply arrives
        // as 8004, and a success reloads the list. currentActivity must already be set.
        activity.showLoadingFor(currentActivity.getString(R.string.adding), 30L);
        HttpRequester ss = new HttpRequester(activity);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("classId", AppState.currentCourse.getClassId() + ""));
        params.add(new BasicNameValuePair("count", count + ""));
        params.add(new BasicNameValuePair("limit", limit + ""));
        params.add(new BasicNameValuePair("status", activity.teamStatus + ""));
        ss.postForm("http://app.classroom.example:8090/web/ci/saveteams", params, 8004);
    }

    /** 提交当前的组锁定状态 **/
    static void updateTeamStatus(InteractTeacherTeamActivity activity) {
        // Sends teamStatus as it is now, so the caller must update it first; the reply (8005) only
        // shows the server's message.
        activity.showLoadingFor(currentActivity.getString(R.string.changeing), 30L);
        HttpRequester ss = new HttpRequester(activity);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("classId", AppState.currentCourse.getClassId() + ""));
        params.add(new BasicNameValuePair("status", activity.teamStatus + ""));
        ss.postForm("http://app.classroom.example:8090/web/ci/updateteamstatus", params, 8005);
    }

    @Override
    public final void onResult(String result, int level) {
        // Every reply is dispatched by request code after the loading indicator is dismissed; any
        // exception is caught and printed.
        try {
            dismissLoading();
            switch (level) {
            case 8002: // 组列表返回
                try {
                    JSONObject json = new JSONObject(result);
                    int retCode = json.getInt("code");
                    if (retCode == 0) {
                        teamList.clear();
                        String str = json.getString("result");
                        JSONArray jsonTeams = new JSONArray();
                        if (!CommonUtil.isNullOrEmpty(str)) {
                            jsonTeams = new JSONArray(str);
                        }
                        // teamCount is kept for parseTeamMembers, which scans only that many
                        // groups when placing members.
                        teamCount = jsonTeams.length();
                        if (teamCount > 0) {
                            emptyTeamImage.setVisibility(ImageView.GONE);
                        } else {
                            emptyTeamImage.setVisibility(ImageView.VISIBLE);
                        }
                        for (int i = 0; i < teamCount; ++i) {
                            JSONObject team = jsonTeams.getJSONObject(i);
                            ItemGroup teamItem = new ItemGroup();
                            teamItem.setIndex(team.getInt("teamId"));
                            teamItem.setTitle(team.getString("teamName"));
                            teamItem.setSubtitle(team.getString("teamAlias"));
                            teamItem.setTotal(team.getInt("memberLimit"));
                            teamItem.setPage(team.getInt("score"));
                            teamItem.setSize(team.getInt("status"));
                            teamList.add(teamItem);
                        }

                        // Lock state is read from the first team only. If its status is 1, the box
                        // is checked and teamStatus is set to 1; any other value leaves both
                        // unchanged. setChecked fires the listener registered in onCreate when the
                        // state actually changes.
                        if (teamCount > 0) {
                            if (((ItemGroup) teamList.get(0)).getSize() == 1) {
                                lockCheckBox.setChecked(true);
                                this.teamStatus = 1;
                            }
                            firstLoad = false;
                        }
                        // The label shows the team list title followed by the count, e.g. "(3)"
                        // for three teams.
                        teamCountText.setText(currentActivity.getResources().getString(R.string.interact_team_list) + "(" + teamList.size() + ")");
                        // Members are requested only now, once teamList holds the groups they will
                        // be matched against.
                        loadTeamMembers();
                    } else {
                        Toast.makeText(this, json.getString("result"), Toast.LENGTH_SHORT)
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 8003: // 组成员信息获取
                this.parseTeamMembers(result);
                break;
            // In the team creation reply, the server message is shown either way, and a success
            // reloads the teams, which in turn reloads the members.
            case 8004: // 添加组
                JSONObject jsoLockCheckBox;
                try {
                    jsoLockCheckBox = new JSONObject(result);
                    int retCode = jsoLockCheckBox.getInt("code");
                    if (retCode == 0) {
                        Toast.makeText(currentActivity, jsoLockCheckBox.getString("result"),
                                Toast.LENGTH_LONG).show();
                        loadTeams();
                    } else {
                        Toast.makeText(currentActivity,
                                jsoLockCheckBox.getString("result"), Toast.LENGTH_LONG)
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // A successful leader change reloads only the members, which refreshes each group's
            // leader mark.
            case 8007: // 更改组长
                try {
                    JSONObject jsonChangeLeader = new JSONObject(result);
                    int retCode = jsonChangeLeader.getInt("code");
                    if (retCode == 0) {
                        Toast.makeText(currentActivity,
                                jsonChangeLeader.getString("result"), Toast.LENGTH_SHORT)
                                .show();
                        loadTeamMembers();
                    } else {
                        Toast.makeText(currentActivity,
                                jsonChangeLeader.getString("result"), Toast.LENGTH_SHORT)
                                .show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 8005: // 更新组状态

                // In the status update reply, the server's message is shown whatever the code is.
                try {
                    JSONObject jsoNotify = new JSONObject(result);
                    int retCode = jsoNotify.getInt("code");
                    Toast.makeText(this, jsoNotify.getString("result"),
                            Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Shows a loading indicator, which onResult dismisses, and posts the class id; the reply
     * arrives as 8002. It relies on currentActivity being set.
     */
    private void loadTeams() {
        showLoadingFor(currentActivity.getString(R.string.loading), 30L);
        
        HttpRequester ss = new HttpRequester(this);
        
        List<NameValuePair> roomParams = new ArrayList<NameValuePair>();
        roomParams.add(new BasicNameValuePair("classId", AppState.currentCourse
                .getClassId()
                + ""));
        ss.postForm("http://app.classroom.example:8090/web/ci/getteams", roomParams,
                8002);
    }

    /**
     * 解析所有成员信息，并放入对应的组。
     */
    private void parseTeamMembers(String team) {
        // Handles 8003 in two passes. First, every row becomes a UserProfile with teamId in level,
        // userGuid in avatar, name in banner, number in footer, photoId in rank and isLeader in
        // verified. Then each profile is added to the first group whose index equals its teamId.
        JSONObject teamMembersJSON = null;
        try {
            teamMembersJSON = new JSONObject(team);
            int retCode = teamMembersJSON.getInt("code");
            if (retCode == 0) {
                // Clearing teamMembers and every group's items makes each load a full replacement
                // instead of an append.
                teamMembers.clear();
                for (int i = 0; i < teamList.size(); ++i) {
                    List list = ((ItemGroup) teamList.get(i)).getItems();
                    list.clear();
                }
                String str = teamMembersJSON.getString("result");
                JSONArray teamsJSON = new JSONArray();
                // A missing or empty result leaves an empty array, so every group ends up empty.
                if (!CommonUtil.isNullOrEmpty(str)) {
                    teamsJSON = new JSONArray(str);
                }

                int memberCount = teamsJSON.length();
                for (int i = 0; i < memberCount; ++i) {
                    JSONObject user = teamsJSON.getJSONObject(i);
                    UserProfile userProfile = new UserProfile();
                    userProfile.setLevel(user.getInt("teamId"));
                    userProfile.setAvatar(user.getString("userGuid"));
                    userProfile.setBanner(user.getString("name"));
                    userProfile.setFooter(user.getString("number"));
                    userProfile.setRank(user.getInt("photoId"));
                    userProfile.setVerified(user.getBoolean("isLeader"));
                    teamMembers.add(userProfile);
                }
                // For example, with groups of ids [3, 4], a member with teamId 4 is added at j = 1
                // and the scan stops, so each member joins at most one group. A member whose
                // teamId matches no group stays only in teamMembers.
                for (int i = 0; i < memberCount; ++i) {
                    UserProfile userProfile = (UserProfile)teamMembers.get(i);
                    for (int j = 0; j < teamCount; ++j) {
                        if ( userProfile.getLevel() == ((ItemGroup)teamList.get(j)).getIndex() ) {
                            ((ItemGroup) teamList.get(j)).getItems().add(userProfile);
                            // 组内有组长时标记该组
                            if (userProfile.isVerified()) {
                                ((ItemGroup) teamList.get(j)).setLoaded(true);
                            }
                            break;
                        }
                    }
                }
                
                // The adapter is handed teamList again and redrawn. On a nonzero code, only the
                // server's message is shown and the groups keep their old members.
                teamAdapter.setTeams(teamList);
                teamAdapter.notifyDataSetChanged();
                
            } else {
                Toast.makeText(this, teamMembersJSON.getString("result"),
                        Toast.LENGTH_SHORT).show();
            }            
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }   

    /**
     * Posts the class id with request code 8003 without a loading indicator. Callers run it only
     * after teamList is filled, so the returned rows can be matched.
     */
    private void loadTeamMembers() {
        HttpRequester ss = new HttpRequester(this);
        List<NameValuePair> roomParams = new ArrayList<NameValuePair>();
        roomParams.add(new BasicNameValuePair("classId", AppState.currentCourse
                .getClassId()
                + ""));
        ss.postForm("http://app.classroom.example:8090/web/ci/getclassteammembers",
                roomParams, 8003);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature is requested just above because Android requires it before
        // setContentView. currentActivity is set right after super.onCreate, so everything below
        // may use it.
        setContentView(R.layout.interact_teacher_team);
        super.onCreate(savedInstanceState);
        InteractTeacherTeamActivity.currentActivity = this;

        this.teamCountText = (TextView) findViewById(R.id.tvteamcount);
        this.lockCheckBox = (CheckBox) findViewById(R.id.cblocking);
        this.emptyTeamImage = (ImageView) findViewById(R.id.img_no_team);
        teamListView = (ListView) findViewById(R.id.team_listview);
        teamListView.setAdapter(teamAdapter);
        teamListView.setVerticalScrollBarEnabled(false);
        // The adapter shows the empty teamList until the 8002 reply arrives.
        teamAdapter.setTeams(teamList);
        teamAdapter.notifyDataSetChanged();
        // The lock listener is attached before any reply, so the automatic check in the 8002 reply
        // also reaches it.
        this.lockCheckBox.setOnCheckedChangeListener(new TeamLockCheckedListener(
                this));

        // Starts the 8002-then-8003 load chain; the header is set up while the request is in
        // flight.
        loadTeams();

        super.setBackWithTitle(R.string.interact_team_manage,
                new TeacherTeamFinishListener(this));
        super.setNewVisible(false);
        super.hideTeam();
        super.showNewTeam();
        // The new-team button is shown in place of the team button and opens the add flow that
        // ends in saveTeams.
        super.setNewTeamClickListener(new TeacherTeamAddListener(this));

      MyApplicationManager.getInstance().addPendingId(Integer.valueOf(7003));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
