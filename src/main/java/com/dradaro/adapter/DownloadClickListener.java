/*
 * Handles a tap on a row's download icon. It flags the row's content id as downloading, shows the
 * progress bar and adds the box to the adapter's tracked children. Then it either calls onConfirm
 * at once when a network is connected, or opens a confirm dialog whose callback is the adapter.
 */
package com.dradaro.adapter;

import android.view.View;

import com.dradaro.model.BoxMetrics;
import com.dradaro.util.NetworkUtil;
import com.dradaro.views.ConfirmDialogHelper;

//下载视频
final class DownloadClickListener implements View.OnClickListener{
		private final CourseExpandableAdapter.ChildHolder holder;
		private final BoxMetrics child;

		final CourseExpandableAdapter adapter; 
		
		DownloadClickListener(CourseExpandableAdapter adapter, CourseExpandableAdapter.ChildHolder holder, BoxMetrics child){
			this.adapter = adapter;
			this.holder = holder;
			this.child = child;
		}

		@Override
		public final void onClick(View v) {
			// getChildView sets the icon's tag to the row holder, and its content id keys
			// downloadStates.
			CourseExpandableAdapter.ChildHolder vH=(CourseExpandableAdapter.ChildHolder)(v.getTag());

			// 记住下载状态
			String contentId = vH.contentIdText.getText().toString();
			adapter.downloadStates.put(contentId, true);

			holder.progressLayout.setVisibility(View.VISIBLE);
			// Adding the box to children lets onProgress update it, on both paths.
			adapter.children.add(child);
			if (!NetworkUtil.isNetworkConnected(adapter.context))
			{
				new ConfirmDialogHelper().showDialogWithCallback(adapter.context, adapter, vH);
			}
			else
			{
				adapter.onConfirm(vH);   //直接开始下载

				// The icon is hidden only on the direct path. On the dialog path it stays visible.
				holder.playIcon.setVisibility(View.GONE);
			}
		}
	}
