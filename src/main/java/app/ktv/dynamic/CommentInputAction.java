/*
 * Waits for the target manager from the module, then asks its recommend helper to run a
 * CommentInputRunnable only after the user has logged in.
 */
package app.ktv.dynamic;

import android.content.Context;

import com.zaltatro.dto.sing.opus.CommentData;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import rx.functions.Action1;

class CommentInputAction
  implements Action1<IKtvTargetManager>
{
  final DynamicVideoItemDelegate delegate;
  final CommentData data;

  CommentInputAction(DynamicVideoItemDelegate delegate, CommentData data)
  {
    this.delegate = delegate;
    this.data = data;
  }
  
  @Override
  public void call(IKtvTargetManager manager)
  {
    // When SwordSwitches.switches3 is set and SwordProxy reports this call as supported, the proxy
    // has handled it and the body is skipped.
    if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy1Arg(manager, this, 212368953010205L).isSupported)) {
      return;
    }
    Context context = delegate.context;
    manager.getRecommendHelper().callAfterLogin(context, new CommentInputRunnable(this, manager));
  }
}
