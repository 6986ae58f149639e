/*
 * Shows exam problems fetched from the course server in a WebView, records the learner's choices
 * through a JavaScript bridge, and submits them for scoring. The load request (id 1008) comes back
 * to onResult, which builds RankedEntry problems with their Option items, drops entries whose
 * score value is 5, and renders the page at currentIndex. Page script calls select, change, next
 * and prev on the bridge; answers collect in the shared AppState.chosenAnswers list as
 * SegmentedRange records. submitAnswers turns those records into JSON and posts them (id 1009).
 * The reply fills AppState.answerResults and opens the score screen, which can send this activity
 * back in answer mode.
 */
package com.dradaro.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.ExamBaseActivity;
import com.dradaro.services.MyApplicationManager;
import com.dradaro.config.AppState;
import com.dradaro.image2.DialogUtils;
import com.dradaro.image2.ExamPageBuilder;
import com.dradaro.model.ExamResult;
import com.dradaro.model.Option;
import com.dradaro.model.RankedEntry;
import com.dradaro.model.SegmentedRange;
import com.dradaro.net.HttpRequester;
import com.dradaro.util.CommonUtil;
import com.dradaro.util.ItemLookup;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both server replies arrive through onResult and are told apart by the request id given to
 * postForm.
 */
public class ExcelShowWebActivity extends ExamBaseActivity implements HttpRequester.ResultCallback{

	WebView webView;
	/**
	 * Sent as phaseContextID on both the load and save requests and passed to the score screen. It
	 * stays empty if the launching Intent has no extras, because that exception is caught.
	 */
	String contentId = "";
	private Activity parentActivity;
	
