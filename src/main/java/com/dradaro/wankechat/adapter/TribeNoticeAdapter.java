/*
 * Backs a list of TribeNotice rows, each showing the title, content passed through
 * StringUtils.replaceImg and delHTMLTag, and a date. The delete control is hidden when the member
 * type fixed at construction equals the plain tribe-member role. Confirming a delete stores the
 * row position in the static Constant.mNoticeDeleteID and posts the notice ID through NetEngine,
 * with the hosting TribeNoticeListActivity as listener. refreshData replaces the whole list.
 */
package com.dradaro.wankechat.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeRole;
import com.alibaba.mobileim.kit.common.YWAsyncBaseAdapter;
import com.dradaro.R;
import com.dradaro.wankechat.activity.TribeNoticeListActivity;
import com.dradaro.wankechat.common.Constant;
import com.dradaro.wankechat.dto.TribeNotice;
import com.dradaro.wankechat.utils.NetEngine;
import com.dradaro.wankechat.utils.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TribeNoticeAdapter extends YWAsyncBaseAdapter{
	Context mContext;
	private List mNotices;
	/**
	 * Role type that getView compares against YWTribeRole.TRIBE_MEMBER.type; it is set once and
	 * never changes.
	 */
	private int mMemberType;

	public TribeNoticeAdapter(Context context,List array,int type) {
		mContext = context;
		mNotices = array;
		mMemberType = type;
	}

	/**
	 * The list is held by reference, and the redraw makes getCount and getView use it at once.
	 */
	public void refreshData(List array){
		mNotices = array;
		notifyDataSetChanged();
	}
	
	private class ViewHolder {
		TextView title;
		TextView message;
		TextView time;
		LinearLayout deleteButton;
	}
	
	@Override
	public int getCount() {
		return mNotices.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mNotices.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position serves as the ID, so IDs are not stable across refreshData calls.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.tribe_notice_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.notice_title);
			holder.message = (TextView)convertView.findViewById(R.id.notice_context);
			holder.time = (TextView)convertView.findViewById(R.id.notice_time);
			holder.deleteButton = (LinearLayout)convertView.findViewById(R.id.message_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (mNotices != null) {
			TribeNotice notice = (TribeNotice) mNotices.get(position);
			holder.title.setText(notice.getTitle());
			// Notice content is shown through StringUtils.delHTMLTag rather than Html.fromHtml,
			// unlike message rows.
			holder.message.setText(StringUtils.delHTMLTag(StringUtils.replaceImg(notice.getContent(), "【图片】")));
			// String concatenation turns the numeric ID into the text value the request map needs.
			final String noticeId = notice.getNoticeId() + "";
			// The Date constructor reads getTime as milliseconds since the epoch.
			holder.time.setText(StringUtils.getDate2Str(new Date(notice.getTime())));
			// plain members may not delete notices
			if (mMemberType == YWTribeRole.TRIBE_MEMBER.type) {
				// Visibility is set in both branches because a recycled row keeps whatever the
				// previous bind left.
				holder.deleteButton.setVisibility(View.GONE);
			} else {
				holder.deleteButton.setVisibility(View.VISIBLE);
			}
			// The listener is attached even when the button is hidden and is rebound each time, so
			// it always carries this row's position and noticeId.
			holder.deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
		            AlertDialog.Builder builder = new WxAlertDialog.Builder(mContext);
		            builder.setMessage("确定要删除该条公告吗？")
		                   .setCancelable(false)
		                   .setPositiveButton(R.string.alertButtonTextYes, new DialogInterface.OnClickListener() {
		                       public void onClick(DialogInterface dialog, int id) {
		                    	   // The tapped row's index is written to a shared static before
		                    	   // the request goes out; a later confirmed delete overwrites it.
		                    	   Constant.mNoticeDeleteID = position;
		                    	   deleteData(noticeId);
		                       }
		                   })
		                   .setNegativeButton(R.string.alertButtonTextNo, new DialogInterface.OnClickListener() {
		                       public void onClick(DialogInterface dialog, int id) {
		                            dialog.dismiss();
		                       }
		                   });
		            AlertDialog alert = builder.create();
		            alert.show();
		            
				}
			});

		}

		return convertView;
	}

	@Override
	public void loadAsyncTask() {
		
	}
	
	/**
	 * Unlike message deletion, the request carries only the notice ID, with no user ID. The cast
	 * requires the adapter's context to be a TribeNoticeListActivity.
	 */
	final void deleteData(String noticeId) {
		NetEngine netEngine = new NetEngine();
		netEngine.setOnTasksListener((TribeNoticeListActivity)mContext);
		Map<String,String> maps = new HashMap<String, String>();
		maps.put("noticeId", noticeId);
		netEngine.post(mContext,8,"http://app.example:8090/wankewb/cs/delnotice", maps);	
	}
	
}
