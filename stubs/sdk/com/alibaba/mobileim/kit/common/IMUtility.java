// Stand-in for the IM SDK (com.alibaba.mobileim): profile look-up. The stand-in's profiles are
// the account names of its seed; an account without one shows its user id as its name.
package com.alibaba.mobileim.kit.common;

import com.alibaba.mobileim.IMStore;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.utility.UserContext;

public class IMUtility {

    public static IYWContact getContactProfileInfo(UserContext userContext, final String userId,
            final String appKey) {
        return new IYWContact() {
            @Override
            public String getUserId() {
                return userId;
            }

            @Override
            public String getShowName() {
                return IMStore.nameOf(userId);
            }

            @Override
            public String getAvatarPath() {
                return null;
            }

            @Override
            public String getAppKey() {
                return appKey;
            }
        };
    }
}