	/**
	 * With code 0, each result element becomes an ExamResult (pageID, flag, score), the list
	 * replaces AppState.answerResults, and ExcelScoreActivity starts with request code 1100, which
	 * onActivityResult handles. Any other code shows the server's result text.
	 */
	private void handleSubmitResult(String j) {
		try {
			JSONObject jObject = new JSONObject(j);
			if (jObject.getInt("code") == 0) {
				Intent intent = new Intent(this,ExcelScoreActivity.class);
				intent.putExtra("contentid", contentId);
				JSONObject jo;
				JSONArray fArray = jObject.getJSONArray("result");
				List<ExamResult> list=new ArrayList<ExamResult>();
				for(int i=0;i<fArray.length();i++){
					jo=fArray.getJSONObject(i);
					list.add(new ExamResult(jo.getInt("pageID"),jo.getInt("flag"),jo.getInt("score")));
				}
				AppState.answerResults=list;
				startActivityForResult(intent, 1100);
			} else {
				Toast.makeText(this, jObject.getString("result"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}
	
	//答案模式下只显示答案,不能作答
	final boolean isAnswerMode(){
		return this.answerMode == 1;
	}
	
	private ExamPageBuilder contentHelper;
	
	//题目列表
	private List/*<ExamProblem>*/problems = new ArrayList();
	
		//当前题目下标
		private int currentIndex = 0;
	
		//1表示答案模式
		private int answerMode = 0;
	
	/**
	 * Set while a save request is built or sent; both failure paths in submitAnswers clear it
	 * again.
	 */
	public boolean submitting=false;

	/**
	 * totalCount is recomputed from problems.size() in showCurrentProblem; displayNumber is the
	 * 1-based number shown on the page and moves in step with currentIndex.
	 */
	private int totalCount = 0;
	private int displayNumber = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.exam_web_show_activity);
		super.onCreate(savedInstanceState);
		MyApplicationManager.getInstance().addActivity(this);
		MyApplicationManager.getInstance().addPendingId(1007);
		parentActivity = this;
		contentHelper = new ExamPageBuilder(this, this);
		
		super.setTitleAndNext(R.string.excel_head, R.string.submit, new ExcelScoreClickListener(this), new ExcelShowInputBlurClickListener(this));

		webView = (WebView)findViewById(R.id.wb_exam_content);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		// JavaScript must be on for the page to reach the android_app_api bridge registered below.
		webView.getSettings().setJavaScriptEnabled(true);
		
		Bundle bundle = this.getIntent().getExtras();
		HttpRequester httpr;
		try{
			 contentId = bundle.getString("contentid");//获取Intent里面的Bundle对象
			 
			 // A non-empty isanswer extra opens the activity in answer mode at the given index.
			 // Both extras are parsed as integers; a parse failure is caught and leaves any field
			 // not yet assigned at its default.
			 if(!CommonUtil.isEmpty(bundle.getString("isanswer"))){
			 	this.answerMode = Integer.valueOf(bundle.getString("isanswer"));
			 	this.currentIndex = Integer.valueOf(bundle.getString("currentindex"));
			 }
		}catch(Exception e){
			e.printStackTrace();
		}
		
		httpr = new HttpRequester(this);
		List<NameValuePair> params = new ArrayList<NameValuePair>(); 
		params.add(new BasicNameValuePair("phaseContextID",contentId + ""));
		// The problem list arrives later in onResult under request id 1008.
		httpr.postForm("http://api.example:8090/courseweb/cs/getcourseitemexcel", params, 1008);
       
		webView.addJavascriptInterface(new Contact(), "android_app_api");

		// The lists are shared static state, so choices and results from an earlier run are
		// cleared before this session records any.
		AppState.chosenAnswers.clear();
		AppState.answerResults.clear();
	}
	
	//把每一道题的答案提交到服务器
	void submitAnswers(){
		submitting = true;
		showLoading(parentActivity.getString(R.string.loading));
		
		HttpRequester httpr = new HttpRequester(this);
		List<NameValuePair> params = new ArrayList<NameValuePair>(); 
		params.add(new BasicNameValuePair("userId",AppState.userId));
		params.add(new BasicNameValuePair("classId",AppState.currentCourse.getClassId()+""));
		params.add(new BasicNameValuePair("phaseContextID",contentId + ""));
		
		// With no recorded answers nothing is posted; the exam_info message is shown and
		// submitting is reset.
		if(AppState.chosenAnswers!=null && AppState.chosenAnswers.size()>0){
			try {	
				JSONObject t;
				//新建的表
				JSONArray fArray = new JSONArray();
				for(SegmentedRange vi:(List<SegmentedRange>)AppState.chosenAnswers){
					t=new JSONObject();
					t.put("problemID", vi.getEnd());
					String answerIDs="";
					for(String item:vi.getEntries()){
						//填空答案: 根据填空编码找到对应选项的答案ID
						if(item.indexOf(ExamPageBuilder.ANSWER_SEPARATOR)>0){
							// Limit -1 keeps a trailing empty field, so an empty blank such as
							// b1$$$ gives items[1] as an empty string rather than no element.
							String[] items=item.split("\\$\\$\\$", -1);
							String ract=items[0];
							String xrank=items[1];
							int entryCount = problems.size();
							for(int j = 0; j < entryCount; j++) {
								// Only the problem whose getPosition() equals the record's
								// getEnd() is searched; if no option code matches, the entry adds
								// nothing.
								if(((RankedEntry)problems.get(j)).getPosition().intValue() == vi.getEnd()){
									List optionItems = ((RankedEntry)problems.get(j)).getItems();
									int optionCount = optionItems.size();
									for(int x=0;x<optionCount;x++){
										answerIDs= ((Option)optionItems.get(x)).getFillBlankCode().equals(ract)?
												(answerIDs+","+(((Option)optionItems.get(x)).getId())+ExamPageBuilder.ANSWER_SEPARATOR+xrank):answerIDs;
									}			
								}											
							}	
						}else{
							// Choice entries are appended unchanged, each with a leading comma.
							answerIDs+=","+item;
						}
						
					}								
					// Drops the leading comma and any square brackets: entries 3 and 5 give ,3,5
					// and then 3,5.
					answerIDs=(answerIDs.length()>0?answerIDs.substring(1):answerIDs).replace("[", "").replace("]", "");
					
					t.put("answerIDs", answerIDs);
					fArray.put(t);
	
				}
		
				// The whole answer set goes in one json form field.
				params.add(new BasicNameValuePair("json", fArray.toString()));
			} catch (Exception e) {
				e.printStackTrace();
				dismissLoading();
				Toast.makeText(this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
				submitting = false;
				return;
			}
			httpr.postForm("http://api.example:8090/courseweb/cs/savecourseitemexcel", params, 1009);
		}else{
			dismissLoading();
			Toast.makeText(this,this.getResources().getString(R.string.exam_info), Toast.LENGTH_SHORT).show();
			submitting = false;
		}
	}
	
	/**
	 * Page script calls these methods on the WebView's JavaScript thread rather than the UI
	 * thread, so page changes are handed to webView.post.
	 */
	final class Contact {  
		final ExcelShowWebActivity activity = ExcelShowWebActivity.this;
		@JavascriptInterface
	    public void select(final String content, String problemId, String currentPosition, String itemType, boolean pack) {
			int problemIdPosition = Integer.valueOf(currentPosition); //pageid
			SegmentedRange pageitem = ItemLookup.findByCode(Integer.valueOf(problemId)); //题目id	
			if(isAnswerMode())
				return ;
			if(pageitem==null){
				List items=new ArrayList();
				items.add(content);
				pageitem = new SegmentedRange(problemIdPosition,Integer.valueOf(problemId), items);
				AppState.chosenAnswers.add(pageitem);
			} else if(Integer.valueOf(itemType).intValue() == 2){
				List oldItems = pageitem.getEntries();
				if(oldItems == null){
					List entries = new ArrayList();
					entries.add(content);
					pageitem = new SegmentedRange(problemIdPosition,Integer.valueOf(problemId), entries);
					AppState.chosenAnswers.add(pageitem);
				}else{
					//删除空选项
					oldItems.remove("-1");
					if(pack){
						oldItems.add(content);
					}else{
						oldItems.remove(content);
					}
				}
			}else{
				// Any other item type keeps only the latest choice by replacing the whole entry
				// list.
				List items = new ArrayList();
				items.add(content);
				pageitem.setEntries(items);
			}
	    }
		
		@JavascriptInterface  
	    public void next() { 
			RankedEntry currentProblem = (RankedEntry)problems.get(currentIndex);											 
			
			SegmentedRange currentAnswer = ItemLookup.findById(currentIndex);
				
			if(currentProblem.getScore().intValue()==4){
				
			}else if(currentProblem.getScore().intValue()>3){					
						
			}
			
			// On the last problem the submit runnable is posted instead of moving ahead; in answer
			// mode nothing happens.
			if(currentIndex + 1 == totalCount){
				if(isAnswerMode()){
					
				}else{
					webView.post(new ExcelShowWebSubmitRunnable(activity));
				}
			}
			else{
				// Index and displayed number advance together, and the page is rebuilt from the
				// new index.
				currentIndex = currentIndex + 1;
				displayNumber = displayNumber + 1;
				String content = ExamPageBuilder.buildQuestionHtml((RankedEntry)problems.get(currentIndex),currentIndex,displayNumber,problems,totalCount,isAnswerMode());
				webView.post(new ContactLoadHtmlRunnable(this, content));
			}
			currentAnswer.getEntries().size();
	    } 
		
		@JavascriptInterface
	    public void showImg(String content) { 
			// Passes the image URL from the page to any app that can view image types.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(content), "image/*");
			startActivity(intent);
	    } 
		
		@JavascriptInterface
	    public void prev() { 
			// Steps back one problem; at index 0 only a toast is shown.
			if(currentIndex > 0){
				currentIndex = currentIndex - 1;
				displayNumber = displayNumber - 1;
				String content = ExamPageBuilder.buildQuestionHtml((RankedEntry)problems.get(currentIndex),currentIndex,displayNumber,problems,totalCount,isAnswerMode());
				webView.post(new ContactReloadHtmlRunnable(this, content));
			}else {
				Toast.makeText(parentActivity, "已经是第一个了", Toast.LENGTH_SHORT).show();
			}
	    } 

		@JavascriptInterface
	    public void change(String blankCode, String content, String problemId, String pageId) { 
		// Records a fill-blank answer as blankCode$$$content. For example, typing 42 in blank b1
		// stores b1$$$42, and a later edit to 7 replaces it with b1$$$7.
		int problemIdPosition = Integer.valueOf(pageId); //pageid
		SegmentedRange pageitem = ItemLookup.findByCode(Integer.valueOf(problemId)); //题目id
		if(isAnswerMode())
			return ;
		if(pageitem!=null){
			//先查询这个填空是否已作答，没有则新加入答案，有则替换答案
			List items = pageitem.getEntries();	
			items.remove("-1");
			boolean is=false;
			for(int i=0;i<items.size();i++){
				String entry = (String)items.get(i);
				// An entry matches when the text before its first $ equals the blank code. Because
				// indexOf must be above 0, an entry with an empty blank code never matches.
				if(entry.indexOf("$")>0 && entry.substring(0, entry.indexOf("$")).equals(blankCode)){
					items.remove(i);
					// The old entry is removed and the new one is added at the end, so list order
					// follows edit order.
					items.add(blankCode+"$$$"+content);
					is=true;
				}
			}
			if(!is){
				items.add(blankCode+"$$$"+content);
			}
			
		}else{
			// No record exists for this problem yet, so one is created holding just this blank.
			List entries = new ArrayList();
			entries.add(blankCode+"$$$"+content);
			pageitem = new SegmentedRange(problemIdPosition,Integer.valueOf(problemId), entries);
			AppState.chosenAnswers.add(pageitem);
		}
	 			
	    } 
	}  
	

	/**
	 * These overrides expose the loaded problems and the current index to callers outside this
	 * class.
	 */
	@Override
	public List getItems() {
		return this.problems;
	}
	
	@Override
	public int getPageIndex() {
		return this.currentIndex;
	}
	
	@Override
	public void onResult(String result, int requestidentid) {
		// Loading is dismissed first for every reply. The request id then picks the handler: 1008
		// builds problems, 1009 goes to handleSubmitResult, and any other id is ignored.
		try{
			dismissLoading();
			switch (requestidentid) {
				case 1008:  
					try {
						JSONObject jsObj = new JSONObject(result);
						if (jsObj.getInt("code") == 0) {
							final JSONArray jsonArray = jsObj.getJSONArray("result");
							JSONArray jsonsimpleArray;
							//初始化数据
							problems.clear();
							for (int i = 0; i < jsonArray.length(); i++) {
								final JSONObject jsonObject = jsonArray.getJSONObject(i);	
								// Each element's subitems become Option objects (answerID,
								// content, fillBlankCode), which submitAnswers later uses to map
								// blank codes to ids.
								RankedEntry xProblem = new RankedEntry(jsonObject.getInt("problemID"),jsonObject.getString("problem"),jsonObject.getInt("problemType"));
								JSONObject jso;
								List pOption = new ArrayList();
								jsonsimpleArray = jsonObject.getJSONArray("subitems");									
								for(int j=0;j<jsonsimpleArray.length(); j++){
									jso = jsonsimpleArray.getJSONObject(j);
									pOption.add(new Option(jso.getInt("answerID"),jso.getString("content"), jso.getString("fillBlankCode")));
								}
								xProblem.setItems(pOption);
								problems.add(xProblem);									
							}				
							// Unsupported entries are removed before rendering, so currentIndex,
							// totalCount and initAnswers all see the filtered list.
							removeUnsupportedProblems();
							showCurrentProblem();
							ExamPageBuilder.initAnswers(problems);
						} else {
							Toast.makeText(this, jsObj.getString("result"),
									Toast.LENGTH_SHORT).show();
						}
					}catch (JSONException e) {
						e.printStackTrace();
					}
					return;
					
				case 1009:
					handleSubmitResult(result);
					return;
				default:
					return;
			}
		}catch(Exception e){
			e.printStackTrace();
		}		
	}
	
	/**
	 * Closes the dialog and, when built with true, also finishes the activity.
	 * removeUnsupportedProblems passes true only when no problem is left.
	 */
	final class DismissListener implements DialogInterface.OnClickListener {
		boolean finishOnClose = false;
		public DismissListener(boolean isort){
			finishOnClose = isort;
		}
		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
	        dialog.dismiss();
	        if(finishOnClose){
	        	ExcelShowWebActivity.this.finish();
	        }
		}
	}
	
	final class CloseListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int whichButton) {	
			finish();
	    }
	}
	
