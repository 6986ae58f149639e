/*
 * Handles a tap on a course child row. It reads the BoxMetrics that
 * CourseExpandableAdapter.getChildView stored as the tapped view's tag, then starts one of four
 * activities chosen by the box's top value. The ids go to the activity as string extras, and the
 * adapter only supplies the Context. Any top value other than 1 to 4 does nothing.
 */
package com.dradaro.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dradaro.activities.ExamShowWebActivity;
import com.dradaro.activities.ExcelShowWebActivity;
import com.dradaro.activities.SearchShowActivity;
import com.dradaro.activities.VideoPlay1Activity;
import com.dradaro.config.AppState;
import com.dradaro.model.BoxMetrics;
import com.dradaro.util.CommonUtil;

final class ChildClickListener implements View.OnClickListener {
		/**
		 * Used only for its context, which builds every Intent and starts the activity.
		 */
		final CourseExpandableAdapter adapter; 
				
		ChildClickListener(CourseExpandableAdapter adapter) {
			this.adapter = adapter;	
		}
		
		@Override
		public final void onClick(View v) {
			 // The cast relies on getChildView tagging centerLayout with the row's box before it
			 // attaches this listener.
			 BoxMetrics box=(BoxMetrics)(v.getTag());
                
             // The switch below unboxes this Integer, so a null top throws instead of falling
             // through.
             Integer top=box.getTop();
             // The left value becomes the content id by concatenation. For example, left 42 gives
             // "42", which is also the base of the local file name below.
             final String contentid = "" + box.getLeft();
             
             Log.d("click", "item");
			//如果是视频	
             switch (top) {
             case 1: // 视频
                 Intent nonupintent = new Intent(adapter.context, VideoPlay1Activity.class);
                 nonupintent.putExtra("contentid", contentid);
                 nonupintent.putExtra("phaseDetailId", "" + box.getHeight());  //获取phaseDetailId
                 nonupintent.putExtra("contentname", box.getLabel());
                 // An empty note means there is no video URL. The toast shows, and the break skips
                 // startActivity, so nothing opens.
                 if (CommonUtil.isEmpty(box.getNote()))
                 {
                     Toast.makeText(adapter.context, "无效的视频地址", Toast.LENGTH_SHORT).show();
                     break;
                 }

                 nonupintent.putExtra("videourl", box.getNote());
                 // A right value of 1 sends only the URL. Any other value also sends source 101
                 // and a path under AppState.videoDir, such as videoDir + "42.mp4" for content id
                 // 42.
                 if (box.getRight() != 1)   {
                     nonupintent.putExtra("source", 101);
                     nonupintent.putExtra("path", AppState.videoDir + contentid + ".mp4");
                 }
                 adapter.context.startActivity(nonupintent);
                 break;
             case 2: // excel作业
                 Intent exceoverintent = new Intent(adapter.context, ExcelShowWebActivity.class);
                 exceoverintent.putExtra("contentid", contentid);
                 exceoverintent.putExtra("phaseDetailId", "" + box.getHeight());  //获取phaseDetailId
                 adapter.context.startActivity(exceoverintent);
                 break;
             case 3: // 课外作业
                 Intent washintent = new Intent(adapter.context, SearchShowActivity.class);
                 washintent.putExtra("phaseDetailId", "" + box.getHeight());  //获取phaseDetailId
                 washintent.putExtra("contentid", contentid);
                 adapter.context.startActivity(washintent);
                 break;
             case 4: // 选择题
                 Intent intent = new Intent(adapter.context, ExamShowWebActivity.class);
                 intent.putExtra("phaseDetailId", "" + box.getHeight());  //获取phaseDetailId
                 intent.putExtra("contentid", contentid);
                 adapter.context.startActivity(intent);
                 break;
             }
		}
	}
