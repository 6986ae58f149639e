// Stand-in for the IM SDK (com.alibaba.mobileim): a conversation of IMStore as one account
// sees it.
package com.alibaba.mobileim;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationDraft;

final class IMConversation implements YWConversation {

    final IMStore.Conversation data;
    final String userId;

    IMConversation(IMStore.Conversation data, String userId) {
        this.data = data;
        this.userId = userId;
    }

    public int getUnreadCount() {
        return IMStore.unread(data, userId);
    }

    public long getLatestTimeInMillisecond() {
        IMStore.Message m = data.latest();
        return m == null ? 0 : m.time;
    }

    /** The stand-in has no @ messages. */
    public boolean hasUnreadAtMsg() {
        return false;
    }

    /** The stand-in keeps no drafts. */
    public YWConversationDraft getConversationDraft() {
        return null;
    }

    public String getLatestContent() {
        IMStore.Message m = data.latest();
        return m == null ? "" : m.content;
    }

    public String getLatestMessageAuthorId() {
        IMStore.Message m = data.latest();
        return m == null ? "" : m.authorId;
    }
}
