/*
 * Feeds a grid of UserProfile members, recycling row views through MemberHolder. The public
 * selection fields are shared: MemberClickListener2 writes selectedPosition and selectedGuid, and
 * TeamManageAdapter and SetLeaderListener read or reset them. The row at selectedPosition gets the
 * checked background, and the photo is clickable only while clickable is true.
 */
package com.dradaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.image2.ImageLoaderHelper;
import com.dradaro.model.UserProfile;
import com.dradaro.views.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public final class MemberAdapter extends BaseAdapter {
	private Context context;
	private ImageLoaderHelper imageLoader;
	List members = new ArrayList();
	/**
	 * Stays empty until a member is picked; SetLeaderListener treats empty as no selection.
	 */
	public String selectedGuid = "";
	public int selectedPosition = -1;
	public boolean clickable = false;

	public MemberAdapter(Context ctx) {
		this.context = ctx;
		this.imageLoader = new ImageLoaderHelper(ctx);
	}

	public final void setMembers(List list) {
		this.members = list;
	}

	/**
	 * A null list yields no rows; getItem and getItemId guard against null the same way.
	 */
	public final int getCount() {
		if (this.members == null) {
			return 0;
		}
		return this.members.size();
	}

	public final Object getItem(int position) {
		if (this.members == null) {
			return null;
		}
		return (UserProfile) this.members.get(position);
	}

	public final long getItemId(int position) {
		if (this.members == null) {
			return 0L;
		}
		// The row id is the member's level, not the position.
		return ((UserProfile) this.members.get(position)).getLevel();
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		MemberHolder holder;
		if (convertView == null) {
			holder = new MemberHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.interact_member_item, null);
			holder.layout = ((RelativeLayout) convertView.findViewById(R.id.layoutmember));
			holder.photo = ((RoundedImageView) convertView.findViewById(R.id.imgphoto));
			holder.leaderLabel = ((TextView) convertView.findViewById(R.id.tvisleader));
			holder.nameLabel = ((TextView) convertView.findViewById(R.id.tvmembername));
			convertView.setTag(holder);
		} else {
			holder = (MemberHolder) convertView.getTag();
		}
		UserProfile member = (UserProfile) this.members
				.get(position);
		// The avatar URL passes the member's rank as the photoid parameter.
		String url = "http://app.classroom.example:8090/classroomwb/st/gethead?photoid="
				+ member.getRank();
		imageLoader.displayAvatar(holder.photo, url);
		// Verified members show the tvisleader label; all others hide it.
		if (member.isVerified())
			holder.leaderLabel.setVisibility(View.VISIBLE);
		else {
			holder.leaderLabel.setVisibility(View.GONE);
		}
		holder.nameLabel
				.setText(member.getBanner());
		// Both branches set a background, so a recycled view never keeps an old highlight.
		if (this.selectedPosition == position) {
			holder.layout
					.setBackgroundResource(R.drawable.interact_member_checked);
		} else {
			holder.layout.setBackgroundResource(R.color.white);
		}
		// A new listener is made on each bind, so it captures the current position.
		if (this.clickable) {
			holder.photo
					.setOnClickListener(new MemberClickListener2(this, position));
		}
		return convertView;
	}

	final class MemberHolder {
		RelativeLayout layout;
		RoundedImageView photo;
		TextView leaderLabel;
		TextView nameLabel;

		MemberHolder() {
		}
	}
}
