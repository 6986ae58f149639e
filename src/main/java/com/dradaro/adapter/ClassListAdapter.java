/*
 * Builds one list row for each TreeNode in classes, and gives each row a spinner filled with the
 * node's children, which are TransferProgress entries. A node whose isExpanded is false gets the
 * spinner-based join panel, which opens only on the row equal to selectedPosition. An expanded
 * node gets a public join panel with its own button and price note. The node's parent
 * TransferProgress acts as the row's current choice: its bytes value picks the spinner item, and
 * its rate decides between paying and a plain join. Each button gets a ClassTag, so one shared
 * listener can tell the rows apart.
 */
package com.dradaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.image.ImageDownloadTask;
import com.dradaro.model.TransferProgress;
import com.dradaro.model.TreeNode;

import java.util.ArrayList;
import java.util.List;

public final class ClassListAdapter extends BaseAdapter {
	private List classes = new ArrayList();
	private Context context;
	/**
	 * The value -1 keeps every row's option panel closed until a position is set.
	 */
	private int selectedPosition = -1;
	private View.OnClickListener publicJoinListener;
	private AdapterView.OnItemSelectedListener spinnerListener = null;
	boolean showing = true;
	private View.OnClickListener joinListener;

	public ClassListAdapter(Context ctx) {
		this.context = ctx;
	}

	public final void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	public final void setPublicJoinListener(View.OnClickListener listener) {
		this.publicJoinListener = listener;
	}

	public final void setSpinnerListener(AdapterView.OnItemSelectedListener listener) {
		this.spinnerListener = listener;
	}

	/**
	 * Every element must be a TreeNode, because getView casts each one. Observers are not notified
	 * here, so callers refresh the list themselves.
	 */
	public final void setClasses(List list) {
		this.classes = list;
	}

	public final boolean isShowing() {
		return this.showing;
	}
	
	public final void show() {
		this.showing = true;
	}

	public final void setJoinListener(View.OnClickListener listener) {
		this.joinListener = listener;
	}

	public final int getCount() {
		return this.classes.size();
	}

	public final Object getItem(int position) {
		return this.classes.get(position);
	}

	public final long getItemId(int position) {
		return this.classes.size();
	}

