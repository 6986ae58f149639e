// Stand-in for the IM SDK (com.alibaba.mobileim): the SDK's global switches. The stand-in
// has neither @ messages in groups nor conversation drafts.
package com.alibaba.mobileim;

public class YWSDKGlobalConfig {

    YWSDKGlobalConfig() {
    }

    public boolean enableTheTribeAtRelatedCharacteristic() {
        return false;
    }

    public boolean enableConversationDraft() {
        return false;
    }
}
