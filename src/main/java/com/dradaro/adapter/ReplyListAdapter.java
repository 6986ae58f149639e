/*
 * List adapter over SearchFilter reply records. Each row shows reply text rendered from HTML, a
 * name, a relative time and either a downloaded head photo or a letter avatar. getLimit() picks
 * the avatar: a positive value is a photo id fetched through ImageDownloadTask, and otherwise a
 * letter from CommonUtil.firstLetterOf is shown. Rows are recycled through a ReplyViewHolder kept
 * in the view's tag.
 */
package com.dradaro.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.image.ImageDownloadTask;
import com.dradaro.model.SearchFilter;
import com.dradaro.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public final class ReplyListAdapter extends BaseAdapter {
    private List items = new ArrayList<SearchFilter>();
    private Context context;

    public ReplyListAdapter(Context context) {
        this.context = context;
    }

    public final void setItems(List items) {
        this.items = items;
    } 

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Each row reports the list size as its id.
        return items.size();
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ReplyViewHolder viewHolder = null;  

        if (convertView == null) {
        	viewHolder = new ReplyViewHolder();
        	convertView = LayoutInflater.from(this.context)
        		.inflate(R.layout.message_item_reply_new_list, null);
		    viewHolder.contentText = (TextView)convertView.findViewById(R.id.text_message_item_reply_list_reply_content);
		    viewHolder.nameText = (TextView)convertView.findViewById(R.id.text_message_item_reply_list_reply_name);
		    viewHolder.timeText = (TextView)convertView.findViewById(R.id.text_message_item_reply_list_reply_time);
		    viewHolder.contentLayout = (LinearLayout)convertView.findViewById(R.id.liner_tv_content);
		    viewHolder.questionerText = (TextView)convertView.findViewById(R.id.tv_img_discussion_list_questioner);
		    viewHolder.questionerImage = (ImageView)convertView.findViewById(R.id.img_message_item_reply_list_questioner1);

		    convertView.setTag(viewHolder); 	
        } else {  
            viewHolder = (ReplyViewHolder) convertView.getTag();  
        }
        // getKeyword() holds the reply text, which is rendered with Html.fromHtml once the avatar
        // is set.
        String title  = ((SearchFilter)this.items.get(position)).getKeyword();
        // For a limit of 42, the photo id 42 is appended to the head-photo query; a limit of zero
        // or less takes the letter branch.
        if (((SearchFilter)this.items.get(position)).getLimit() > 0) {
			// The image and the letter layout are toggled together in each branch so a recycled
			// row never shows both.
			viewHolder.questionerImage.setVisibility(View.VISIBLE);
			viewHolder.contentLayout.setVisibility(View.GONE);
			String url = "http://api.courses.example:8090/service/st/gethead?photoid="+((SearchFilter)this.items.get(position)).getLimit();
			// The URL is placed in the tag for ImageDownloadTask to read, and it also lets a recycled
			// view be matched to its current row.
			viewHolder.questionerImage.setTag(url);
			new ImageDownloadTask(this.context).execute(new View[]{viewHolder.questionerImage});	
        } else {
        	viewHolder.questionerImage.setVisibility(View.GONE);
			viewHolder.contentLayout.setVisibility(View.VISIBLE);
			// The letter is computed from getRegion(), which is also shown as the name, and from
			// getSortBy().
			viewHolder.questionerText.setText(CommonUtil.firstLetterOf(((SearchFilter)this.items.get(position)).getRegion(), ((SearchFilter)this.items.get(position)).getSortBy()));
        }
        viewHolder.contentText.setText(Html.fromHtml(title));
        viewHolder.nameText.setText(((SearchFilter)this.items.get(position)).getRegion());
        // title is reused for the relative time that CommonUtil.timeAgo builds from getBrand().
        title  = CommonUtil.timeAgo(((SearchFilter)this.items.get(position)).getBrand());
        viewHolder.timeText.setText(title); 

        return convertView;  
    }

	/**
	 * Holds the row's views so a recycled row skips findViewById.
	 */
	public final class ReplyViewHolder {  
	    TextView contentText;
	    TextView nameText;
	    TextView timeText;
	    ImageView questionerImage;
	    TextView questionerText;
	    LinearLayout contentLayout;
	}  
	
}
