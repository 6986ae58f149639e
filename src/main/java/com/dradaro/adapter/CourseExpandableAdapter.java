/*
 * Backs an expandable course list. Groups are ExpandableGroup units, and their entries are
 * BoxMetrics child lessons, drawn with reward and deadline text, a two-digit number and download
 * controls. Tapping a row's center opens content through ChildClickListener. Tapping the icon goes
 * through DownloadClickListener, which records the download in downloadStates and children and
 * then reaches onConfirm, either directly or through ConfirmDialogHelper. onConfirm starts a
 * DownloadTask with this adapter as listener, and onProgress then updates the matching tracked
 * boxes and redraws. Until setGroups is called, the list has no groups.
 */
package com.dradaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.config.AppState;
import com.dradaro.model.BoxMetrics;
import com.dradaro.model.ExpandableGroup;
import com.dradaro.image.DownloadTask;
import com.dradaro.views.ConfirmDialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 多级列表
 * 
 */
public final class CourseExpandableAdapter extends BaseExpandableListAdapter implements DownloadTask.DownloadListener, ConfirmDialogHelper.ConfirmCallback
{
    private List groups = new ArrayList(); // 单元课程
    /**
     * Holds boxes whose download was requested. onProgress updates only the boxes in this list,
     * and DownloadClickListener fills it.
     */
    List children = new ArrayList(); // 下载中的子课程

    /**
     * Maps content id strings to Boolean flags. A true flag makes getChildView show the row's
     * progress bar; onProgress stores false at completion.
     */
    HashMap downloadStates = new HashMap();   // 下载状态

    /**
     * The row whose child index equals this value gets the selected background. The comparison
     * ignores the group.
     */
    private int selectedChild = -1; //点击当前课程用
    Context context;

    /**
     * @param context
     *            //画面的activity
     */

    public CourseExpandableAdapter(Context context)
    {
        this.context = context;
    }

    /**
     * There is no bounds check, so an out-of-range group or child index throws. The cast assumes
     * each group's entries hold BoxMetrics.
     */
    private BoxMetrics getChildAt(int groupId, int childId)
    {
        return (BoxMetrics) ((ExpandableGroup) groups.get(groupId)).getEntries().get(childId);
    }

    @Override
    public final void onConfirm(Object arg0)
    {
        // arg0 is the row holder that DownloadClickListener passes, either directly or through the
        // confirm dialog callback.
        ChildHolder ch = (ChildHolder) arg0;
        // The id is read back from the hidden TextView filled in getChildView. The same string
        // names the file and is what onProgress matches against.
        String contentId = ch.contentIdText.getText().toString();
        // 实例化下载任务，并调用执行
        String videourl = AppState.outerServerUrl + ch.downloadUrl;

        DownloadTask task = new DownloadTask(context, this, contentId + ".mp4");
        task.execute(videourl);
    }

    /**
     * 更新Item中的进度条
     * 
     * @param contentid
     * @param progress
     */
    @Override
    public final void onProgress(String contentid, int progress)
    {
        // 更新下载进度
        Iterator it = children.iterator();
        // Every tracked box is checked, so several boxes with the same content id all receive the
        // progress.
        while (it.hasNext())
        {
            BoxMetrics box = (BoxMetrics) it.next();
            // Matching is by string, so content id "42" matches a box whose left value is 42.
            if (contentid.equals("" + box.getLeft()))
            {
                // The status value is shown as percent text the next time the row is bound.
                box.setStatus(progress);

                // 是否通知数据更新
                notifyDataSetChanged();

                // 全部下载完成
                if (progress >= 100)
                {
                    // Right value 3 makes getChildView hide the icon and show the finished text.
                    // The false flag hides the progress bar. The box stays in children.
                    box.setRight(3);
                    downloadStates.put(contentid, false);
                }
            }
        }
    }

    public final void setGroups(List items)
    {
        // Only the reference is replaced. The caller must refresh the list for the new groups to
        // show.
        this.groups = items;
    }

    @Override
    public final void onCancel()
    {
        // Cancelling leaves the downloadStates flag and the children entry exactly as
        // DownloadClickListener set them.
        return;
    }

    @Override
    public final Object getChild(int groupId, int childId)
    {
        return getChildAt(groupId, childId);
    }

    @Override
    public final long getChildId(int groupId, int childId)
    {
        return childId;
    }

