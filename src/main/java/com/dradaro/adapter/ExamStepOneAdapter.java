/*
 * Expandable list of ExpandableGroup headers and their BoxMetrics entries, each with a checkbox
 * for choosing entries. A group's expanded flag serves as its checkbox state. Ticking a group
 * flips that flag and sets every entry to match it. Ticking an entry flips only that entry, and
 * the group is re-marked as checked when all of its entries are selected. After either change, the
 * total number of selected entries across all groups is sent to the context.
 */
package com.dradaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.model.BoxMetrics;
import com.dradaro.model.ExpandableGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ExamStepOneAdapter extends BaseExpandableListAdapter {
	private Context context;
    private List groups;
    private SelectionListener listener;
    
    public ExamStepOneAdapter(Context c) {
        groups = new ArrayList();
        context = c;
        // The cast throws ClassCastException unless the context implements SelectionListener.
        listener = (SelectionListener) context;
    }
    
    /**
     * Walks every entry of every group; groups with 2 of 3 and 1 of 1 entries selected give 3.
     */
    private int countSelected() {
    	int count = 0;
    	
    	for (Iterator i = groups.iterator(); i.hasNext(); ) {
    		ExpandableGroup g = (ExpandableGroup) i.next();
    		List entries = g.getEntries();
    		
    		for (Iterator j = entries.iterator(); j.hasNext(); ) {
    			BoxMetrics m = (BoxMetrics) j.next(); 
    			if (m.isSelected()) {
    				count ++;
    			}
    		}
    	}
			
    	return count;
    }

    public List getGroups() {
		return groups;
	}

    /**
     * Flips the group flag, then forces every entry to the new value. A group that was unchecked
     * with entries [selected, not selected] becomes checked with both selected, and toggling it
     * again clears both.
     */
    public void toggleGroup(int index) {
    	ExpandableGroup g = (ExpandableGroup) groups.get(index);
    	g.toggleExpanded();
    	
    	int count = g.getEntryCount();
    	boolean isExpanded = g.isExpanded();
    	int i = 0;
    	
    	while (i < count) {
    		g.getEntry(i).setSelected(isExpanded);
    		i ++;
    	}

    	// Checkboxes are redrawn first, then the recount is reported.
    	this.notifyDataSetChanged();
    	
    	listener.onSelectionChanged(countSelected());
    }

	/**
	 * Only replaces the reference and does not notify the view.
	 */
	public void setGroups(List groups) {
		this.groups = groups;
	}

	// Caches the views of a group row
    private final class GroupViewHolder {
        TextView name;
        TextView id;
        CheckBox checkBox;
    }

	// Caches the views of a child row
    private final class ChildViewHolder {
        TextView name;
        TextView id;
        LinearLayout layout;
        CheckBox checkBox;
    }

    /**
     * Created per group row in getGroupView, so a tap toggles the group that row currently shows.
     */
    final class GroupCheckListener implements View.OnClickListener {  
        private int position;  
        
        GroupCheckListener(int pos) {  
            position = pos;  
        }

		@Override
		public void onClick(View v) {
			toggleGroup(position);
		}  
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    final class ChildCheckListener implements View.OnClickListener {  
        private int groupPosition;  
        private int childPosition;
        
        ChildCheckListener(int groupPos, int childPos) {  
            groupPosition = groupPos;
            childPosition = childPos;
        }

		@Override
		public void onClick(View v) {
			ExpandableGroup g = (ExpandableGroup) groups.get(groupPosition);
			BoxMetrics c = g.getEntry(childPosition);
			c.toggleSelected();
		
			g = (ExpandableGroup) groups.get(groupPosition);
			int count = g.getEntryCount();
	    	boolean selected = true;
	    	int i = 0;
	    	
	    	// The group is checked only when all of its entries are selected
	    	while (i < count) {
	    		if (!g.getEntry(i).isSelected()) {
	    			selected = false;
	    		}
	    		i ++;
	    	}

	    	// Only the group flag is recomputed here. Unticking one of three selected entries
	    	// clears the group tick but leaves the other two selected.
	    	g.setExpanded(selected);
			// The count is reported before the redraw, unlike toggleGroup.
			listener.onSelectionChanged(countSelected());
			
			ExamStepOneAdapter.this.notifyDataSetChanged();
		}  
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View c, ViewGroup parent) {
        View convertView = c;
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            
            convertView = LayoutInflater.from(context).inflate(R.layout.teacher_exam_step1_list_child, null);
        	holder.layout = (LinearLayout) convertView.findViewById(R.id.layout_center);
	        holder.id = (TextView) convertView.findViewById(R.id.text_course_item_list_child_id);
	        holder.name = (TextView) convertView.findViewById(R.id.text_course_item_list_child_name);
	        holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbCheckBox);
	        convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        BoxMetrics m = getChildItem(groupPosition, childPosition);
        holder.name.setText(m.getLabel());
        // The layout's tag carries the entry itself, so code holding the row view can reach its
        // BoxMetrics.
        holder.layout.setTag(m);
        
        // Two-digit, zero-padded number
        String id = (100 + m.getWidth().intValue()) + "";
    	// Width 4 gives "104" and then "04".
    	id = id.substring(1);
    	holder.id.setText(id);

    	// The checkbox is set from the model on every bind, so the model holds the state rather
    	// than the widget.
    	holder.checkBox.setChecked(m.isSelected());
        // A new listener on each bind keeps a recycled checkbox tied to the group and child it now
        // shows.
        holder.checkBox.setOnClickListener(new ChildCheckListener(groupPosition, childPosition));

        return convertView;
    }
    
    @Override
    public int getChildrenCount(int groupPosition) {
        return ((ExpandableGroup) groups.get(groupPosition)).getEntries().size();
    }
    
    private BoxMetrics getChildItem(int groupPosition, int childPosition) {
        return (BoxMetrics) ((ExpandableGroup) groups.get(groupPosition)).getEntries().get(childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return (ExpandableGroup) groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View c, ViewGroup parent) {
        View convertView = c;
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.teacher_exam_step1_list_group, null);
            holder.name = (TextView) convertView.findViewById(R.id.text_course_item_list_group_name);
            holder.id = (TextView) convertView.findViewById(R.id.text_course_item_list_group_id);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbCheckBoxParent);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        ExpandableGroup group = (ExpandableGroup) groups.get(groupPosition);

        holder.name.setText(group.getName());
        // The group's id label shows getMinValue converted to text.
        holder.id.setText("" + group.getMinValue());
        // The checkbox follows the group's own flag, not the isExpanded argument passed by the
        // list widget.
        holder.checkBox.setChecked(group.isExpanded());
        holder.checkBox.setOnClickListener(new GroupCheckListener(groupPosition));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

	/**
	 * Receives the total number of selected entries across all groups after each group or entry
	 * toggle.
	 */
	public interface SelectionListener {
		void onSelectionChanged(int count);
	}
}
