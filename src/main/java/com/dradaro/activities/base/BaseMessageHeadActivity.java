/*
 * Base for message screens with a two-button header: one button shows the site-mail count (code 7)
 * and the other the system-message count (code 6). Clicks go to MessageHeadMyClickListener or
 * MessageHeadAllClickListener. Each listener calls selectHeadTab to restyle the header, then the
 * subclass's onTabSelected, then shows or hides newLayout. Colors and label strings are read
 * through the static instance, which onCreate sets to the most recently created subclass activity.
 */
package com.dradaro.activities.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dradaro.R;
import com.dradaro.config.AppState;

public abstract class BaseMessageHeadActivity extends BaseBottomActivity {

	private LinearLayout myLayout, allLayout;
	private Button myButton, allButton;
	/**
	 * Package-private so the header click listeners can show or hide it; null when the layout has
	 * no such view.
	 */
	LinearLayout newLayout;
	public static Context instance;
	/**
	 * Called by the header click listeners with 6 or 7, after the header has been restyled.
	 */
	protected abstract void onTabSelected(Integer index);

	/**
	 * Both labels are format strings that get one value each, from AppState.systemMessageCount and
	 * AppState.siteMailCount.
	 */
	public final void updateCounts() {
		allButton.setText(String.format(
				instance.getString(R.string.message_head_sys),
				AppState.systemMessageCount));
		myButton.setText(String.format(
				instance.getString(R.string.message_head_user),
				AppState.siteMailCount));
	}
	
	/**
	 * Code 7 highlights the site-mail side and turns the other label black; any other value, such
	 * as 6, highlights the system side. index must be non-null because the comparison unboxes it.
	 */
	public final void selectHeadTab(Integer index) {
		if(index == 7) {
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
		myButton = (Button) this.findViewById(R.id.message_list_my);
		allButton = (Button) this.findViewById(R.id.message_list_all);
		myLayout = (LinearLayout) this.findViewById(R.id.message_list_my_layout);
		allLayout = (LinearLayout) this.findViewById(R.id.message_list_all_layout);
		newLayout = (LinearLayout)this.findViewById(R.id.layout_message_container_new);
		// Shown at start only when AppState.messageTab is 7; otherwise it keeps the visibility
		// given by the layout file.
		if( newLayout != null) {
			if(AppState.messageTab == 7) {
				newLayout.setVisibility(View.VISIBLE);
			}
		}
		
		myButton.setOnClickListener(new MessageHeadMyClickListener(this));
		allButton.setOnClickListener(new MessageHeadAllClickListener(this));
		
		
		
	}

	
	
}
