/*
 * Feeds an expandable contact list in which each group is a ContactGroupInfo whose contact list
 * supplies the children, and each child is a ContactInfoWithOnlineInfo. Group rows show the group
 * name with its contact count and an expand or fold icon. Child rows show the contact's display
 * name and an avatar, loaded through a YWContactHeadLoadHelper built from the logged-in IM kit's
 * user context. Every count and lookup reads groupList directly, and the constructor keeps the
 * caller's list rather than a copy.
 */
package com.dradaro.wankechat.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.contact.IYWContactWithOnlineInfo;
import com.alibaba.mobileim.contact.IYWDBContact;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.dradaro.R;
import com.dradaro.wankechat.entity.ContactGroupInfo;
import com.dradaro.wankechat.entity.ContactInfoWithOnlineInfo;
import com.dradaro.wankechat.helper.LoginSampleHelper;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends BaseExpandableListAdapter {

  private List groupList = new ArrayList<>();

  private Context mContext;

  private YWContactHeadLoadHelper helper;


  public ContactListAdapter(Context context, List groupList) {
    this.groupList = groupList;
    this.mContext = context;

    // The cast requires the context passed in to be an Activity; any other Context throws
    // ClassCastException here.
    helper = new YWContactHeadLoadHelper((Activity) context, null,
        LoginSampleHelper.getInstance().getIMKit().getUserContext());
  }

  @Override
  public Object getChild(int groupPosition, int childPosition) {
    // Elements of groupList must be ContactGroupInfo; a position outside the list makes List.get
    // throw.
    ContactGroupInfo group = (ContactGroupInfo) groupList.get(groupPosition);
    return group.getContactInfoList().get(childPosition);
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    return 0;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
      View convertView, ViewGroup parent) {
    ViewHolderChild holderChild;
    // The holder is built once per inflated row and kept in the view's tag, so a recycled row
    // skips the findViewById lookups.
    if (convertView == null) {
      holderChild = new ViewHolderChild();
      convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contact_list_child, null);
      holderChild.contact_head = (ImageView) convertView.findViewById(R.id.head);
      holderChild.contact_name = (TextView) convertView.findViewById(R.id.tv_contact_name);
      holderChild.contact_school = (TextView) convertView.findViewById(R.id.tv_contact_school);
      convertView.setTag(holderChild);
    } else {
      holderChild = (ViewHolderChild) convertView.getTag();
    }


    // The child must be a ContactInfoWithOnlineInfo whose contact info is an IYWDBContact, or
    // these casts throw ClassCastException.
    ContactInfoWithOnlineInfo contactInfoWithOnlineInfo = (ContactInfoWithOnlineInfo) getChild(groupPosition, childPosition);
    IYWDBContact iywContact = (IYWDBContact) contactInfoWithOnlineInfo.getContactInfo();
    holderChild.contact_name.setText(iywContact.getShowName());

    IYWContactWithOnlineInfo iywContactWithOnlineInfo = contactInfoWithOnlineInfo.getOnlineInfo();
    // The avatar is resolved from the online-info object, not from the contact used for the name.
    helper.setHeadView(holderChild.contact_head, iywContactWithOnlineInfo);


    return convertView;
  }

  @Override
  public int getChildrenCount(int groupPosition) {

    ContactGroupInfo group = (ContactGroupInfo) groupList.get(groupPosition);
    // Reads the same contact list that getChild indexes into and that the group header counts, so
    // all three agree.
    return group.getContactInfoList().size();
  }

  @Override
  public Object getGroup(int groupPosition) {
    return groupList.get(groupPosition);
  }

  @Override
  public int getGroupCount() {
    return groupList.size();
  }

  @Override
  public long getGroupId(int groupPosition) {
    // The id is just the position, so a group's id changes whenever groupList is reordered.
    return groupPosition;

  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
      ViewGroup parent) {

    ViewHolderGroup holderGroup;
    if (convertView == null) {
      holderGroup = new ViewHolderGroup();
      convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contact_list_group, null);
      holderGroup.group_name_and_count = (TextView) convertView
          .findViewById(R.id.tv_group_name_and_count);
      holderGroup.btn_expand = (TextView) convertView.findViewById(R.id.btn_expand);
      convertView.setTag(holderGroup);
    } else {
      holderGroup = (ViewHolderGroup) convertView.getTag();
    }

    ContactGroupInfo contactGroupInfo = (ContactGroupInfo) getGroup(groupPosition);

    // Full-width parentheses wrap the count; a group named Friends holding 3 contacts shows
    // Friends（3）.
    holderGroup.group_name_and_count.setText(
        contactGroupInfo.getGroupName() + "（" + contactGroupInfo.getContactInfoList().size() + "）");
    if (isExpanded) {
      holderGroup.btn_expand.setBackgroundResource(R.drawable.btn_contact_fold);
    } else {
      holderGroup.btn_expand.setBackgroundResource(R.drawable.btn_contact_expand);
    }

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

  private class ViewHolderChild {

    TextView contact_name;
    TextView contact_school;
    ImageView contact_head;
  }

  private class ViewHolderGroup {

    TextView group_name_and_count;
    TextView btn_expand;
  }
}
