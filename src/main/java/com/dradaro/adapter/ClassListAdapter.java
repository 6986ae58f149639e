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
	private int selectedPosition = -1;
	private View.OnClickListener publicJoinListener;
	private AdapterView.OnItemSelectedListener spinnerListener = null;
	boolean showing = true;
	private View.OnClickListener joinListener;

	public ClassListAdapter(Context paramContext) {
		this.context = paramContext;
	}

	public final void setSelectedPosition(int paramInt) {
		this.selectedPosition = paramInt;
	}

	public final void setPublicJoinListener(View.OnClickListener paramOnClickListener) {
		this.publicJoinListener = paramOnClickListener;
	}

	public final void setSpinnerListener(AdapterView.OnItemSelectedListener paramOnItemSelectedListener) {
		this.spinnerListener = paramOnItemSelectedListener;
	}

	public final void setClasses(List paramList) {
		this.classes = paramList;
	}

	public final boolean isShowing() {
		return this.showing;
	}
	
	public final void show() {
		this.showing = true;
	}

	public final void setJoinListener(View.OnClickListener paramOnClickListener) {
		this.joinListener = paramOnClickListener;
	}

	public final int getCount() {
		return this.classes.size();
	}

	public final Object getItem(int paramInt) {
		return this.classes.get(paramInt);
	}

	public final long getItemId(int paramInt) {
		return this.classes.size();
	}

	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		ClassHolder localClassHolder = new ClassHolder();
		TreeNode localTreeNode = (TreeNode) this.classes.get(paramInt);
		View localView = LayoutInflater.from(this.context).inflate(
				R.layout.class_list_item, null);
		localClassHolder.optionLayout =  ((LinearLayout) localView.findViewById(R.id.class_option_layout));
		localClassHolder.priceInput =  ((EditText) localView.findViewById(R.id.price_or_classcode));
		localClassHolder.joinButton =  ((Button) localView.findViewById(R.id.join_class_btn));
		localClassHolder.publicJoinButton =  ((Button) localView.findViewById(R.id.join_public_class));
		localClassHolder.priceLabel =  ((TextView) localView.findViewById(R.id.class_price));
		localClassHolder.publicOption =  ((LinearLayout) localView.findViewById(R.id.public_class_option));
		localClassHolder.icon =  ((ImageView) localView.findViewById(R.id.image_course_infoIcon));
		localClassHolder.name =  ((TextView) localView.findViewById(R.id.text_course_name));
		localClassHolder.dropList =  ((Spinner) localView.findViewById(R.id.class_drop_list));
		localClassHolder.spinnerAdapter = new ClassSpinnerAdapter(this.context,localTreeNode.getChildren(),paramInt);
		localClassHolder.dropList.setAdapter(localClassHolder.spinnerAdapter);
		localView.setTag(localClassHolder);
		localClassHolder.name.setText(localTreeNode.getTitle());
		if (!localTreeNode.isExpanded()) {
			localClassHolder.publicJoinButton.setVisibility(View.GONE);
			localClassHolder.dropList.setVisibility(View.VISIBLE);
			if (paramInt == this.selectedPosition) {
				localClassHolder.optionLayout.setVisibility(View.VISIBLE);
				float rate = localTreeNode.getParent().getRate();
				if (rate > 0.0F) {
					localClassHolder.priceInput.setText(rate + "");
					localClassHolder.priceInput.setEnabled(false);
					localClassHolder.joinButton.setText("支付费用");
				} else {
					localClassHolder.priceInput.requestFocus();
					localClassHolder.joinButton.setText("加入班级");
					localClassHolder.priceInput.setEnabled(true);
					
					localClassHolder.priceInput.setFocusable(true);
			        localClassHolder.priceInput.setFocusableInTouchMode(true);
			        //请求获得焦点
			        localClassHolder.priceInput.requestFocus();
				}
			} else {
				TransferProgress progress = new TransferProgress();
				progress.setBytes(0);
				progress.setFileName("请选择班级");
				localTreeNode.setParent(progress);
				localClassHolder.optionLayout.setVisibility(View.GONE);
			}
			int i = localTreeNode.getChildren().size();
			for (int j = 0; j < i; j++) {
				if (localTreeNode.getParent().getBytes() != ((TransferProgress) localTreeNode.getChildren().get(j)).getBytes())
					continue;
				localClassHolder.dropList.setSelection(j);
				break;
			}
			localClassHolder.dropList.setOnTouchListener(new OutsideTouchListener(this));
			ClassTag classTag = new ClassTag();
			classTag.position = paramInt;
			classTag.priceInput = localClassHolder.priceInput;
			classTag.dropList = localClassHolder.dropList;
			localClassHolder.joinButton.setTag(classTag);
			localClassHolder.joinButton.setOnClickListener(this.joinListener);
			if (this.spinnerListener != null)
				localClassHolder.dropList.setOnItemSelectedListener(this.spinnerListener);
			localClassHolder.publicOption.setVisibility(View.GONE);
		} else {
			localClassHolder.publicOption.setVisibility(View.VISIBLE);
			localClassHolder.dropList.setVisibility(View.GONE);
			localClassHolder.publicJoinButton.setVisibility(View.VISIBLE);
			ClassSpinnerAdapter spinnerAdapter = new ClassSpinnerAdapter(this.context,localTreeNode.getChildren(), paramInt);
			localClassHolder.dropList.setAdapter(spinnerAdapter);
			ClassTag classTag = new ClassTag();
			classTag.position = paramInt;
			classTag.dropList = localClassHolder.dropList;
			float rate = localTreeNode.getParent().getRate();
			if (rate > 0.0F) {
				localClassHolder.priceLabel.setVisibility(View.VISIBLE);
				localClassHolder.priceLabel.setText("您需要支付" + rate + " 费用才能加入班级");
				localClassHolder.joinButton.setText(this.context.getResources().getString(R.string.btn_class_list_pay_join));
				localClassHolder.publicJoinButton.setText(this.context.getResources().getString(R.string.btn_class_list_pay_join));
			} else {
				localClassHolder.joinButton.setText(this.context.getResources().getString(R.string.btn_class_list_join));
				localClassHolder.publicJoinButton.setText(this.context.getResources().getString(R.string.btn_class_list_join));
			}
			classTag.priceInput = localClassHolder.priceInput;
			localClassHolder.publicJoinButton.setTag(classTag);
			if (this.publicJoinListener != null) {
				localClassHolder.publicJoinButton.setOnClickListener(this.publicJoinListener);
			}
		}
		String url = localTreeNode.getUrl();
		localClassHolder.icon.setTag(url);
		new ImageDownloadTask(this.context).execute(new View[] {localClassHolder.icon });
		return localView;
	}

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

	public final class ClassTag {
		public EditText priceInput;
		public Spinner dropList;
		public int position;

		public ClassTag() {
		}
	}
}
