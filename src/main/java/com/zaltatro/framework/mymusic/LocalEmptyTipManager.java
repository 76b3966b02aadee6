/*
 * Tracks whether an empty-state tip should show for local music and reports that state once to
 * trace statistics. isShowEmptyTip returns false whenever MyLocalMusicManager.localMusicList holds
 * songs, and otherwise returns the showEmptyTip flag. setShowEmptyTip and reset change that flag
 * asynchronously on the main thread. reportLocalEmptyState reads the answer on the caller's thread
 * and sends a WidgetTraceTask from an io thread, at most once per instance because of the reported
 * flag. Each public method first offers the call to SwordProxy, and when the proxy reports
 * isSupported its result replaces the method body.
 */
package com.zaltatro.framework.mymusic;

import app.context2.AppState;
import app.stats.EasyTraceReporter;

import com.zaltatro.android.common.entity.LetterIndexedList;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.mymusic.MyLocalMusicManager;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LocalEmptyTipManager
{
  /**
   * Set before the first report is scheduled, so later calls to reportLocalEmptyState do nothing;
   * nothing in this class clears it.
   */
  private boolean reported;
  /**
   * Written only through assignShowEmptyTip on the main thread, and read by isShowEmptyTip only
   * when the local song list is null or empty.
   */
  private boolean showEmptyTip;
  
  private LocalEmptyTipManager() {}
  
  /**
   * Static setter used by the anonymous Action1 in setShowEmptyTip to write the private flag of
   * the outer instance.
   */
  static void assignShowEmptyTip(LocalEmptyTipManager manager, boolean show)
  {
    manager.showEmptyTip = show;
  }
  
  /**
   * Holder idiom: the nested class is initialized, and the instance created, on its first access
   * from getInstance.
   */
  private static class SingletonHolder
  {
    public static LocalEmptyTipManager instance = new LocalEmptyTipManager();
  }
  
  public static LocalEmptyTipManager getInstance()
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult result = SwordProxy.proxy0Arg(null, 317844759901219L);
      if (result.isSupported) {
        return (LocalEmptyTipManager)result.result;
      }
    }
    return SingletonHolder.instance;
  }
  
  public void reportLocalEmptyState()
  {
    if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy0Arg(this, 317861939770407L).isSupported)) {
      return;
    }
    if (!this.reported)
    {
      this.reported = true;
      // isShowEmptyTip() is evaluated here on the calling thread; only the trace report below runs
      // on an io thread.
      Observable.just(isShowEmptyTip()).subscribeOn(Schedulers.io()).subscribe(new Action1<Boolean>()
      {
        @Override
        public void call(Boolean empty)
        {
          if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy1Arg(empty, this, 325107549706790L).isSupported)) {
            return;
          }
          FunctionTraceTask task = new WidgetTraceTask(AppState.getContext(), EasyTraceKeys.LOCAL_EMPTY_TIP);
          // A shown tip (true) is sent as "0", and a hidden one as "1".
          task.setIvar1(empty.booleanValue() ? "0" : "1");
          EasyTraceReporter.report(task);
        }
      });
    }
  }
  
  public boolean isShowEmptyTip()
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 317853349835813L);
      if (result.isSupported) {
        return ((Boolean)result.result).booleanValue();
      }
    }
    LetterIndexedList<LocalMusic> localMusicList = MyLocalMusicManager.localMusicList;
    // Any non-empty song list wins over the flag: with 3 local songs this returns false even after
    // setShowEmptyTip(true).
    if ((localMusicList != null) && (localMusicList.getSongs() != null) && (!MyLocalMusicManager.localMusicList.getSongs().isEmpty())) {
      return false;
    }
    return this.showEmptyTip;
  }
  
  /**
   * Clears the shown flag once the local lists are reloaded (the DAO sets it while a sync runs).
   */
  public void reset()
  {
    setShowEmptyTip(false);
  }
  
  public void setShowEmptyTip(final boolean show)
  {
    if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy1Arg(show, this, 317849054868516L).isSupported)) {
      return;
    }
    // the flag is only changed on the main thread
    Observable.just("").subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>()
    {
      @Override
      public void call(String ignored)
      {
        if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy1Arg(ignored, this, 315336498962979L).isSupported)) {
          return;
        }
        LocalEmptyTipManager.assignShowEmptyTip(LocalEmptyTipManager.this, show);
      }
    });
  }
}
