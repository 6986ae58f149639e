/*
 * Hosts the main screen: three tabs (chat, contacts, tribe) that share one content frame, with
 * setSelected swapping the frame's fragment and restyling all three tab headers. onCreate loads
 * the layout, then initView binds the views, routes clicks on the three outer tab layouts to
 * onClick, and selects tab 1. onClick maps each tab layout's id to an index for setSelected. The
 * chat tab's fragment comes from the IM kit held by LoginSampleHelper, so the kit must already be
 * set up; LoginActivity initializes it before it starts this activity.
 */
package com.dradaro.wankechat.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.dradaro.R;
import com.dradaro.wankechat.fragment.ContactListInfoFragment;
import com.dradaro.wankechat.fragment.TribeFragment;
import com.dradaro.wankechat.helper.LoginSampleHelper;

@SuppressWarnings("deprecation")
public class FragmentTabs extends FragmentActivity implements
        android.view.View.OnClickListener {
    /**
     * Label text of each tab; the selected tab's label is gray and the other two are white.
     */
    private TextView tab_chat;
    private TextView tab_contact;
    private TextView tab_tribe;
    /**
     * Icon views: declared as TextViews but styled only through their background drawable, which
     * switches between a focus and a normal image.
     */
    private TextView tab_chat_img;
    private TextView tab_contact_img;
    private TextView tab_tribe_img;
    /**
     * Outer tab layouts are the click targets; their ids decide the tab in onClick.
     */
    private LinearLayout ll_tab_chat;
    private LinearLayout ll_tab_contact;
    private LinearLayout ll_tab_tribe;
    /**
     * Inner layouts carry the white highlight background of the selected tab; a background
     * resource id of 0 removes it.
     */
    private LinearLayout ll_tab_chat_in;
    private LinearLayout ll_tab_contact_in;
    private LinearLayout ll_tab_tribe_in;
    private FragmentManager fragmentManager;
    private long mExitTime;
    /**
     * Index of the tab now shown (1 chat, 2 contacts, 3 tribe); it starts at 0 so the first
     * setSelected(1) from initView always goes through.
     */
    private int tab_selected = 0;

    private void initListeners() {
        initCustomConversation();
    }

    private void initCustomConversation() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_tabs);
        initListeners();
        initView();
    }

    private void initView() {
        tab_chat = (TextView) findViewById(R.id.tab_chatting);
        tab_contact = (TextView) findViewById(R.id.tab_contact);
        tab_tribe = (TextView) findViewById(R.id.tab_tribe);
        tab_chat_img = (TextView) findViewById(R.id.tab_chatting_img);
        tab_contact_img = (TextView) findViewById(R.id.tab_contact_img);
        tab_tribe_img = (TextView) findViewById(R.id.tab_tribe_img);
        ll_tab_chat = (LinearLayout) findViewById(R.id.ll_tab_chatting);
        ll_tab_contact = (LinearLayout) findViewById(R.id.ll_tab_contact);
        ll_tab_tribe = (LinearLayout) findViewById(R.id.ll_tab_tribe);
        ll_tab_chat_in = (LinearLayout) findViewById(R.id.ll_tab_chatting_in);
        ll_tab_contact_in = (LinearLayout) findViewById(R.id.ll_tab_contact_in);
        ll_tab_tribe_in = (LinearLayout) findViewById(R.id.ll_tab_tribe_in);
        ll_tab_chat.setOnClickListener(this);
        ll_tab_contact.setOnClickListener(this);
        ll_tab_tribe.setOnClickListener(this);
        // The fragment manager has to be set before setSelected, which begins a transaction on it.
        fragmentManager = getSupportFragmentManager();
        setSelected(1);
    }

    // 设置被选中的标签项
    private void setSelected(int index) {
        // Begun on every call but committed only when the index names a tab other than the current
        // one; for a repeat tap or an unknown index it is left uncommitted and the screen does not
        // change.
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        // Fetched on each call, though only the chat tab uses it.
        YWIMKit mIMKit = LoginSampleHelper.getInstance().getIMKit();
        switch (index) {
            case 1:
                // Guard against reselecting: tapping chat while chat is shown leaves tab_selected
                // at 1 and skips the replace.
                if (tab_selected != 1) {
                    tab_selected = 1;
                    ll_tab_chat_in
                            .setBackgroundResource(R.drawable.button_white_bg);
                    ll_tab_contact_in.setBackgroundResource(0);
                    ll_tab_tribe_in.setBackgroundResource(0);
                    tab_chat_img.setBackgroundResource(R.drawable.tab_chat_focus);
                    tab_contact_img
                            .setBackgroundResource(R.drawable.tab_contact_normal);
                    tab_tribe_img
                            .setBackgroundResource(R.drawable.tab_tribe_normal);
                    tab_chat.setTextColor(getResources().getColor(R.color.gray));
                    tab_contact.setTextColor(getResources().getColor(
                            R.color.white));
                    tab_tribe.setTextColor(getResources().getColor(
                            R.color.white));
                    // replace removes whatever fragment is in the frame and puts the kit's
                    // conversation fragment in its place.
                    fragmentTransaction.replace(R.id.mian_frame,
                            mIMKit.getConversationFragment());
                    fragmentTransaction.commit();
                }

                break;
            case 2:
                // Example: from chat (1), a tap on contacts sets tab_selected to 2, moves the
                // white highlight and the focus icon to contacts, grays its label and turns the
                // other two labels white.
                if (tab_selected != 2) {
                    tab_selected = 2;
                    ll_tab_chat_in.setBackgroundResource(0);
                    ll_tab_contact_in
                            .setBackgroundResource(R.drawable.button_white_bg);
                    ll_tab_tribe_in.setBackgroundResource(0);
                    tab_chat_img.setBackgroundResource(R.drawable.tab_chat_normal);
                    tab_contact_img
                            .setBackgroundResource(R.drawable.tab_contact_focus);
                    tab_tribe_img
                            .setBackgroundResource(R.drawable.tab_tribe_normal);
                    tab_chat.setTextColor(getResources().getColor(
                            R.color.white));
                    tab_contact.setTextColor(getResources()
                            .getColor(R.color.gray));
                    tab_tribe.setTextColor(getResources().getColor(
                            R.color.white));
                    // A new ContactListInfoFragment is built each time this tab is switched to, so
                    // the instance shown earlier is not reused.
                    fragmentTransaction.replace(R.id.mian_frame,
                            new ContactListInfoFragment());
                    fragmentTransaction.commit();
                }
                break;
            case 3:
                if (tab_selected != 3) {
                    tab_selected = 3;
                    ll_tab_chat_in.setBackgroundResource(0);
                    ll_tab_contact_in.setBackgroundResource(0);
                    ll_tab_tribe_in
                            .setBackgroundResource(R.drawable.button_white_bg);
                    tab_chat_img.setBackgroundResource(R.drawable.tab_chat_normal);
                    tab_contact_img
                            .setBackgroundResource(R.drawable.tab_contact_normal);
                    tab_tribe_img.setBackgroundResource(R.drawable.tab_tribe_focus);
                    tab_chat.setTextColor(getResources().getColor(
                            R.color.white));
                    tab_contact.setTextColor(getResources().getColor(
                            R.color.white));
                    tab_tribe
                            .setTextColor(getResources().getColor(R.color.gray));
                    // As with contacts, a new TribeFragment is built on each switch to this tab.
                    fragmentTransaction.replace(R.id.mian_frame,
                            new TribeFragment());
                    fragmentTransaction.commit();
                }

                break;
            default:
                break;
        }
    }

    // 实现OnClickListener接口重写的方法，用户点击标签后确定它们的背景图片和字样颜色变化
    @Override
    public void onClick(View v) {
        // Only the three outer tab layouts register this listener, so the default case is not
        // reached from this screen's own views.
        switch (v.getId()) {
            case R.id.ll_tab_chatting:
                setSelected(1);
                break;
            case R.id.ll_tab_contact:
                setSelected(2);
                break;
            case R.id.ll_tab_tribe:
                setSelected(3);
                break;
            default:
                break;
        }
    }
}
