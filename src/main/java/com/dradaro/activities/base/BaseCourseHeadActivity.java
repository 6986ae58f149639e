/*
 * Header for course lists with two tabs, my courses and all courses. onCreate finds the two
 * buttons and their layouts and attaches a click listener to each, and highlightTab colors the
 * chosen tab as selected and the other as plain. Subclasses supply onTabChanged to act on the
 * switch.
 */
package com.dradaro.activities.base;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dradaro.R;

public abstract class BaseCourseHeadActivity extends BaseBottomActivity {
    /**
     * 上下文
     */
    public static Context headContext;
    private Button myCourseButton;
    private Button allCourseButton;
    private LinearLayout myCourseLayout;
    private LinearLayout allCourseLayout;

    /**
     * 高光化课程项
     *
     * @param courseId
     *            0 表示我的课程，其他为全部课程
     */
    public void highlightTab(Integer courseId) {
        // Only 0 selects my courses; any other value highlights all courses. A null courseId
        // throws on unboxing.
        if (courseId == 0) {
            myCourseLayout.setBackgroundColor(headContext.getResources().getColor(R.color.bg_wk_selected));
            allCourseLayout.setBackgroundResource(R.drawable.head_bg);

            myCourseButton.setTextColor(headContext.getResources().getColor(R.color.white));
            allCourseButton.setTextColor(headContext.getResources().getColor(R.color.black));
        } else {
            allCourseLayout.setBackgroundColor(headContext.getResources().getColor(R.color.bg_wk_selected));
            myCourseLayout.setBackgroundResource(R.drawable.head_bg);

            allCourseButton.setTextColor(headContext.getResources().getColor(R.color.white));
            myCourseButton.setTextColor(headContext.getResources().getColor(R.color.black));
        }
    }

    /**
     * Each subclass decides what switching to the given course type does.
     */
    protected abstract void onTabChanged(Integer courseType);

    /**
     * 活动创建时的Android生命周期回调方法
     *
     * @param param0
     *            活动状态信息
     */
    protected void onCreate(Bundle param0) {
        super.onCreate(param0);
        headContext = this;

        // These views are used without null checks, so the layout must hold all four.
        myCourseButton = (Button) findViewById(R.id.course_list_my);
        allCourseButton = (Button) findViewById(R.id.course_list_all);

        myCourseLayout = (LinearLayout) findViewById(R.id.course_list_my_layout);
        allCourseLayout = (LinearLayout) findViewById(R.id.course_list_all_layout);

        // Each button gets its own listener, built with this activity as its target.
        myCourseButton.setOnClickListener(new CourseHead1ClickListener(this));
        allCourseButton.setOnClickListener(new CourseHead2ClickListener(this));
    }
}
