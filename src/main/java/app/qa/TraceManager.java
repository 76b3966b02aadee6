/*
 * Records QA events in an in-memory EventBuffer. report builds an event from an action and a
 * fragment's page id and hands it to post. post runs addEvent on TaskExecutor, and addEvent drops
 * the event when the switch is off, when it is null, or when it repeats the buffered
 * list-not-empty action. Otherwise it fills a zero page id from the top fragment and buffers the
 * event. Every method first asks SwordProxy whether it supports the call, and if so returns that
 * result or returns early instead.
 */
package app.qa;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.crash.KGUncaughtHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;
import albedor.PageKey;

/**
 * QA 事件记录器，<br/>
 * -- 当前 QA事件 通过Api {@link TraceManager#report(AbsFrameworkFragment, String)} 和 {@link TraceManager#post(QaEvent)} 进行发送<br/>
 */
public class TraceManager {

  /**
   * volatile lets the double-checked creation in getInstance publish a fully built object to other
   * threads.
   */
  private static volatile TraceManager instance ;

  /**
   * 事件缓存池
   */
  private EventBuffer buffer;

  private EventPool pool;

  /**
   * 当前开关状态，延迟取值，
   * 通过 {@link CommonConfigKeys#keywordGennerSwitchOn} 获取开关状态，<br/>
   * 值为 1 时打开。 <br/>
   *
   */
  private Boolean enabled = null;

  private TraceManager(){
    buffer = new EventBuffer();
    pool = new EventPool();
  }

  private void addEvent ( QaEvent qaEvent )
  {
    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(qaEvent, this, 266159124227097L).isSupported)
      return;

    // Checked before the null test, so the first call reads the switch even for a null event.
    if (!isEnabled())
      return ;

    if (null == qaEvent)
      return;

    //过滤重复的“列表不为空”
    if ("列表不为空".equals(qaEvent.getAction()))
    {
      // Only the newest buffered event is compared, so a repeat with other actions between them is
      // still recorded.
      QaEvent lastEvent = buffer.last();
      if (lastEvent != null && "列表不为空".equals(lastEvent.getAction()))
      {
        return;
      }
    }

    if (DebugLog.anyLogEnabled)
    {
      DebugLog.logDebugPair("QAKeyEstimation:add","Event: action("+qaEvent.getAction()+"), time("+qaEvent.getTime()+"), pageId("+qaEvent.getPageId()+")" );
    }

    // try to fetch pageKey if pageId == 0
    if (qaEvent.getPageId() ==0)
    {
      // A page id of 0 is treated as unset. The current top fragment's page key fills it, and the
      // event keeps 0 if either the fragment or the key is null.
      AbsFrameworkFragment absFrameworkFragment = TopFragmentProvider.getCurrentFragment();
      if (null != absFrameworkFragment)
      {
        PageKey pageKey = absFrameworkFragment.getPageKey();
        if (null != pageKey)
        {
          qaEvent.setPageId(pageKey.getPageId());
        }
      }
    }

    buffer.add(qaEvent);

  }

  public static TraceManager getInstance ( )
  {
    if ( SwordSwitches.switches3 != null )
    {
      SwordProxyResult result = SwordProxy.proxy0Arg(null, 266141944357405L);
      if ( result.isSupported )
      {
        return (TraceManager) result.result;
      }
    }
    // The second null check inside the lock stops two threads that both passed the first check
    // from each creating an instance.
    if ( instance == null )
    {
      synchronized ( TraceManager.class )
      {
        if ( instance == null )
        {
          instance = new TraceManager ( );
        }
      }
    }
    return instance ;
  }

  public static int pageIdOf (AbsFrameworkFragment fragment)
  {
    if ( SwordSwitches.switches3 != null )
    {
      SwordProxyResult result = SwordProxy.proxy1Arg(fragment, null, 266146239324702L);
      if ( result.isSupported )
      {
        return (Integer) result.result;
      }
    }
    // A null fragment or a null page key yields 0, and addEvent later tries to replace that from
    // the top fragment.
    if ( fragment==null )
      return 0 ;

    PageKey pageKey = fragment.getPageKey();

    return null == pageKey? 0: pageKey.getPageId();
  }

  /**
   * 以 fragment 的页面 id 上报一个事件<br/>
   */
  public void report ( AbsFrameworkFragment fragment, String action )
  {
    if ( SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(fragment, action, this, 266150534291999L).isSupported )
      return;

    try
    {
      // Any throwable from building the event, such as one from getPageKey, goes to
      // sendCrashToBugTree instead of reaching the caller.
      post(new QaEvent().setAction(action).setPageId(pageIdOf(fragment)));
    }catch ( Throwable t )
    {
      KGUncaughtHandler.sendCrashToBugTree(t);
    }
  }

  /**
   * 在后台线程中记录事件<br/>
   */
  public void post (final QaEvent event )
  {
    if ( SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(event, this, 266154829259800L).isSupported )
      return;

    // The caller returns before the event is buffered, and failures in addEvent are sent to
    // sendCrashToBugTree.
    TaskExecutor.getInstance().execute(new Runnable() {
      @Override
      public void run() {
        try
        {
          addEvent(event);

        } catch ( Throwable t )
        {
          KGUncaughtHandler.sendCrashToBugTree(t);
        }
      }
    });
  }

  public boolean isEnabled ( )
  {
    if ( SwordSwitches.switches3 != null )
    {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 266176304096285L);
      if ( result.isSupported )
      {
        return (Boolean) result.result;
      }
    }

    // The config value is read once and cached for the instance's lifetime; any value other than 1
    // disables recording, and later config changes are not seen.
    if ( enabled == null )
    {
      enabled = ConfigManager2.getInstance ( ).getInt  ( CommonConfigKeys.keywordGennerSwitchOn ) == 1 ;
    }

    return enabled ;
  }
}
