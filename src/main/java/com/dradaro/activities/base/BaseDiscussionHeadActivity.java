/*
 * Header for discussion lists with three tabs: my questions, my replies and all. onCreate finds
 * the three buttons and their layouts and attaches a click listener to each. highlightTab gives
 * the chosen tab the selected background and white text and resets the other two to head_bg and
 * black. Subclasses implement onTabChanged.
 */
package com.dradaro.activities.base;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dradaro.R;

public abstract class BaseDiscussionHeadActivity extends BaseBottomActivity {
    /**
     * 上下文
     */
    public static Context headContext;
    private Button myQuestionButton;
    private Button myReplyButton;
    private Button allButton;
    private LinearLayout myQuestionLayout;
    private LinearLayout myReplyLayout;
    private LinearLayout allLayout;

    /**
     * Each subclass decides what switching to the given topic type does.
     */
    protected abstract void onTabChanged(Integer topicType);

    /**
     * 高光化标签
     *
     * @param tabId
     *            ID编号
     */
    public final void highlightTab(Integer tabId) {
        // 4 selects my questions and 2 selects all; a null tabId throws on unboxing.
        if (tabId == 4) {
            myQuestionLayout.setBackgroundColor(headContext.getResources().getColor(R.color.bg_wk_selected));

            // Unselected tabs go back to the head_bg drawable, not to a plain color.
            myReplyLayout.setBackgroundResource(R.drawable.head_bg);
            allLayout.setBackgroundResource(R.drawable.head_bg);

            myQuestionButton.setTextColor(headContext.getResources().getColor(R.color.white));
            myReplyButton.setTextColor(headContext.getResources().getColor(R.color.black));
            allButton.setTextColor(headContext.getResources().getColor(R.color.black));
        } else if (tabId == 2) {
            allLayout.setBackgroundColor(headContext.getResources().getColor(R.color.bg_wk_selected));
            myReplyLayout.setBackgroundResource(R.drawable.head_bg);
            myQuestionLayout.setBackgroundResource(R.drawable.head_bg);

            allButton.setTextColor(headContext.getResources().getColor(R.color.white));
            myQuestionButton.setTextColor(headContext.getResources().getColor(R.color.black));
            myReplyButton.setTextColor(headContext.getResources().getColor(R.color.black));
        } else {
            // Any value other than 4 or 2, such as 3, highlights my replies, so one tab is always
            // marked.
            myReplyLayout.setBackgroundColor(headContext.getResources().getColor(R.color.bg_wk_selected));

            allLayout.setBackgroundResource(R.drawable.head_bg);
            myQuestionLayout.setBackgroundResource(R.drawable.head_bg);

            myReplyButton.setTextColor(headContext.getResources().getColor(R.color.white));
            myQuestionButton.setTextColor(headContext.getResources().getColor(R.color.black));
            allButton.setTextColor(headContext.getResources().getColor(R.color.black));
        }
    }

    /**
     * 相对于Android活动生命周期的回调方法
     *
     * @param param0
     *            活动状态管理类
     */
    protected void onCreate(Bundle param0) {
        super.onCreate(param0);
        headContext = this;

        myQuestionButton = (Button) findViewById(R.id.discussion_list_my_question);
        allButton = (Button) findViewById(R.id.discussion_list_all);

        myQuestionLayout = (LinearLayout) findViewById(R.id.discussion_list_my_question_layout);
        allLayout = (LinearLayout) findViewById(R.id.discussion_list_all_layout);
        myReplyLayout = (LinearLayout) findViewById(R.id.discussion_list_my_reply_layout);

        // All six views are used without null checks, so the layout must contain each one.
        myReplyButton = (Button) findViewById(R.id.discussion_list_my_reply);

        myQuestionButton.setOnClickListener(new DiscussionHead4ClickListener(this));
        myReplyButton.setOnClickListener(new DiscussionHead3ClickListener(this));
        allButton.setOnClickListener(new DiscussionHead2ClickListener(this));
    }

}
