/*
 * Drives the team management list. Rows 0 and 2 are titles, row 1 is myTeam and every later row is
 * an entry from teams. Both team row types use one layout, whose TeamHolder also holds a
 * MemberAdapter for the embedded member grid, so the grid adapter survives view recycling. Binding
 * the user's own row can set AppState.isTeamLeader and chooses the button action: rename, set
 * leader, claim leadership or nothing. Other rows only offer joining. The package's listener
 * classes read context and myTeam and write leaderGuid.
 */
package com.dradaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.config.AppState;
import com.dradaro.image2.ButtonStateUtil;
import com.dradaro.model.ItemGroup;
import com.dradaro.model.UserProfile;
import com.dradaro.views.MyGrigView;

import java.util.ArrayList;
import java.util.List;

public final class TeamManageAdapter extends BaseAdapter {
	/**
	 * Type codes that match the values getItemViewType returns: 0 for another team, 1 for a title,
	 * 2 for the user's team.
	 */
	private final int typeTeam = 0;
	private final int typeTitle = 1;
	private final int typeMine = 2;
	Context context;
	ItemGroup myTeam;
	private List teams = new ArrayList();
	/**
	 * Written by SetLeaderListener and SetSelfLeaderListener after they post a leader change.
	 */
	public String leaderGuid = "";

	public TeamManageAdapter(Context ctx) {
		this.context = ctx;
	}

	/**
	 * Does nothing while myTeam is null.
	 */
	private void bindMyTeam(TeamHolder holder) {
		if (this.myTeam == null)
			return;
		// An empty subtitle shows only the title; otherwise both are shown, e.g. subtitle "Red"
		// and title "Team 1" give "Red(Team 1)".
		if ((this.myTeam.getSubtitle() != null)
				&& (this.myTeam.getSubtitle().equals("")))
			holder.title.setText(this.myTeam.getTitle());
		else {
			holder.title.setText(this.myTeam.getSubtitle() + "("
					+ this.myTeam.getTitle() + ")");
		}
		holder.numberText.setText(this.myTeam.getTotal() + "人");
		// The holder travels with the recycled view, so the member adapter is created only once
		// per view.
		if (holder.memberAdapter == null)
			holder.memberAdapter = new MemberAdapter(this.context);
		holder.fullLabel.setVisibility(View.GONE);
		List memberList = this.myTeam.getItems();
		boolean locked;
		if (memberList != null) {
			holder.memberAdapter.setMembers(memberList);
			// Only the first verified member is checked. Finding one marks the team loaded, and if
			// that member is the current user, AppState.isTeamLeader becomes true. This method
			// never sets the flag back to false.
			for (Object item : memberList) {
				UserProfile member = (UserProfile) item;
				if (!member.isVerified()) {
					continue;
				}
				this.myTeam.setLoaded(true);
				if (AppState.userId.equals(member.getAvatar())) {
					AppState.isTeamLeader = true;
				}
				break;
			}
			holder.membersGrid.setAdapter(holder.memberAdapter);
			// A team whose size is 1 is locked; a team with no member list is not.
			locked = this.myTeam.getSize() == 1;
		} else {
			locked = false;
		}
		if (AppState.isTeamLeader) {
			holder.changeTitle.setVisibility(View.VISIBLE);
			holder.changeTitle
					.setOnClickListener(new RenameTeamListener(this));
		} else {
			holder.changeTitle.setVisibility(View.GONE);
		}
		// Locked teams always get a disabled button; its text depends only on whether the user
		// leads.
		if (locked) {
			ButtonStateUtil.setButtonEnabled(holder.addButton, false);
			if (AppState.isTeamLeader)
				holder.addButton.setText(this.context
						.getString(R.string.interact_change_leader));
			else
				holder.addButton.setText(this.context
						.getString(R.string.interact_i_as_leader));
		} else {
			// Clears any earlier pick on every bind, so the leader must choose again before
			// SetLeaderListener will post.
			holder.memberAdapter.selectedPosition = -1;
			if (AppState.isTeamLeader) {
				holder.memberAdapter.clickable = true;
				ButtonStateUtil
						.setButtonEnabled(holder.addButton, true);
				holder.addButton.setText(this.context
						.getString(R.string.interact_change_leader));
				holder.addButton
						.setOnClickListener(new SetLeaderListener(this, holder));
			} else {
				holder.memberAdapter.clickable = false;
				// A non-leader may claim leadership only while no verified member has marked the
				// team loaded.
				if (this.myTeam.isLoaded()) {
					ButtonStateUtil.setButtonEnabled(holder.addButton,
							false);
				} else {
					ButtonStateUtil.setButtonEnabled(holder.addButton,
							true);
					holder.addButton.setText(this.context
							.getString(R.string.interact_i_as_leader));
					holder.addButton
							.setOnClickListener(new SetSelfLeaderListener(this));
				
				}
			}
		}
	}
	
	public final void setMyTeam(ItemGroup team) {
		this.myTeam = team;
	}

	public final void setTeams(List teamList) {
		this.teams = teamList;
	}

	// Rows 0 and 2 are section titles, row 1 is the user's own team, the other teams follow
	public final int getCount() {
		return 3 + this.teams.size();
	}

