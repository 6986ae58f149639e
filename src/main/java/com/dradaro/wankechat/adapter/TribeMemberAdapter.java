/*
 * Shows each tribe member as a list row: the tribe nickname or, failing that, a profile display
 * name, a badge for the host or a manager, the latest content of the conversation with that
 * member, and an avatar. Rows come from the YWTribeMember list held in mMemberList, which
 * refreshData swaps before asking the list to redraw. The IM kit, conversation service and app key
 * are all read from LoginSampleHelper when the adapter is built, and the same ones are used for
 * every row after that.
 */
package com.dradaro.wankechat.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeRole;
import com.alibaba.mobileim.kit.common.IMUtility;
import com.alibaba.mobileim.kit.common.YWAsyncBaseAdapter;
import com.alibaba.mobileim.kit.contact.ContactHeadLoadHelper;
import com.dradaro.R;
import com.dradaro.wankechat.helper.LoginSampleHelper;
import com.dradaro.wankechat.utils.StringUtils;

import java.util.List;

public class TribeMemberAdapter extends YWAsyncBaseAdapter {

    private List mMemberList;
    private ContactHeadLoadHelper mContactHeadLoadHelper;
    private Context mContext;
    private String mAppKey;
    /**
     * Read during construction, before the constructor body runs, so the constructor can already
     * use it.
     */
    private YWIMKit mIimKit = LoginSampleHelper.getInstance().getIMKit();
    private IYWConversationService mConversationService;

    public TribeMemberAdapter(Context context, List memberList) {
        mContext = context;
        this.mMemberList = memberList;
        // The cast requires the context to be an Activity, or construction throws
        // ClassCastException.
        mContactHeadLoadHelper = new ContactHeadLoadHelper((Activity) context, null, mIimKit.getUserContext());
        // This is the logged-in kit's app key, used for every avatar below regardless of the
        // member's own app key.
        this.mAppKey = mIimKit.getIMCore().getAppKey();
        mConversationService = mIimKit.getConversationService();
    }

    /**
     * Fetches the contact service afresh from LoginSampleHelper on each call instead of caching
     * it.
     */
    private IYWContactService getContactService() {
        return LoginSampleHelper.getInstance().getIMKit().getContactService();
    }

    @Override
    public int getCount() {
        return mMemberList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMemberList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.demo_contact_system_message_item, parent, false);
            viewHolder.showName = (TextView) convertView.findViewById(R.id.contact_title);
            viewHolder.head = (ImageView) convertView.findViewById(R.id.head);
            viewHolder.message = (TextView) convertView.findViewById(R.id.invite_message);
            viewHolder.agreeButton = (TextView) convertView.findViewById(R.id.agree);
            viewHolder.result = (TextView) convertView.findViewById(R.id.result);
            viewHolder.type = (TextView) convertView.findViewById(R.id.member_type);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row reuses the holder stored in its tag when the row was first inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final YWTribeMember member = (YWTribeMember) mMemberList.get(position);
        // The conversation is found by the member's user id, so the text shown is the latest
        // content exchanged with that member.
        YWConversation yConversation = mConversationService.getConversation(member.getUserId());
        // With no conversation the message text is cleared, so a recycled row does not keep the
        // previous member's text.
        if (yConversation != null)
            viewHolder.message.setText(yConversation.getLatestContent());
        else
            viewHolder.message.setText("");
        String userId = member.getUserId();
        // This row layout also serves other lists; the agree button and result text are hidden on
        // every member row.
        viewHolder.agreeButton.setVisibility(View.GONE);
        viewHolder.result.setVisibility(View.GONE);
        if (!StringUtils.isBlank(member.getTribeNick())) {
            viewHolder.showName.setText(member.getTribeNick());
        } else {
            // The fallback name comes from the member's profile, looked up with the member's own
            // app key.
            IYWContact profileInfo = IMUtility.getContactProfileInfo(mIimKit.getUserContext(), userId, member.getAppKey());
            viewHolder.showName.setText(profileInfo.getShowName());
        }

        // The role decides the badge: the host gets one text and background, a manager another,
        // and all other members have the badge hidden.
        if (member.getTribeRole() == YWTribeRole.TRIBE_HOST.type) {
            viewHolder.type.setText("群主");
            viewHolder.type.setBackgroundResource(R.drawable.button_host_bg);
            viewHolder.type.setVisibility(View.VISIBLE);
        } else if (member.getTribeRole() == YWTribeRole.TRIBE_MANAGER.type) {
            viewHolder.type.setText("管理员");
            viewHolder.type.setBackgroundResource(R.drawable.button_green_bg);
            viewHolder.type.setVisibility(View.VISIBLE);
        } else {
            viewHolder.type.setVisibility(View.GONE);
        }
        // Avatars are loaded directly while binding the row, which leaves loadAsyncTask with
        // nothing to do.
        mContactHeadLoadHelper.setHeadView(viewHolder.head, userId, mAppKey, true);
        return convertView;
    }

    @Override
    public void loadAsyncTask() {

    }

    /**
     * Replaces the list reference rather than copying it, then notifies the view so each row is
     * rebound from the new list.
     */
    public void refreshData(List memberList) {
        this.mMemberList = memberList;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView showName;
        ImageView head;
        TextView message;
        TextView agreeButton;
        TextView result;
        TextView type;
    }

}