    @Override
    public final View getChildView(int groupId, int childId, boolean isLastChild, View convertView, ViewGroup parent)
    {
        ChildHolder holder;
        if (convertView == null)
        {
            holder = new ChildHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.course_item_list_child, null);
            holder.playIcon = (ImageView) convertView.findViewById(R.id.text_course_item_list_child_play);
            holder.nameText = (TextView) convertView.findViewById(R.id.text_course_item_list_child_name);
            holder.infoText = (TextView) convertView.findViewById(R.id.text_course_item_list_child_info);
            holder.idText = (TextView) convertView.findViewById(R.id.text_course_item_list_child_id);
            holder.processText = (TextView) convertView.findViewById(R.id.text_course_item_list_download_process);
            holder.progressLayout = (RelativeLayout) convertView.findViewById(R.id.layout_down_progress_bar);
            holder.finishText = (TextView) convertView.findViewById(R.id.txt_down_finish);
            holder.centerLayout = (LinearLayout) convertView.findViewById(R.id.layout_center);
            holder.contentIdText = (TextView) convertView.findViewById(R.id.text_course_item_list_contentid); // 存储contentid的值, 下载程序需要

            convertView.setTag(holder);// 绑定ViewHolder对象
        }
        else
        {
            holder = (ChildHolder) convertView.getTag();// 取出Holder
        }
        // The box is fetched on every bind, so recycled holders always show the current child.
        BoxMetrics box = this.getChildAt(groupId, childId);

        /**
         * 显示单元课程的名称
         */
        holder.nameText.setText(box.getLabel());
        String info = "";
        // The deadline is treated as seconds by the bucket steps below.
        Long timeLimit = box.getTimestamp();
        // A top value of 1 uses the watching wording and any other value uses the completing
        // wording. Otherwise the two branches are the same.
        if (box.getTop() == 1) // 乐学的课程
        {
            // An offset of 1 shows the points as already earned, whatever the deadline.
            if (box.getOffset() == 1)
            {
                info = box.getMargin() + "积分已获取";
            }
            else
            {
                // A null timestamp means there is no time limit, a positive one is put into a
                // bucket, and zero or a negative value shows the expired text.
                if (box.getTimestamp() == null)
                {
                    info = "观看可获得" + box.getMargin() + " 积分, 不限期限";
                }
                else if (box.getTimestamp() > 0)
                {
                    // Integer division truncates. For example, 59 shows 59 seconds, 3599 shows 59
                    // minutes, 3600 shows 1 hour, 86399 shows 23 hours and 86400 shows 1 day.
                    if (timeLimit < 60) // < 1分钟
                    {
                        info = box.getTimestamp() + "秒内观看可获得" + box.getMargin() + "积分";
                    }
                    else if (timeLimit / 60 < 60) // < 1小时
                    {
                        info = (timeLimit / 60) + "分钟内观看可获得" + box.getMargin() + "积分";
                    }
                    else if (timeLimit / 60 / 60 < 24) // < 1天
                    {
                        info = (timeLimit / 60 / 60) + "小时内观看可获得" + box.getMargin() + "积分";
                    }
                    else // >=1天
                    {
                        // 99 days shows as 99, while 8640000 seconds (100 days) shows the 99+
                        // text.
                        if (timeLimit / 60 / 60 / 24 > 99)
                        {
                            info = "99+天内观看可获得" + box.getMargin() + "积分";
                        }
                        else
                        {
                            info = (timeLimit / 60 / 60 / 24) + "天内观看可获得" + box.getMargin() + "积分";
                        }
                    }
                }
                else
                {
                    info = "已过期";
                }
            }
        }
        else
        {
            // Same bucketing as above, with the completion wording.
            if (box.getOffset() == 1)
            {
                info = box.getMargin() + "积分已获取";
            }
            else
            {
                if (box.getTimestamp() == null)
                {
                    info = "完成可获得" + box.getMargin() + " 积分, 不限期限";
                }
                else if (box.getTimestamp() > 0)
                {
                    if (timeLimit < 60) // < 1分钟
                    {
                        info = box.getTimestamp() + "秒内完成可获得" + box.getMargin() + "积分";
                    }
                    else if (timeLimit / 60 < 60) // < 1小时
                    {
                        info = (timeLimit / 60) + "分钟内完成可获得" + box.getMargin() + "积分";
                    }
                    else if (timeLimit / 60 / 60 < 24) // < 1天
                    {
                        info = (timeLimit / 60 / 60) + "小时内完成可获得" + box.getMargin() + "积分";
                    }
                    else // >=1天
                    {
                        if (timeLimit / 60 / 60 / 24 > 99)
                        {
                            info = "99+天内完成可获得" + box.getMargin() + "积分";
                        }
                        else
                        {
                            info = (timeLimit / 60 / 60 / 24) + "天内完成可获得" + box.getMargin() + "积分";
                        }
                    }
                }
                else
                {
                    info = "已过期";
                }
            }
        }
        holder.infoText.setText(info);

        // ChildClickListener reads this tag back to know which lesson to open.
        holder.centerLayout.setTag(box); // 记住子课程, 用于点击打开子课程
        // For example, width 7 gives "107", which becomes "07", and width 12 gives "112", which
        // becomes "12".
        String aa = "" + (box.getWidth() + 100); // 加100后去掉首位, 显示两位序号
        aa = aa.substring(1);
        holder.idText.setText(aa);

