// Stand-in for the IM SDK (com.alibaba.mobileim): profile look-up. The stand-in holds no
// profiles, so a contact shows its user id as its name.
package com.alibaba.mobileim.kit.common;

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
                return userId;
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
