package com.dradaro.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards any touch to the owning ClassListAdapter and returns false so the touch still reaches
 * the view.
 */
final class OutsideTouchListener implements View.OnTouchListener
{
  final ClassListAdapter owner;

  OutsideTouchListener(ClassListAdapter owner)
  {
    this.owner = owner;
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    ClassListAdapter.access$6700(this.owner);
    return false;
  }
}
