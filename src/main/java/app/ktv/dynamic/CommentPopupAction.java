/*
 * Builds and shows the long-press popup for one comment once the target manager arrives, and
 * routes the popup's clicks to a CommentPopupClickListener that reads this action's fields. The
 * popup is given two player ids: the owner of the event at delegate.selectedIndex and the
 * comment's author. Because of that, selectedIndex must be set before this runs.
 */
package app.ktv.dynamic;

import android.view.View;

import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.opus.CommentData;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.delegate.ICommentLongClickPopupWindow;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import rx.functions.Action1;

class CommentPopupAction
  implements Action1<IKtvTargetManager>
{
  final DynamicVideoItemDelegate delegate;
  final CommentData data;
  /**
   * Filled from the third argument of showCommentPopupWindow, which passes the video id.
   */
  final int position;
  final View anchor;

  CommentPopupAction(DynamicVideoItemDelegate delegate, CommentData data, int position, View anchor)
  {
    this.delegate = delegate;
    this.data = data;
    this.position = position;
    this.anchor = anchor;
  }
  
  @Override
  public void call(IKtvTargetManager manager)
  {
    if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy1Arg(manager, this, 211930866339359L).isSupported)) {
      return;
    }
    ICommentLongClickPopupWindow popupWindow = manager.createCommentLongClickPopup(delegate.context);
    popupWindow.setOffset(DeviceInfoUtils.dip2px(delegate.context, 0.0F));
    popupWindow.setOnClickListener(new CommentPopupClickListener(this));
    // A missing event or a missing event player gives an owner id of 0 instead of a null
    // dereference.
    EventInfo eventInfo = (EventInfo)delegate.dataSource.getItem(delegate.selectedIndex);
    PlayerBase eventPlayer;
    if (eventInfo != null) {
      eventPlayer = eventInfo.getEventPlayer();
    } else {
      eventPlayer = null;
    }
    long eventPlayerId;
    if (eventPlayer == null) {
      eventPlayerId = 0L;
    } else {
      eventPlayerId = eventPlayer.getPlayerId();
    }
    popupWindow.setPlayerIds(eventPlayerId, data.getPlayerId());
    popupWindow.showAt(anchor);
  }
}
