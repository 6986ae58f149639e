/*
 * Renders one question's options as radio-button rows. Each option is checked when its id appears
 * in the answer record that ItemLookup.findById returns for this question's index.
 * OptionClickListener writes that record and then calls setCheckedPosition to trigger a redraw.
 * checkedPosition is stored, but getView takes its checks only from the looked-up record.
 */
package com.dradaro.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.model.Option;
import com.dradaro.model.SegmentedRange;
import com.dradaro.util.ItemLookup;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
	public final class OptionAdapter extends BaseAdapter {
		private List options = new ArrayList();
		private Context context;
		/**
		 * Stored on each click, but the check marks themselves come from the shared answer record.
		 */
		private int checkedPosition = -1;   //初始状态设置为不选
		private Integer questionType=1;  //初始状态下为单选题
		private Integer questionId=0; //问题Id
		private int questionIndex=0; //索引	

		public OptionAdapter(Context context, List options, Integer type,Integer questionId,int index) {
			this.context = context;
			this.options = options;
			// A value of 2 switches getView to multi-choice checking. It is unboxed in the
			// comparison there, so a null type throws.
			this.questionType = type;    // 多选的话为2
			this.questionId=questionId;			
			this.questionIndex=index;
		}
		

		public final void setCheckedPosition(int checkedPosition) {
			this.checkedPosition = checkedPosition;
	        // 通知适配器data changed  
	        this.notifyDataSetChanged();
		}

		public final int getCount() {
			return options.size();
		}

		public final Object getItem(int position) {
			return options.get(position);
		}

		public final long getItemId(int position) {
			return options.size();
		}

		public final View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.course_choice_option_item, null);
				holder.checkBox = (RadioButton) convertView.findViewById(R.id.course_choice_option_check_cb);
				holder.nameText = (TextView) convertView.findViewById(R.id.course_choice_option_name);
				convertView.setTag(holder);// 绑定ViewHolder对象
			} else {
				holder = (ViewHolder) convertView.getTag();// 取出Holder
			}
			// The reset matters because a recycled row may still show the previous option's check.
			holder.checkBox.setChecked(false);			
			SegmentedRange segRange = ItemLookup.findById(questionIndex);
			if (segRange != null) {
				List optTemp = segRange.getEntries();
				if (optTemp != null && optTemp.size() > 0) {					
					for (int i = 0; i < optTemp.size(); i++) {
						// Entries are option ids stored as strings. A value that is not a number
						// makes Integer.valueOf throw NumberFormatException.
						int id = Integer.valueOf((String) optTemp.get(i));  //取得Key值
						// Multi-choice checks the option when any entry matches. Single choice
						// lets each entry overwrite the state, so the last entry decides.
						// OptionClickListener keeps single-choice lists to one id.
						if (questionType==2){
							if(id == ((Option) options.get(position)).getId())
								holder.checkBox.setChecked(true);
							
						}else{    //单选的check，状态set
							if (id == ((Option) options.get(position)).getId()) {
								holder.checkBox.setChecked(true);
							} else {
								holder.checkBox.setChecked(false);
							}
						}
					}
				}
			}
		
			holder.nameText.setText(((Option) options.get(position)).getText());
	
			return convertView;
		}
		
		public final class ViewHolder {
			RadioButton checkBox;   //选项按钮
			TextView nameText;   //选项内容
		}

	}
