/*
 * List adapter for joinable teams. Each row shows the team's title, size limit and member grid,
 * with an optional leader toggle and a join button. The leader choice is kept per position in
 * checkedStates: SelectListener flips it and TeamJoinListener reads it when the join request is
 * sent. setItems replaces the list and marks every new position as not chosen.
 */
package com.dradaro.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.model.ItemGroup;
import com.dradaro.model.UserProfile;
import com.dradaro.views.MyGrigView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class InteractTeamAdapter extends BaseAdapter
{

    public InteractTeamAdapter(Context context)
    {
        items = new ArrayList();
        this.context = context;
        checkedStates = new SparseBooleanArray();
    }

    /**
     * Clears the leader flag for positions 0 through size-1 of the new list; a null list throws on
     * list.size().
     */
    public final void setItems(List list)
    {
        items = list;
        for(int i = 0; i < list.size(); i++)
            checkedStates.put(i, false);

    }

    public final int getCount()
    {
        return items != null ? items.size() : 0;
    }

    public final Object getItem(int i)
    {
        return items != null ? (ItemGroup)items.get(i) : null;
    }

    public final long getItemId(int i)
    {
        // Row ids are the team's index, the same value TeamJoinListener sends as teamId.
        return items != null ? ((ItemGroup)items.get(i)).getIndex() : 0L;
    }

    /**
     * Rows are recycled through ViewHolder. The join button's original background is captured once
     * per inflated view, so it can be restored when a row that disabled the button is reused for a
     * joinable team.
     */
    public final View getView(final int position, View view, ViewGroup viewgroup)
    {
        final ViewHolder holder;
        if(view == null)
        {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.interact_student_team_item, null);
            holder.titleView = (TextView)view.findViewById(R.id.teamTitle);
            holder.numberView = (TextView)view.findViewById(R.id.teamNumber);
            holder.memberFullView = (TextView)view.findViewById(R.id.memberFull);
            holder.membersGrid = (MyGrigView)view.findViewById(R.id.gridMembers);
            holder.leaderView = (TextView)view.findViewById(R.id.beTeamLeader);
            holder.addButton = (Button)view.findViewById(R.id.addTeam);
            holder.addBackground = holder.addButton.getBackground();
            holder.membersAdapter = new MemberAdapter(context);
            view.setTag(holder);
        } else
        {
            holder = (ViewHolder)view.getTag();
        }
        final ItemGroup info = (ItemGroup)items.get(position);
        // With a subtitle the title reads subtitle(title), e.g. subtitle A and title B show as
        // A(B); otherwise only the title is shown.
        if(info.getSubtitle() == null || info.getSubtitle().equals(""))
            holder.titleView.setText(info.getTitle());
        else
            holder.titleView.setText((new StringBuilder(String.valueOf(info.getSubtitle()))).append("(").append(info.getTitle()).append(")").toString());
        // Shows the team total followed by a fixed suffix character.
        holder.numberView.setText((new StringBuilder(String.valueOf(info.getTotal()))).append("\u4EBA").toString());
        boolean isLoginPerson = false;
        boolean isLimit = false;
        final List people = info.getItems();
        if(people != null)
        {
            holder.membersAdapter.setMembers(people);
            // The team is marked loaded at the first verified member and the loop stops there. A
            // loaded team hides the leader toggle below, and this code never sets the flag back to
            // false.
            for(Iterator iterator = people.iterator(); iterator.hasNext();)
            {
                UserProfile person = (UserProfile)iterator.next();
                if(person.isVerified())
                {
                    info.setLoaded(true);
                    break;
                }
            }

            holder.membersGrid.setAdapter(holder.membersAdapter);
            boolean flag;
            // A team counts as full once its member count reaches its total, e.g. 6 members with a
            // total of 6.
            if(info.getItems().size() >= info.getTotal())
                flag = true;
            else
                flag = false;
            isLimit = flag;
            isLoginPerson = false;
            // getSize() of 1 also disables joining, like a full team, but does not show the full
            // label.
            if(info.getSize() == 1)
                isLoginPerson = true;
        }
        // Both branches set every view they touch, because a recycled row may carry the opposite
        // state.
        if(isLoginPerson || isLimit)
        {
            if(isLimit)
                holder.memberFullView.setVisibility(View.VISIBLE);
            else
                holder.memberFullView.setVisibility(View.GONE);
            holder.leaderView.setVisibility(View.GONE);
            holder.addButton.setBackgroundResource(R.drawable.interact_btn_disable);
            holder.addButton.setClickable(false);
        } else
        {
            holder.memberFullView.setVisibility(View.GONE);
            if(info.isLoaded())
                holder.leaderView.setVisibility(View.GONE);
            else
            {
                holder.leaderView.setVisibility(View.VISIBLE);
                // The toggle's background follows checkedStates, and a fresh SelectListener bound
                // to this position is attached on each bind.
                holder.leaderView.setBackgroundResource(checkedStates.get(position) ? R.drawable.bg_tv_is_select : R.drawable.bg_tv_is_unselect);
                holder.leaderView.setOnClickListener(new SelectListener(position));
            }
            // Restores the background saved at inflation; setOnClickListener also makes the button
            // clickable again after a disabled state.
            holder.addButton.setBackgroundDrawable(holder.addBackground);
            holder.addButton.setOnClickListener(new TeamJoinListener(this, position));
        }
        return view;
    }

    final class ViewHolder
    {

        boolean checked;
        Button addButton;
        Drawable addBackground;
        MemberAdapter membersAdapter;
        MyGrigView membersGrid;
        TextView leaderView;
        TextView memberFullView;
        TextView numberView;
        TextView titleView;

        ViewHolder()
        {
            checked = false;
        }
    }

    /**
     * Flips the leader flag for one position and swaps the toggle's background to match. The flag
     * lives in checkedStates, not in the view, so it survives row recycling.
     */
    final class SelectListener
        implements android.view.View.OnClickListener
    {

        private int position;

        public final void onClick(View view)
        {
            if(checkedStates.get(position))
            {
                view.setBackgroundResource(R.drawable.bg_tv_is_unselect);
                checkedStates.put(position, false);
            } else
            {
                view.setBackgroundResource(R.drawable.bg_tv_is_select);
                checkedStates.put(position, true);
            }
        }

        public SelectListener(int i)
        {
            position = i;
        }
    }


    Context context;
    /**
     * Package-visible so TeamJoinListener can look up the team by position.
     */
    List items;
    /**
     * Leader-choice flags keyed by row position; keys that are absent read as false.
     */
    SparseBooleanArray checkedStates;
}
