/*
 * Backs a list of MessageInfo rows. Each row shows the title, the content rendered with
 * Html.fromHtml after StringUtils.replaceImg, a formatted time, the course and class names, and a
 * delete control. Tapping delete opens a confirmation dialog. Confirming it stores the row
 * position in the static Constant.mMessageDeleteID and posts a delete request through NetEngine,
 * with the hosting DradaroMessageListActivity registered as listener. refreshData replaces the
 * whole list, and loadAsyncTask does nothing.
 */
package com.dradaro.wankechat.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.kit.common.YWAsyncBaseAdapter;
import com.dradaro.R;
import com.dradaro.wankechat.activity.DradaroMessageListActivity;
import com.dradaro.wankechat.common.Constant;
import com.dradaro.wankechat.entity.MessageInfo;
import com.dradaro.wankechat.utils.NetEngine;
import com.dradaro.wankechat.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DradaroMessageAdapter extends YWAsyncBaseAdapter {

	Context mContext;
	/**
	 * The caller's list object is held by reference, and getView casts each element to
	 * MessageInfo.
	 */
	private List mMessageList;

	public static final String DRADARO_MESSAGE_INFO = "DRADARO_MESSAGE_INFO";

	public DradaroMessageAdapter(Context context, List array) {
		mContext = context;
		mMessageList = array;
	}

	/**
	 * Swaps in the new list and redraws, so getCount reflects the new size at once.
	 */
	public void refreshData(List array) {
		mMessageList = array;
		notifyDataSetChanged();
	}

	/**
	 * Caches a row's child views in its tag, so recycled rows skip the findViewById lookups.
	 */
	private class ViewHolder {
		TextView title;
		TextView message;
		TextView time;
		TextView msgClass;
		LinearLayout deleteButton;
	}

	@Override
	public int getCount() {
		return mMessageList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mMessageList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position serves as the ID, so an ID points at a different message after the list is
		// refreshed.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.dradaro_message_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.message_title);
			holder.message = (TextView)convertView.findViewById(R.id.message_context);
			holder.time = (TextView)convertView.findViewById(R.id.message_time);
			holder.msgClass = (TextView)convertView.findViewById(R.id.message_class);
			holder.deleteButton = (LinearLayout)convertView.findViewById(R.id.message_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (mMessageList != null) {
			MessageInfo messageInfo = (MessageInfo) mMessageList.get(position);
			holder.title.setText(messageInfo.getTitle());
			// The content goes through StringUtils.replaceImg with a placeholder text first, and
			// Html.fromHtml then turns the result into styled text.
			CharSequence str = Html.fromHtml(StringUtils.replaceImg(messageInfo.getContent(), "【图片】"));
			holder.message.setText(str);
			final String msgId = messageInfo.getMessageID().toString();
			holder.time.setText(StringUtils.getMsgTime(messageInfo.getCreateTime()));
			holder.msgClass.setText(messageInfo.getCourseName() + " | " + messageInfo.getClassName());
			// The listener is set again on every bind, so a recycled row deletes the message it
			// now shows; position and msgId are captured fresh each time.
			holder.deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
		            AlertDialog.Builder builder = new WxAlertDialog.Builder(mContext);
		            // setCancelable(false) stops back presses and outside taps from closing the
		            // dialog, so only the two buttons end it.
		            builder.setMessage("确定要删除该条消息吗？")
		                   .setCancelable(false)
		                   .setPositiveButton(R.string.alertButtonTextYes, new DialogInterface.OnClickListener() {
		                       public void onClick(DialogInterface dialog, int id) {
		                    	   // The index goes into a shared static before the request is
		                    	   // posted; a second confirmed delete overwrites it.
		                    	   Constant.mMessageDeleteID = position;
		                    	   deleteData(msgId);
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
	 * Posts the current Constant.UserId and the message ID. The cast throws ClassCastException if
	 * the adapter was built with any context other than a DradaroMessageListActivity.
	 */
	final void deleteData(String msgId) {
		NetEngine netEngine = new NetEngine();
		netEngine.setOnTasksListener((DradaroMessageListActivity)mContext);
		Map<String,String> maps = new HashMap<String, String>();
		maps.put("userid", Constant.UserId);
		maps.put("msgId", msgId);
		netEngine.post(mContext,4,"http://app.example:8090/wankewb/ms/delmsg", maps);	
	}
}
