/*
 * Lets the user write a new topic with a title and body, insert gallery pictures into the body,
 * and post it. Picking a picture in onActivityResult puts an img tag into the body at the cursor,
 * shows the picture in place of the tag through an ImageSpan, and queues a Link in imageList.
 * submitTopic posts the title, the body and the user id under request code 1008. On a saved reply,
 * onResult either starts uploading imageList through Uploader or, when nothing is queued, returns
 * RESULT_OK with addflag "true" and finishes. onSuccess counts successful upload replies in
 * pendingCount and returns the same result once the count reaches the size of the list.
 */
package com.dradaro.activities;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.config.AppState;
import com.dradaro.model.Link;
import com.dradaro.net.HttpRequester;
import com.dradaro.services.MyApplicationManager;
import com.dradaro.util.Uploader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicItemNewActivity extends ActivityGroup implements Uploader.UploadListener, HttpRequester.ResultCallback 
{
    private LinearLayout backLayout;
    private FrameLayout saveLayout;
    EditText titleEdit;
    EditText contentEdit;
    /**
     * Plain-text copy of the body, taken right after each picture is inserted, so it holds the img
     * tags but none of the spans.
     */
    String contentText;
    private Button insertImageButton;
    private Context ownerContext;
    /**
     * Pictures waiting to upload: each Link's name is the local file path and its url is the
     * server-side file name; created in onCreate, filled in onActivityResult, and sent only after
     * the topic is saved.
     */
    private List imageList;
    Activity ownerActivity;
    /**
     * Count of upload replies with code 0 so far; onSuccess compares it with imageList.size() to
     * tell when every picture is up.
     */
    int pendingCount = 0;
    StringBuilder builder= new StringBuilder();
    public final int pickImageRequestCode = 101;
    /**
     * Has to equal the literal 1008 that submitTopic passes, or the save reply never reaches its
     * case in onResult.
     */
    public final int saveRequestCode = 1008;
    /**
     * Stays the empty string when the intent has no extras, because the resulting exception is
     * caught in onCreate.
     */
    private String initialTitle = "";

    // 提交新话题
    static void submitTopic(TopicItemNewActivity activity) {
        // The fields are read at call time, so the body includes any img tags already inserted;
        // toString drops the picture spans and keeps the tag text.
        String title = activity.titleEdit.getText().toString();
        String content = activity.contentEdit.getText().toString();
        HttpRequester requester = new HttpRequester(activity);
        List pairs = new ArrayList();
        pairs.add(new BasicNameValuePair("title", title));
        pairs.add(new BasicNameValuePair("content", content));
        // The topic owner is the user id that keepSession stored in AppState at login.
        pairs.add(new BasicNameValuePair("topicer", AppState.userId));
        requester.postForm("http://app.campus.example:8090/eduweb/ds/savetopicnew", pairs, 1008);
    }

    @Override
    public void onSuccess(String result) {
        
        try {
            
            // Each upload reply is parsed on its own, e.g. with three pictures queued, only the
            // third reply with code 0 brings pendingCount to 3 and closes the screen.
            JSONObject obj = new JSONObject(result);
            int code = obj.getInt("code");
            
            // The pre-increment only runs when code is 0, because && short-circuits, so error
            // replies never count toward completion.
            if(code == 0 && ++pendingCount == imageList.size())    //图片全部上传成功
            {
                Toast.makeText(TopicItemNewActivity.this, "图片上传成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.putExtra("addflag", "true");
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
            else if(code != 0)
            {
                // An error reply leaves the screen open and does not change pendingCount.
                Toast.makeText(TopicItemNewActivity.this, "图片上传错误"+obj.getString("result"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onFailure() {
        
    }

    @Override
    public void onResult(String json, int requestCode) {
        switch (requestCode) {
            // A case label is allowed here because the final field has a constant initializer,
            // which makes it a constant variable.
            case saveRequestCode:
                
                try 
                {
                    JSONObject obj = new JSONObject(json);
                    int code = obj.getInt("code");
                    
                    if(code == 0)    //保存成功
                    {
                        // Finishing is left to onSuccess in this branch, so the screen stays open
                        // until every picture has uploaded.
                        if(imageList.size() > 0)   //如果有需要上传的图片，先上传图片
                        {
                            new Uploader(this).uploadFiles("http://app.campus.example:8090/eduweb/img/uploadimages", imageList);
                        }
                        else
                        {
                            // Without pictures the server's message is shown and the screen closes
                            // straight away with the same addflag result that onSuccess sends.
                            Toast.makeText(TopicItemNewActivity.this, obj.getString("result"), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.putExtra("addflag", "true");
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }
                    else
                    {
                        Toast.makeText(TopicItemNewActivity.this, obj.getString("result"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }

                break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // A cancelled pick does nothing here.
        if(resultCode == Activity.RESULT_OK)
        {
            switch (requestCode) {
            case pickImageRequestCode:
                //获取选中图片的路径
                Uri originalUri = data.getData();
                // Asks only for the DATA column, which gives the file path that
                // Drawable.createFromPath and the upload need.
                String[] proj = {MediaStore.Images.Media.DATA}; 
                //查询多媒体数据库
                Cursor cursor = managedQuery(originalUri, proj, null, null, null); 
                startManagingCursor(cursor);
                //获得用户选择的图片的索引值
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                //将光标移至第一条记录
                cursor.moveToNext();
                //最后根据索引值获取图片路径
                String path = cursor.getString(column_index);
                //create xbitmap and imgespan
                Drawable xdrawablet = Drawable.createFromPath(path);
                // A path that can't be decoded yields null; the warning is shown and nothing is
                // inserted or queued.
                if (xdrawablet == null) {
                    Toast.makeText(this, getString(R.string.toast_msg_pic_warn1), Toast.LENGTH_SHORT).show();
                    break;
                }
                // The preview is drawn in a fixed 200 by 200 box, whatever the picture's real
                // size.
                xdrawablet.setBounds(0, 0, 200, 200);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                // Made of the user id, an underscore and a 14-digit timestamp down to the second,
                // e.g. user 42 gives 42_ followed by the year, month, day, hour, minute and second
                // digits.
                String imageID = AppState.userId+"_"+sdf.format(new Date());
                // link.url below uses the same imageID plus ".png", which ties this tag to the
                // uploaded file.
                String imagePath = "<img src=\"/Course/QuestionImg/"+imageID+".png\">";
                SpannableString spannableImagePath = new SpannableString(imagePath);
                ImageSpan imageSpan = new ImageSpan(xdrawablet, ImageSpan.ALIGN_BOTTOM);
                // The span covers the whole tag, so the editor shows the picture while
                // getText().toString() still returns the tag text that gets posted.
                spannableImagePath.setSpan(imageSpan, 0, imagePath.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //get pos and change it to spantext
                int iCursorStart = contentEdit.getSelectionStart();
                Editable et = contentEdit.getEditableText();//获取EditText的文字
                et.insert(iCursorStart, spannableImagePath);//将"要插入的文字" 插在原来的光标位置
                
                contentEdit.requestFocus();
                contentText = contentEdit.getText().toString();
                
                Link link = new Link();
                link.name = path;
                link.url = imageID+".png";
                imageList.add(link);
                
                break;
            default:
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.topic_item_new_activity);  
        MyApplicationManager.getInstance().addActivity(this);
        ownerContext = this;
        ownerActivity = this;
        Bundle bundler = this.getIntent().getExtras();
        try
        {
            initialTitle = bundler.getString("title");
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        
        // Has to be created before any picker or network callback runs, since they all use it
        // without a null check.
        imageList = new ArrayList();
        
        backLayout = (LinearLayout)findViewById(R.id.layout_topic_new_back);
        titleEdit = (EditText)findViewById(R.id.topic_new_title);
        titleEdit.setText(initialTitle);
        contentEdit = (EditText)findViewById(R.id.topic_new_content);
        saveLayout = (FrameLayout)findViewById(R.id.layout_save);
        insertImageButton = (Button)findViewById(R.id.btn_topic_new_insert_img);
        
        backLayout.setOnClickListener(new TopicItemNewBackListener(this));
        saveLayout.setOnClickListener(new TopicItemNewSaveListener(this));
        insertImageButton.setOnClickListener(new TopicItemNewPickImageListener(this));
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean result = false;
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                // Closing with Back sets no result, so the caller gets the default RESULT_CANCELED
                // and does not reload.
                finish();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }
}
