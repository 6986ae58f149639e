// Stand-in for the IM SDK (com.alibaba.mobileim): creates conversations.
package com.alibaba.mobileim.conversation;

public interface YWConversationCreater {

    YWConversation createTribeConversation(long tribeId);
}
