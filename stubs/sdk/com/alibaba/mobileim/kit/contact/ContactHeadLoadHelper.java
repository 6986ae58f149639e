// Stand-in for the IM SDK (com.alibaba.mobileim): sets a head by user id; every head is the
// default avatar of YWContactHeadLoadHelper.
package com.alibaba.mobileim.kit.contact;

import android.app.Activity;
import android.widget.ImageView;

import com.alibaba.mobileim.kit.common.YWAsyncBaseAdapter;
import com.alibaba.mobileim.utility.UserContext;

public class ContactHeadLoadHelper {

    public ContactHeadLoadHelper(Activity activity, YWAsyncBaseAdapter adapter,
            UserContext userContext) {
    }

    public void setHeadView(ImageView view, String userId, String appKey, boolean round) {
        YWContactHeadLoadHelper.setDefaultHead(view);
    }
}
