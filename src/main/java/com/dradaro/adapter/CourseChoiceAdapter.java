/*
 * Lists choice questions. Each row shows its 1-based number, its label (with a marker added when
 * the score is 2) and a nested ListView of options. Each row builds its own OptionAdapter and
 * OptionClickListener and passes the row position as the question index. Those two classes read
 * and write the shared answers through ItemLookup and AppState.chosenAnswers under that index.
 * Building this adapter also replaces AppState.cityCache with a new empty map.
 */
package com.dradaro.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.config.AppState;
import com.dradaro.model.RankedEntry;
import com.dradaro.image2.ListHeightUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ResourceAsColor")
public final class CourseChoiceAdapter extends BaseAdapter {
	private List items=new ArrayList();
	private Context context;
	
	/**
	 * @param context
	 *            //画面的activity
	 * @param items
	 *            //所有的题目数据
	 */

	public CourseChoiceAdapter(Context context, List items) {
		this.context = context;
		this.items=items;
		// Every construction drops whatever AppState.cityCache held before.
		AppState.cityCache = new HashMap();
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		return items.size();
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.course_choice_item, null);
			holder.indexText=(TextView)convertView.findViewById(R.id.course_choice_id);
			holder.titleText=(TextView)convertView.findViewById(R.id.course_choice_title);
			holder.optionList=(ListView)convertView.findViewById(R.id.course_choice_listitem_item);
			convertView.setTag(holder);//绑定ViewHolder对象
		}else{
			holder=(ViewHolder)convertView.getTag();//取出Holder
		}
		// The type is unboxed in the comparison below, so a null type throws; only 2 adds the
		// multiple-choice marker.
		Integer type=((RankedEntry)items.get(position)).getScore();  //多选项取得		
		String typeStr="";
		if (type.intValue()==2)
			typeStr="[多选题]";
		// The number shown is position plus one, so position 0 displays "1".
		holder.indexText.setText(""+(position+1));
		holder.titleText.setText(""+((RankedEntry)items.get(position)).getLabel()+typeStr);
		
		// getPosition supplies the question id that is handed to the option adapter and to the
		// click listener.
		Integer questionId = ((RankedEntry)items.get(position)).getPosition();  //问题Id取得
		List _options = ((RankedEntry)items.get(position)).getItems();
		// A row with null or empty options has its option adapter and listener cleared.
		if (_options!=null && _options.size()>0) {
			//设置回答点
			OptionAdapter oa=new OptionAdapter(context, _options, type, questionId, position);
			// A fresh OptionAdapter is built on every bind. Its checks come from the stored
			// answers, not from earlier adapter state.
			holder.optionList.setAdapter(oa);
			// This is called after setAdapter so the height is worked out from the new option
			// rows.
			ListHeightUtil.setListViewHeightBasedOnChildren(holder.optionList);
			holder.optionList.setOnItemClickListener(new OptionClickListener(this, oa, position, questionId, type));
		} else {
			// Both must be cleared because a recycled row may still carry the previous question's
			// options and listener.
			holder.optionList.setAdapter(null);
			holder.optionList.setOnItemClickListener(null);
		}
		
		return convertView;
	}

	public final class ViewHolder {
		TextView indexText;
		TextView titleText;
		ListView optionList;
	}
	
}
