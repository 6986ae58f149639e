/*
 * Shows the user's tribes as conversation rows: for each YWTribe it looks up, or creates, the
 * tribe's conversation and fills in name, avatar, unread count, mute marker, last activity time,
 * an @ or draft notice and the latest content. Avatars go through a YWContactHeadLoadHelper that
 * is handed this adapter. loadAsyncTask passes it the visible row count, which
 * setMax_visible_item_count must set beforehand, and then starts loading. The IM kit and its
 * conversation service are fixed when the adapter is built.
 */
package com.dradaro.wankechat.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.kit.common.YWAsyncBaseAdapter;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.alibaba.mobileim.utility.IMUtil;
import com.dradaro.R;
import com.dradaro.wankechat.common.TribeConstants;
import com.dradaro.wankechat.helper.LoginSampleHelper;

import java.util.List;

public class TribeAdapterSample extends YWAsyncBaseAdapter {

    private static final String TAG = "TribeAdapterSample";
    private LayoutInflater inflater;
    private Context context;
    private List mList;
    private YWContactHeadLoadHelper mContactHeadLoadHelper;
    /**
     * Stays 0 until setMax_visible_item_count is called, and is only read by loadAsyncTask.
     */
    private int max_visible_item_count;
    /**
     * Taken during construction, before the constructor body runs, so the constructor can already
     * read the conversation service from it.
     */
    private YWIMKit imKit = LoginSampleHelper.getInstance().getIMKit();

    private IYWConversationService mConversationService;

    private class ViewHolder {
        ImageView head;
        TextView name;
        TextView content;
        TextView unread;
        TextView time;
        TextView atMsgNotify;
        TextView mute;
    }

    public TribeAdapterSample(Activity context, List list) {
        this.context = context;
        this.mList = list;
        mContactHeadLoadHelper = new YWContactHeadLoadHelper(context, this, LoginSampleHelper.getInstance().getIMKit().getUserContext());
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mConversationService = imKit.getConversationService();

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside the list give null instead of throwing, unlike getView, which indexes
        // mList directly.
        if (position >= 0 && position < mList.size()) {
            return mList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tribe_conversation_item, null);
            holder = new ViewHolder();
            holder.head = (ImageView) convertView.findViewById(R.id.head);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.unread = (TextView) convertView.findViewById(R.id.unread);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.atMsgNotify = (TextView) convertView.findViewById(R.id.at_msg_notify);
            holder.mute = (TextView) convertView.findViewById(R.id.mute);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mList != null) {
            YWTribe tribe = (YWTribe) mList.get(position);
            // A null entry still returns the row, which keeps whatever it showed for its previous
            // position.
            if (tribe == null)
                return convertView;

            YWConversation conversation = mConversationService.getTribeConversation(tribe.getTribeId());
            String tribeName = tribe.getTribeName();
            // 取缓存联系人信息
            holder.head.setTag(R.id.head, position);
            mContactHeadLoadHelper.setCustomOrTribeHeadView(holder.head,
                    0, TribeConstants.getTribeHeadByID(tribe.getTribeId()));
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(tribeName);
            if (conversation == null) {
                // A tribe with no conversation yet gets one created, so every following read has a
                // conversation to use.
                conversation = mConversationService.getConversationCreater().createTribeConversation(tribe.getTribeId());
            }
            // Hidden first so a recycled row never keeps an older count; it is shown again only
            // for a positive count.
            holder.unread.setVisibility(View.GONE);
            int unreadCount = conversation.getUnreadCount();
            if (unreadCount > 0) {
                holder.unread.setVisibility(View.VISIBLE);
                // Counts above 99 are capped in the badge: 42 shows 42, while 150 shows 99+.
                if (unreadCount <= 99) {
                    holder.unread.setText(String.valueOf(unreadCount));
                } else {
                    holder.unread.setText("99+");
                }
            }

            // Only a receive type of 1 shows the mute marker; any other value hides it.
            if (tribe.getMsgRecType() == 1) {
                holder.mute.setVisibility(View.VISIBLE);
            } else {
                holder.mute.setVisibility(View.GONE);
            }

            // The latest message time is formatted against the server's current time rather than
            // the device clock.
            holder.time.setText(IMUtil.getFormatTime(conversation.getLatestTimeInMillisecond(),
                    imKit.getIMCore().getServerTime()));

            // When this SDK option is off, the @ notice is always hidden and the draft check below
            // runs unconditionally.
            boolean enableTheTribeAtRelatedCharacteristic = YWAPI.getYWSDKGlobalConfig().enableTheTribeAtRelatedCharacteristic();
            if (enableTheTribeAtRelatedCharacteristic) {
                holder.atMsgNotify.setText(R.string.aliwx_at_msg_notify);
                if (conversation.hasUnreadAtMsg()) {
                    holder.atMsgNotify.setVisibility(View.VISIBLE);
                } else {
                    holder.atMsgNotify.setVisibility(View.GONE);
                }
            } else {
                holder.atMsgNotify.setVisibility(View.GONE);
            }
            String content = conversation.getLatestContent();

            if (YWAPI.getYWSDKGlobalConfig().enableConversationDraft()) {
                //若此时消息栏没有显示@
                if (!enableTheTribeAtRelatedCharacteristic || (holder.atMsgNotify != null && holder.atMsgNotify.getVisibility() != View.VISIBLE)) {
                    //若存在草稿，则显示草稿内容
                    if (conversation.getConversationDraft() != null && !TextUtils.isEmpty(conversation.getConversationDraft().getContent())) {
                        // The draft reuses the @ notice view with a draft label and replaces the
                        // row's content text with the draft.
                        holder.atMsgNotify.setText(R.string.aliwx_draft_notify);
                        content = conversation.getConversationDraft().getContent();
                        holder.atMsgNotify.setVisibility(View.VISIBLE);
                    } else {
                        // With no draft, the notice view is hidden, which also clears a draft
                        // label left on a recycled row.
                        holder.atMsgNotify.setVisibility(View.GONE);
                    }
                }
            }

            if (content != null) {
                // Strips the latest author's id where it appears wrapped in double quotes; with
                // author u1, the content "u1" hi becomes a space followed by hi.
                content = content.replace("\"" + conversation.getLatestMessageAuthorId() + "\"", "");
            }
            holder.content.setText(content);
        }
        return convertView;
    }

    @Override
    public void loadAsyncTask() {
        // The helper receives whatever count was last set, so setMax_visible_item_count should run
        // before this.
        mContactHeadLoadHelper.setMaxVisible(max_visible_item_count);
        mContactHeadLoadHelper.loadAyncHead();
    }

    public void setMax_visible_item_count(int max_visible_item_count) {
        this.max_visible_item_count = max_visible_item_count;
    }
}
