// Stand-in for the IM SDK (com.alibaba.mobileim): sets contact and group heads. The stand-in
// loads no pictures: every head is the default avatar, a solid colour, dimmed for an
// offline contact.
package com.alibaba.mobileim.kit.contact;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.alibaba.mobileim.contact.IYWContactWithOnlineInfo;
import com.alibaba.mobileim.kit.common.YWAsyncBaseAdapter;
import com.alibaba.mobileim.utility.UserContext;

public class YWContactHeadLoadHelper {

    public YWContactHeadLoadHelper(Activity activity, YWAsyncBaseAdapter adapter,
            UserContext userContext) {
    }

    static void setDefaultHead(ImageView view) {
        view.setImageDrawable(new ColorDrawable(0xFF7CA7D8));
    }

    /** contact null: status not known yet, shown as online. */
    public void setHeadView(ImageView view, IYWContactWithOnlineInfo contact) {
        setDefaultHead(view);
        view.setAlpha(contact != null && contact.getOnlineStatus() != 0 ? 0.4f : 1f);
    }

    public void setCustomOrTribeHeadView(ImageView view, int defaultHeadId, String headUrl) {
        setDefaultHead(view);
    }

    /** Heads are set at once, so there is nothing to load later. */
    public void setMaxVisible(int count) {
    }

    public void loadAyncHead() {
    }
}
