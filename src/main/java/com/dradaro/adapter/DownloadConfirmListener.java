/*
 * Positive-button handler of the download confirmation dialog. It closes that dialog, builds a
 * non-cancelable horizontal progress dialog, creates a download task for adapter.downloadUrl and
 * starts it through TaskExecutor. The dialog, task and URL all live on the shared adapter, where
 * DownloadHandler and ProgressCancelListener later reach them.
 */
package com.dradaro.adapter;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.dradaro.util.TaskExecutor;

final class DownloadConfirmListener
        implements android.content.DialogInterface.OnClickListener
{

    public void onClick(DialogInterface dialog, int which)
    {
        adapter.confirmDialog.dismiss();
        adapter.confirmDialog.cancel();
        adapter.progressDialog = new ProgressDialog(adapter.activity);
        adapter.progressDialog.setProgressStyle(1);
        // The task is stored on the adapter before the dialog shows, so the neutral Cancel button
        // can remove this same instance.
        adapter.downloadTask = new DownloadTask(adapter, adapter.downloadUrl);
        adapter.progressDialog.setTitle("文件下载");
        adapter.progressDialog.setMessage("文件下载中。。。");
        adapter.progressDialog.setProgress(0);
        adapter.progressDialog.setCancelable(false);
        adapter.progressDialog.setIndeterminate(false);
        adapter.progressDialog.setButton(-3, "取消", new ProgressCancelListener(adapter));
        adapter.progressDialog.show();
        TaskExecutor.execute(adapter.downloadTask);
    }

    DownloadConfirmListener(MessageListAdapter messagelistadapter)
    {
        super();
        adapter = messagelistadapter;
    }

    final MessageListAdapter adapter;
}
