/*
 * Lists BookDetail results as rows whose shape follows the item's rate. A rate of 0 shows a
 * collapsed minus header, a negative rate hides the whole row, and a positive rate shows the plus
 * header with nested grids of images (chapters, through ImageListAdapter) and attachments
 * (comments, through FileListAdapter). Tapping the minus header goes to ResultClickListener, which
 * sets the rate to 1 and refreshes, so the row expands in place. Each getView call inflates a new
 * row and ignores convertView; the header layouts carry the row position as a tag for the click
 * listeners.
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
import android.widget.ListView;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.util.CommonUtil;
import com.dradaro.image.HtmlImageGetter;
import com.dradaro.model.BookDetail;
import com.dradaro.views.MyGrigView;

import java.util.ArrayList;
import java.util.List;

public final class ResultListAdapter extends BaseAdapter {

	/**
	 * Set through setListView and read by ResultClickListener to resize the list after a row
	 * expands.
	 */
	ListView listView;
	/**
	 * Package-private so ResultClickListener can change an item's rate directly.
	 */
	List items = new ArrayList();
	private int selectedPosition = -1;
	private Context context;

	public ResultListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Shows or hides the minus and plus header blocks independently; each flag maps to VISIBLE or
	 * GONE.
	 */
	private static void setLayoutVisibility(LinearLayout layoutMinus,
			LinearLayout layoutPlus, boolean isMinus, boolean isPlus) {
		if (isMinus)
			layoutMinus.setVisibility(View.VISIBLE);
		else {
			layoutMinus.setVisibility(View.GONE);
		}
		if (isPlus)
			layoutPlus.setVisibility(View.VISIBLE);
		else
			layoutPlus.setVisibility(View.GONE);
	}

	public final void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	public final void setListView(ListView listview) {
		this.listView = listview;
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
	 * The row id is the item's page count, not its position.
	 */
	public final long getItemId(int position) {
		return ((BookDetail) this.items.get(position)).getPageCount();
	}

	public final int getItemViewType(int position) {
		return ((BookDetail) this.items.get(position)).getRate();
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);

		BookDetail bookInfo = (BookDetail) this.items.get(position);
		ResultViewHolder viewHolder = new ResultViewHolder();

		View view = LayoutInflater.from(this.context).inflate(
				R.layout.interact_result_list_item, null);

		viewHolder.minusTitleText = ((TextView) view
				.findViewById(R.id.tvminustitle));

		viewHolder.minusLayout = ((LinearLayout) view
				.findViewById(R.id.layoutminus));

		viewHolder.plusTitleText = ((TextView) view
				.findViewById(R.id.tvplustitle));

		viewHolder.descText = ((TextView) view.findViewById(R.id.tvdes));

		viewHolder.picsGrid = ((MyGrigView) view.findViewById(R.id.gvpics));

		viewHolder.othersGrid = ((MyGrigView) view.findViewById(R.id.gvothers));

		viewHolder.othersLayout = ((LinearLayout) view
				.findViewById(R.id.layoutothers));

		viewHolder.imagesLayout = ((LinearLayout) view
				.findViewById(R.id.layoutimages));

		viewHolder.beMinusLayout = ((LinearLayout) view
				.findViewById(R.id.layoutbeminus));

		viewHolder.plusLayout = ((LinearLayout) view
				.findViewById(R.id.layoutplus));

		viewHolder.fullLayout = ((LinearLayout) view
				.findViewById(R.id.layoutfull));

		view.setTag(viewHolder);

		String title = "";

		// With no author the prefix is "T "; with author A and title T it is "A(T) ". The same
		// prefix heads both the minus and the plus titles.
		if (CommonUtil.isNullOrEmpty(bookInfo.getAuthor()))
			title = bookInfo.getTitle() + " ";
		else {
			title = bookInfo.getAuthor() + "(" + bookInfo.getTitle() + ") ";
		}

		viewHolder.minusTitleText.setText(title
				+ this.context.getResources().getString(
						R.string.interact_upload_log1));

		viewHolder.plusTitleText.setText(title
				+ this.context.getResources().getString(
						R.string.interact_upload_log2));

		String descText = bookInfo.getIntro();
		Spanned content = null;
		// The intro must be non-null. Markup containing <img is parsed with HtmlImageGetter and a
		// fallback drawable; other markup is parsed without an image getter.
		if (descText.indexOf("<img") >= 0) {
			HtmlImageGetter p = new HtmlImageGetter(viewHolder.descText,
					this.context.getResources().getDrawable(
							R.drawable.image_loading_fail));

			content = Html.fromHtml(descText, p, null);
		} else {
			content = Html.fromHtml(descText);
		}

		viewHolder.descText.setText(content);
		if (viewType == 0) {
			setLayoutVisibility(viewHolder.minusLayout, viewHolder.plusLayout,
					true, false);
		} else if (viewType < 0) {
			viewHolder.fullLayout.setVisibility(View.GONE);
		} else {
			setLayoutVisibility(viewHolder.minusLayout, viewHolder.plusLayout,
					false, true);

			// Chapters and comments each get their own new adapter; an empty list hides the
			// surrounding block instead.
			if (bookInfo.getChapters().size() > 0) {
				ImageListAdapter adapter = new ImageListAdapter(this.context);

				adapter.setItems(bookInfo.getChapters());
				viewHolder.picsGrid.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else {
				viewHolder.imagesLayout.setVisibility(View.GONE);
			}
			if (bookInfo.getComments().size() > 0) {
				FileListAdapter adapter = new FileListAdapter(this.context);

				adapter.setItems(bookInfo.getComments());
				viewHolder.othersGrid.setAdapter(adapter);

				adapter.notifyDataSetChanged();
			} else {
				viewHolder.othersLayout.setVisibility(View.GONE);
			}
		}
		// The position tags let ResultClickListener and CommentClearListener find the row; the
		// holder is passed to ResultClickListener so it can reach this row's grids.
		viewHolder.minusLayout.setTag(Integer.valueOf(position));

		viewHolder.beMinusLayout.setTag(Integer.valueOf(position));

		viewHolder.minusLayout
				.setOnClickListener(new ResultClickListener(this, viewHolder));

		viewHolder.beMinusLayout.setOnClickListener(new CommentClearListener(
				this));

		return view;
	}

	public final class ResultViewHolder {
		MyGrigView picsGrid;
		LinearLayout plusLayout;
		LinearLayout fullLayout;
		TextView plusTitleText;
		TextView descText;
		LinearLayout imagesLayout;
		MyGrigView othersGrid;
		LinearLayout minusLayout;
		LinearLayout beMinusLayout;
		LinearLayout othersLayout;
		TextView minusTitleText;

		public ResultViewHolder() {
		}
	}
}
