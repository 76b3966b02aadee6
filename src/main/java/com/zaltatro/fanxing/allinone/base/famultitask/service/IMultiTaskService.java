/*
 * Declares how Runnables are handed to a task service: onto a queue picked by two ints, after a
 * delay, or by an attempt that returns success.
 */
package com.zaltatro.fanxing.allinone.base.famultitask.service;

public abstract interface IMultiTaskService
{
  public abstract void postOnQueue(int paramInt1, int paramInt2, Runnable paramRunnable);

  public abstract void postDelayed(Runnable paramRunnable, long paramLong);

  public abstract boolean tryPost(Runnable paramRunnable);
}
