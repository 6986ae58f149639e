/*
 * Shows team members as selectable rows and submits the selected one as team leader. selectedIndex
 * is shared with MemberClickListener, which toggles it on row taps and redraws the list. getView
 * highlights the selected row and shows the leader label for members whose verified flag is set.
 * submitTeamLeader posts the selection through HttpRequester and then moves the verified flag to
 * that member locally, so the leader label follows the last submission rather than the highlighted
 * row.
 */
package com.dradaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.model.UserProfile;
import com.dradaro.net.HttpRequester;
import com.dradaro.image2.ImageLoaderHelper;
import com.dradaro.views.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class TeamMemberAdapter extends BaseAdapter {

	private Context context;
	private List members = new ArrayList();
	private ImageLoaderHelper imageLoader;
	/**
	 * -1 means no member is selected; submitTeamLeader refuses to post in that state.
	 */
	int selectedIndex = -1;

	public TeamMemberAdapter(Context context) {
		this.context = context;

		this.imageLoader = new ImageLoaderHelper(context);
	}

	private UserProfile getMember(int position) {
		return ((UserProfile) this.members.get(position));
	}

	/**
	 * Leaves exactly one member verified. selectedIndex must be a valid position, since -1 would
	 * throw from get.
	 */
	private void updateCheckStates() {
		for (int i = 0; i < this.members.size(); i++)
			((UserProfile) this.members.get(i)).setVerified(false);
		((UserProfile) this.members.get(this.selectedIndex)).setVerified(true);
	}

	public final void submitTeamLeader() {
		if (this.selectedIndex >= 0) {

			HttpRequester requester = new HttpRequester(this.context);

			List valuePairs = new ArrayList();

			// The form carries the selected member's level as teamId and avatar as userGuid, and
			// postForm receives request code 8007.
			valuePairs.add(new BasicNameValuePair("teamId", ""
					+ ((this.selectedIndex >= 0) ? ((UserProfile) this.members
							.get(this.selectedIndex)).getLevel() : -1)));

			valuePairs.add(new BasicNameValuePair("userGuid", ""
					+ ((this.selectedIndex >= 0) ? ((UserProfile) this.members
							.get(this.selectedIndex)).getAvatar() : null)));

			requester
					.postForm(
							"http://app.campus-hub.example:8090/hubwb/ci/saveteamleader",
							valuePairs, 8007);

			updateCheckStates();
		} else {
			// A Toast duration of 0 is Toast.LENGTH_SHORT.
			Toast.makeText(
					this.context,
					this.context.getResources().getString(
							R.string.interact_select_member_promt), 0).show();
		}
	}

	public final void setMembers(List members) {
		this.members = members;
	}

	public final int getCount() {
		return this.members.size();
	}

	public final Object getItem(int position) {
		return getMember(position);
	}

	public final long getItemId(int position) {
		return 0L;
	}

	public final View getView(int position, View convertView, ViewGroup partent) {
		MemberViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new MemberViewHolder();

			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.interact_member_item, null);

			viewHolder.leaderText = ((TextView) convertView
					.findViewById(R.id.tvisleader));

			viewHolder.nameText = ((TextView) convertView
					.findViewById(R.id.tvmembername));

			viewHolder.photoView = ((RoundedImageView) convertView
					.findViewById(R.id.imgphoto));

			viewHolder.layout = ((RelativeLayout) convertView
					.findViewById(R.id.layoutmember));

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MemberViewHolder) convertView.getTag();
		}

		UserProfile member = getMember(position);

		// MemberClickListener reads this position tag back to toggle the selection.
		viewHolder.layout.setTag(Integer.valueOf(position));

		// The avatar is fetched by appending the member's rank value as the photoid query
		// parameter.
		String photoUrl = "http://app.campus-hub.example:8090/hubwb/st/gethead?photoid="
				+ member.getRank();

		this.imageLoader.displayAvatar(viewHolder.photoView, photoUrl);

		if (member.isVerified()) {
			viewHolder.leaderText.setVisibility(View.VISIBLE);
		} else {
			viewHolder.leaderText.setVisibility(View.GONE);
		}
		// The highlight follows selectedIndex, independently of the verified leader label.
		if (position == this.selectedIndex) {
			viewHolder.layout
					.setBackgroundResource(R.drawable.interact_member_checked);
		} else {
			viewHolder.layout.setBackgroundResource(R.color.white);
		}
		viewHolder.nameText.setText(member.getBanner());

		viewHolder.layout.setOnClickListener(new MemberClickListener(this));
		return convertView;
	}

	public final class MemberViewHolder {
		RelativeLayout layout;
		TextView leaderText;
		TextView nameText;
		RoundedImageView photoView;

		public MemberViewHolder() {
		}
	}
}
