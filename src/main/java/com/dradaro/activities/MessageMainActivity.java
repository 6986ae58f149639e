/*
 * Inbox screen with two message lists. loadMessages posts request 1003, and onResult splits the
 * reply by messageType, hands the list for the current tab to the adapter, stores both sizes in
 * AppState counters and refreshes the header counts. In the tab-6 view it then posts request 1010
 * to mark system mail as read. A 1009 reply removes one row from the current list. A tab switch,
 * or an addflag "true" from request 1004, reloads everything. AppState.messageTab must hold the
 * right tab when a 1003 or 1009 reply arrives, since both read it.
 */
package com.dradaro.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.BaseMessageHeadActivity;
import com.dradaro.adapter.MessageListAdapter;
import com.dradaro.config.AppState;
import com.dradaro.model.ContactInfo;
import com.dradaro.net.HttpRequester;
import com.dradaro.services.MyApplicationManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message inbox with two lists split by messageType. The tab value in AppState.messageTab
 * decides which list is shown.
 */
@SuppressLint("HandlerLeak")
public class MessageMainActivity extends BaseMessageHeadActivity implements HttpRequester.ResultCallback
{
	/**
	 * Set in onCreate; used for loading strings and for toasts in the 1009 branch.
	 */
	private static Context context;
	
	private ListView listView;
	private LinearLayout newMessageContainer;
	/**
	 * Messages whose messageType is exactly "1"; every other type, such as "2" or "", goes to
	 * typeTwoMessages.
	 */
	private List typeOneMessages = new ArrayList();
	private List typeTwoMessages = new ArrayList();
	private MessageListAdapter adapter;
	
	private Integer currentType = 1;
	
	/**
	 * Value 6 selects the type "1" list and also triggers the mark-all-read call after loading.
	 */
	private static boolean isStudentView()
	{
		return AppState.messageTab == 6;
	}
	
	/**
	 * Posts the mail request and then clears both lists at once. The lists refill only when response
	 * 1003 arrives, so the screen briefly shows stale counts.
	 */
	public final void loadMessages()
	{
		showLoadingFor(context.getString(R.string.loading), 30);
		
		// status is 1 when AppState.showMailHistory is set, otherwise 0, and is sent as text, e.g.
		// "1".
		int status = AppState.showMailHistory ? 1 : 0;
		
		HttpRequester http = new HttpRequester(this);
		List<NameValuePair> formData = new ArrayList<NameValuePair>();
		formData.add(new BasicNameValuePair("userid", AppState.userId));
		formData.add(new BasicNameValuePair("status", status + ""));
		http.postForm("http://app.example:8090/service/ms/getusermsg", formData, 1003);
		
		typeOneMessages.clear();
		typeTwoMessages.clear();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.message_activity);
        super.onCreate(savedInstanceState);
        MyApplicationManager.getInstance().addPendingId(3000);
        context = this;
        listView = (ListView) findViewById(R.id.message_listview);
        newMessageContainer = (LinearLayout)findViewById(R.id.layout_message_container_new);

        super.selectTab(R.id.main_tab_messages);

        adapter = new MessageListAdapter(this);
        listView.setAdapter(adapter);

        newMessageContainer.setOnClickListener(new MessageMainAddListener(this));
        
