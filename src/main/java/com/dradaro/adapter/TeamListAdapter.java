/*
 * Adapter for the team management list. Each row shows the team name, member limit and member
 * grid, plus a set-leader view whose click submits through that row's TeamMemberAdapter. The
 * member adapter is stored as that view's tag, so TeamMemberClickListener finds it from the
 * clicked view without a position. setTeams replaces the list without notifying the view.
 */
package com.dradaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.model.ItemGroup;
import com.dradaro.util.CommonUtil;
import com.dradaro.views.MyGrigView;

import java.util.ArrayList;
import java.util.List;

public final class TeamListAdapter extends BaseAdapter
{
	  private List teams;
	  private Context context;
	  
	  public TeamListAdapter(Context context)
	  {
	    this.teams = new ArrayList();
	    this.context = context;
	  }
	  
	  public void setTeams(List teams)
	  {
	    this.teams = teams;
	  }
	  
	  public int getCount()
	  {
	    return this.teams.size();
	  }
	  
	  public Object getItem(int position)
	  {
	    return getTeam(position);
	  }
	  
	  public long getItemId(int position)
	  {
	    // Row ids are the team's index rather than its position.
	    return ((ItemGroup)this.teams.get(position)).getIndex();
	  }
	  
	  public View getView(int position, View convertView, ViewGroup parent)
	  {
	    TeamViewHolder holder;
	    // Views are recycled through TeamViewHolder; only the name, limit, grid, set-leader and
	    // request-leader views are updated on each bind.
	    if (convertView == null)
	    {
	      holder = new TeamViewHolder();
	      
	      convertView = LayoutInflater.from(this.context).inflate(R.layout.interact_team_list_item, null);
	      holder.nameView = ((TextView)convertView.findViewById(R.id.tvteamname));
	      holder.changeNameView = ((TextView)convertView.findViewById(R.id.tvcahngename));
	      holder.memberLimitView = ((TextView)convertView.findViewById(R.id.tvmemberlimit));
	      holder.changeLeaderView = ((TextView)convertView.findViewById(R.id.tvchangeleader));
	      holder.asLeaderView = ((TextView)convertView.findViewById(R.id.tvasleader));
	      holder.requestLeaderView = ((TextView)convertView.findViewById(R.id.tvrqleader));
	      
	      holder.intoTeamView = ((TextView)convertView.findViewById(R.id.tvintoteam));
	      holder.teamFullView = ((TextView)convertView.findViewById(R.id.tvteamfull));
	      holder.intoTeamRightView = ((TextView)convertView.findViewById(R.id.tvintoteamright));
	      
	      holder.intoTeamRightView = ((TextView)convertView.findViewById(R.id.tvintoteamright));
	      holder.saleLeaderBox = ((CheckBox)convertView.findViewById(R.id.cbsaleader));
	      holder.membersGrid = ((MyGrigView)convertView.findViewById(R.id.gvmembers));
	      
	      convertView.setTag(holder);
	    }
	    else
	    {
	      holder = (TeamViewHolder)convertView.getTag();
	    }
	    String teamName = "";
	    ItemGroup team = getTeam(position);
	    // A new member adapter is built on every bind and tagged onto the set-leader view,
	    // replacing whatever a recycled row carried.
	    TeamMemberAdapter memberAdapter = new TeamMemberAdapter(this.context);
	    holder.asLeaderView.setTag(memberAdapter);
	    // The name reads "subtitle(title) " or "title " with a trailing space, e.g. subtitle A and
	    // title B give "A(B) ".
	    if (CommonUtil.isNullOrEmpty(team.getSubtitle())) {
	      teamName = team.getTitle() + " ";
	    } else {
	      teamName = team.getSubtitle() + "(" + team.getTitle() + ") ";
	    }
	    holder.nameView.setText(teamName);
	    // Shows the total with a fixed suffix, e.g. 6 becomes "6人".
	    holder.memberLimitView.setText(team.getTotal() + "人");
	    // ItemGroup starts its member list empty and never null, so every bind sets this row's adapter.
	    if (team.getItems() != null)
	    {
	      memberAdapter.setMembers(team.getItems());
	      holder.membersGrid.setAdapter(memberAdapter);
	    }
	    holder.asLeaderView.setVisibility(View.VISIBLE);
	    // The request-leader view appears only for a team that is not loaded and has at least one
	    // member; an empty team hides it.
	    if ((!team.isLoaded()) && (team.getItems() != null) && (team.getItems().size() > 0)) {
	      holder.requestLeaderView.setVisibility(View.VISIBLE);
	    } else {
	      holder.requestLeaderView.setVisibility(View.GONE);
	    }
	    // A new listener on each bind; it ignores the position and uses the view's tag.
	    holder.asLeaderView.setOnClickListener(new TeamMemberClickListener(this));
	    return convertView;
	  }
	  
	  /**
	   * Elements must be ItemGroup, and an index outside the list throws.
	   */
	  private ItemGroup getTeam(int position)
	  {
	    return (ItemGroup)this.teams.get(position);
	  }
	  
	  public final class TeamViewHolder
	  {
	    TextView nameView;
	    TextView changeNameView;
	    TextView memberLimitView;
	    TextView changeLeaderView;
	    TextView asLeaderView;
	    TextView requestLeaderView;
	    TextView intoTeamView;
	    TextView teamFullView;
	    TextView intoTeamRightView;
	    CheckBox saleLeaderBox;
	    MyGrigView membersGrid;

		public TeamViewHolder() {
		}
	    
	    
	  }
	}
