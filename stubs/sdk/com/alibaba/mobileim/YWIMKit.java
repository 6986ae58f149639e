// Stand-in for the IM SDK (com.alibaba.mobileim): the kit of one account: its services, the
// conversation list fragment and the intents of the stand-in's chat screen.
package com.alibaba.mobileim;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.utility.UserContext;

public class YWIMKit {

    private final String userId;
    private final String appKey;
    private final YWIMCore core;
    private final IYWConversationService conversationService;
    private final IYWTribeService tribeService;
    private final UserContext userContext = new UserContext();

    YWIMKit(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
        this.core = new YWIMCore(userId, appKey);
        this.conversationService = new IMConversationService(userId);
        this.tribeService = new IMTribeService(userId);
    }

    public YWIMCore getIMCore() {
        return core;
    }

    public IYWContactService getContactService() {
        return core.getContactService();
    }

    public IYWConversationService getConversationService() {
        return conversationService;
    }

    public IYWTribeService getTribeService() {
        return tribeService;
    }

    public UserContext getUserContext() {
        return userContext;
    }

    public Fragment getConversationFragment() {
        return ConversationListFragment.newInstance(userId, appKey);
    }

    /** Accounts are told apart by user id alone; the peer's app key is not needed. */
    public Intent getChattingActivityIntent(String peerId, String peerAppKey) {
        return ChattingActivity.intent(YWAPI.application, userId, appKey, peerId, 0);
    }

    public Intent getTribeChattingActivityIntent(long tribeId) {
        return ChattingActivity.intent(YWAPI.application, userId, appKey, null, tribeId);
    }
}