        // Highlights the tab saved in AppState.messageTab; the 1003 reply picks its list from the
        // same value.
        super.selectHeadTab(AppState.messageTab);
        loadMessages();
        
    }

	/**
	 * Stores the new tab first, because onResult reads AppState.messageTab to choose which list to
	 * show. A fresh adapter replaces the old one before the reload.
	 */
	@Override
	protected final void onTabSelected(Integer type)
	{
		AppState.messageTab = type;
		adapter = new MessageListAdapter(this);
		listView.setAdapter(adapter);
		loadMessages();
	}
	
	
	@Override
	public final void onResult(String jsonString, int requestCode)
	{
		try{
			// Dismissed for every reply, including request codes that no case handles.
			dismissLoading();
			
			switch(requestCode)
			{
				case 1003:
					try
			  		{
				  		JSONObject object = new JSONObject(jsonString);
				  		int responseCode = object.getInt("code");
				  		if (responseCode == 0)
				  		{
				  			JSONArray jsonArray = object.getJSONArray("result");
				  			// Clearing again here keeps the lists to this reply alone if more than
				  			// one 1003 reply comes in.
				  			typeOneMessages.clear();
				  			typeTwoMessages.clear();
				  			for(int i = 0; i < jsonArray.length(); i++) {
			                    JSONObject item = jsonArray.getJSONObject(i);
	
			                    ContactInfo contact = new ContactInfo();
			                    // Server keys map to ContactInfo setters with other names, e.g.
			                    // formUser to zip, formToName to fax and createTime to website. A
			                    // missing key, or a non-integer for a getInt field, throws; this
			                    // drops the rest of the reply and leaves the adapter unrefreshed.
			                    contact.setMessageId(item.getInt("messageID"));
			                    contact.setTitle(item.getString("title"));
			                    contact.setContent(item.getString("content"));
			                    contact.setZip(item.getString("formUser"));
			                    contact.setPhone(item.getString("formUserName"));
			                    contact.setEmail(item.getString("formTo"));
			                    contact.setFax(item.getString("formToName"));
			                    contact.setWebsite(item.getString("createTime"));
			                    contact.setRank(item.getInt("replyCount"));
			                    contact.setNote(item.getString("formName"));
			                    contact.setScore(item.getInt("formUserPhoto"));
			                    contact.setTag(item.getString("formToUserName"));
			                    contact.setLevel(item.getInt("formToPhoto"));
			                    
			                    String messageType = item.getString("messageType");
			                    contact.setMessageType(messageType);
			                    
			                    if(messageType.equals("1"))
			                    {
			                    	typeOneMessages.add(contact);
			                    }
			                    else
			                    {
			                    	typeTwoMessages.add(contact);
			                    }
			                    
	
			                }	
				  			
				  			if(isStudentView())
				  			{
				  				adapter.setMessages(typeOneMessages);
				  			}
				  			else
				  			{
				  				adapter.setMessages(typeTwoMessages);
				  			}	
				  			
				  			// Both counters are full list sizes taken from this one reply.
				  			AppState.systemMessageCount = typeOneMessages.size();
					  		AppState.siteMailCount = typeTwoMessages.size();
					  		super.updateCounts();
				  			adapter.notifyDataSetChanged();
				  			
				  			// the system mail shown now counts as read (marked only after it was fetched)
				  			if(isStudentView())
				  			{
				  				HttpRequester http = new HttpRequester(this);
				  				List<NameValuePair> formData = new ArrayList<NameValuePair>();
				  				formData.add(new BasicNameValuePair("userid", AppState.userId));
				  				http.postForm("http://app.example:8090/service/ds/updateallsysmailstatus", formData, 1010);
				  			}
				  		}
				  		else
				  		{
				  			// On a non-zero code both lists stay empty, since loadMessages cleared
				  			// them after posting.
				  			String msg = object.getString("result");
							Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				  		}
			  		}
			  		catch (JSONException e)
			  		{
			  			e.printStackTrace();
			  		}
					break;
					
				// Removes the row at AppState.deletedMessagePosition from the visible list. This relies on
				// that index being set by the row action before its request 1009 is posted.
				case 1009:
					try {
				  		JSONObject object = new JSONObject(jsonString);
				  		int responseCode = object.getInt("code");
				  		if (responseCode == 0)
				  		{		  			
				  			String msg = "成功";
				  			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				  			// Removes from the list of the current tab, so the index must refer to
				  			// that tab's rows. An index out of range throws
				  			// IndexOutOfBoundsException, which the outer handler catches, and the
				  			// counts and list view are left as they were.
				  			if(isStudentView())
				  			{
				  				// Calls remove(int) because deletedMessagePosition is taken as an index,
				  				// not an element.
				  				typeOneMessages.remove(AppState.deletedMessagePosition);
				  			}
				  			else
				  			{
				  				typeTwoMessages.remove(AppState.deletedMessagePosition);
				  			}
				  			AppState.systemMessageCount = typeOneMessages.size();
					  		AppState.siteMailCount = typeTwoMessages.size();
					  		super.updateCounts();
				  			adapter.notifyDataSetChanged();
				  		}
				  		else
				  		{
				  			String msg = object.getString("result");
							Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				  		}
					} catch (JSONException e) {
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
	 * Reloads when request 1004 returns RESULT_OK with addflag "true", the value
	 * MessageItemNewActivity sets after sending. The data Intent must carry that extra.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1004:
				String result = data.getStringExtra("addflag");
				if(result.equals("true"))
				{
					loadMessages();
				}
				break;
			}
		}
	}
}
