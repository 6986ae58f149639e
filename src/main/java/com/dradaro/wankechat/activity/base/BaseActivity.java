/*
 * Gives every subclass one startup order: onCreate stores the activity as mContext, then runs the
 * empty initView and initData hooks in that order.
 */
package com.dradaro.wankechat.activity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public abstract class BaseActivity extends Activity implements View.OnClickListener {

    public Context mContext;

    protected void initView() {
    }

    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the hooks run, so overrides of initView and initData can already use
        // mContext.
        mContext = this;
        initView();
        initData();

    }

}
