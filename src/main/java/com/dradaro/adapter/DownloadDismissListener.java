/*
 * Negative-button handler of the download confirmation dialog; it only dismisses that dialog,
 * leaving adapter.downloadUrl set and starting no download.
 */
package com.dradaro.adapter;

import android.content.DialogInterface;

final class DownloadDismissListener
        implements android.content.DialogInterface.OnClickListener
{

    public void onClick(DialogInterface dialog, int which)
    {
        adapter.confirmDialog.dismiss();
    }

    DownloadDismissListener(MessageListAdapter messagelistadapter)
    {
        super();
        adapter = messagelistadapter;
    }

    final MessageListAdapter adapter;
}