	/**
	 * Positions past 2 shift by 3; for example, with 4 other teams there are 7 rows, and position
	 * 5 returns teams.get(2).
	 */
	public final Object getItem(int position) {
		if ((position == 0) || (position == 2))
			return null;
		if (position == 1)
			return this.myTeam;
		return this.teams.get(position - 3);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final int getItemViewType(int position) {
		if ((position == 0) || (position == 2))
			return 1;
		if (position == 1)
			return 2;
		return 0;
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {
		// The first switch finds or creates the holder for the row's type; both team types share
		// TeamHolder and the same layout.
		int viewType = getItemViewType(position);
		TitleHolder titleHolder = null;
		TeamHolder teamHolder = null;
		switch (viewType) {
		case 1:
			if (convertView == null) {
				titleHolder = new TitleHolder();
				convertView = LayoutInflater
						.from(this.context).inflate(
								R.layout.interact_student_team_manage_title,
								null);
				titleHolder.label = ((TextView) convertView
						.findViewById(R.id.textLabel));
				convertView.setTag(titleHolder);
			} else {
				titleHolder = (TitleHolder) convertView.getTag();
			}
			break;
		case 0:
		case 2:
			if (convertView == null) {
				teamHolder = new TeamHolder();
				convertView = LayoutInflater.from(this.context).inflate(
						R.layout.interact_student_team_manage_item, null);
				teamHolder.title = ((TextView) convertView
						.findViewById(R.id.teamTitle));
				teamHolder.changeTitle = ((TextView) convertView
						.findViewById(R.id.changeTeamTitle));
				teamHolder.numberLabel = ((TextView) convertView
						.findViewById(R.id.teamNumberLabel));
				teamHolder.numberText = ((TextView) convertView
						.findViewById(R.id.teamNumber));
				teamHolder.membersGrid = ((MyGrigView) convertView
						.findViewById(R.id.gridMembers));
				teamHolder.fullLabel = ((TextView) convertView
						.findViewById(R.id.memberFull));
				teamHolder.addButton = ((Button) convertView
						.findViewById(R.id.addTeam));
				convertView.setTag(teamHolder);
			} else {
				teamHolder = (TeamHolder) convertView.getTag();
			}
			break;
		}
		// The second switch fills the holder chosen above.
		switch (viewType) {
			case 0:
				ItemGroup team = (ItemGroup) this.teams
						.get(position - 3);
				if ((team.getSubtitle() != null)
						&& (team.getSubtitle().equals("")))
					teamHolder.title.setText(team.getTitle());
				else {
					teamHolder.title.setText(team
							.getSubtitle() + "(" + team.getTitle() + ")");
				}
				teamHolder.numberText.setText(team.getTotal() + "人");
				if (teamHolder.memberAdapter == null)
					teamHolder.memberAdapter = new MemberAdapter(this.context);
				teamHolder.changeTitle.setVisibility(View.GONE);
				List memberList = team.getItems();
				boolean full;
				boolean locked;
				if (memberList != null) {
					// Any verified member marks this team as loaded.
					for (Object item : memberList) {
						if (((UserProfile) item).isVerified()) {
							team.setLoaded(true);
							break;
						}
					}
					teamHolder.memberAdapter.setMembers(memberList);
					for (Object item : memberList) {
						if (((UserProfile) item).isVerified()) {
							team.setLoaded(true);
							break;
						}
					}
					teamHolder.membersGrid.setAdapter(teamHolder.memberAdapter);
					// A team is full once its member count reaches its total, e.g. 5 members with
					// total 5.
					full = team.getItems().size() >= team.getTotal();
					locked = team.getSize() == 1;
				} else {
					locked = false;
					full = false;
				}
				// Joining is offered only when the team is neither full nor locked; a fresh
				// JoinTeamListener is bound to this team.
				if (!full && !locked) {
					teamHolder.fullLabel.setVisibility(View.GONE);
					ButtonStateUtil.setButtonEnabled(teamHolder.addButton,
							true);
					teamHolder.addButton
							.setOnClickListener(new JoinTeamListener(this,
									team));
					return convertView;
				}
				// The full label appears only for full teams; a team that is locked but not full
				// just gets a disabled button.
				if (full) {
					teamHolder.fullLabel.setVisibility(View.VISIBLE);
				} else {
					teamHolder.fullLabel.setVisibility(View.GONE);
				}
				ButtonStateUtil.setButtonEnabled(teamHolder.addButton,
						false);
				return convertView;
			case 1:
				// Row 0 reads "my group"; row 2 reads "other groups" with the count of teams.
				if (position == 0)
					titleHolder.label.setText("我的小组");
				else
					titleHolder.label.setText("其他小组(" + this.teams.size()
							+ ")");
				return convertView;
			default:
				return convertView;
			case 2:
				// The user's own row is filled by bindMyTeam and returns through the final return.
				bindMyTeam(teamHolder);
		}
		return convertView;
	}

	/**
	 * Three types covers every value getItemViewType returns, as ListView requires each type to be
	 * below this count.
	 */
	public final int getViewTypeCount() {
		return 3;
	}

	final class TitleHolder {
		TextView label;

		TitleHolder() {
		}
	}

	/**
	 * Shared holder for the user's team row and the other team rows.
	 */
	final class TeamHolder {
		Button addButton;
		TextView changeTitle;
		TextView fullLabel;
		MyGrigView membersGrid;
		MemberAdapter memberAdapter;
		TextView numberLabel;
		TextView numberText;
		TextView title;

		TeamHolder() {
		}
	}
}
