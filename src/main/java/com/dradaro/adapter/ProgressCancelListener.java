/*
 * Neutral-button handler of the download progress dialog. It dismisses the dialog, then asks the
 * adapter to remove the pending download task, printing any InterruptedException instead of
 * rethrowing it.
 */
package com.dradaro.adapter;

import android.content.DialogInterface;

final class ProgressCancelListener
        implements android.content.DialogInterface.OnClickListener
{

    public void onClick(DialogInterface dialog, int which)
    {
        adapter.progressDialog.dismiss();

        try
        {
            adapter.cancelDownload();
        }
        catch(InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    ProgressCancelListener(MessageListAdapter messagelistadapter)
    {
        super();
        adapter = messagelistadapter;
    }

    final MessageListAdapter adapter;
}
