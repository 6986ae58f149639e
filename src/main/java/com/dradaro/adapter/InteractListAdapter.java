/*
 * Renders interaction records as rows whose layout is chosen by the record's page number: 2 gives
 * a section title, 0 a full task card with description, score, deadline prompt and status badge,
 * and 1 a compact card. getView never reuses convertView; each call inflates a fresh layout and
 * fills a new holder that is not stored as a tag. The deadline and status text depend on the
 * current clock and on AppState.isTeacher, so the same record renders differently for teachers and
 * for students, and changes as time passes.
 */
package com.dradaro.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.image.HtmlImageGetter;
import com.dradaro.config.AppState;
import com.dradaro.model.TradeRecord;
import com.dradaro.image2.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public final class InteractListAdapter extends BaseAdapter {

	private Context context;
	private List items = new ArrayList();

	public InteractListAdapter(Context context) {
		this.context = context;
	}

	public final void setItems(List items) {
		this.items = items;
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int position) {
		return this.items.get(position);
	}

	/**
	 * The row id is the record's status value, not its position, so rows with equal status share
	 * an id.
	 */
	public final long getItemId(int position) {
		return ((TradeRecord) this.items.get(position)).getStatus().intValue();
	}

	/**
	 * The page number doubles as the view type. getView branches on 2, 0 and 1, and any other
	 * value gets the compact layout with only the type and title set.
	 */
	public final int getItemViewType(int position) {
		return ((TradeRecord) this.items.get(position)).getPageNo();
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);

		TradeRecord item = (TradeRecord) this.items.get(position);
		View view = null;

		if (viewType == 2) {
			TitleItemHolder viewHolder = new TitleItemHolder();
			view = LayoutInflater.from(this.context).inflate(
					R.layout.interact_list_title_item, null);

			viewHolder.typeText = ((TextView) view.findViewById(R.id.tvviewtype));

			viewHolder.finalScoreText = ((TextView) view
					.findViewById(R.id.tvfianlAllScore));

			viewHolder.finalScoreLayout = ((LinearLayout) view.findViewById(R.id.layoutfinalscore));

			viewHolder.typeText.setText(item.getRemark());
			// The team total score appears only on the history title row and only for students;
			// other title rows leave the score block at its layout default.
			if (item.getRemark().equals(this.context.getResources().getString(R.string.interact_history)) && (!AppState.isTeacher)) {
				viewHolder.finalScoreText.setText(AppState.teamTotalScore + "");
				viewHolder.finalScoreLayout.setVisibility(View.VISIBLE);
			}
		} else {
			CurrentItemHolder viewHolder = new CurrentItemHolder();
			view = LayoutInflater.from(this.context).inflate(
					R.layout.interact_current_list_item, null);
			viewHolder.typeText = ((TextView) view.findViewById(R.id.tvtype));
			viewHolder.titleText = ((TextView) view.findViewById(R.id.tvtitle));
			viewHolder.descText = ((TextView) view.findViewById(R.id.tvdes));
			viewHolder.scoreText = ((TextView) view.findViewById(R.id.tvscore));
			viewHolder.getScoreText = ((TextView) view
					.findViewById(R.id.tvgetscore));
			viewHolder.timeLimitText = ((TextView) view.findViewById(R.id.tvtimelimit));
			viewHolder.statusText = ((TextView) view.findViewById(R.id.tvstatus));
			viewHolder.bottomLayout = ((LinearLayout) view.findViewById(R.id.layoytbottom));
			viewHolder.allLayout = ((LinearLayout) view.findViewById(R.id.layoutall));

			viewHolder.typeText.setText(item.getRemark());
			viewHolder.titleText.setText(item.getName());
			String endTimePrompt = null;
			if (viewType == 0) {
				String text = item.getCode();
				Spanned descTxt = null;

				// Descriptions containing an <img tag are parsed with HtmlImageGetter, which
				// receives the TextView and a fallback drawable for images that fail to load;
				// plain markup skips the getter.
				if (text.indexOf("<img") >= 0) {
					HtmlImageGetter p = new HtmlImageGetter(
							viewHolder.descText, this.context.getResources()
									.getDrawable(R.drawable.image_loading_fail));

					descTxt = Html.fromHtml(text, p, null);
				} else {
					descTxt = Html.fromHtml(text);
				}

				viewHolder.descText.setText(descTxt);

				viewHolder.scoreText
						.setText(this.context.getResources().getString(
								R.string.interact_score)
								+ ": " + item.getFlag());

				// Minutes left until the submission deadline
				long minuteDiff = (item.getUpdateTime().getTime() - System.currentTimeMillis()) / 60000L;

				// The teacher and student branches compute the same deadline prompt; they differ
				// only in the status badge shown before the update time.
				if (AppState.isTeacher) {
					String str1 = "";
					// Once the update time has passed, the prompt counts toward the end time
					// instead. For example, 20 minutes left gives "20" plus the minute-later text
					// in red, while 2 hours left shows the formatted end time. If the end time has
					// also passed, the count is negative and still takes the red branch.
					if (minuteDiff < 0L) {
						long leftEndMinute = (item.getEndTime().getTime() - System.currentTimeMillis()) / 60000L;

						if (leftEndMinute < 30L) {
							str1 = leftEndMinute
									+ this.context.getResources().getString(
											R.string.interact_minute_later);
							viewHolder.timeLimitText
									.setTextColor(this.context.getResources()
											.getColor(
													R.color.interact_timelimit_red));
						} else {
							str1 = TimeUtils.formatTimestamp(item.getEndTime());
						}
						endTimePrompt = this.context.getResources().getString(
								R.string.interact_expiration_end1)
								+ str1
								+ this.context.getResources().getString(
										R.string.interact_expiration_end2);

						viewHolder.statusText
								.setText(this.context.getResources().getString(
										R.string.interact_require_score));

						viewHolder.statusText
								.setBackgroundResource(R.drawable.interact_purple_bg);
						viewHolder.statusText.setTextColor(this.context
								.getResources().getColor(R.color.white));
					} else {
						// Integer division truncates toward zero, so 10.5 minutes before the
						// update time gives 10 and a red countdown, and anything under one minute
						// past it still gives 0 and stays in this branch.
						if (minuteDiff < 30L) {
							viewHolder.timeLimitText.setTextColor(this.context
									.getResources().getColor(
											R.color.interact_timelimit_red));

							endTimePrompt = minuteDiff
									+ this.context
											.getResources()
											.getString(
													R.string.interact_expiration_minute_promt);
						} else {
							endTimePrompt = TimeUtils.formatTimestamp(item
									.getUpdateTime())
									+ this.context.getResources().getString(
											R.string.interact_expiration_promt);
						}
						// Teachers see the submission count from getQuantity in blue markup,
						// followed by the count suffix.
						String str6 = "<font color=\"#33B3FF\">"
								+ item.getQuantity()
								+ "</font >"
								+ this.context.getResources().getString(
										R.string.interact_submit_number_end);

						viewHolder.statusText.setText(Html.fromHtml(str6));
					}
					viewHolder.timeLimitText.setText(endTimePrompt);
				}else {
					String str2 = "";
					if (minuteDiff < 0L) {
						long leftEndMinute = (item.getEndTime().getTime() - System.currentTimeMillis()) / 60000L;

						if (leftEndMinute < 30L) {
							str2 = leftEndMinute
									+ this.context.getResources().getString(
											R.string.interact_minute_later);
							viewHolder.timeLimitText
									.setTextColor(this.context.getResources()
											.getColor(
													R.color.interact_timelimit_red));
						} else {
							str2 = TimeUtils.formatTimestamp(item.getEndTime());
						}
						endTimePrompt = this.context.getResources().getString(
								R.string.interact_expiration_end1)
								+ str2
								+ this.context.getResources().getString(
										R.string.interact_expiration_end2);

						viewHolder.statusText
								.setText(this.context.getResources().getString(
										R.string.interact_require_score));

						viewHolder.statusText
								.setBackgroundResource(R.drawable.interact_purple_bg);
						viewHolder.statusText.setTextColor(this.context
								.getResources().getColor(R.color.white));
					} else {
						if (minuteDiff < 30L) {
							viewHolder.timeLimitText.setTextColor(this.context
									.getResources().getColor(
											R.color.interact_timelimit_red));

							endTimePrompt = minuteDiff
									+ this.context
											.getResources()
											.getString(
													R.string.interact_expiration_minute_promt);
						} else {
							endTimePrompt = TimeUtils.formatTimestamp(item
									.getUpdateTime())
									+ this.context.getResources().getString(
											R.string.interact_expiration_promt);
						}
						// Students get the blue submitted badge only when the quantity is above
						// zero; otherwise the status view keeps its layout defaults.
						if (item.getQuantity() > 0) {
							String statusText = this.context.getResources()
									.getString(R.string.interact_submited);

							viewHolder.statusText.setText(statusText);
							viewHolder.statusText
									.setBackgroundResource(R.drawable.interact_blue_bg);
							viewHolder.statusText.setTextColor(this.context
									.getResources().getColor(R.color.white));
						}
					}
					viewHolder.timeLimitText.setText(endTimePrompt);
				}

			} else if (viewType == 1) {
				// The compact layout hides the description and bottom bar on a transparent
				// background; students also see the total score from getTotal.
				viewHolder.allLayout.setBackgroundResource(R.color.hyaline);

				viewHolder.descText.setVisibility(View.GONE);
				viewHolder.bottomLayout.setVisibility(View.GONE);
				if (!AppState.isTeacher) {
					viewHolder.getScoreText.setText(this.context.getResources()
							.getString(R.string.get)
							+ item.getTotal()
							+ this.context.getResources().getString(
									R.string.interact_score));

					viewHolder.getScoreText.setVisibility(View.VISIBLE);
				}
			}
		}

		return view;
	}

	/**
	 * Views of the full and compact layouts; a new holder is filled on every getView call.
	 */
	public final class CurrentItemHolder {
		LinearLayout allLayout;
		LinearLayout bottomLayout;
		TextView descText;
		TextView getScoreText;
		TextView scoreText;
		TextView statusText;
		TextView timeLimitText;
		TextView titleText;
		TextView typeText;

		public CurrentItemHolder() {
		}
	}

	/**
	 * Views of the title row; the score block stays at its layout default unless the history
	 * condition matches.
	 */
	public final class TitleItemHolder {
		LinearLayout finalScoreLayout;
		TextView finalScoreText;
		TextView typeText;

		public TitleItemHolder() {
		}
	}
}
