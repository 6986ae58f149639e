/*
 * First step of building an interact: a form for theme, description, score, difficulty and
 * interact type. onCreate posts a request for the type list; onResult fills the spinner from the
 * reply and, only on the first load, copies the values from AppState.interactDraft into the form.
 * The back key throws the draft away and closes the screen.
 */
package com.dradaro.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.BaseInteractHeadActivity;
import com.dradaro.config.AppState;
import com.dradaro.model.PositionedText;
import com.dradaro.net.HttpRequester;
import com.dradaro.net.HttpRequester.ResultCallback;
import com.dradaro.services.MyApplicationManager;
import com.dradaro.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InteractAddInteractFirstActivity extends BaseInteractHeadActivity  implements ResultCallback {

	public static Context currentContext;
	EditText themeEdit, descriptionEdit ,scoreEdit;
	RatingBar difficultyBar;
	private Spinner typeSpinner;
	ArrayAdapter typeAdapter;
	private TextView pasetView, nextView;
	/**
	 * Makes sure the draft is copied into the form only once, after the first successful type
	 * load.
	 */
	private boolean firstLoad = true;
	/**
	 * Spinner labels, backed by the adapter; filled in the same loop as typeList, so spinner row i
	 * is typeList entry i.
	 */
	private ArrayList typeNames = new ArrayList();
	List<PositionedText> typeList = new ArrayList();

	/**
	 * Setting the shared draft to null abandons the whole wizard, not just this screen.
	 */
	final void clearAndFinish() {
		AppState.interactDraft = null;
		finish();
	}

	/**
	 * Must run after typeList is filled, or the type selection finds nothing. If no type id
	 * matches the draft, the spinner keeps its current row; if several match, the last one wins.
	 */
	private void fillFormFromDraft() {
		difficultyBar.setRating(AppState.interactDraft.getDifficulty().intValue());
		for (int i = 0; i < typeList.size(); i++) {
			if (this.typeList.get(i).getPosition() == AppState.interactDraft.getType().intValue()) {
				this.typeSpinner.setSelection(i);
			}
		}
		themeEdit.setText(AppState.interactDraft.getName());
		descriptionEdit.setText(AppState.interactDraft.getCode());
		// The score field shows the draft's flag value, the same value the final step sends as
		// score.
		scoreEdit.setText(AppState.interactDraft.getFlag() + "");
	}

	@Override
	public final void onResult(String resultContent, int requestId) {
		try {
			this.dismissLoading();
			switch (requestId) {
			
			case 8008:
				try {
					JSONObject jsonResult = new JSONObject(resultContent);
					int code = jsonResult.getInt("code");
					if (code == 0) {
						this.typeList.clear();
						// A null or empty result leaves the default empty array, so the list stays
						// empty and the form is still filled from the draft.
						String resultArray = jsonResult.getString("result");
						JSONArray typeArray = new JSONArray();
						if (!CommonUtil.isNullOrEmpty(resultArray))
							typeArray = new JSONArray(resultArray);
						int classCount = typeArray.length();
						for (int i = 0; i < classCount; i++) {
							JSONObject typeInfo = typeArray.getJSONObject(i);
							PositionedText classt = new PositionedText();
							classt.setPosition(typeInfo.getInt("interactTypeId"));
							classt.setName(typeInfo.getString("interactTypeName"));
							classt.setDescription(typeInfo.getString("description"));

							this.typeNames.add(classt.getName());
							this.typeList.add(classt);
						}

						// The adapter shows typeNames, so it has to be told the list changed
						// before the spinner shows the new rows.
						this.typeAdapter.notifyDataSetChanged();
						if (this.firstLoad) {
							fillFormFromDraft();
							this.firstLoad = false;
						}
					}else{
						Toast.makeText(this, jsonResult.getString("result"), Toast.LENGTH_SHORT).show();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
				
			default:
				break;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(1);
		setContentView(R.layout.interact_add_interact_first_activity);
		super.onCreate(savedInstanceState);
		currentContext = this;

		themeEdit = (EditText) this.findViewById(R.id.ettheme);
		descriptionEdit = (EditText) this.findViewById(R.id.etdes);
		scoreEdit = (EditText) this.findViewById(R.id.etscore);
		difficultyBar = (RatingBar) this.findViewById(R.id.rbdifficulty);
		this.pasetView = ((TextView) this.findViewById(R.id.tvpaset));
		this.nextView = ((TextView) this.findViewById(R.id.tvnext));
		this.typeSpinner = ((Spinner) this.findViewById(R.id.sptype));
		// The adapter wraps typeNames itself, which is why filling that list in onResult is enough
		// to update the spinner.
		this.typeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, this.typeNames);
		this.typeAdapter.setDropDownViewResource(android.R.layout.select_dialog_item);
		this.typeSpinner.setAdapter(this.typeAdapter);

		this.nextView.setOnClickListener(new InteractAddFirstSubmitClickListener(this));
		this.pasetView.setOnClickListener(new InteractAddFirstPasteClickListener(this));

		this.typeSpinner.setOnItemSelectedListener(new InteractAddFirstItemSelectedListener(this));
		difficultyBar.setOnRatingBarChangeListener(new InteractAddFirstRatingChangeListener(this));

		HttpRequester request = new HttpRequester(currentContext);
		List  nameValuePairs = new ArrayList();
		// AppState.teacherId is sent as the teacher id.
		nameValuePairs.add(new BasicNameValuePair("teacherId", AppState.teacherId + ""));

		// The reply comes back to onResult with request id 8008.
		request.postForm("http://app.classroom.example:8090/classwb/ci/getinteracttype", nameValuePairs, 8008);
		
		super.setBackWithTitle(R.string.interact_add_interact, new InteractAddFirstNextClickListener(this));
		super.setNewVisible(false);
		super.setTeamVisible(false);
		super.hideNewTeam();
		MyApplicationManager.getInstance().addPendingId(Integer.valueOf(7004));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back does not go to an earlier screen; it clears the draft and finishes, and returning
		// true stops the default back action.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			clearAndFinish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
