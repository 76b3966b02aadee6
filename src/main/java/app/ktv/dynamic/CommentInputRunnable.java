/*
 * Runs once callAfterLogin lets it through, and hands the stored delegate, comment and manager to
 * the delegate's reply input.
 */
package app.ktv.dynamic;

import com.zaltatro.ktv.delegate.IKtvTargetManager;

class CommentInputRunnable
  implements Runnable
{
  final CommentInputAction action;
  final IKtvTargetManager manager;

  CommentInputRunnable(CommentInputAction action, IKtvTargetManager manager)
  {
    this.action = action;
    this.manager = manager;
  }
  
  @Override
  public void run()
  {
    DynamicVideoItemDelegate.replyFromItem(action.delegate, action.data, manager);
  }
}
