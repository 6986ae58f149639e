/*
 * Shows contacts in an expandable list of three fixed groups, filling the first group from the IM
 * contact cache and then adding each contact's online status. onCreateView binds the views, then
 * initData builds groupList, starts the sync and attaches the adapter; the sync callback fills
 * group 0 and calls getContactOnlineInfo, whose callback stores the statuses and refreshes the
 * adapter. Tapping a contact opens a chat, and the title button opens contact search.
 */
package com.dradaro.wankechat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWContactWithOnlineInfo;
import com.alibaba.mobileim.contact.IYWDBContact;
import com.alibaba.mobileim.contact.IYWOnlineContact;
import com.dradaro.R;
import com.dradaro.wankechat.activity.SearchContactActivity;
import com.dradaro.wankechat.adapter.ContactListAdapter;
import com.dradaro.wankechat.entity.ContactGroupInfo;
import com.dradaro.wankechat.entity.ContactInfoWithOnlineInfo;
import com.dradaro.wankechat.fragment.base.BaseFragment;
import com.dradaro.wankechat.helper.LoginSampleHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactListInfoFragment extends BaseFragment implements View.OnClickListener{
	
	private TextView title;
	private TextView btn_add;
	private ExpandableListView mListView;
	ContactListAdapter mAdapter;
	List groupList ;
	
	/**
	 * On a successful sync, wraps every cached contact, with no status yet, into the first group
	 * and chains the status request; progress and errors are ignored, so a failed sync leaves the
	 * group empty.
	 */
	private void getContactListData() {
		final IYWContactService contactService = LoginSampleHelper.getInstance().getIMKit().getContactService();
		contactService.syncContacts(new IWxCallback() {
			
			@Override
			public void onSuccess(Object... result) {
				List<IYWDBContact> list = contactService.getContactsFromCache();
				for (IYWDBContact iywDBContact : list) {
					((ContactGroupInfo)groupList.get(0)).getContactInfoList().add(new ContactInfoWithOnlineInfo(iywDBContact));
				}
				getContactOnlineInfo();
			}
			
			@Override
			public void onProgress(int progress) {
			}
			
			@Override
			public void onError(int code, String info) {
			}
		});
		
	}

	private void initData() {
		title.setText("联系人");
		
		groupList = new ArrayList();
		// Started before the groups are added; its success callback reads groupList.get(0), so it
		// relies on the three groups below being in the list by then.
		getContactListData();
		// Order matters: index 0 is the group the sync fills and the status lookup reads, and the
		// other two groups stay empty.
		groupList.add(new ContactGroupInfo("朋友"));
		groupList.add(new ContactGroupInfo("同学"));
		groupList.add(new ContactGroupInfo("老师"));
		mAdapter = new ContactListAdapter(getActivity(), groupList);
		mListView.setAdapter(mAdapter);
	}

	private void initView(View view) {
		title = (TextView)view.findViewById(R.id.title_txt);
		btn_add = (TextView)view.findViewById(R.id.title_button);
		btn_add.setOnClickListener(this);
		mListView = (ExpandableListView)view.findViewById(R.id.lv_contract);
		// 点击联系人进入聊天
		mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Group and child positions index straight into groupList and that group's member
				// list, so the adapter must present them in the same order.
				ContactInfoWithOnlineInfo contactInfoWithOnlineInfo = (ContactInfoWithOnlineInfo) ((ContactGroupInfo)groupList.get(groupPosition)).getContactInfoList().get(childPosition);
				IYWDBContact iywContact = (IYWDBContact) contactInfoWithOnlineInfo.getContactInfo();
				// Opens a chat with the tapped contact's user id and the app key string; returning
				// true marks the click as handled.
				Intent intent=LoginSampleHelper.getInstance().getIMKit().getChattingActivityIntent(iywContact.getUserId(),"YOUR_APP_KEY");
				startActivity(intent);
				return true;
			}
		});
	}
	
	/**
	 * Builds a minimal contact for each member of group 0, carrying only a user id and the app
	 * key, and asks the service for their online status; results are matched back by user id.
	 */
	public void getContactOnlineInfo(){
		IYWContactService contactService = LoginSampleHelper.getInstance().getIMKit().getIMCore().getContactService();
		List<IYWContact> contactList = new ArrayList<IYWContact>();
		for (ContactInfoWithOnlineInfo contactInfoWithOnlineInfo : (List<ContactInfoWithOnlineInfo>)((ContactGroupInfo)groupList.get(0)).getContactInfoList()) {
			final IYWDBContact iywContact = (IYWDBContact) contactInfoWithOnlineInfo.getContactInfo();
			IYWContact AAA = new IYWContact() {
				@Override
				public String getUserId() {
					return iywContact.getUserId();
				}
				@Override
				public String getShowName() {
					return null;
				}
				@Override
				public String getAvatarPath() {
					return null;
				}
				@Override
				public String getAppKey() {
					return "YOUR_APP_KEY";
				}
			};
			contactList.add(AAA);
		}
		contactService.syncContactsOnlineStatus(contactList, new IWxCallback() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object... result) {
				// The first result is taken as a map from user id to online contact; a null map
				// skips both the update and the refresh.
				Map<String, IYWOnlineContact> map = (Map<String, IYWOnlineContact>) result[0];
				if(map!=null){
					Set<Map.Entry<String, IYWOnlineContact>> set = map.entrySet();
					for (final Map.Entry<String, IYWOnlineContact> entry : set) {
						final String key = entry.getKey();
						final IYWOnlineContact value = entry.getValue();
						
						// Each entry scans group 0 for an equal user id; the break stops at the
						// first match, so a duplicate id updates only its first copy.
						for (final ContactInfoWithOnlineInfo contactInfoWithOnlineInfo : (List<ContactInfoWithOnlineInfo>)((ContactGroupInfo)groupList.get(0)).getContactInfoList()) {
							IYWDBContact iywContact = (IYWDBContact) contactInfoWithOnlineInfo.getContactInfo();
							if(iywContact.getUserId().equals(key)){
								// The new object keeps the key and the map value, so
								// getOnlineStatus reads that value each time it is called.
								contactInfoWithOnlineInfo.setOnlineInfo(new IYWContactWithOnlineInfo() {
									
									@Override
									public String getUserId() {
										return key;
									}
									
									@Override
									public String getShowName() {
										return null;
									}
									
									@Override
									public int getOnlineStatus() {
										return value.getOnlineStatus();
									}
									
									@Override
									public String getAvatarPath() {
										return null;
									}
									
									@Override
									public String getAppKey() {
										return "YOUR_APP_KEY";
									}
								});
								break;					
								
							}
						}
					}
					mAdapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void onProgress(int progress) {
			}
			
			@Override
			public void onError(int code, String info) {
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contact_list_info, container, false);
		initView(view);
		initData();
		return view;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Only the title button is handled; any other id falls through and does nothing.
		switch (v.getId()) {
		case R.id.title_button:
			intent = new Intent(getActivity(),SearchContactActivity.class);
			getActivity().startActivity(intent);
			break;
		}
		
	}

}