	/**
	 * A new row and holder are inflated on every call and convertView is never reused. Per-row
	 * state, such as the node's parent, is therefore rewritten each time the row is drawn.
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
		ClassHolder holder = new ClassHolder();
		TreeNode node = (TreeNode) this.classes.get(position);
		View view = LayoutInflater.from(this.context).inflate(
				R.layout.class_list_item, null);
		holder.optionLayout =  ((LinearLayout) view.findViewById(R.id.class_option_layout));
		holder.priceInput =  ((EditText) view.findViewById(R.id.price_or_classcode));
		holder.joinButton =  ((Button) view.findViewById(R.id.join_class_btn));
		holder.publicJoinButton =  ((Button) view.findViewById(R.id.join_public_class));
		holder.priceLabel =  ((TextView) view.findViewById(R.id.class_price));
		holder.publicOption =  ((LinearLayout) view.findViewById(R.id.public_class_option));
		holder.icon =  ((ImageView) view.findViewById(R.id.image_course_infoIcon));
		holder.name =  ((TextView) view.findViewById(R.id.text_course_name));
		holder.dropList =  ((Spinner) view.findViewById(R.id.class_drop_list));
		holder.spinnerAdapter = new ClassSpinnerAdapter(this.context,node.getChildren(),position);
		holder.dropList.setAdapter(holder.spinnerAdapter);
		view.setTag(holder);
		holder.name.setText(node.getTitle());
		if (!node.isExpanded()) {
			holder.publicJoinButton.setVisibility(View.GONE);
			holder.dropList.setVisibility(View.VISIBLE);
			// Only the selected row opens its option panel. A rate above zero locks the field to
			// that price and labels the button "pay fee". Otherwise the field is left editable and
			// focused, and the button reads "join class".
			if (position == this.selectedPosition) {
				holder.optionLayout.setVisibility(View.VISIBLE);
				float rate = node.getParent().getRate();
				if (rate > 0.0F) {
					holder.priceInput.setText(rate + "");
					holder.priceInput.setEnabled(false);
					holder.joinButton.setText("支付费用");
				} else {
					holder.priceInput.requestFocus();
					holder.joinButton.setText("加入班级");
					holder.priceInput.setEnabled(true);
					
					holder.priceInput.setFocusable(true);
			        holder.priceInput.setFocusableInTouchMode(true);
			        //请求获得焦点
			        holder.priceInput.requestFocus();
				}
			} else {
				// Rows other than the selected one get their current choice reset to a fresh entry
				// with bytes 0 and a placeholder name asking the user to pick a class. The spinner
				// below then falls back to a child whose bytes is 0, if there is one.
				TransferProgress progress = new TransferProgress();
				progress.setBytes(0);
				progress.setFileName("请选择班级");
				node.setParent(progress);
				holder.optionLayout.setVisibility(View.GONE);
			}
			// Selects the first child whose bytes equals the current choice's bytes. For example,
			// parent bytes 3 and children bytes 1, 3, 3 select index 1. With no match, the spinner
			// keeps its default selection.
			int i = node.getChildren().size();
			for (int j = 0; j < i; j++) {
				if (node.getParent().getBytes() != ((TransferProgress) node.getChildren().get(j)).getBytes())
					continue;
				holder.dropList.setSelection(j);
				break;
			}
			holder.dropList.setOnTouchListener(new OutsideTouchListener(this));
			// The tag carries the row position, the price or code field and the spinner to
			// joinListener, which reads them back from the clicked view.
			ClassTag classTag = new ClassTag();
			classTag.position = position;
			classTag.priceInput = holder.priceInput;
			classTag.dropList = holder.dropList;
			holder.joinButton.setTag(classTag);
			holder.joinButton.setOnClickListener(this.joinListener);
			if (this.spinnerListener != null)
				holder.dropList.setOnItemSelectedListener(this.spinnerListener);
			holder.publicOption.setVisibility(View.GONE);
		} else {
			// Public rows hide the spinner but still replace its adapter. They show the price note
			// only when the rate is above zero.
			holder.publicOption.setVisibility(View.VISIBLE);
			holder.dropList.setVisibility(View.GONE);
			holder.publicJoinButton.setVisibility(View.VISIBLE);
			ClassSpinnerAdapter spinnerAdapter = new ClassSpinnerAdapter(this.context,node.getChildren(), position);
			holder.dropList.setAdapter(spinnerAdapter);
			ClassTag classTag = new ClassTag();
			classTag.position = position;
			classTag.dropList = holder.dropList;
			float rate = node.getParent().getRate();
			if (rate > 0.0F) {
				holder.priceLabel.setVisibility(View.VISIBLE);
				// The message tells the user to pay the rate before joining; for example, rate
				// 20.0 puts "20.0" into the text.
				holder.priceLabel.setText("您需要支付" + rate + " 费用才能加入班级");
				holder.joinButton.setText(this.context.getResources().getString(R.string.btn_class_list_pay_join));
				holder.publicJoinButton.setText(this.context.getResources().getString(R.string.btn_class_list_pay_join));
			} else {
				holder.joinButton.setText(this.context.getResources().getString(R.string.btn_class_list_join));
				holder.publicJoinButton.setText(this.context.getResources().getString(R.string.btn_class_list_join));
			}
			classTag.priceInput = holder.priceInput;
			holder.publicJoinButton.setTag(classTag);
			if (this.publicJoinListener != null) {
				holder.publicJoinButton.setOnClickListener(this.publicJoinListener);
			}
		}
		// The icon carries its image URL as its tag when it is handed to ImageDownloadTask.
		String url = node.getUrl();
		holder.icon.setTag(url);
		new ImageDownloadTask(this.context).execute(new View[] {holder.icon });
		return view;
	}

	/**
	 * Row holder, stored as the row view's tag.
	 */
	public final class ClassHolder {
		ImageView icon;
		TextView name;
		Spinner dropList;
		LinearLayout optionLayout;
		EditText priceInput;
		Button joinButton;
		Button publicJoinButton;
		TextView priceLabel;
		LinearLayout publicOption;
		ClassSpinnerAdapter spinnerAdapter;
		public ClassHolder() {
		}
	}

	/**
	 * Click-time context for the join buttons: the position in classes, the price or code field
	 * and the spinner.
	 */
	public final class ClassTag {
		public EditText priceInput;
		public Spinner dropList;
		public int position;

		public ClassTag() {
		}
	}
}
