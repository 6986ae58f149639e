/*
 * Shows the user's groups from the IM kit's group service in a list. onCreateView builds the
 * adapter over the shared tribes list and only then asks for all groups. The success callback
 * refills that list in place and refreshes the adapter. A tap opens the group's chat screen, and a
 * long press opens its notice list.
 */
package com.dradaro.wankechat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.dradaro.R;
import com.dradaro.wankechat.activity.TribeNoticeListActivity;
import com.dradaro.wankechat.adapter.TribeAdapterSample;
import com.dradaro.wankechat.fragment.base.BaseFragment;
import com.dradaro.wankechat.helper.LoginSampleHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的群：点击进入群聊，长按查看群公告
 */
public class TribeFragment extends BaseFragment {

	private TextView title;
	private ListView mListView;
	TribeAdapterSample mAdapter;
	/**
	 * Shared with the adapter, so it is only ever changed in place.
	 */
	List tribes = new ArrayList();

	private void getTribeListData() {
		LoginSampleHelper.getInstance().getIMKit().getTribeService().getAllTribes(new IWxCallback() {

			@Override
			public void onSuccess(Object... result) {
				tribes.clear();
				tribes.addAll((List) result[0]);
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onProgress(int progress) {
			}

			// Failures are ignored, and the list keeps whatever it showed before.
			@Override
			public void onError(int code, String info) {
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tribe, container, false);
		title = (TextView) view.findViewById(R.id.title_txt);
		title.setText("群组");
		mListView = (ListView) view.findViewById(android.R.id.list);
		mAdapter = new TribeAdapterSample(getActivity(), tribes);
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				YWTribe tribe = (YWTribe) tribes.get(position);
				// The IM kit builds the chat screen's intent from the group id.
				Intent intent = LoginSampleHelper.getInstance().getIMKit().getTribeChattingActivityIntent(tribe.getTribeId());
				startActivity(intent);
			}
		});

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				YWTribe tribe = (YWTribe) tribes.get(position);
				Intent intent = new Intent(getActivity(), TribeNoticeListActivity.class);
				intent.putExtra(TribeNoticeListActivity.TRIBE_ID, tribe.getTribeId());
				startActivity(intent);
				// Returning true consumes the long press, so the tap listener does not also fire.
				return true;
			}
		});

		// Called after the adapter is set, since the success callback notifies it.
		getTribeListData();
		return view;
	}
}
