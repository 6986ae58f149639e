/*
 * Composes and sends a message. onCreate posts request 1010 for the user's recent contacts, and
 * loadRecentContacts loads the reply into contactAdapter, which showContactDialog binds in a
 * picker dialog. Each image picked in onActivityResult is inserted into the content field as an
 * <img> tag shown inline and is queued in attachments. sendMessage checks the fields and posts
 * request 1008. onResult then either finishes at once with RESULT_OK and addflag "true", or, when
 * images are queued, starts Uploader, whose onSuccess calls count uploads and finish after the
 * last one.
 */
package com.dradaro.activities;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.BaseCommonActivity;
import com.dradaro.adapter.MessageRecipientAdapter;
import com.dradaro.config.AppState;
import com.dradaro.model.Link;
import com.dradaro.model.TitlePair;
import com.dradaro.net.HttpRequester;
import com.dradaro.services.MyApplicationManager;
import com.dradaro.util.CommonUtil;
import com.dradaro.util.Uploader;
import com.dradaro.image.BitmapCache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageItemNewActivity extends BaseCommonActivity implements Uploader.UploadListener, HttpRequester.ResultCallback {
	EditText titleEdit;
	EditText toEdit;
	EditText contentEdit;
	private Button insertImageButton;
	ListView contactListView;
	MessageRecipientAdapter contactAdapter;
	
	/**
	 * Request code that onActivityResult matches for an image picked from the media store.
	 */
	public final int PICK_IMAGE_REQUEST = 101;
	Context context;
	String htmlContent;
	/**
	 * Each Link holds the local file path in name and the server file name in url. The list size
	 * is the number of upload successes onSuccess waits for. Created in onCreate.
	 */
	private List attachments;
	/**
	 * counter counts the uploaded images; extra is the name shown for the picked contact toId;
	 * textBuilder and htmlContent are kept here and not read by the send path.
	 */
	int counter = 0;
	StringBuilder textBuilder = new StringBuilder();
	
	private String title = "";
	
	/**
	 * Equals the literal 1008 that sendMessage posts with. Being final with a constant
	 * initializer, it can serve as a case label in onResult.
	 */
	public final int sendRequestCode = 1008;
	private List contacts = new ArrayList();
	/**
	 * Recipient id sent with the message. sendMessage blanks it when toEdit no longer shows the
	 * name held in extra.
	 */
	String toId = "";
	
	String extra = "";
	
	/**
	 * Checks title, then content, then recipient; the first empty one shows a toast and nothing is
	 * sent. Example: a contact shown as "A" with toId "17" is picked, then the field is edited to
	 * "AB". toId becomes "", and the form goes out with toName "AB" and an empty toId.
	 */
	void sendMessage()
	{
		String titleText = titleEdit.getText().toString();
		if (CommonUtil.isEmpty(titleText))
		{
			Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
		}
		else
		{
			String contentText = contentEdit.getText().toString();
			if (CommonUtil.isEmpty(contentText))
			{
				Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
			}
			else
			{
				String toName = toEdit.getText().toString();
				// a picked contact's id holds only while the field still shows the picked name
				if (!toName.equals(extra))
				{
					toId = "";
				}
				if (CommonUtil.isEmpty(toName) && CommonUtil.isEmpty(toId))
				{
					Toast.makeText(this, "请输入发给", Toast.LENGTH_SHORT).show();
				}
				// ignore repeated taps while a message is being sent
				else if (!submitting)
				{
					submitting = true;
					showLoadingFor(context.getString(R.string.saveing), 30);
					HttpRequester http = new HttpRequester(this);
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("title", titleText));
					params.add(new BasicNameValuePair("content", contentText));
					params.add(new BasicNameValuePair("form", AppState.userId));
					params.add(new BasicNameValuePair("toId", toId));
					params.add(new BasicNameValuePair("toName", toName));
					http.postForm("http://app.example:8090/service/ms/sendmsg", params, 1008);
				}
			}
		}
	}
	
	/**
	 * Shows the recipients held by contactAdapter, as filled by the last successful 1010 reply.
	 * The item listener is given both this activity and the dialog.
	 */
	void showContactDialog()
	{
		View view = View.inflate(this, R.layout.message_item_new_popwindow, null);
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setView(view);
		contactListView = (ListView) view.findViewById(R.id.listview_lxr);
		contactListView.setAdapter(contactAdapter);
		contactListView.setOnItemClickListener(new MessageItemPickerItemClickListener(this, dialog));
		dialog.show();
	}
	
	/**
	 * Parses the 1010 reply. Code 0 rebuilds contacts from scratch, with formTo as each title and
	 * formToName as its subtitle, so a repeated reply replaces the list rather than appending to
	 * it. Any other code toasts the server's result text and leaves the list unchanged. A JSON
	 * error partway through the loop leaves contacts partly rebuilt and the adapter not notified.
	 */
	private void loadRecentContacts(String jsonString)
	{
		try
		{
			JSONObject object = new JSONObject(jsonString);
	  		int responseCode = object.getInt("code");
	  		if (responseCode == 0)
	  		{
	  			JSONArray jsonArray = object.getJSONArray("result");
				contacts.clear();
	  			for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject item = jsonArray.getJSONObject(i);
                    TitlePair contact = new TitlePair();
                    contact.setTitle(item.getString("formTo"));
                    contact.setSubtitle(item.getString("formToName"));
                    contacts.add(contact);	                    
                }
	  			contactAdapter.setItems(contacts);
	  			contactAdapter.notifyDataSetChanged();
	  			
	  		}
	  		else
	  		{
	  			String msg = object.getString("result");
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	  		}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Set by sendMessage before posting. It is cleared only when the send reply or an upload reply
	 * carries a non-zero code, which lets the user retry.
	 */
	boolean submitting = false;
	
	/**
	 * Clears the flag only on a non-zero code. Code 0 for the last image returns RESULT_OK with
	 * addflag "true" and closes the screen.
	 */
	@Override
	public final void onSuccess(String data)
	{
		try
  		{
		  JSONObject object = new JSONObject(data);
	  		int responseCode = object.getInt("code");
	  		if (responseCode == 0)
	  		{		  			
	  			// one call per image: the screen closes when the last one is in
	  			if (++counter < attachments.size())
	  			{
	  				// With two attachments, the first success leaves counter at 1 and returns
	  				// here; the second makes it 2 and falls through to finish.
	  				return;
	  			}
	  			Intent intent = new Intent();
	  			intent.putExtra("addflag", "true");
	  			setResult(Activity.RESULT_OK, intent);
	  			finish();
	  		}
	  		else
	  		{
	  			String msg = object.getString("result");
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	  			submitting = false;
	  		}
  		}
  		catch (Exception e)
  		{
  			e.printStackTrace();
  		}
	}
	
	@Override
	public final void onFailure()
	{
		
	}

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.message_item_new_activity);
        super.onCreate(savedInstanceState);
        MyApplicationManager.getInstance().addActivity(this);
        MyApplicationManager.getInstance().addPendingId(3002);
        
        
        context = this;
		// With no extras, getString throws a NullPointerException that is caught here, and title
		// keeps its initial empty string.
		Bundle extras = this.getIntent().getExtras();
		try
		{
			title = extras.getString("title");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		attachments = new ArrayList();		
		
        super.setHeader(R.string.back, R.string.message_msg, R.string.submit, new MessageItemNewFinishListener(this), new MessageItemNewActionListener(this));
        titleEdit = (EditText)findViewById(R.id.message_new_title);
        titleEdit.setText(title);
        toEdit = (EditText)findViewById(R.id.message_new_to);
        contentEdit = (EditText)findViewById(R.id.message_new_content);
        insertImageButton = (Button)findViewById(R.id.btn_message_new_insert_img);
        
        contactAdapter = new MessageRecipientAdapter(context);
        
        toEdit.setOnTouchListener(new MessageItemNewTouchListener(this));
        
        toEdit.setOnClickListener(new MessageItemNewClickListener(this));
        
        insertImageButton.setOnClickListener(new ImagePickListener(this));

		showLoadingFor(context.getString(R.string.loading), 30);
		HttpRequester http = new HttpRequester(this);		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add( new BasicNameValuePair("userid", AppState.userId));
		http.postForm("http://app.example:8090/service/ms/getuserrecent", params, 1010);
    }
	

	/**
	 * Dismisses the loading indicator for every reply before dispatching on requestCode. Codes
	 * other than 1010 and 1008 are ignored.
	 */
	@Override
	public final void onResult(String jsonString, int requestCode)
	{
		try
		{
			dismissLoading();
			switch(requestCode)
			{
				case 1010:
					loadRecentContacts(jsonString);
					break;
				case sendRequestCode:
					try
					{
						JSONObject object = new JSONObject(jsonString);
						int responseCode = object.getInt("code");
						// Code 0 means the message was accepted. Without attachments the screen
						// finishes now; with attachments it stays open until onSuccess has counted
						// every upload.
						if (responseCode == 0)
						{
							if(attachments.size() > 0)
							{
								// The whole attachments list goes to one uploadFiles call. Each
								// entry's url carries the same name written into that image's
								// <img> tag in the content.
								new Uploader(this).uploadFiles("http://app.example:8090/service/img/uploadimages", attachments);					
							}
							else
							{
								String msg = object.getString("result");
								Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();	
								Intent intent = new Intent();
								intent.putExtra("addflag", "true");
								setResult(Activity.RESULT_OK, intent);
								finish();
							}
						}
						else
						{
							String msg = object.getString("result");
							Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
							submitting = false;
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Results other than RESULT_OK are ignored. For a picked image, it reads the file path from
	 * the media store DATA column, loads it through BitmapCache and inserts it at the content
	 * cursor. If the drawable cannot be loaded, a toast is shown and nothing is inserted or
	 * queued.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case PICK_IMAGE_REQUEST:
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = managedQuery(uri, proj, null, null, null);
				startManagingCursor(cursor);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				// A fresh cursor sits before the first row, so moveToNext lands on the first row,
				// the only one read.
				cursor.moveToNext();
				String filePath = cursor.getString(column_index);
				Drawable bd = BitmapCache.loadDrawableFromFile(filePath);
				if (bd == null) {
					Toast.makeText(
							this,
							context
									.getString(R.string.toast_msg_pic_warn),
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Drawn in a fixed 200 by 200 pixel box, whatever the image's own proportions.
				bd.setBounds(0, 0, 200, 200);
				SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
				// Name is the AppState.userId value plus a second-resolution timestamp, e.g.
				// value_20240101123045. Two picks within the same second get the same name.
				String randomName = AppState.userId + "_"+ formatter.format(new Date());			
				// the picked image is shown inline over its <img> tag text
				String code = "<img src=\"/Course/QuestionImg/" + randomName + ".png\">";
				SpannableString spannable = new SpannableString(code);
				spannable.setSpan(new ImageSpan(bd,
						ImageSpan.ALIGN_BOTTOM), 0, code.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				int index = contentEdit.getSelectionStart();
				Editable et = contentEdit.getEditableText();
				et.insert(index, spannable);
				contentEdit.requestFocus();
				htmlContent = contentEdit.getText().toString();
				Link attachment = new Link();
				attachment.name = filePath;
				// name keeps the local path to read the file from. url is the name the upload
				// uses, the same one placed in the inserted tag.
				attachment.url = randomName + ".png";
				attachments.add(attachment);
				break;
			}
		}
	}
}
