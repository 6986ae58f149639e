/*
 * Dialog key listener that consumes every key event, so the back key never closes the download
 * confirmation dialog it is attached to.
 */
package com.dradaro.adapter;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener
        implements android.content.DialogInterface.OnKeyListener
{

    public boolean onKey(DialogInterface dialog, int keycode, KeyEvent event)
    {
        return true;
    }

    BackKeyListener(MessageListAdapter messagelistadapter)
    {
        super();
        adapter = messagelistadapter;
    }

    final MessageListAdapter adapter;
}
