package com.dradaro.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Marks the owning ClassListAdapter as not showing on any touch, so the next spinner selection is
 * applied, and returns false so the touch still reaches the view.
 */
final class OutsideTouchListener implements View.OnTouchListener
{
  final ClassListAdapter owner;

  OutsideTouchListener(ClassListAdapter owner)
  {
    this.owner = owner;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    this.owner.showing = false;
    return false;
  }
}
