// Stand-in for the IM SDK (com.alibaba.mobileim): a conversation as one account sees it.
package com.alibaba.mobileim.conversation;

public interface YWConversation {

    int getUnreadCount();

    /** 0 while the conversation holds no message. */
    long getLatestTimeInMillisecond();

    boolean hasUnreadAtMsg();

    /** null when there is no draft. */
    YWConversationDraft getConversationDraft();

    /** "" while the conversation holds no message. */
    String getLatestContent();

    String getLatestMessageAuthorId();
}
