package com.lanvalio.update;

/**
 * Gates scheduleUpdate; markUpdated is called once the manager counts a check as done.
 */
public abstract interface UpdatePolicy {
  public abstract boolean shouldUpdate();

  public abstract void markUpdated();
}
