/*
 * Shows one interaction's details along with each team's results and scorings. Views are filled
 * from the TradeRecord passed in the intent, and three form posts go out whose replies arrive in
 * onResult keyed by request id. The team-results reply (8013) rebuilds teamList and then requests
 * scorings (8014). The scorings reply clears each team's three scoring lists, sorts the new
 * entries into them by scorer type, and refreshes both adapters, which share teamList. Standards
 * (8011) fill standardList, rate plans (8009) set the rate label, a score submit reply (8015)
 * updates the matching team and reloads scorings, and a successful early-finish reply (8016)
 * closes the screen.
 */
package com.dradaro.activities;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.BaseInteractCommentActivity;
import com.dradaro.adapter.CommentResultAdapter;
import com.dradaro.adapter.ResultListAdapter;
import com.dradaro.image2.ImageLoaderHelper;
import com.dradaro.image2.ListHeightUtil;
import com.dradaro.image2.TimeUtils;
import com.dradaro.model.BookDetail;
import com.dradaro.model.FileEntry;
import com.dradaro.model.Metrics;
import com.dradaro.model.ReaderSettings;
import com.dradaro.model.TradeRecord;
import com.dradaro.net.HttpRequester;
import com.dradaro.services.MyApplicationManager;
import com.dradaro.span.SpanClickHelper;
import com.dradaro.util.CommonUtil;
import com.dradaro.util.LinkMovement;
import com.dradaro.image.HtmlImageGetter;
import com.dradaro.views.InputDialog;
import com.dradaro.views.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InteractDetailActivity extends BaseInteractCommentActivity implements HttpRequester.ResultCallback{
	/**
	 * Read from the INTERACT_TYPE extra, defaulting to 1. The value 0 selects the
	 * current-interaction layout with countdown texts, and any other value hides the end views and
	 * the early-end button.
	 */
	private int interactType;
	TextView typeView;
	TextView titleView;
	TextView descriptionView;
	TextView scoreView;
	TextView timeLimitView;
	TextView statusView;
	TextView startTimeView;
	RatingBar difficultyBar;
	TextView earlyEndView;
	/**
	 * Interaction passed in as CURRENT_INTERACT. Its status field is sent as interactId in every
	 * request, its count field as planId, and its type as interactType.
	 */
	TradeRecord interact;
	/**
	 * Held in static fields and reassigned by each onCreate. resultListView is re-measured through
	 * ListHeightUtil after each scorings refresh.
	 */
	private static ListViewForScrollView commentListView;
	private static ListViewForScrollView resultListView;
	/**
	 * Filled by parseStandards and passed to the comment adapter's constructor in onCreate.
	 * Nothing in this class clears it.
	 */
	private List standardList = new ArrayList();
	/**
	 * Rate plans from reply 8009. The list is cleared and rebuilt on each successful reply, then
	 * searched for the plan whose id equals the interaction's score field.
	 */
	private List rateList = new ArrayList();
	private ResultListAdapter teamResultAdapter = new ResultListAdapter(this);
	/**
	 * One BookDetail per team, given to both adapters. It is rebuilt by the 8013 reply and then
	 * filled in place by parseScorings.
	 */
	private List teamList = new ArrayList();
	private CommentResultAdapter commentAdapter;
	private SpanClickHelper helper = new SpanClickHelper(this);
	
	/**
	 * Requests every team's scorings for this interaction; the reply comes back to onResult as id
	 * 8014. It is called after the team list is rebuilt and after a successful submit, so scorings
	 * are matched against teams already in teamList.
	 */
	private void loadTeamScorings(){
		HttpRequester requester = new HttpRequester(this);
		List params2 = new ArrayList();
		params2.add(new BasicNameValuePair("interactId",this.interact.getStatus()+""));
		requester.postForm("http://app.example:8090/appweb/ci/getinteractteamscoringsfroteacher", params2, 8014);
	}
	
	// 提前结束前弹出确认对话框
	static void showEarlyFinishDialog(InteractDetailActivity activity){
		// The dialog is built on appContext, which onCreate and onResume point at this activity.
		// The activity itself is handed to the callback.
		new InputDialog(appContext, appContext.getResources().getString(R.string.interact_check),
				appContext.getResources().getString(R.string.interact_check_early_finish), new InteractDetailDialogCallback(activity)).show();
	}
	
	private void parseScorings(String result){
		try {
			// The loading indicator is dismissed here because scorings are the last step of the
			// 8013 then 8014 chain started in onCreate, and also of the submit-then-reload path.
			this.dismissLoading();
			JSONObject obj = new JSONObject(result);
			int code = obj.getInt("code");
			if(code == 0){
				// Each team's related, images and ratings lists are emptied first, so a reload
				// after a submit replaces the entries instead of appending to them.
				for(int count = 0; count < this.teamList.size();count++){
					((BookDetail)this.teamList.get(count)).getRelated().clear();
					((BookDetail)this.teamList.get(count)).getImages().clear();
					((BookDetail)this.teamList.get(count)).getRatings().clear();
				}
				// A null or empty result string leaves an empty array, so no scorings are added
				// and every team's lists stay empty.
				JSONArray jsonArray2 = new JSONArray();
				String resultList = obj.getString("result");
               if (!CommonUtil.isNullOrEmpty(resultList)) {
            	   jsonArray2 = new JSONArray(resultList);
               }
               int resultSize = jsonArray2.length();
               for (int i = 0; i < resultSize; i++)
    		        {
               		 JSONObject scoring = jsonArray2.getJSONObject(i);
               		 // The ReaderSettings setters serve as slots for scoring fields: fontSize
               		 // holds the scorer id, pageMode the score, lineSpacing the scorerType, margin
               		 // the scoreTeam, tapAction the standardId, autoScroll the percent, and theme
               		 // the scoringId.
               		 ReaderSettings scoringReader = new ReaderSettings();
               		 scoringReader.setBackupPath(scoring.getString("comment"));
               		 scoringReader.setFontSize(scoring.getInt("scorer"));
               		 scoringReader.setFontName(scoring.getString("scorerName"));
               		 scoringReader.setPageMode(scoring.getInt("score"));
               		 scoringReader.setLineSpacing(scoring.getInt("scorerType"));
               		 scoringReader.setMargin(scoring.getInt("scoreTeam"));
               		 scoringReader.setBgImage(scoring.getString("scoreTeamName"));
               		 scoringReader.setTapAction(scoring.getInt("standardId"));
               		 scoringReader.setBookmark(scoring.getString("standardName"));
               		 scoringReader.setAutoScroll(scoring.getInt("percent"));
               		 scoringReader.setTheme(scoring.getInt("scoringId"));
               		 // Finds the team whose id, kept in pageCount, equals scoreTeam. The break
               		 // stops at the first match, and a scoring with no matching team is dropped.
               		 for(int index = 0; index < this.teamList.size();index++){
                			 if(((BookDetail)this.teamList.get(index)).getPageCount() == scoringReader.getMargin()){
                				 // scorerType 1 goes to related, 2 to ratings and 3 to images; any
                				 // other type matches no case and is not stored. For example, a
                				 // scoring with scoreTeam 5 and scorerType 2 lands in the ratings
                				 // list of the team whose pageCount is 5.
                				 switch (scoringReader.getLineSpacing())
                				 {
                				 case 1:
                					 ((BookDetail)this.teamList.get(index)).getRelated().add(scoringReader);
                					 break;
                				 case 2:
                				  ((BookDetail)this.teamList.get(index)).getRatings().add(scoringReader);
                					 break;
                				 case 3:
                					 ((BookDetail)this.teamList.get(index)).getImages().add(scoringReader);
                					 break;
                				 }
                				 break;
                			 }
                		 }
		        }
			this.teamResultAdapter.setItems(this.teamList);
			this.teamResultAdapter.notifyDataSetChanged();
			
			 // Resizes the result list from its children after the adapter has been notified, so
			 // the height follows the updated rows.
			 ListHeightUtil.setListViewHeightBasedOnChildren(resultListView);
				this.commentAdapter.setItems(this.teamList);
			this.commentAdapter.notifyDataSetChanged();
            }else{
             // For a non-zero code, the server's result text is shown as the error message and the
             // team lists stay cleared.
             Toast.makeText(this, obj.getString("result"), Toast.LENGTH_SHORT).show();		
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	// 将互动状态更新为已结束
	static void finishInteractEarly(InteractDetailActivity activity){
		HttpRequester requester = new HttpRequester(appContext);
		activity.showLoadingFor(appContext.getString(R.string.saveing), 30L);
		List params = new ArrayList();
		params.add(new BasicNameValuePair("interactId", activity.interact.getStatus()+""));
		params.add(new BasicNameValuePair("status", "1"));
		requester.postForm("http://app.example:8090/appweb/ci/updateinteractstatus", params, 8016);
	}
	
	/**
	 * Appends each scoring standard (id, percent, name) to standardList. This method does not
	 * notify any adapter.
	 */
	private void parseStandards(String result){
		try {
			JSONObject obj = new JSONObject(result);
			int code = obj.getInt("code");
			if(code == 0){
			JSONArray jsonArray2 = new JSONArray();
			String resultList = obj.getString("result");
            if (!CommonUtil.isNullOrEmpty(resultList)) {
            	jsonArray2 = new JSONArray(resultList);
            }
            int resultSize = jsonArray2.length();
			for (int count = 0; count < resultSize; count++) {
				JSONObject standard = jsonArray2.getJSONObject(count);
				ReaderSettings scoring = new ReaderSettings();
				scoring.setTapAction(standard.getInt("standardId"));
				scoring.setAutoScroll(standard.getInt("percent"));
				scoring.setBookmark(standard.getString("standardName"));
				this.standardList.add(scoring);
				}
			}else{
			      Toast.makeText(this, obj.getString("result"), Toast.LENGTH_SHORT).show();		
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles reply 8015 to a score submit. The team whose pageCount equals the field scoreTeam
	 * gets readCount set to scoreValue and wordCount set to the integer the server returns. Those
	 * are the slots that 8013 filled from teacherScore and overallScore.
	 */
	private void parseSubmitResult(String result){
		JSONObject obj;
		try {
			obj = new JSONObject(result);
			int code = obj.getInt("code");
			if(code == 0){
				int index;
				for(index = 0; index < this.teamList.size();index++){
					if(((BookDetail)this.teamList.get(index)).getPageCount() == scoreTeam){
						((BookDetail)this.teamList.get(index)).setReadCount(this.scoreValue);
						((BookDetail)this.teamList.get(index)).setWordCount(obj.getInt("result"));
						break;
					}
				}
				// On success the loading indicator stays up, because loadTeamScorings leads to
				// parseScorings, which dismisses it.
				Toast.makeText(this, this.appContext.getResources().getString(R.string.submit_success), Toast.LENGTH_SHORT).show();	
				this.loadTeamScorings();
				}else{
					this.dismissLoading();
					Toast.makeText(this, obj.getString("result"), Toast.LENGTH_SHORT).show();	
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds rateList from the reply, then labels rateView with the plan whose rateId equals the
	 * interaction's score field, which the main list fills from ratePlan.
	 */
	private void parseRatePlans(String result){
		try {
			JSONObject obj = new JSONObject(result);
			int code = obj.getInt("code");
			if(code == 0){
				this.rateList.clear();
				JSONArray jsonArray2 = new JSONArray();
				String resultList = obj.getString("result");
                if (!CommonUtil.isNullOrEmpty(resultList)) {
                	jsonArray2 = new JSONArray(resultList);
                }
				
                int resultSize = jsonArray2.length();
				for (int count = 0; count < resultSize; count++){
					JSONObject rate = jsonArray2.getJSONObject(count);
					Metrics metrics = new Metrics();
					// The Metrics slots hold rate data: count is the rateId, minValue teacherRate,
					// step selfRate, maxValue peerRate.
					metrics.setCount(rate.getInt("rateId"));
					metrics.setLabel(rate.getString("planName"));
					metrics.setMinValue(rate.getInt("teacherRate"));
					metrics.setStep(rate.getInt("selfRate"));
					metrics.setMaxValue(rate.getInt("peerRate"));
					this.rateList.add(metrics);
				}
				int index;
				for(index = 0; index < this.rateList.size();index++){
					// count1 is the plan's 1-based position. If the match is the third plan, the
					// label reads the plan string, then (3) — and the plan name. The return stops
					// at the first match, and with no match rateView is left as it was.
					int count1 = index+1;
					if(((Metrics)this.rateList.get(index)).getCount() == interact.getScore()){
						rateView.setText(this.appContext.getResources().getString(R.string.interact_rate_plan)+"(" + count1 + ") — " +
								((Metrics)this.rateList.get(index)).getLabel());
							return;
					    }
				   }	
			    }else{
				    Toast.makeText(this, obj.getString("result"), Toast.LENGTH_SHORT).show();	
			     }
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final void onResult(String result, int id){
		// Dispatches each reply by the id given to postForm, and ids without a case are ignored.
		// The outer catch logs any other exception thrown while handling a reply.
		try
	    {
	      JSONObject obj;
	      switch (id)
	      {
	      
	      // Team results: teamList is cleared and refilled with one BookDetail per team, then
	      // scorings are requested for the fresh list. On a non-zero code the loading indicator is
	      // not dismissed here.
	      case 8013: 
	        try {
	        	obj = new JSONObject(result);
				int code = obj.getInt("code");
				if(code == 0){
					this.teamList.clear();
					JSONArray jsonArray2 = new JSONArray();
					String resultList = obj.getString("result");
	                if (!CommonUtil.isNullOrEmpty(resultList)) {
	                	jsonArray2 = new JSONArray(resultList);
	                }
	                int resultSize = jsonArray2.length();
					for (int count = 0; count < resultSize; count++){
						JSONObject interactList = jsonArray2.getJSONObject(count);
						BookDetail book = new BookDetail();
						// The BookDetail slots carry team data: pageCount is the team id used for
						// matching, author the alias, title the name, intro the result text,
						// wordCount the overall score, readCount the teacher score, favCount the
						// peer score, status the self score, updateFlag the team status.
						book.setPageCount(interactList.getInt("teamId"));
						book.setAuthor(interactList.getString("teamAlias"));
						book.setTitle(interactList.getString("teamName"));
						String result2 = interactList.getString("interactResult");
						if(CommonUtil.isNullOrEmpty(result2)){
							book.setIntro("");
						}else{
							book.setIntro(result2);
						}
						book.setWordCount(interactList.getInt("overallScore"));
						book.setReadCount(interactList.getInt("teacherScore"));
						book.setFavCount(interactList.getInt("peerScore"));
						book.setStatus(interactList.getInt("selfScore"));
						book.setUpdateFlag(interactList.getInt("status"));
						String list = interactList.getString("resultFileDtos");
			            List tagList = new ArrayList();
			            List chapterList = new ArrayList();
			            List commentList = new ArrayList();
			            // Files whose fileURL ImageLoaderHelper reports as an image go into
			            // chapters as plain URL strings; the others go into comments as FileEntry
			            // objects. Tags keeps every file. FileEntry's url holds contentType, path
			            // the extension and name the fileURL.
			            if (!CommonUtil.isNullOrEmpty(list)) {
			           	 JSONArray  array2 = new JSONArray(list);
			                for (int j = 0; j < array2.length(); j++) {
			              	  JSONObject tagArray = array2.getJSONObject(j);
			              	  FileEntry tag = new FileEntry();
			              	  tag.setUrl(tagArray.getString("contentType"));
			              	  tag.setPath(tagArray.getString("extension"));
			              	  tag.setName(tagArray.getString("fileURL"));
			              	  tag.setSize(tagArray.getLong("fileSize"));
			              	  if(ImageLoaderHelper.isImageFile(tag.getName())){
			              		  chapterList.add(tag.getName());
			              	  }else{
			              		  commentList.add(tag); 
			              	  }
			              	  tagList.add(tag); 
			                }
			            }
			            book.setChapters(chapterList);
			            book.setComments(commentList);
			            book.setTags(tagList);
			            // rate -1 marks a team that has neither result text nor files; a team with
			            // either gets 0.
			            if(CommonUtil.isEmpty(book.getIntro()) && book.getTags().size() <= 0){
			            	 book.setRate(-1);
			            }else{
			            	 book.setRate(0);
			             }
			            this.teamList.add(book);
					}
					this.loadTeamScorings();
					}else{
					     Toast.makeText(this, obj.getString("result"), Toast.LENGTH_SHORT).show();	
					}
			} catch (JSONException e) {
				e.printStackTrace();
			}	      
	        break;
	      case 8011: 
	        parseStandards(result);
	        break;
	      case 8009: 
	        parseRatePlans(result);
	        break;
	      case 8015: 
	        parseSubmitResult(result);
	        break;
	      case 8014: 
	        parseScorings(result);
	        break;
	      // Early-finish reply: code 0 closes this screen, and any other code shows the server's
	      // message.
	      case 8016: 
	        this.dismissLoading();
	        try {
	        	obj = new JSONObject(result);
				int code = obj.getInt("code");
				if(code == 0){
					this.dismissLoading();
					this.finish();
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
		// The window feature has to be requested before setContentView adds content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.interact_detail_activity);
		super.onCreate(savedInstanceState);
		// appContext and commentContext feed the static dialog and finish helpers and the text
		// setup below. onResume sets appContext again.
		appContext = this;
		helper = new SpanClickHelper(appContext);
		commentContext = this;
		super.setBackWithTitle(R.string.interact_title, new InteractDetailCloseClickListener(this));
		super.setNewVisible(false);
		super.setTeamVisible(false);
		super.hideNewTeam();
	    typeView = (TextView) this.findViewById(R.id.tvtype);
		titleView = (TextView) this.findViewById(R.id.tvtitle);
		descriptionView = (TextView) this.findViewById(R.id.tvdes);
		scoreView = (TextView) this.findViewById(R.id.tvscore);
		timeLimitView = (TextView) this.findViewById(R.id.tvtimelimit);
		statusView = (TextView) this.findViewById(R.id.tvstatus);
		startTimeView = (TextView) this.findViewById(R.id.tvstarttime);
		difficultyBar = (RatingBar) this.findViewById(R.id.rbdifficulty);
		earlyEndView = (TextView) this.findViewById(R.id.tvearlyend);
		commentListView = (ListViewForScrollView) this.findViewById(R.id.lvcomment);
		resultListView = (ListViewForScrollView) this.findViewById(R.id.lvresult);
		
		commentListView.setVerticalScrollBarEnabled(false);
		resultListView.setVerticalScrollBarEnabled(false);
		// 从其他Activity传入需要展示的数据
	    this.interact = (TradeRecord)getIntent().getSerializableExtra("CURRENT_INTERACT");
	    this.interactType = getIntent().getIntExtra("INTERACT_TYPE", 1);
	    // The comment adapter gets the interaction id, standardList and interactType. Both
	    // adapters receive teamList, which is empty here and is filled by the 8013 and 8014
	    // replies.
	    this.commentAdapter = new CommentResultAdapter(this, interact.getStatus(), this.standardList,interactType);
	    
	    resultListView.setAdapter(this.teamResultAdapter);
	    this.teamResultAdapter.setListView(resultListView);
	    this.teamResultAdapter.setItems(this.teamList);
	    this.teamResultAdapter.notifyDataSetChanged();
	    
	    commentListView.setAdapter(this.commentAdapter);
	    this.commentAdapter.setItems(this.teamList);
	    this.commentAdapter.notifyDataSetChanged();
	    // 设置内容
		typeView.setText(interact.getRemark());
		titleView.setText(interact.getName());
		Spanned span = null;
		String content = interact.getCode();
		// 判断内容中是否包含图片
        if (content.indexOf("<img") >= 0) {
            HtmlImageGetter imageGetter = new HtmlImageGetter(this.descriptionView, getResources().getDrawable(R.drawable.image_loading_fail));
            span = Html.fromHtml(content, imageGetter, null);
        } else {
            span = Html.fromHtml(content);
        }
			descriptionView.setText(span);
            // The movement method is built from the helper's span handler with DynamicDrawableSpan
            // as its span class.
            descriptionView.setMovementMethod(LinkMovement.getInstance(helper.getSpanHandler(), DynamicDrawableSpan.class));
        startTimeView.setText(TimeUtils.formatTimestamp(interact.getStartTime()));
        difficultyBar.setRating(interact.getDifficulty());
		// The submit count is wrapped in a font tag and parsed as HTML, so only the number is
		// colored.
		String html = "<font color=\"#33B3FF\">"+interact.getQuantity()+"</font >"+this.appContext.getResources().getString(R.string.interact_submit_number_end);
		statusView.setText(Html.fromHtml(html));
		String scoreTxt = this.appContext.getResources().getString(R.string.interact_max_score)+interact.getFlag();
		scoreView.setText(scoreTxt);
		String promptString;
		String tempString;
		if(interactType == 0){ // 当前互动
  	      // Minutes left until updateTime, which the main list fills from expirationTime. Negative
  	      // shows the ended text with endTime, under 30 shows the count in red, and anything else
  	      // shows the formatted time. Integer division truncates toward zero, so 12.5 minutes
  	      // shows 12, and a deadline half a minute past gives 0, which takes the under-30 branch.
  	      long expirationDate = (interact.getUpdateTime().getTime() -  System.currentTimeMillis()) / 60000L;
  	      if (expirationDate < 0L)
  	      {
  	      promptString = this.commentContext.getResources().getString(R.string.interact_expiration_end1) + 
  	        TimeUtils.formatTimestamp(interact.getEndTime()) + 
  	        this.commentContext.getResources().getString(R.string.interact_expiration_end2);
  	      }
  	      else if (expirationDate < 30L)
  	      {
  	        timeLimitView.setTextColor(this.commentContext.getResources().getColor(R.color.interact_timelimit_red));
  	        promptString = expirationDate + 
  	        this.appContext.getResources().getString(R.string.interact_expiration_minute_promt);
  	      } else {
  	        promptString = TimeUtils.formatTimestamp(interact.getUpdateTime()) + 
  	        this.appContext.getResources().getString(R.string.interact_expiration_promt);
  	      }
  	      timeLimitView.setText(promptString);
  	      // Minutes until endTime. Only values from 1 to 29 show a minute count in red. Zero,
  	      // negative, or 30 and more show the formatted end time.
  	      long tempTime = (interact.getEndTime().getTime() - System.currentTimeMillis()) / 60000L;
  	      if ( (tempTime < 30) && (tempTime > 0L))
  	      {
  	        tempString = tempTime + 
  	          this.commentContext.getResources().getString(R.string.interact_minute_later);
  	      
  	        
  	        this.endTimeView.setTextColor(this.commentContext.getResources().getColor(R.color.interact_timelimit_red));
  	      }
  	      else
  	      {
  	        tempString = TimeUtils.formatTimestamp(interact.getEndTime());
  	      }
  	      this.endTimeView.setText(this.appContext.getResources().getString(R.string.interact_will_end) + tempString + 
  	        this.appContext.getResources().getString(R.string.interact_expiration_end2));
  	      this.setTitleText(R.string.interact_current);
		}else{
			 // History interactions hide the end line and the early-end button.
			 this.endView.setVisibility(View.GONE);
			 this.earlyEndView.setVisibility(View.GONE);
		     this.setTitleText(R.string.interact_history);
		 }
		this.earlyEndView.setOnClickListener(new InteractDetailRefreshClickListener(this));
		// Three requests go out together under one 30-second loading indicator, which
		// parseScorings dismisses. The team request sends teamId 0, the same value the main list
		// sends for teachers.
		this.showLoadingFor(appContext.getString(R.string.loading), 30L);
		HttpRequester requester = new HttpRequester(this);
		List params = new ArrayList();
		params.add(new BasicNameValuePair("interactId",this.interact.getStatus()+""));
		params.add(new BasicNameValuePair("teamId", "0"));
		requester.postForm("http://app.example:8090/appweb/ci/getinteractteamresults", params, 8013);
		HttpRequester requester2 = new HttpRequester(appContext);
		List params2 = new ArrayList();
		params2.add(new BasicNameValuePair("planId",this.interact.getCount()+""));
		requester2.postForm("http://app.example:8090/appweb/ci/getinteractscorestandards", params2, 8011);
		HttpRequester requester3 = new HttpRequester(appContext);
		List params3 = new ArrayList();
		params3.add(new BasicNameValuePair("interactType",this.interact.getType()+""));
		requester3.postForm("http://app.example:8090/appweb/ci/getinteractscorerates",params3, 8009);
		
		MyApplicationManager.getInstance().addPendingId(Integer.valueOf(7007));
	}
	@Override
	protected void onResume() {
		super.onResume();
		// appContext is pointed back at this activity when it returns to the foreground, since the
		// static helpers build on it.
		this.appContext = this;
	}	
}
