/*
 * Lists a class's interactions in one list. loadInteracts posts the class id and a team id, and
 * reply 8001 is split into current and history groups, each headed by a title row. The two groups
 * are then joined current-first and handed to the adapter. The list loads in onCreate and again on
 * every later resume, so returning from another screen refreshes it. AppState supplies the course,
 * role and team, and receives the summed score of history entries.
 */
package com.dradaro.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.BaseInteractHeadActivity;
import com.dradaro.adapter.InteractListAdapter;
import com.dradaro.config.AppState;
import com.dradaro.model.TradeRecord;
import com.dradaro.net.HttpRequester;
import com.dradaro.services.MyApplicationManager;
import com.dradaro.util.CommonUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InteractMainActivity extends BaseInteractHeadActivity  implements HttpRequester.ResultCallback
{
	/**
	 * Static reference set in onCreate and used for string lookups and the loading text.
	 */
	public static Context context;
	InteractListAdapter adapter = new InteractListAdapter(this);
	private ImageView emptyImage;
	private static ListView currentListView;
	private List currentList = new ArrayList();
	private List historyList = new ArrayList();
	
	/**
	 * Skips the reload on the first onResume, which follows the load already started in onCreate.
	 */
	private boolean firstResume = true;
	private void loadInteracts(){
		this.showLoadingFor(context.getString(R.string.loading), 30L);
		// 从网络读取互动列表
		HttpRequester requester = new HttpRequester(this);
	    List params = new ArrayList();
	    params.add(new BasicNameValuePair("classId", AppState.currentCourse.getClassId()+""));
	    // Teachers send teamId 0; students send their own AppState.teamId.
	    if(AppState.isTeacher){
	    params.add(new BasicNameValuePair("teamId", "0"));	
	    } else {
	    params.add(new BasicNameValuePair("teamId", AppState.teamId+""));
	    }
	    requester.postForm("http://app.example:8090/appweb/ci/getinteracts", params, 8001);
	}
		
	@Override
	public final void onResult(String result, int id)
	  {
		try
	    {
			// Dismissed before parsing, whatever the reply id or outcome.
			dismissLoading();
	      switch (id)
	      {
	      case 8001: try {
	    		JSONObject obj = new JSONObject(result);
				int code = obj.getInt("code");
				if(code == 0){
				this.currentList.clear();
				this.historyList.clear();
				JSONArray jsonArray2 = new JSONArray();
				// Reset before summing, so each reload recomputes the history total instead of
				// adding to the last one.
				AppState.teamTotalScore = 0;
				String resultList = obj.getString("result");
                if (!CommonUtil.isNullOrEmpty(resultList)) {
               	 jsonArray2 = new JSONArray(resultList);
                }
                TradeRecord currentTitle = new TradeRecord();
    			TradeRecord historyTitle = new TradeRecord();
            	currentTitle.setRemark(context.getResources().getString(R.string.interact_current));
            	historyTitle.setRemark(context.getResources().getString(R.string.interact_history));
            	// pageNo marks the row kind: 2 for a title row, 0 for a current entry, 1 for a
            	// history entry.
            	currentTitle.setPageNo(2);
            	historyTitle.setPageNo(2);
            	this.currentList.add(currentTitle);
            	this.historyList.add(historyTitle);
				int resultSize = jsonArray2.length();
		        if(resultSize == 0){
		        	emptyImage.setVisibility(View.VISIBLE);
		            }else{
		             	emptyImage.setVisibility(View.GONE);
		                }
				for (int count = 0; count < resultSize; count++){
					JSONObject interactList = jsonArray2.getJSONObject(count);
					TradeRecord interact = new TradeRecord();
					interact.setStatus(interactList.getInt("interactId"));
					interact.setRemark(interactList.getString("interactTypeName"));
					interact.setName(interactList.getString("theme"));
					interact.setCode(interactList.getString("description"));
					interact.setFlag(interactList.getInt("score"));
					interact.setUpdateTime(new Timestamp(interactList.getLong("expirationTime")));
					interact.setEndTime(new Timestamp(interactList.getLong("endTime")));
					interact.setStartTime(new Timestamp(interactList.getLong("startTime")));
					interact.setAmount(interactList.getInt("status"));
					interact.setDifficulty(interactList.getInt("difficulty"));
					interact.setQuantity(interactList.getInt("number"));
					interact.setTotal(interactList.getInt("getScore"));
					interact.setCount(interactList.getInt("standardPlan"));
					interact.setScore(interactList.getInt("ratePlan"));
					interact.setType(interactList.getInt("interactType"));
		            // An interaction is history when its status is 1, the value the detail
		            // screen's early finish posts, or when its endTime has passed. For example,
		            // status 0 with an endTime one minute ago is history. Only history entries add
		            // their getScore to teamTotalScore.
		            if(interact.getAmount() == 1 || ((interact.getEndTime().getTime() - System.currentTimeMillis()) < 0)){
		            	interact.setPageNo(1);
		            	this.historyList.add(interact);
						AppState.teamTotalScore = AppState.teamTotalScore + interact.getTotal();
		            }else{
		            	interact.setPageNo(0);
		            	this.currentList.add(interact);
		            }
				}
				// A group holding only its title row has no entries, so the title is dropped. With
				// no interactions at all the list ends empty and emptyImage is shown.
				if(this.currentList.size() == 1){
					this.currentList.clear();
				}
				if(this.historyList.size() == 1){
					this.historyList.clear();
				}
				// Current entries come first and history follows, in the order the server returned
				// them within each group.
				this.currentList.addAll(this.historyList);
				this.adapter.setItems(this.currentList);
				this.adapter.notifyDataSetChanged();
				}else{
			    Toast.makeText(this, obj.getString("result"), Toast.LENGTH_SHORT).show();		
				}
	    	
			} catch (JSONException e) {
				e.printStackTrace();
			}
	      break;
	      }
	    }catch (Exception e)
	    {
	    e.printStackTrace();
	    }
	  }
	
	   @Override
	   protected void onCreate(Bundle savedInstanceState)
	   {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.interact_main_activity);
		super.onCreate(savedInstanceState);
	    context = this;
		emptyImage = (ImageView) this.findViewById(R.id.img_no_interacte);
		currentListView = (ListView) this.findViewById(R.id.current_listview);
		currentListView.setAdapter(this.adapter);
		currentListView.setVerticalScrollBarEnabled(false);
		currentListView.setOnItemClickListener(new InteractItemClickListener(this));
		this.loadInteracts();
		
		super.setBackWithTitle(R.string.interact_title, new InteractMainCloseClickListener(this));
		if(AppState.isTeacher){
		super.setNewVisible(true);
		}else{
		super.setNewVisible(false);
		}
		super.setTeamVisible(true);
		super.hideNewTeam();
		super.setNewClickListener(new AddInteractClickListener(this));
		super.setTeamClickListener(new TeamClickListener(this));
		// The id is registered with MyApplicationManager each time this activity is created.
		MyApplicationManager.getInstance().addPendingId(Integer.valueOf(7002));
	}
	   
	   @Override
	   protected void onResume() {
		   super.onResume();
		   if(firstResume){
			   firstResume = false;
		   }else{
			   this.loadInteracts();
		   }
	   }
}
