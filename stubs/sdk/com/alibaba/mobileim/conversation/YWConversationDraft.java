// Stand-in for the IM SDK (com.alibaba.mobileim): the draft of a conversation.
package com.alibaba.mobileim.conversation;

public interface YWConversationDraft {

    String getContent();
}
