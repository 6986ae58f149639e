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
	public String selectedGuid = "";
	public int selectedPosition = -1;
	public boolean clickable = false;

	public MemberAdapter(Context paramContext) {
		this.context = paramContext;
		this.imageLoader = new ImageLoaderHelper(paramContext);
	}

	public final void setMembers(List paramList) {
		this.members = paramList;
	}

	public final int getCount() {
		if (this.members == null) {
			return 0;
		}
		return this.members.size();
	}

	public final Object getItem(int paramInt) {
		if (this.members == null) {
			return null;
		}
		return (UserProfile) this.members.get(paramInt);
	}

	public final long getItemId(int paramInt) {
		if (this.members == null) {
			return 0L;
		}
		return ((UserProfile) this.members.get(paramInt)).getLevel();
	}

	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		MemberHolder localMemberHolder;
		if (paramView == null) {
			localMemberHolder = new MemberHolder();
			paramView = LayoutInflater.from(this.context).inflate(R.layout.interact_member_item, null);
			localMemberHolder.layout = ((RelativeLayout) paramView.findViewById(R.id.layoutmember));
			localMemberHolder.photo = ((RoundedImageView) paramView.findViewById(R.id.imgphoto));
			localMemberHolder.leaderLabel = ((TextView) paramView.findViewById(R.id.tvisleader));
			localMemberHolder.nameLabel = ((TextView) paramView.findViewById(R.id.tvmembername));
			paramView.setTag(localMemberHolder);
		} else {
			localMemberHolder = (MemberHolder) paramView.getTag();
		}
		UserProfile localUserProfile = (UserProfile) this.members
				.get(paramInt);
		String url = "http://app.classroom.example:8090/classroomwb/st/gethead?photoid="
				+ localUserProfile.getRank();
		imageLoader.displayAvatar(localMemberHolder.photo, url);
		if (localUserProfile.isVerified())
			localMemberHolder.leaderLabel.setVisibility(View.VISIBLE);
		else {
			localMemberHolder.leaderLabel.setVisibility(View.GONE);
		}
		localMemberHolder.nameLabel
				.setText(localUserProfile.getBanner());
		if (this.selectedPosition == paramInt) {
			localMemberHolder.layout
					.setBackgroundResource(R.drawable.interact_member_checked);
		} else {
			localMemberHolder.layout.setBackgroundResource(R.color.white);
		}
		if (this.clickable) {
			localMemberHolder.photo
					.setOnClickListener(new MemberClickListener2(this, paramInt));
		}
		return paramView;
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
