/*
 * Handler owned by MessageListAdapter that turns posted status codes into updates of the adapter's
 * progress dialog. It reads the byte counters and the dialog from the adapter, so the dialog must
 * exist before any code is posted.
 */
package com.dradaro.adapter;

import android.os.Handler;
import android.os.Message;

final class DownloadHandler
        extends Handler
{

    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
            default:
                break;

            case 0: // '\0'
                // Multiplying by 100 before dividing keeps integer precision: 512 of 2048 bytes
                // gives 51200 / 2048 = 25. totalBytes must be nonzero here.
                int progress = (int)(adapter.downloadedBytes * 100L / adapter.totalBytes);
                adapter.progressDialog.setProgress(progress);
                break;

            case 1: // '\001'
                // Completion shows a fixed prefix followed by msg.obj and forces the bar to full.
                adapter.progressDialog.setMessage((new StringBuilder("\ufffd\u013c\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0263\ufffd\r\n\ufffd\u013c\ufffd\ufffd\ufffd\ufffd\ufffd\u00b7\ufffd\ufffd\ufffd\ufffd")).append(msg.obj).toString());
                adapter.progressDialog.setProgress(100);
                break;

            case 2:
                adapter.progressDialog.setMessage("文件下载失败");
                break;

            // Code -1 only sets the bar's maximum to 100.
            case -1:
                adapter.progressDialog.setMax(100);
                break;
        }
    }

    DownloadHandler(MessageListAdapter messagelistadapter)
    {
        super();
        adapter = messagelistadapter;
    }

    final MessageListAdapter adapter;
}
