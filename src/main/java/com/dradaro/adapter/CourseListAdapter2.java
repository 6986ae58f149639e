package com.dradaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.model.ProductInfo;
import com.dradaro.image.ImageDownloadTask;

import java.util.ArrayList;
import java.util.List;

 /**
  * Adapter over a list of ProductInfo rows; every row casts its item to ProductInfo, so setItems
  * must receive only ProductInfo objects.
  */
 public  final class CourseListAdapter2 extends BaseAdapter {
	private List items=new ArrayList();	
	private Context context;
	private int selectedIndex=-1;
	
	public CourseListAdapter2(Context context) {
		this.context=context;
	}

	/**
	 * The list is kept by reference, not copied; callers must call notifyDataSetChanged themselves
	 * after replacing or changing it.
	 */
	public final void setItems(List items){
		this.items=items;
	}
	
	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Returns the list size for every position, so all rows share one id.
	 */
	public final long getItemId(int position) {
		return items.size();
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.course_list_item, null);
			holder.icon=(ImageView)convertView.findViewById(R.id.image_course_infoIcon);
			holder.nameText=(TextView)convertView.findViewById(R.id.text_course_name);
			holder.destypeText=(TextView)convertView.findViewById(R.id.text_course_destype);
			holder.descText=(TextView)convertView.findViewById(R.id.text_course_description);
			holder.newCountText=(TextView)convertView.findViewById(R.id.text_course_newcount);
			holder.newCountLayout=(FrameLayout)convertView.findViewById(R.id.layout_course_newcount);
			
			convertView.setTag(holder);//绑定ViewHolder对象
		}else{
			holder=(ViewHolder)convertView.getTag();//取出Holder
		}
		
		// An empty class name or a class id of 0 switches the row to the teacher label and shows the
		// teachers as its text.
		if ("".equals(((ProductInfo)items.get(position)).getClassName()) || ((ProductInfo)items.get(position)).getClassId()==0){
			holder.destypeText.setText("老师：");
			holder.descText.setText(((ProductInfo)items.get(position)).getTeachers());
		}else{
			holder.destypeText.setText("班级：");
			holder.descText.setText(((ProductInfo)items.get(position)).getClassName());
		}
		holder.nameText.setText(((ProductInfo)items.get(position)).getCourseName());
		//需设定Tag标识，防止随ListView滚动时图片加载错误
		String ifFlag = ((ProductInfo)items.get(position)).getImageUrl();
		// The icon's tag carries the image URL so the image task can tell which row a recycled
		// ImageView now belongs to.
		holder.icon.setTag(ifFlag);
		Integer newcnt=((ProductInfo)items.get(position)).getNewItemCount();
		// The count is unboxed here, so a null count throws; only counts above 0 show the badge,
		// and 0 or less hides it.
		if (newcnt.intValue()>0) {
			holder.newCountLayout.setVisibility(View.VISIBLE);
			holder.newCountText.setText(String.valueOf(newcnt));
		}else{
			holder.newCountLayout.setVisibility(View.GONE);
		}
			
		// A new download task starts on every bind, including rebinds of recycled views while
		// scrolling.
		ImageDownloadTask idt=new ImageDownloadTask(context);
			idt.execute(holder.icon);
		return convertView;
	}
	public final class ViewHolder {
		ImageView icon;
		TextView nameText;
		TextView destypeText;
		TextView descText;
		TextView newCountText;
		FrameLayout newCountLayout;
	}
	
}
