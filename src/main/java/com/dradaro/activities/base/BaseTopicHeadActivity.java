/*
 * Base for topic screens with a two-button header. TopicHeadMyClickListener passes 5 and
 * TopicHeadAllClickListener passes 4. Each listener first restyles the header through selectTab4
 * and then calls the subclass's onTabSelected. Colors are read through the static instance, which
 * onCreate sets to the most recently created topic-head activity.
 */
package com.dradaro.activities.base;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dradaro.R;

public abstract class BaseTopicHeadActivity extends BaseBottomActivity { 
	private LinearLayout myLayout, allLayout;
	private Button myButton, allButton;
	public static Context instance;
	
	protected abstract void onTabSelected(Integer index);

	/**
	 * 5 highlights the my side; 4 or any other value highlights the all side. A null index throws
	 * when it is unboxed.
	 */
	public final void selectTab4(Integer index) {
		if(index == 5) {
			myLayout.setBackgroundColor(instance.getResources().getColor(R.color.bg_wk_selected));
			allLayout.setBackgroundResource(R.drawable.head_bg);
			myButton.setTextColor(instance.getResources().getColor(R.color.white));
			allButton.setTextColor(instance.getResources().getColor(R.color.black));
		} else {
			allLayout.setBackgroundColor(instance.getResources().getColor(R.color.bg_wk_selected));
			myLayout.setBackgroundResource(R.drawable.head_bg);
			allButton.setTextColor(instance.getResources().getColor(R.color.white));
			myButton.setTextColor(instance.getResources().getColor(R.color.black));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		myButton = (Button) this.findViewById(R.id.topic_list_my);
		allButton = (Button) this.findViewById(R.id.topic_list_all);
		myLayout = (LinearLayout) this.findViewById(R.id.topic_list_my_layout);
		allLayout = (LinearLayout) this.findViewById(R.id.topic_list_all_layout);
		
		// Listeners are attached only after all four views are found, since either click restyles
		// all four.
		myButton.setOnClickListener(new TopicHeadMyClickListener(this));
		allButton.setOnClickListener(new TopicHeadAllClickListener(this));
		
	}
}
