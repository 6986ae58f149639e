/*
 * Team selection for the current course's class. onCreate requests the class's teams under tag
 * 8002; that reply fills teams and teamIndexById, then requests every member of the class under
 * tag 8003. addMembersToTeams attaches each member to its team's ItemGroup by team id. A reply
 * tagged 8006 either opens the main interactive screen and closes this one, or restores
 * AppState.teamId and clears the leader flag.
 */
package com.dradaro.activities;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.BaseInteractHeadActivity;
import com.dradaro.adapter.InteractTeamAdapter;
import com.dradaro.config.AppState;
import com.dradaro.model.ItemGroup;
import com.dradaro.model.UserProfile;
import com.dradaro.net.HttpRequester;
import com.dradaro.services.MyApplicationManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明: 学生端加入小组.
 * 
 */
public class InteractStudentTeamActivity extends BaseInteractHeadActivity implements HttpRequester.ResultCallback {

	private ListView teamListView;
	private List teams;
	private InteractTeamAdapter teamAdapter;
	/**
	 * Maps a team id to its position in teams; it is filled while parsing the 8002 reply, so
	 * members from 8003 can be placed without searching.
	 */
	private SparseIntArray teamIndexById = new SparseIntArray();
	
	/**
	 * Team id written back to AppState.teamId when a reply tagged 8006 reports failure or cannot
	 * be parsed.
	 */
	private int previousTeamId = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.interact_student_team_activity);
        super.onCreate(savedInstanceState);
        
        teams = new ArrayList();
        
        teamAdapter = new InteractTeamAdapter(this);
        teamListView = (ListView) findViewById(R.id.listView);
        teamListView.setAdapter(teamAdapter);
        
        super.setBackWithTitle(R.string.interact_into_team_title, new StudentTeamFinishListener(this));
        super.setNewVisible(false);
        super.setTeamVisible(false);
        
        super.showLoadingFor(getString(R.string.loading), 30l);
        HttpRequester requester = new HttpRequester(this);
    	List nameValuePairs = new ArrayList();
    	// AppState.currentCourse must already be set, because it is read here without a null
    	// check.
    	nameValuePairs.add(new BasicNameValuePair("classId", ""+AppState.currentCourse.getClassId()));
    	String url = "http://app.classroom.example:8090/coursewb/ci/getteams";
    	requester.postForm(url, nameValuePairs, 8002);
    	
    	MyApplicationManager.getInstance().addPendingId(7009 - 1);
	}
    
	@Override
    public final void onResult(String resStr, int tag) {
    	try{
    		super.dismissLoading();
    		switch (tag) {
	    	case 8002:
	        	try {
					JSONObject jsonObj = new JSONObject(resStr);
					int result = jsonObj.getInt("code");
					// A non-zero code skips parsing, but the adapter is still refreshed and
					// members are still requested, so the member request follows whenever the
					// reply parses as JSON.
					if (result == 0) {
						JSONArray jsonArray = jsonObj.getJSONArray("result");
						teams.clear();
						for (int i = 0; i < jsonArray.length(); i++) {
							jsonObj = jsonArray.getJSONObject(i);
							ItemGroup item = new ItemGroup();
							item.setIndex(jsonObj.getInt("teamId"));
							item.setTitle(jsonObj.getString("teamName"));
							item.setSubtitle(jsonObj.getString("teamAlias"));
							item.setTotal(jsonObj.getInt("memberLimit"));
							item.setPage(jsonObj.getInt("score"));
							item.setSize(jsonObj.getInt("status"));
							item.setLoaded(false);
							teams.add(item);
							// Position i matches the item's place in teams because teams was
							// cleared just before this loop.
							teamIndexById.put(item.getIndex(), i);
						}
					}
					teamAdapter.setItems(teams);
					teamAdapter.notifyDataSetChanged();
					
					HttpRequester requester = new HttpRequester(this);
			    	List nameValuePairs = new ArrayList();
			    	nameValuePairs.add(new BasicNameValuePair("classId", ""+AppState.currentCourse.getClassId()));
			    	requester.postForm("http://app.classroom.example:8090/coursewb/ci/getclassteammembers", nameValuePairs, 8003);
				} catch (JSONException e) {
					e.printStackTrace();
				}
	    		break;
	    	case 8003:
	    		addMembersToTeams(resStr);
	    		break;
	    	case 8006:
	        	try {
					JSONObject jsonObj = new JSONObject(resStr);
					if (jsonObj.getInt("code") == 0) {
						super.openActivity(InteractMainActivity.class);
						// finish closes this screen once the main interactive screen has been
						// opened.
						finish();
					} else {
						String msg = jsonObj.getString("result");
						AppState.teamId = previousTeamId;
						AppState.isTeamLeader = false;
						Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					AppState.teamId = previousTeamId;
					AppState.isTeamLeader = false;
				}
	    		break;
	    	}//end switch
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    }
	
	private void addMembersToTeams(String response) {
		try {
			JSONObject jsonObj = new JSONObject(response);
			if (jsonObj.getInt("code") == 0) {
				JSONArray jsonArray = jsonObj.getJSONArray("result");
				
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObj = jsonArray.getJSONObject(i);
					UserProfile profile = new UserProfile();
					profile.setLevel(jsonObj.getInt("teamId"));
					profile.setName(jsonObj.getString("teamName"));
					profile.setAvatar(jsonObj.getString("userGuid"));
					profile.setBanner(jsonObj.getString("name"));
					profile.setFooter(jsonObj.getString("number"));
					profile.setVerified(jsonObj.getBoolean("isLeader"));
					profile.setRank(jsonObj.getInt("photoId"));
					
					// SparseIntArray.get returns 0 for an id it does not hold, so a member whose
					// team is not listed is added to the team at position 0; with no teams at all,
					// the out-of-range get is caught only by the outer catch in onResult.
					int index = teamIndexById.get(profile.getLevel());
					ItemGroup itemGroup = (ItemGroup) teams.get(index);
					itemGroup.getItems().add(profile);
				}
			}
			// The adapter is refreshed once after all members are added, and also after a non-zero
			// code when nothing changed.
			teamAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
    
}
