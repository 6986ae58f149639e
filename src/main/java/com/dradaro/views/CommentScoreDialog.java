/*
 * Dialog listing per-item scores for one BookDetail, headed by its title and a highlighted score
 * total. In onCreate it copies each rating's page mode from scoreSheet.getRatings() onto the
 * matching ReaderSettings in the caller's scores list, matched by tap action. It then hands that
 * list to a SelfScoreAdapter. The list is kept by reference, so these page-mode writes change the
 * caller's objects.
 */
package com.dradaro.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.adapter.SelfScoreAdapter;
import com.dradaro.model.BookDetail;
import com.dradaro.model.ReaderSettings;

import java.util.List;

public final class CommentScoreDialog extends Dialog {

	private SelfScoreAdapter adapter;
	private List scores;
	private BookDetail scoreSheet;
	TextView checkedView;
	LinearLayout fullLayout;
	ListView commentList;
	TextView closeView;
	TextView titleView;
	TextView resultView;

	public CommentScoreDialog(Context context, List scores,
			BookDetail scoreSheet) {
		super(context, R.style.dialog);
		// The adapter is built here but is attached to the list view only in onCreate, after the
		// views exist.
		adapter = new SelfScoreAdapter(getContext());
		this.scores = scores;
		this.scoreSheet = scoreSheet;
	}

	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.interact_comment_score_dialog);
		titleView = (TextView) findViewById(R.id.tvtitle);
		closeView = (TextView) findViewById(R.id.tvclose);
		resultView = (TextView) findViewById(R.id.tvresult);
		checkedView = (TextView) findViewById(R.id.tvchecked);
		commentList = (ListView) findViewById(R.id.lvcommnet);
		fullLayout = (LinearLayout) findViewById(R.id.layoutfull);
		fullLayout
				.setBackgroundResource(R.drawable.interact_show_score_dialog_bg);
		// The title reads interact_for, then the sheet title, then interact_comment_detail.
		titleView.setText((new StringBuilder(String.valueOf(getContext()
				.getResources().getString(R.string.interact_for)))).append(
				scoreSheet.getTitle())
				.append(getContext().getResources().getString(
						R.string.interact_comment_detail)).toString());
		closeView.setOnClickListener(new CommentDialogCloseListener(this));
		// The confirm view is hidden, so this dialog offers only the close view.
		checkedView.setVisibility(View.GONE);
		int scoreSum = scoreSheet.getFavCount();
		// The total from getFavCount is wrapped in a font tag coloured with the interact_yellow
		// string resource, then rendered through Html.fromHtml.
		String s = (new StringBuilder(String.valueOf(getContext().getResources()
				.getString(R.string.interact_score_sum_result))))
				.append("<font color=\"")
				.append(getContext().getResources().getString(
						R.string.interact_yellow)).append("\" > ").append(scoreSum)
				.append("</ font>").append(
						getContext().getResources().getString(
								R.string.interact_grade)).toString();
		resultView.setText(Html.fromHtml(s));
		List list = scoreSheet.getRatings();
		// Each rating updates at most the first scores entry with an equal tap action. For
		// example, a rating with tap action 2 and page mode 5 sets pageMode 5 on that entry.
		// Entries with no matching rating keep their current page mode.
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				for (int j = 0; j < scores.size(); j++) {
					if (((ReaderSettings) scores.get(j)).getTapAction() != ((ReaderSettings) list.get(i))
							.getTapAction())
						continue;
					((ReaderSettings) scores.get(j)).setPageMode(((ReaderSettings) list.get(i)).getPageMode());
					break;
				}

			}
		} else {

			// With no ratings at all, every entry's page mode is reset to 0.
			for (int i = 0; i < scores.size(); i++) {
				((ReaderSettings) scores.get(i)).setPageMode(0);
			}
		}

		commentList.setAdapter(adapter);
		// Items are set after the adapter is attached, and notifyDataSetChanged makes the list
		// draw them.
		adapter.setItems(scores);
		adapter.notifyDataSetChanged();
	}
}
