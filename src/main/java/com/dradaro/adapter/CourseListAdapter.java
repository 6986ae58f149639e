/*
 * Expandable list of Article courses. Each group row shows class, course and teacher text plus an
 * image, and its single child row holds quiz, content, interact and tribe icons. Each icon gets a
 * listener that carries the group position; those listeners read the course back through getCourse
 * and use the package-visible context to start activities. The list comes from setCourses, and
 * views are recycled through holder objects kept in each view's tag.
 */
package com.dradaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.image.ImageDownloadTask;
import com.dradaro.model.Article;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CourseListAdapter extends BaseExpandableListAdapter {
	private List groups = new ArrayList<Article>();
    private HashMap childrenMap = new HashMap();
    private int selectedPosition = -1;
    /**
     * Package-visible so the click listeners in this package can build Intents and start
     * activities from it.
     */
    Context context;
    public CourseListAdapter(Context context) {
        this.context = context;
    }
      
    /**
     * Casts the group element to Article; a position outside the list throws
     * IndexOutOfBoundsException.
     */
    public final Article getCourse(int groupPosition) {
        return (Article) groups.get(groupPosition);
    } 
    
    /**
     * Replaces the list reference without notifying observers, so the caller must call
     * notifyDataSetChanged for the list to redraw.
     */
    public final void setCourses(List courses) {
        this.groups = courses;
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        // No child object is kept; the child row's listeners work from the group position instead.
        return null;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    	ChildViewHolder viewHolder = null;  

        // A recycled child row already holds its ChildViewHolder in the tag, so findViewById runs
        // only on first inflation.
        if (convertView == null) {
            viewHolder = new ChildViewHolder();
        	convertView = LayoutInflater.from(context).inflate(R.layout.teacher_course_list_item_child, null);
		    viewHolder.quizIcon = (ImageView)convertView.findViewById(R.id.imgquiz);
		    viewHolder.contentIcon = (ImageView)convertView.findViewById(R.id.imgContent);
		    viewHolder.interactIcon = (ImageView)convertView.findViewById(R.id.imginteract);
		    viewHolder.tribeIcon = (ImageView)convertView.findViewById(R.id.imgTribe);
		    convertView.setTag(viewHolder); 
        } else {
        	viewHolder = (ChildViewHolder) convertView.getTag();
        }

        // Listeners are rebound on every call because a recycled row may last have served a
        // different group.
        viewHolder.quizIcon.setOnClickListener(new ExamClickListener(this, groupPosition));
        viewHolder.contentIcon.setOnClickListener(new CourseDetailClickListener(this, groupPosition));
        viewHolder.interactIcon.setOnClickListener(new InteractClickListener(this, groupPosition));
        Article item = getCourse(groupPosition);
        // When lastUpdated is 0 the tribe icon is hidden with INVISIBLE, which keeps its space so
        // the other icons stay in place; otherwise TribeChatClickListener passes that value as the
        // tribe chat id.
        if (item.getLastUpdated()==0) {
        	viewHolder.tribeIcon.setVisibility(View.INVISIBLE);
        } else {
        	viewHolder.tribeIcon.setVisibility(View.VISIBLE);
        	viewHolder.tribeIcon.setOnClickListener(new TribeChatClickListener(this, groupPosition));
        }
        
        return convertView;  
    }
    
    @Override
    public final int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, the icon row, so expanding a course always reveals
        // it.
        return 1;
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return getCourse(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }
    
    @Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
    
    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    	GroupViewHolder viewHolder = null;        

        if (convertView == null) {
            viewHolder = new GroupViewHolder();
        	convertView = LayoutInflater.from(context).inflate(R.layout.teacher_course_list_item_group, null);
		    viewHolder.infoIcon = (ImageView)convertView.findViewById(R.id.image_course_infoIcon);
		    viewHolder.nameText = (TextView)convertView.findViewById(R.id.text_course_name);
		    viewHolder.teachersText = (TextView)convertView.findViewById(R.id.text_course_teachers);
		    viewHolder.teacherFlagText = (TextView)convertView.findViewById(R.id.tvTeacherFlag);
		    viewHolder.teacherLayout = (LinearLayout)convertView.findViewById(R.id.layoutTeacher);
		    viewHolder.classText = (TextView)convertView.findViewById(R.id.text_course_class);
		    viewHolder.teacherFlagLayout = (LinearLayout)convertView.findViewById(R.id.layoutTeacherFlag);
		    viewHolder.class1Text = (TextView)convertView.findViewById(R.id.text_course_class1);
		    convertView.setTag(viewHolder);
        } else {
        	viewHolder = (GroupViewHolder) convertView.getTag();  
        }

        Article item = (Article) this.groups.get(groupPosition);
		viewHolder.teachersText.setText(item.getTeachers());
		// Both class TextViews receive the course name, while nameText receives the class name.
		viewHolder.classText.setText(item.getCourseName());
		viewHolder.class1Text.setText(item.getCourseName());
		viewHolder.nameText.setText(item.getClassName());
    	// isRead() chooses which of the two teacher layouts shows; both are set on each bind so a
    	// recycled row cannot keep the previous row's visibility.
    	if (item.isRead()) {
    		viewHolder.teacherFlagLayout.setVisibility(View.VISIBLE);
    		viewHolder.teacherLayout.setVisibility(View.GONE);
    	} else {
    		viewHolder.teacherLayout.setVisibility(View.VISIBLE);
    		viewHolder.teacherFlagLayout.setVisibility(View.GONE);
    	}
        String infoUrl = item.getImageUrl();

		// The image URL is placed in the tag for ImageDownloadTask.
		viewHolder.infoIcon.setTag(infoUrl);	
		// A new task starts each time the group view is bound, recycled rows included.
		new ImageDownloadTask(this.context).execute(new View[]{viewHolder.infoIcon});

        return convertView;  
    
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }
    
    /**
     * Holds the four icon views of a child row so recycled rows skip findViewById.
     */
    private final class ChildViewHolder {  
        ImageView quizIcon;
        ImageView contentIcon;
        ImageView interactIcon;
        ImageView tribeIcon;

    }
    
    /**
     * Holds the group row's views so recycled rows skip findViewById.
     */
    private final class GroupViewHolder {  
        ImageView infoIcon;
        TextView  nameText; 
        TextView  teachersText;
        TextView  classText;
        TextView  class1Text;
        TextView  teacherFlagText;
        LinearLayout teacherLayout;
        LinearLayout teacherFlagLayout;
    }  
    
   
}
