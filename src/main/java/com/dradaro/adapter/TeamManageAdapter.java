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
	private final int typeTeam = 0;
	private final int typeTitle = 1;
	private final int typeMine = 2;
	Context context;
	ItemGroup myTeam;
	private List teams = new ArrayList();
	public String leaderGuid = "";

	public TeamManageAdapter(Context paramContext) {
		this.context = paramContext;
	}

	private void bindMyTeam(TeamHolder paramTeamHolder) {
		if (this.myTeam == null)
			return;
		if ((this.myTeam.getSubtitle() != null)
				&& (this.myTeam.getSubtitle().equals("")))
			paramTeamHolder.title.setText(this.myTeam.getTitle());
		else {
			paramTeamHolder.title.setText(this.myTeam.getSubtitle() + "("
					+ this.myTeam.getTitle() + ")");
		}
		paramTeamHolder.numberText.setText(this.myTeam.getTotal() + "人");
		if (paramTeamHolder.memberAdapter == null)
			paramTeamHolder.memberAdapter = new MemberAdapter(this.context);
		paramTeamHolder.fullLabel.setVisibility(View.GONE);
		List memberList = this.myTeam.getItems();
		boolean locked;
		if (memberList != null) {
			paramTeamHolder.memberAdapter.setMembers(memberList);
			for (Object item : memberList) {
				UserProfile member = (UserProfile) item;
				if (!member.isVerified()) {
					continue;
				}
				this.myTeam.setLoaded(true);
				if (AppState.userId.equals(member.getAvatar())) {
					AppState.loggedIn = true;
				}
				break;
			}
			paramTeamHolder.membersGrid.setAdapter(paramTeamHolder.memberAdapter);
			locked = this.myTeam.getSize() == 1;
		} else {
			locked = false;
		}
		if (AppState.loggedIn) {
			paramTeamHolder.changeTitle.setVisibility(View.VISIBLE);
			paramTeamHolder.changeTitle
					.setOnClickListener(new RenameTeamListener(this));
		} else {
			paramTeamHolder.changeTitle.setVisibility(View.GONE);
		}
		if (locked) {
			ButtonStateUtil.setButtonEnabled(paramTeamHolder.addButton, false);
			if (AppState.loggedIn)
				paramTeamHolder.addButton.setText(this.context
						.getString(R.string.interact_change_leader));
			else
				paramTeamHolder.addButton.setText(this.context
						.getString(R.string.interact_i_as_leader));
		} else {
			paramTeamHolder.memberAdapter.selectedPosition = -1;
			if (AppState.loggedIn) {
				paramTeamHolder.memberAdapter.clickable = true;
				ButtonStateUtil
						.setButtonEnabled(paramTeamHolder.addButton, true);
				paramTeamHolder.addButton.setText(this.context
						.getString(R.string.interact_change_leader));
				paramTeamHolder.addButton
						.setOnClickListener(new SetLeaderListener(this, paramTeamHolder));
			} else {
				paramTeamHolder.memberAdapter.clickable = false;
				if (this.myTeam.isLoaded()) {
					ButtonStateUtil.setButtonEnabled(paramTeamHolder.addButton,
							false);
				} else {
					ButtonStateUtil.setButtonEnabled(paramTeamHolder.addButton,
							true);
					paramTeamHolder.addButton.setText(this.context
							.getString(R.string.interact_i_as_leader));
					paramTeamHolder.addButton
							.setOnClickListener(new SetSelfLeaderListener(this));
				
				}
			}
		}
	}
	
	public final void setMyTeam(ItemGroup paramItemGroup) {
		this.myTeam = paramItemGroup;
	}

	public final void setTeams(List paramList) {
		this.teams = paramList;
	}

	// Rows 0 and 2 are section titles, row 1 is the user's own team, the other teams follow
	public final int getCount() {
		return 3 + this.teams.size();
	}

	public final Object getItem(int paramInt) {
		if ((paramInt == 0) || (paramInt == 2))
			return null;
		if (paramInt == 1)
			return this.myTeam;
		return this.teams.get(paramInt - 3);
	}

	public final long getItemId(int paramInt) {
		return paramInt;
	}

	public final int getItemViewType(int paramInt) {
		if ((paramInt == 0) || (paramInt == 2))
			return 1;
		if (paramInt == 1)
			return 2;
		return 0;
	}

	public final View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		int viewType = getItemViewType(paramInt);
		TitleHolder titleHolder = null;
		TeamHolder localTeamHolder = null;
		switch (viewType) {
		case 1:
			if (paramView == null) {
				titleHolder = new TitleHolder();
				paramView = LayoutInflater
						.from(this.context).inflate(
								R.layout.interact_student_team_manage_title,
								null);
				titleHolder.label = ((TextView) paramView
						.findViewById(R.id.textLabel));
				paramView.setTag(titleHolder);
			} else {
				titleHolder = (TitleHolder) paramView.getTag();
			}
			break;
		case 0:
		case 2:
			if (paramView == null) {
				localTeamHolder = new TeamHolder();
				paramView = LayoutInflater.from(this.context).inflate(
						R.layout.interact_student_team_manage_item, null);
				localTeamHolder.title = ((TextView) paramView
						.findViewById(R.id.teamTitle));
				localTeamHolder.changeTitle = ((TextView) paramView
						.findViewById(R.id.changeTeamTitle));
				localTeamHolder.numberLabel = ((TextView) paramView
						.findViewById(R.id.teamNumberLabel));
				localTeamHolder.numberText = ((TextView) paramView
						.findViewById(R.id.teamNumber));
				localTeamHolder.membersGrid = ((MyGrigView) paramView
						.findViewById(R.id.gridMembers));
				localTeamHolder.fullLabel = ((TextView) paramView
						.findViewById(R.id.memberFull));
				localTeamHolder.addButton = ((Button) paramView
						.findViewById(R.id.addTeam));
				paramView.setTag(localTeamHolder);
			} else {
				localTeamHolder = (TeamHolder) paramView.getTag();
			}
			break;
		}
		switch (viewType) {
			case 0:
				ItemGroup localItemGroup = (ItemGroup) this.teams
						.get(paramInt - 3);
				if ((localItemGroup.getSubtitle() != null)
						&& (localItemGroup.getSubtitle().equals("")))
					localTeamHolder.title.setText(localItemGroup.getTitle());
				else {
					localTeamHolder.title.setText(localItemGroup
							.getSubtitle() + "(" + localItemGroup.getTitle() + ")");
				}
				localTeamHolder.numberText.setText(localItemGroup.getTotal() + "人");
				if (localTeamHolder.memberAdapter == null)
					localTeamHolder.memberAdapter = new MemberAdapter(this.context);
				localTeamHolder.changeTitle.setVisibility(View.GONE);
				List memberList = localItemGroup.getItems();
				boolean full;
				boolean locked;
				if (memberList != null) {
					for (Object item : memberList) {
						if (((UserProfile) item).isVerified()) {
							localItemGroup.setLoaded(true);
							break;
						}
					}
					localTeamHolder.memberAdapter.setMembers(memberList);
					for (Object item : memberList) {
						if (((UserProfile) item).isVerified()) {
							localItemGroup.setLoaded(true);
							break;
						}
					}
					localTeamHolder.membersGrid.setAdapter(localTeamHolder.memberAdapter);
					full = localItemGroup.getItems().size() >= localItemGroup.getTotal();
					locked = localItemGroup.getSize() == 1;
				} else {
					locked = false;
					full = false;
				}
				if (!full && !locked) {
					localTeamHolder.fullLabel.setVisibility(View.GONE);
					ButtonStateUtil.setButtonEnabled(localTeamHolder.addButton,
							true);
					localTeamHolder.addButton
							.setOnClickListener(new JoinTeamListener(this,
									localItemGroup));
					return paramView;
				}
				if (full) {
					localTeamHolder.fullLabel.setVisibility(View.VISIBLE);
				} else {
					localTeamHolder.fullLabel.setVisibility(View.GONE);
				}
				ButtonStateUtil.setButtonEnabled(localTeamHolder.addButton,
						false);
				return paramView;
			case 1:
				if (paramInt == 0)
					titleHolder.label.setText("我的小组");
				else
					titleHolder.label.setText("其他小组(" + this.teams.size()
							+ ")");
				return paramView;
			default:
				return paramView;
			case 2:
				bindMyTeam(localTeamHolder);
		}
		return paramView;
	}

	public final int getViewTypeCount() {
		return 3;
	}

	final class TitleHolder {
		TextView label;

		TitleHolder() {
		}
	}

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
