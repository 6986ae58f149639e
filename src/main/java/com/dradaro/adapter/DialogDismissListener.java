/*
 * Negative-button handler of ExamHistoryAdapter's delete dialog; it only dismisses the dialog, so
 * nothing is deleted or sent.
 */
package com.dradaro.adapter;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener
{
  final ExamHistoryAdapter adapter;

  DialogDismissListener(ExamHistoryAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int whichButton)
  {
    dialogInterface.dismiss();
  }
}
