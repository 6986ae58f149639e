// Stand-in for the IM SDK (com.alibaba.mobileim): the base of list adapters that load
// their rows' heads later.
package com.alibaba.mobileim.kit.common;

import android.widget.BaseAdapter;

public abstract class YWAsyncBaseAdapter extends BaseAdapter {

    public abstract void loadAsyncTask();
}
