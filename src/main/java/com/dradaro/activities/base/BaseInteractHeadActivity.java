/*
 * Base activity for screens with an interactive header. onCreate looks up the back, new, team and
 * new-team layouts and the title text, and the public setters then attach listeners, change
 * visibility or set the title. The lookups run right after super.onCreate, so the header ids must
 * already be in the content view by then. A setter called before onCreate, or on a layout missing
 * those ids, hits a null field.
 */
package com.dradaro.activities.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradaro.R;

public abstract class BaseInteractHeadActivity extends BaseBottomActivity {
	private LinearLayout backLayout, newLayout, teamLayout, newTeamLayout;
	private TextView titleText;

	public final void setBackWithTitle(int resId, View.OnClickListener l) {
		backLayout.setOnClickListener(l);
		setTitleText(resId);
	}
	
	public final void setTeamClickListener(View.OnClickListener onClick){
		teamLayout.setOnClickListener(onClick);
	}
	
	/**
	 * INVISIBLE keeps the button's space in the header, unlike the GONE used by hideTeam and
	 * hideNewTeam.
	 */
	public final void setNewVisible(boolean visible) {
		newLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public final void setNewClickListener(View.OnClickListener onClick) {
		newLayout.setOnClickListener(onClick);
	}
	
	public final void setTeamVisible(boolean visible) {
		teamLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Ids of zero or below leave the current title untouched, e.g. setBackWithTitle(0, l) only
	 * wires the back listener.
	 */
	public final void setTitleText(int resId) {
		if(resId > 0) {
			titleText.setText(getResources().getString(resId));
		}
	}
	
	public final void setNewTeamClickListener(View.OnClickListener onClick){
		newTeamLayout.setOnClickListener(onClick);
	}
	
	public final void hideTeam() {
		teamLayout.setVisibility(View.GONE);
	}
	
	public final void showNewTeam(){
		newTeamLayout.setVisibility(View.VISIBLE);
	}
	
	public final void hideNewTeam() {
		newTeamLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Points the static appContext, which ChatTabClickListener and BottomTabChangeListener use
		// for their toasts, at this activity.
		appContext = this;
		this.backLayout = (LinearLayout) findViewById(R.id.layoutback);
		this.newLayout = (LinearLayout) findViewById(R.id.layoutnew);
		this.teamLayout = (LinearLayout) findViewById(R.id.layoutteam);
		this.newTeamLayout = (LinearLayout) findViewById(R.id.layoutnewteam);
		this.titleText = (TextView) findViewById(R.id.tvTitle);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key and finishes without passing the key to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
