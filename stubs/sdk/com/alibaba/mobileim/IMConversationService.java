// Stand-in for the IM SDK (com.alibaba.mobileim): the conversation service of a kit, over
// IMStore.
package com.alibaba.mobileim;

import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationCreater;

final class IMConversationService implements IYWConversationService, YWConversationCreater {

    private final String userId;

    IMConversationService(String userId) {
        this.userId = userId;
    }

    public YWConversation getConversation(String peerId) {
        IMStore.Conversation c = IMStore.p2p(userId, peerId, false);
        return c == null ? null : new IMConversation(c, userId);
    }

    public void markReaded(YWConversation conversation) {
        if (conversation != null) {
            IMStore.markRead(((IMConversation) conversation).data, userId);
        }
    }

    public YWConversation getTribeConversation(long tribeId) {
        IMStore.Conversation c = IMStore.tribeConversation(tribeId, false);
        return c == null ? null : new IMConversation(c, userId);
    }

    public YWConversationCreater getConversationCreater() {
        return this;
    }

    public YWConversation createTribeConversation(long tribeId) {
        return new IMConversation(IMStore.tribeConversation(tribeId, true), userId);
    }
}
