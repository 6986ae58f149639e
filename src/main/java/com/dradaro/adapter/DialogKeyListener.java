/*
 * Returns true for every key, consuming it, so Back cannot dismiss the delete dialog and only its
 * buttons close it.
 */
package com.dradaro.adapter;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener
{
  final ExamHistoryAdapter adapter;

  DialogKeyListener(ExamHistoryAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent)
  {
    return true;
  }
}
