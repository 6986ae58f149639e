/*
 * Screen for writing a new discussion question or editing an existing one, with a course picker
 * and inline images. onCreate requests the user's courses (request 2008). In edit mode it also
 * refills title and content from AppState.currentQuestion and marks each <img> tag with an icon
 * span. Picking an image from the media store inserts an <img> tag into the content and queues the
 * file in attachments. submitDiscussion posts the form as request 2002. On code 0, onResult copies
 * the edits into AppState.currentQuestion in edit mode, then either uploads the queued images
 * through Uploader or closes with RESULT_OK; onSuccess closes after the upload reply.
 */
package com.dradaro.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.BaseCommonActivity;
import com.dradaro.config.AppState;
import com.dradaro.net.HttpRequester;
import com.dradaro.net.HttpRequester.ResultCallback;
import com.dradaro.model.KeyValuePair;
import com.dradaro.model.Link;
import com.dradaro.services.MyApplicationManager;
import com.dradaro.util.CommonUtil;
import com.dradaro.util.Uploader;
import com.dradaro.util.Uploader.UploadListener;
import com.dradaro.image.BitmapCache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscussionItemNewActivity extends BaseCommonActivity implements UploadListener,ResultCallback{
	Activity activity;
	Context context;
	private Spinner courseSpinner;//课程下拉
	/**Used for pick image from media store*/
	public final int REQUEST_PICK_IMAGE = 101;
	/** Start 编辑器属性*/
	private int insertPosition;
	private Button insertImageButton;//按钮

	int state =0;
	StringBuilder textBuffer = new StringBuilder();
	
	EditText contentInput;//内容
	EditText titleInput;//主题
	
    
    /** End 编辑器属性*/
    
	private ArrayAdapter courseAdapter;
	
    private LinearLayout courseLayout;
    private String initialTitle = "";
    /**
     * Course key taken from the "courseid" extra, or from the question's maxAge in edit mode.
     * loadCourses selects the spinner entry with this key, and a non-empty value hides the course
     * row.
     */
    private String courseId = "";
    /**
     * Its text is what submitDiscussion checks and sends as courseId, and what onResult parses
     * into an int for the edited question.
     */
    TextView courseIdView;
    
    /**当前讨论要上传的图片*/
    private List attachments;
    
    /**课程的整体集合*/
    List courseList = new ArrayList(); 
    
    
    /**校验输入并提交讨论（新建或修改）*/
    static void submitDiscussion(DiscussionItemNewActivity activity){
    	// Content and a course id are required; the title may be empty. Nothing is sent while an
    	// earlier submission is still pending.
    	String title = activity.titleInput.getText().toString();
    	String content = activity.contentInput.getText().toString();
    	String selectedCourseId = activity.courseIdView.getText().toString();
    	if(CommonUtil.isEmpty(content)){
    		Toast.makeText(activity, "内容不能为空", Toast.LENGTH_SHORT).show();
    	}else if(CommonUtil.isEmpty(selectedCourseId)){
    		Toast.makeText(activity, "课程不能为空", Toast.LENGTH_SHORT).show();
    	}else if(!activity.submitting){
    		// Set before the request so repeated taps on submit do nothing while the save is
    		// pending; onResult clears it only when the save fails.
    		activity.submitting = true;
    		activity.showLoadingFor(activity.context.getString(R.string.saveing), 30L);
    		HttpRequester httpRequester = new HttpRequester(activity);
    		List nvs = new ArrayList();
    		nvs.add(new BasicNameValuePair("courseId", selectedCourseId));
    		nvs.add(new BasicNameValuePair("title", title));
    		nvs.add(new BasicNameValuePair("content", content));
    		nvs.add(new BasicNameValuePair("questioner", AppState.userId));
    		nvs.add(new BasicNameValuePair("source", "1"));
    		nvs.add(new BasicNameValuePair("appType", "1"));
    		// Only edit mode with a current question updates it, sending the question's minAge as
    		// questionId; every other case creates a new question. Both use request 2002, so
    		// onResult handles them alike.
    		if(AppState.currentQuestion != null){
    			if(activity.editMode == 1){
    				nvs.add(new BasicNameValuePair("questionId", "" + AppState.currentQuestion.getMinAge()));
    				httpRequester.postForm("http://app.example:8090/webapp/ds/updatequestion", nvs, 2002);
    			}else{
    				httpRequester.postForm("http://app.example:8090/webapp/ds/savenewquestion", nvs, 2002);
    			}
    		}else{
    			httpRequester.postForm("http://app.example:8090/webapp/ds/savenewquestion", nvs, 2002);
    		}
    	}
    }
    
    /**加载课程列表*/
    private void loadCourses(String jsonString){
		try {
	    	// Expects {code, result}. On code 0, result is an array of courses, each turned into a
	    	// KeyValuePair of the courseID text and courseName; otherwise result is a message
	    	// shown to the user. The list is rebuilt, not appended to, so a repeated load adds no
	    	// duplicates.
	    	JSONObject jsonObject = new JSONObject(jsonString);
	    	if (jsonObject.getInt("code") == 0) {
				JSONArray resultArray=jsonObject.getJSONArray("result");
				 
			    courseList = new ArrayList();
				
				for (int i = 0; i < resultArray.length(); i++) {
					JSONObject obj = resultArray.getJSONObject(i);
					Integer id = obj.getInt("courseID");
					KeyValuePair kv= new  KeyValuePair(id.toString(), obj.getString("courseName"));
					courseList.add(kv);
				}

				//构造下拉选项的数据
				courseAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, courseList);
				// A fresh adapter replaces the one made in onCreate, because that one is bound to
				// the courseList object that was just replaced.
				courseAdapter.setDropDownViewResource(R.anim.drop_down_item);
				courseSpinner.setAdapter(courseAdapter);
				//设置选中的课程
				if(!CommonUtil.isEmpty(courseId)){
                	// Selects the first entry whose key equals courseId, e.g. courseId "12" picks
                	// the entry built from courseID 12. If none matches, the selection is left
                	// unchanged.
                	for(int i=0;i<courseList.size();i++){
                		KeyValuePair cur = (KeyValuePair)courseList.get(i);
                		String curKey = cur.getKey();
                		if(courseId.equals(curKey)){
                			
                			courseSpinner.setSelection(i, true);
                			break;
                		}
                	}
                }
	    	}			    	
	    	else{
				Toast.makeText(this, jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
	    	}
		} catch (JSONException e) {
			e.printStackTrace();
			
		}
	}
	/**
	 * Hides the loading indicator and does nothing else.
	 */
	@Override
	public final void onFailure() {	
		dismissLoading();
	}
	/**
	 * Reply after the image upload. Code 0 ends the screen with RESULT_OK; otherwise the result
	 * text is shown and submitting is cleared so the user may try again. The question was already
	 * saved, since the upload only starts after a code 0 save reply.
	 */
	@Override
	public final void onSuccess(String message) {
		try{
		JSONObject jsonObject = new JSONObject(message);
    	if (jsonObject.getInt("code") == 0) {
    		Toast.makeText(
					DiscussionItemNewActivity.this,
					"图片上传成功"
					, Toast.LENGTH_SHORT).show();
    		Intent intent = new Intent();
			setResult(Activity.RESULT_OK, intent);
			finish();
    	}
    	else{
    		Toast.makeText(this, jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
    		this.submitting = false;
    	}
		
		}catch(Exception e){
			e.printStackTrace();
		}
		// Runs after both branches and after a parse error, so the indicator is hidden whatever
		// the reply.
		dismissLoading();
	}
	
	/**
	 * Copy of the content text taken after each image insert.
	 */
	String content;
	
	/**
	 * 1 when started with the "isedit" extra set to 1. It switches submission to the update
	 * request and makes onResult write the edits back.
	 */
	int editMode = 0;
	
	
	
	/**
	 * Double-post guard: true from the post until a failure reply.
	 */
	boolean submitting = false;
	
    /**
     * Dispatches replies by request code: 2002 is the question save and 2008 the course list. The
     * loading indicator is hidden first for either one.
     */
    @Override
    public final void onResult(String content, int state) {
		try {
			dismissLoading();
			switch (state) {
			case 2002://提交讨论
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.getInt("code") == 0) {
						// 服务器保存成功后才更新正在编辑的问题
						if(editMode == 1){
							AppState.currentQuestion.setZipCode(contentInput.getText().toString());
							AppState.currentQuestion.setMaxAge(Integer.valueOf(Integer.parseInt(courseIdView.getText().toString())));
							AppState.currentQuestion.setStreet(titleInput.getText().toString());
						}
						// With images queued, the screen stays open and onSuccess finishes it
						// after the upload; with none, the save reply's result text is shown and
						// the screen closes at once.
						if (attachments.size() > 0) {
							Toast.makeText(
						   				DiscussionItemNewActivity.this,
										"等待图片上传"
										, Toast.LENGTH_SHORT).show();
							 Uploader uploader = new Uploader(this);
						    	uploader.uploadFiles("http://app.example:8090/webapp/img/uploadimages", this.attachments);
						}else {
							Toast.makeText(
							DiscussionItemNewActivity.this,
							jsonObject.getString("result")
							, Toast.LENGTH_SHORT).show();
							Intent intent = new Intent();
							setResult(Activity.RESULT_OK, intent);
							finish();
						}
					} else {
						Toast.makeText(this, jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
						this.submitting = false;
					}
				} catch (JSONException e) {
					// A reply that is not the expected JSON counts as a failed save: the user is
					// asked to retry and may submit again.
					e.printStackTrace();
					dismissLoading();
					Toast.makeText(this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
					this.submitting = false;
				}
				
				break;
			case 2008://加载课程列表
				loadCourses(content); 
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
    
    
    
    
    
	
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick with REQUEST_PICK_IMAGE is handled; cancelled or other results
		// fall through without effect.
		switch (resultCode) {
			case RESULT_OK:
			{
				switch (requestCode) {
				case REQUEST_PICK_IMAGE:
					//取得路径
					Uri uri = data.getData();
					// Resolves the picked content Uri to a file path through the media store DATA
					// column, reading the cursor's first row.
					String[] proj ={MediaStore.Images.Media.DATA};
					Cursor actualimagecursor = managedQuery(uri,proj,null,null,null);
					startManagingCursor(actualimagecursor);
					int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					actualimagecursor.moveToNext();
					
					String img_path = actualimagecursor.getString(actual_image_column_index);
					Drawable draw = BitmapCache.loadDrawableFromFile(img_path);
					// An image that can't be decoded stops the insert with a warning, so nothing
					// is added to the content or to attachments.
					if(draw == null){
						Toast.makeText(this, context.getString(R.string.toast_msg_pic_warn), Toast.LENGTH_SHORT).show();
						return;
					}
					// Every inserted image is drawn as a 200 by 200 thumbnail.
					draw.setBounds(0, 0, 200, 200);
					
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
					// The name is the user id plus a timestamp to the second, e.g. user 42 picking
					// at 14:05:09 gives "42_" then the date digits ending in 140509. Two picks in
					// the same second get the same name.
					String imageName = String.valueOf(AppState.userId)+ "_"+ sdf.format(new Date()).toString();
					
					// The tag text itself goes into the content. The ImageSpan over its full
					// length only changes how it is drawn, so getText().toString() still returns
					// the tag when submitting.
					String html_img =  "<img src=\"/Course/QuestionImg/"+imageName+".png\">";
					SpannableString spannableString = new SpannableString(html_img);
                	int length = html_img.length();
                    ImageSpan span = new ImageSpan(draw,ImageSpan.ALIGN_BOTTOM);
                    spannableString.setSpan(span, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    
                    // Inserted at the cursor rather than appended.
                    int start = this.contentInput.getSelectionStart();
                    this.contentInput.getEditableText().insert(start, spannableString);
                    this.contentInput.requestFocus();
                    this.content = this.contentInput.getText().toString();
                    
                    // Queues the upload: name is the file to read and url is the file name the
                    // inserted tag refers to.
                    Link homework = new Link();
        			homework.name = img_path;
        			homework.url = imageName+".png";
        			attachments.add(homework);
					break;
				default:
					break;
				}
			}
		}
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.discussion_item_new_activity);
    	super.onCreate(savedInstanceState);
    	MyApplicationManager.getInstance().addActivity(this);
    	this.context = this;
    	activity = this;
    	MyApplicationManager.getInstance().addPendingId(Integer.valueOf(2002));
    	Bundle extras = getIntent().getExtras();
    	
    	try
        {
        	// If the intent has no extras, the exception is caught and printed, and both fields
        	// keep their empty defaults.
        	initialTitle = extras.getString("title");
        	courseId = extras.getString("courseid");
        }catch (Exception e) {
        	e.printStackTrace();
		}
    	
    	//加载Header
    	super.setHeader(R.string.back, R.string.newdiscussion, R.string.submit, 
    			new DiscussionItemNewCloseListener(this), 
    			new DiscussionItemNewSubmitListener(this));
    	
    	//附件 attachments 上传的图片
    	attachments = new ArrayList();
    	
    	//标题
    	titleInput = (EditText) findViewById(R.id.discussion_new_title);
        titleInput.setText(initialTitle);
    	//内容
		this.contentInput = (EditText) findViewById(R.id.discussion_new_content);
		//加载插入图片的按钮
		insertImageButton = (Button)findViewById(R.id.btn_discussion_new_insert_img);
		
		//课程下拉
        courseIdView = (TextView)findViewById(R.id.discussion_new_course_id);
        courseSpinner = (Spinner)findViewById(R.id.discussion_new_course);
        courseAdapter = new ArrayAdapter(this, R.drawable.droplist_simple_spinner_item, courseList);
		courseAdapter.setDropDownViewResource(R.anim.drop_down_item);
		courseSpinner.setAdapter(courseAdapter);
		courseLayout = (LinearLayout)findViewById(R.id.layout_course);
		// A course passed in by the caller fixes the course, so the picker row is hidden.
		if(!CommonUtil.isEmpty(courseId)){
			courseLayout.setVisibility(View.GONE);
		}
        
        insertImageButton.setOnClickListener(new PickImageListener(this));//插入图片
        courseSpinner.setOnItemSelectedListener(new CategorySelectListener(this));//课程选择
        
        courseSpinner.setVisibility(View.VISIBLE);
        //加载课程列表
        showLoadingFor(this.context.getString(R.string.loading), 30L);
        // Course list request 2008; its reply fills the spinner through loadCourses.
        HttpRequester url = new HttpRequester(this.context);
        List nvs = new ArrayList();
    	nvs.add(new BasicNameValuePair("userid",AppState.userId));
    	url.postForm("http://app.example:8090/webapp/cs/getusercourse", nvs, 2008);
    	
    	
    	//编辑模式 isedit
    	editMode=getIntent().getIntExtra("isedit",0);
    	// In edit mode the course comes from the question's maxAge, replacing the "courseid"
    	// extra, and the title comes from its street.
    	if(editMode==1&&AppState.currentQuestion!=null){
    		this.titleInput.setText(AppState.currentQuestion.getStreet());
    		this.courseId=AppState.currentQuestion.getMaxAge().toString();
    		Drawable draw = getResources().getDrawable(R.drawable.app_attach_file_icon_pic);
    		String sentence = AppState.currentQuestion.getZipCode();
    		draw.setBounds(0, 0, 200, 200);
    		
    		// 原文（含<img>标签）放进编辑框，标签只显示为图标，如同新插入的图片，保存时图片和换行不丢失
        	SpannableString spanned = new SpannableString(sentence);
    		// Each <img ...> tag, up to its first '>', gets the generic picture icon. For example,
    		// "a<img src=x>b" gets one span over characters 1 to 12, so only the tag is drawn as
    		// the icon.
    		Matcher imgTag = Pattern.compile("<img[^>]*>").matcher(sentence);
    		while(imgTag.find()){
        		spanned.setSpan(new ImageSpan(draw, ImageSpan.ALIGN_BOTTOM), imgTag.start(), imgTag.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        	}
            int start = this.contentInput.getSelectionStart();
            this.contentInput.getText().insert(start, spanned);
            this.contentInput.getText().insert(insertPosition,"\n");
            this.contentInput.setText(spanned);
    	}
    	
    	
    }
}