	/**
	 * Dialog button handler that starts the save request; CloseListener above just finishes the
	 * activity.
	 */
	final class SubmitListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			submitAnswers();
	    }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reply from the score screen: flag 1 closes this activity. Otherwise isanswer 1 shows the
		// problems read-only at the returned index and hides the next button.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1100:
				 if(data.getStringExtra("flag").equals("1")){
					 this.finish();
				 }else if(data.getStringExtra("isanswer").equals("1")){
					this.answerMode = 1; //答案模式
					currentIndex = data.getIntExtra("currentindex", 0);
					showCurrentProblem();
					super.hideNext();
				 }
			}
		}
	}
	
	private void showCurrentProblem(){
		// Refreshed on every call, so it reflects any removals made before rendering.
		this.totalCount = problems.size();
		if(problems.size() != 0){
			//显示当前题目
			displayNumber = currentIndex+1;
			String content = ExamPageBuilder.buildQuestionHtml((RankedEntry)problems.get(currentIndex),currentIndex,
					displayNumber,problems,totalCount,isAnswerMode());	
			// Rendering is queued on the WebView rather than run inline.
			webView.post(new ExcelShowLoadHtmlRunnable(this, content));
		}
	}
	
	private void removeUnsupportedProblems(){
		int problemCount = problems.size();
		boolean removed = false;
		// Walks backward so removing an element does not shift the ones still to be checked.
		for(int index = problemCount - 1; index >= 0; index--) {
			RankedEntry problem = (RankedEntry)problems.get(index);
			if(problem.getScore().intValue() == 5){
				//题型5暂不支持,移除
				problems.remove(index);
				removed = true;
			}		
		}	
		// A dialog appears only if something was removed. If problems remain, it only closes and
		// the activity stays open.
		if(removed){
			if(problems.size() == 0){
				//没有可显示的题目,提示后关闭
				Context context = ExcelShowWebActivity.instance;
				DismissListener listener = new DismissListener(true);
				String message = context.getResources().getString(R.string.dialogmag_bct2);
				String title = context.getResources().getString(R.string.dialogmsgtitle);
				AlertDialog.Builder aldBuilder = new AlertDialog.Builder(context);
				aldBuilder.setMessage(message);
				aldBuilder.setTitle(title);
				aldBuilder.setPositiveButton("确定", listener);
				aldBuilder.create().show();
			}else{
				//部分题型不支持,已忽略
				DialogUtils.showConfirmDialog(ExcelShowWebActivity.instance,new DismissListener(false));
			}
		}
	}
	
}
