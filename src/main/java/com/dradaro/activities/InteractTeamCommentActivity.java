/*
 * Shows a self-and-peer scoring screen for one interaction: it loads the class's teams, then the
 * scoring standards, then the existing scorings, and lets the user submit scores for their own
 * team. Requests are chained through onResult by request id: 8002 (teams) posts 8011 (standards),
 * and applyStandards then posts 8016 (scorings), which applyScorings handles. The team whose id
 * equals AppState.teamId is kept in selfTeam, whose images list holds one score entry per
 * standard. Every other team goes into teamList together with the ratings it received. A
 * successful 8015 reply restarts the chain from loadTeams so the screen shows the new scores.
 */
package com.dradaro.activities;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.BaseInteractCommentActivity;
import com.dradaro.adapter.CommentResultAdapter;
import com.dradaro.adapter.ScoreEditAdapter;
import com.dradaro.config.AppState;
import com.dradaro.model.BookDetail;
import com.dradaro.model.ReaderSettings;
import com.dradaro.model.TradeRecord;
import com.dradaro.net.HttpRequester;
import com.dradaro.services.MyApplicationManager;
import com.dradaro.util.CommonUtil;
import com.dradaro.views.InputDialog;
import com.dradaro.views.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InteractTeamCommentActivity extends BaseInteractCommentActivity
		implements HttpRequester.ResultCallback {
	/**
	 * One entry per standard (id, percent, name), used to build the standard prompt text and given
	 * to commentAdapter when it is created.
	 */
	private List selfComments = new ArrayList();
	/**
	 * The user's own team; the 8002 handler replaces it with the matching team, and applyStandards
	 * fills its images list with one editable score entry per standard.
	 */
	private BookDetail selfTeam = new BookDetail();
	/**
	 * Every team except the user's own, each collecting the ratings that other scorers gave it.
	 */
	private List teamList = new ArrayList();
	private static ListViewForScrollView selfCommentList;
	private static ListViewForScrollView commentList;
	private CommentResultAdapter commentAdapter;
	private ScoreEditAdapter selfAdapter;
	private int displayMode = 0;
	TextView rateNameView;
	TextView endTimeView2;
	TextView endView2;
	TextView typeView;
	TextView titleView;
	TextView selfStandardView;
	TextView resultView;
	TextView peerStandardView;
	TextView checkedView;
	TradeRecord currentInteract;

	/**
	 * Set in onCreate before any request is made, because the request builders and resource
	 * lookups all go through it.
	 */
	public static InteractTeamCommentActivity instance;

	public InteractTeamCommentActivity() {
	}

	/**
	 * Merges the scorings reply into the state built by applyStandards, so it must run after that
	 * method. An entry with scorerType 3 is copied onto the own-team entry with the same
	 * standardId; any other entry is appended to the ratings of the team whose id equals
	 * scoreTeam. An entry that matches no standard or team is dropped.
	 */
	private void applyScorings(String result) {
		int k;
		JSONArray ja;
		JSONObject jo;
		int total = 0;
		try {
			ReaderSettings item;
			// Closes the loading indicator opened by loadTeams, since this is the last step of the
			// load chain.
			dismissLoading();
			JSONObject obj = new JSONObject(result);
			if (obj.getInt("code") == 0) {

				// Ratings are cleared first so that a reload after a submission does not add the
				// same scorings twice.
				for (int i = 0; i < teamList.size(); i++) {
					((BookDetail) teamList.get(i)).getRatings().clear();
				}

				String s = obj.getString("result");
				ja = new JSONArray();
				// An empty result string gives an empty array: no entries are merged, but both
				// adapters are still refreshed and the total becomes 0.
				if (!CommonUtil.isNullOrEmpty(s))
					ja = new JSONArray(s);

				k = ja.length();
				for (int i = 0; i < k; i++) {
					jo = ja.getJSONObject(i);
					item = new ReaderSettings();

					item.setBackupPath(jo.getString("comment"));
					item.setFontSize(jo.getInt("scorer"));
					item.setFontName(jo.getString("scorerName"));
					item.setPageMode(jo.getInt("score"));
					item.setLineSpacing(jo.getInt("scorerType"));
					item.setMargin(jo.getInt("scoreTeam"));
					item.setBgImage(jo.getString("scoreTeamName"));
					item.setTapAction(jo.getInt("standardId"));
					item.setBookmark(jo.getString("standardName"));
					item.setAutoScroll(jo.getInt("percent"));
					item.setTheme(jo.getInt("scoringId"));
					item.setFlip(jo.getInt("overallScore"));
					item.setVolume(jo.getInt("status"));
					item.setSortOrder(jo.getInt("teamClassInteractID"));
					if (item.getLineSpacing() == 3) {// 本组
						for (int j = 0; j < selfTeam.getImages().size(); j++) {
							if (item.getTapAction() == ((ReaderSettings) selfTeam
									.getImages().get(j)).getTapAction()) {
								((ReaderSettings) selfTeam.getImages().get(j))
										.copyFrom(item);
								selfTeam.setCurrentPage(item.getSortOrder());
								break;
							}
						}

					} else {// 其它组
						// Teams are matched by the id kept in pageCount; the team-level fields
						// take the values of the last entry seen for that team.
						for (int j = 0; j < teamList.size(); j++) {
							if (((BookDetail) teamList.get(j)).getPageCount() == item
									.getMargin()) {
								((BookDetail) teamList.get(j)).setCurrentPage(item
										.getSortOrder());
								((BookDetail) teamList.get(j)).setUpdateFlag(item
										.getVolume());
								((BookDetail) teamList.get(j)).setWordCount(item
										.getFlip());
								((BookDetail) teamList.get(j)).getRatings().add(item);
								break;
							}
						}
					}
				}
				commentAdapter.setItems(teamList);
				commentAdapter.notifyDataSetChanged();

				// The weighted total is the sum of score times percent, divided by 100 with
				// integer truncation. Scores of 80 at 60% and 90 at 40% give 4800 + 3600 = 8400,
				// which becomes 84; a sum of 8450 would also give 84.
				for (int m = 0; m < selfTeam.getImages().size(); m++) {
					total += ((ReaderSettings) selfTeam.getImages().get(m))
							.getPageMode()
							* ((ReaderSettings) selfTeam.getImages().get(m))
									.getAutoScroll();
				}
				total = total / 100;
				selfTeam.setStatus(total);
				showTotalScore(total);
				// The adapter is pointed at the current selfTeam list because the 8002 handler may
				// have replaced selfTeam since onCreate.
				selfAdapter.setScores(selfTeam.getImages());
				selfAdapter.notifyDataSetChanged();

			} else {
				Toast.makeText(this, obj.getString("result"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		}
	}

	/**
	 * Rebuilds the standards from the reply and resets both selfComments and the own team's score
	 * entries, so the two lists line up one to one by standardId. It then asks for the existing
	 * scorings of this interaction by the user's team (request 8016).
	 */
	private void applyStandards(String result) {
		int k;
		JSONArray ja;
		JSONObject jo;
		try {
			JSONObject obj = new JSONObject(result);
			if (obj.getInt("code") == 0) {
				selfComments.clear();
				selfTeam.getImages().clear();
				String s = obj.getString("result");
				ja = new JSONArray();
				if (!CommonUtil.isNullOrEmpty(s))
					ja = new JSONArray(s);

				k = ja.length();
				for (int i = 0; i < k; i++) {
					jo = ja.getJSONObject(i);
					ReaderSettings item = new ReaderSettings();
					item.setTapAction(jo.getInt("standardId"));
					item.setAutoScroll(jo.getInt("percent"));
					item.setBookmark(jo.getString("standardName"));
					selfComments.add(item);
					// The own team gets its own copy of the entry, so scores written into it later
					// do not change selfComments.
					selfTeam.getImages().add(
							new ReaderSettings(item.getTapAction(), item
									.getBookmark(), item.getAutoScroll()));
				}

				refreshStandardText();
				// This request is posted only after the standards are in place, because
				// applyScorings matches own-team scores against these entries.
				HttpRequester requester = new HttpRequester(
						InteractTeamCommentActivity.instance);
				List<NameValuePair> data = new ArrayList<NameValuePair>();
				data.add(new BasicNameValuePair("interactId", ""
						+ currentInteract.getStatus()));
				data.add(new BasicNameValuePair("scorer", ""
						+ AppState.teamId));
				requester.postForm(
						"http://app.example:8090/appserver/ci/getinteractteamscorings",
						data, 8016);

			} else {
				Toast.makeText(this, obj.getString("result"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		}
	}

	/**
	 * Starts the load chain by asking for the teams of the current course's class (request 8002);
	 * applyScorings closes the loading indicator shown here.
	 */
	private void loadTeams() {
		showLoadingFor(
				InteractTeamCommentActivity.instance
						.getString(R.string.loading), 30L);
		HttpRequester requester = new HttpRequester(
				InteractTeamCommentActivity.instance);
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("classId", ""
				+ AppState.currentCourse.getClassId()));
		requester.postForm(
				"http://app.example:8090/appserver/ci/getteams", data,
				8002);
	}

	protected void onCreate(Bundle bundle) {
		// Window feature 1 (no title) has to be requested before setContentView.
		requestWindowFeature(1);
		setContentView(R.layout.interact_team_comment_activity);
		super.onCreate(bundle);
		instance = this;

		rateNameView = ((TextView) findViewById(R.id.tvratename));
		endTimeView2 = ((TextView) findViewById(R.id.tvendtime));
		endView2 = ((TextView) findViewById(R.id.tvend));
		typeView = ((TextView) findViewById(R.id.tvtype));
		titleView = ((TextView) findViewById(R.id.tvtitle));

		selfStandardView = ((TextView) findViewById(R.id.tvselfstandard));
		resultView = ((TextView) findViewById(R.id.tvresult));
		peerStandardView = ((TextView) findViewById(R.id.tvpeerstandard));
		checkedView = ((TextView) findViewById(R.id.tvchecked));

		selfCommentList = (ListViewForScrollView) findViewById(R.id.lvselfcommnet);
		commentList = (ListViewForScrollView) findViewById(R.id.lvcomment);

		// The interaction comes from the launching intent; later requests use its status as the
		// interact id and its count as the plan id.
		currentInteract = (TradeRecord) getIntent().getSerializableExtra(
				"CURRENT_INTERACT");

		commentAdapter = new CommentResultAdapter(this,
				currentInteract.getStatus(), selfComments, displayMode);

		commentList.setAdapter(commentAdapter);

		selfAdapter = new ScoreEditAdapter(this);
		selfAdapter.setScores(selfTeam.getImages());

		selfCommentList.setAdapter(selfAdapter);

		String endTime = this.getIntent().getStringExtra("END_TIME");
		String rateName = this.getIntent().getStringExtra("RATE_NAME");
		Boolean timeLimit = this.getIntent().getBooleanExtra(
				"SHOW_TIME_LIMIT", false);
		// Without a time limit, both the end-time value and its label are hidden.
		if (timeLimit) {
			endTimeView2.setText(endTime);
		} else {
			endTimeView2.setVisibility(View.GONE);
			endView2.setVisibility(View.GONE);
		}
		rateNameView.setText(rateName);
		typeView.setText(currentInteract.getRemark());
		titleView.setText(currentInteract.getName());

		/** load team */
		loadTeams();

		checkedView.setOnClickListener(new TeamCommentSubmitListener(this));

		super.setBackWithTitle(R.string.interact_self_and_peer,
				new TeamCommentFinishListener(this));
		super.setNewVisible(false);
		super.setTeamVisible(false);
		super.hideNewTeam();

		MyApplicationManager.getInstance().addPendingId(
				Integer.valueOf(7010));
	}

	protected void onResume() {
		super.onResume();
	}

	/**
	 * Dispatches each reply by request id. Besides JSON errors, any other exception thrown by a
	 * handler is caught and printed, so a failed step ends the chain without further requests.
	 */
	@Override
	public final void onResult(String data, int requestId) {
		JSONArray ja;
		JSONObject jo;
		int k;

		try {
			BookDetail recp = null;
			switch (requestId) {
			case 8002:

				JSONObject obj = new JSONObject(data);
				if (obj.getInt("code") == 0) {
					teamList.clear();
					String s = obj.getString("result");
					ja = new JSONArray();
					if (!CommonUtil.isNullOrEmpty(s))
						ja = new JSONArray(s);

					k = ja.length();
					for (int i = 0; i < k; i++) {
						jo = ja.getJSONObject(i);
						recp = new BookDetail();
						recp.setPageCount(jo.getInt("teamId"));
						recp.setAuthor(jo.getString("teamAlias"));
						recp.setTitle(jo.getString("teamName"));
						// The team whose id equals AppState.teamId becomes selfTeam and is left
						// out of teamList.
						if (recp.getPageCount() == AppState.teamId) {
							selfTeam = recp;
						} else {
							teamList.add(recp);
						}
					}

					/** 获取评分标准 */
					HttpRequester requester = new HttpRequester(
							InteractTeamCommentActivity.instance);
					List<NameValuePair> data2 = new ArrayList<NameValuePair>();
					data2.add(new BasicNameValuePair("planId", ""
							+ currentInteract.getCount()));
					requester.postForm(
							"http://app.example:8090/appserver/ci/getinteractscorestandards",
							data2,
							8011);

				} else {
					Toast.makeText(this, obj.getString("result"),
							Toast.LENGTH_SHORT).show();
				}
				break;

			case 8011: {
				applyStandards(data);
			}
				break;
			case 8016: {
				applyScorings(data);
			}
				break;

			// On success the whole load chain restarts so the submitted scores are read back; on
			// failure the server's message is shown.
			case 8015: {
				JSONObject jo2 = new JSONObject(data);
				if (jo2.getInt("code") == 0) {

					dismissLoading();
					Toast.makeText(
							this,
							InteractTeamCommentActivity.instance.getResources()
									.getString(R.string.submit_success),
							Toast.LENGTH_SHORT).show();
					loadTeams();

				} else {
					dismissLoading();
					Toast.makeText(this, jo2.getString("result"),
							Toast.LENGTH_SHORT).show();
				}
			}
				break;
			default:
				break;
			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		} catch (Exception exception1) {
			exception1.printStackTrace();
		}
	}

	/** 更新标准文字 */
	private void refreshStandardText() {
		// Joins the standard names with "、 " and then appends their count: names A, B and C give
		// "A、 B、 C" followed by 3. With no standards the name part is empty and the count is 0.
		// The self prompt and the peer prompt use the same list.
		String comment = "";
		int endIndex = selfComments.size();
		if (endIndex > 0)
			comment += ((ReaderSettings) selfComments.get(0)).getBookmark();
		for (int k = 1; k < endIndex; k++) {
			comment += "、 "
					+ ((ReaderSettings) selfComments.get(k)).getBookmark();
		}

		selfStandardView.setText(InteractTeamCommentActivity.instance
				.getResources().getString(
						R.string.interact_please_comment_self)
				+ comment
				+ endIndex
				+ InteractTeamCommentActivity.instance.getResources()
						.getString(R.string.interact_please_comment_standars));
		peerStandardView.setText(InteractTeamCommentActivity.instance
				.getResources().getString(
						R.string.interact_please_comment_peer)
				+ comment
				+ endIndex
				+ InteractTeamCommentActivity.instance.getResources()
						.getString(R.string.interact_please_comment_standars));
	}

	/**
	 * Checks every row of the self-scoring adapter and builds the submission as JSON text, one
	 * object per row, with the row's item id as standardId, an empty comment and the score. Rows
	 * with ids 5 and 6 and scores 80 and 90 give
	 * [{"standardId":5,"comment":"","score":80},{"standardId":6,"comment":"","score":90}]. Any
	 * score outside 1 to 100 shows an error and drops the whole submission. With no rows nothing
	 * happens. The text goes to TeamCommentConfirmListener through a confirmation dialog.
	 */
	public final void submitSelfScores() {
		String result = "";
		int score = 0;

		int count = selfAdapter.getCount();
		if (count > 0) {

			score = selfAdapter.getScoreAt(0);
			if (score <= 0 || score > 100) {
				Toast.makeText(
						InteractTeamCommentActivity.instance,
						InteractTeamCommentActivity.instance.getResources()
								.getString(R.string.interact_comment_error),
						Toast.LENGTH_SHORT).show();
				return;

			}
			result += "[" + "{\"standardId\":" + selfAdapter.getItemId(0)
					+ ",\"comment\":\"" + "" + "\",\"score\":" + score + "}";

			for (int i = 1; i < count; i++) {

				score = selfAdapter.getScoreAt(i);
				if (score <= 0 || score > 100) {
					Toast.makeText(
							InteractTeamCommentActivity.instance,
							InteractTeamCommentActivity.instance.getResources()
									.getString(R.string.interact_comment_error),
							Toast.LENGTH_SHORT).show();
					return;
				}
				result += ",{\"standardId\":" + selfAdapter.getItemId(i)
						+ ",\"comment\":\"" + "" + "\",\"score\":" + score + "}";
			}
			result += "]";

			new InputDialog(
					InteractTeamCommentActivity.instance,
					InteractTeamCommentActivity.instance.getResources()
							.getString(R.string.interact_submit_self_title),
					InteractTeamCommentActivity.instance.getResources()
							.getString(R.string.interact_csubmit_self_msg),
					new TeamCommentConfirmListener(this, result)).show();
		}
	}

	/**
	 * Stores the total in the inherited scoreValue and shows it between the sum-result and grade
	 * texts, colored by the interact_yellow resource through an HTML font tag that Html.fromHtml
	 * renders.
	 */
	public final void showTotalScore(int total) {
		scoreValue = total;
		String sreText = InteractTeamCommentActivity.instance.getResources()
				.getString(R.string.interact_self_sum_result)
				+ "<font color=\""
				+ InteractTeamCommentActivity.instance.getResources().getString(
						R.string.interact_yellow)
				+ "\" > "
				+ total
				+ "</ font>"
				+ InteractTeamCommentActivity.instance.getResources().getString(
						R.string.interact_grade);

		resultView.setText(Html.fromHtml(sreText));
	}

}
