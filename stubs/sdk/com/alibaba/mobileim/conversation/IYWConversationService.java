// Stand-in for the IM SDK (com.alibaba.mobileim): the conversation service of a kit.
package com.alibaba.mobileim.conversation;

public interface IYWConversationService {

    /** The one-to-one conversation with userId, null if there is none yet. */
    YWConversation getConversation(String userId);

    /** Sets the unread count to 0; null is ignored. */
    void markReaded(YWConversation conversation);

    /** null if there is none yet. */
    YWConversation getTribeConversation(long tribeId);

    YWConversationCreater getConversationCreater();
}
