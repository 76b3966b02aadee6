/*
 * Forwards skin filter change notifications to a listener that is held only through a
 * WeakReference. Registering this wrapper therefore does not keep that listener reachable.
 */
package app.upload;

import com.zaltatro.common.skin.ISkinFilterListener;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class WeakSkinFilterListener implements ISkinFilterListener {

  private Reference<ISkinFilterListener> listenerRef;

  public WeakSkinFilterListener(ISkinFilterListener l) {
    this.listenerRef = new WeakReference<>(l);
  }


  /**
   * Once the target has been collected, each notification does nothing instead of failing.
   */
  @Override
  public void onChangedSkinFilterNotifer() {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 464908735738924L);
      if (proxyResult.isSupported) {
        return;
      }
    }
    if (this.listenerRef != null) {
      // the weakly held listener may already have been collected
      ISkinFilterListener listener = this.listenerRef.get();
      if (listener != null) {
        listener.onChangedSkinFilterNotifer();
      }
    }
  }
}