        /**
         * 视频ID
         */
        String contentId = "" + box.getLeft();
        holder.contentIdText.setText(contentId);

        /**
         * 右侧图标
         */
        if (box.getBottom() == -1)
        {
            holder.playIcon.setVisibility(ImageView.GONE); // 隐藏掉下载按钮
        }

        // 没有权限
        if (AppState.currentCourse.isEnabled() == false)
        {
            holder.playIcon.setVisibility(ImageView.GONE); // 隐藏掉下载按钮
        }
        else
        {
            if (selectedChild == childId)
            {
                holder.nameText.setBackgroundResource(R.drawable.bg_list_selected);
            }
            else
            {
                holder.nameText.setBackgroundResource(R.drawable.bg_list_noselected);
            }

            // A new listener is attached on every bind. It needs no row data, because it reads the
            // box from the tag.
            holder.centerLayout.setOnClickListener(new ChildClickListener(this));

            Integer diff = box.getTop();

            // 写入进度条
            holder.processText.setText(box.getStatus() + "%");

            // 是否显示进度条
            if (downloadStates.containsKey(contentId) && ((Boolean) downloadStates.get(contentId)))
            {
                holder.progressLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.progressLayout.setVisibility(View.GONE);
            }

            String url1 = box.getNote();

            // Unboxing diff means a null top throws here. Top 1 is the only value that gets
            // download controls.
            if (diff == 1) // 可下载
            {
                holder.playIcon.setOnClickListener(new DownloadClickListener(this, holder, box));// 画面上点击图标按钮
                holder.downloadUrl = url1;
                // DownloadClickListener reads the holder back from this tag to get the content id.
                holder.playIcon.setTag(holder);
                holder.playIcon.setVisibility(ImageView.VISIBLE);
            }
            else
            // 不可下载, 隐藏
            {
                holder.playIcon.setVisibility(ImageView.GONE);
            }

            // The finished text is hidden first, so it shows only when top is 1 and right is 3.
            holder.finishText.setVisibility(View.GONE);

            if (diff == 1) // 可下载
            {
                // Right value 3 is what onProgress sets once progress reaches 100.
                if (box.getRight() == 3) // 已下载
                {
                    holder.playIcon.setVisibility(ImageView.GONE);
                    holder.finishText.setVisibility(View.VISIBLE);
                }
                else
                // 可下载
                {
                    holder.finishText.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    @Override
    public final int getChildrenCount(int groupId)
    {
        return ((ExpandableGroup) groups.get(groupId)).getEntries().size();
    }

    @Override
    public final Object getGroup(int groupId)
    {
        return (ExpandableGroup) groups.get(groupId);
    }

    @Override
    public final int getGroupCount()
    {
        return groups.size();
    }

    @Override
    public final long getGroupId(int groupId)
    {
        return groupId;
    }

    @Override
    public final View getGroupView(int groupId, boolean isExpanded, View convertView, ViewGroup parent)
    {
        GroupHolder holder;
        if (convertView == null)
        {
            holder = new GroupHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.course_item_list_group, null);
            holder.groupNameText = (TextView) convertView.findViewById(R.id.text_course_item_list_group_name);
            holder.groupIdText = (TextView) convertView.findViewById(R.id.text_course_item_list_group_id);

            convertView.setTag(holder);// 绑定ViewHolder对象
        }
        else
        {
            holder = (GroupHolder) convertView.getTag();// 取出Holder
        }

        holder.groupNameText.setText(((ExpandableGroup) groups.get(groupId)).getName());
        holder.groupIdText.setText("" + ((ExpandableGroup) groups.get(groupId)).getMinValue());
        return convertView;
    }

    @Override
    public final boolean hasStableIds()
    {
        return true;
    }

    @Override
    public final boolean isChildSelectable(int groupId, int childId)
    {
        return true;
    }

    /**
     * Package-private so that DownloadClickListener can reach the progress bar, the icon and the
     * content id.
     */
    final class ChildHolder
    {
        TextView nameText;  //课程名称
        TextView infoText;  //课程信息
        TextView idText;    //课程序号显示
        TextView contentIdText; // 子课程ID

        public ImageView playIcon; // 下载按钮

        TextView processText; // 百分比
        RelativeLayout progressLayout;
        TextView finishText; // 下载完毕

        /**
         * This is the part of the URL after the server prefix; onConfirm joins the two.
         */
        String downloadUrl; //下载连接
        LinearLayout centerLayout; // 中间布局, 点击打开子课程
    }

    private final class GroupHolder
    {
        TextView groupNameText; // 课程名称
        TextView groupIdText; // 课程序号显示
    }
}
