/*
 * Keeps an ordered list of lifecycle delegates and passes lifecycle calls, mode changes and
 * window-hiding requests to them in the order they were added. The list is created lazily by the
 * first addDelegate call, and every dispatch method does nothing while it is null or empty.
 * onDestroy forwards to each delegate and then clears the list, so later calls reach no one until
 * delegates are added again. hasActiveEdits works alone and reads only the shared session manager
 * to tell whether any edit is present.
 */
package syvenor.backup;

import android.text.TextUtils;

import com.zaltatro.welvanix.api.session.SyveNorSessionManager;
import com.zaltatro.welvanix.syvenor.delegate.IFunNeedConfirm;
import com.zaltatro.welvanix.syvenor.delegate.IFunWindowVisibility;
import com.zaltatro.welvanix.syvenor.delegate.ILifeCycleDelegate;
import com.zaltatro.welvanix.syvenor.delegate.ISyveNorDelegate;

import com.zaltatro.common.utils.CollectionUtils;
import logger.Logger2;

import java.util.ArrayList;
import java.util.List;

    public class LifeCycleDelegateManager implements ILifeCycleDelegate {

        private List<ILifeCycleDelegate> delegates;

        /**
         * Lazily creates the list so that a manager with no delegates allocates nothing.
         */
        private void ensureDelegates() {
            if (delegates == null) {
                delegates = new ArrayList<>();
            }
        }

        public void addDelegate(ILifeCycleDelegate delegate) {
            ensureDelegates();
            // Duplicates are not filtered, so adding the same delegate twice makes it receive
            // every callback twice.
            delegates.add(delegate);
        }

        /**
         * Returns true as soon as any one kind of edit is found; the checks stop at the first hit.
         */
        public boolean hasActiveEdits() {
            SyveNorSessionManager manager = SyveNorSessionManager.getInstance();
            if (manager.getBackgroundMusicPlayEntity() != null) {
                return true;
            }
            if (!CollectionUtils.isEmpty(manager.getSplitScreenParams())) {
                return true;
            }
            if (manager.getSvFilterDataEntity() != null) {
                return true;
            }
            if (!CollectionUtils.isEmpty(manager.getTranslateParamNodes())) {
                return true;
            }
            // Only null is tested here, so an empty image-node list still counts as an active
            // edit.
            if (manager.getTranslateImageParamNodes() != null) {
                return true;
            }
            if (manager.hasClip()) {
                return true;
            }

            if (!CollectionUtils.isEmpty(manager.getEffectParams())) {
                return true;
            }

          // A non-empty compound MP4 path counts as an edit even when every other check found
          // nothing.
          if (!TextUtils.isEmpty(SyveNorSessionManager.getInstance().getCompoundMp4Path())) {
            return true;
          }

            return false;
        }

        public void hideWindows() {
            if (delegates != null && delegates.size() > 0) {
                for (int i = 0; i < delegates.size(); i++) {
                    ILifeCycleDelegate delegate = delegates.get(i);
                    if (delegate instanceof IFunWindowVisibility) {
                        // Delegates that also implement IFunNeedConfirm are left visible; all
                        // other visibility delegates are hidden.
                        if (!(delegate instanceof IFunNeedConfirm)) {
                            Logger2.log("KGSyveNorDelegateManager", "hideRootView: delgate=" + delegate);
                            ((IFunWindowVisibility) delegate).hide();
                        }
                    }
                }
            }
        }

        /**
         * Hides only the first delegate that reports it is showing and returns true. It returns
         * false when there are no delegates or none is showing.
         */
        public boolean hideShowingWindow() {
            if (delegates != null && delegates.size() > 0) {
                for (int i = 0; i < delegates.size(); i++) {
                    ILifeCycleDelegate delegate = delegates.get(i);
                    if (delegate instanceof IFunWindowVisibility) {
                        // This log runs for every visibility delegate it checks, including those
                        // that turn out not to be showing.
                        Logger2.log("KGSyveNorDelegateManager", "hideRootView: delgate=" + delegate);
                        IFunWindowVisibility visibility = (IFunWindowVisibility) delegate;
                        if (visibility.isShowing()) {
                            visibility.hide();
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        /**
         * Only ISyveNorDelegate instances receive the mode; all other delegates are skipped.
         */
        public void dispatchModeChange(int mode) {
            if (delegates != null && delegates.size() > 0) {
                for (int i = 0; i < delegates.size(); i++) {
                    ILifeCycleDelegate delegate = delegates.get(i);
                    if (delegate instanceof ISyveNorDelegate) {
                        ((ISyveNorDelegate) delegate).onEditStateChanged(mode);
                    }
                }
            }
        }

        @Override
        public void onDestroy() {
            if (delegates != null && delegates.size() > 0) {
                for (int i = 0; i < delegates.size(); i++) {
                    delegates.get(i).onDestroy();
                }
                // Clearing after the loop means every delegate gets onDestroy before the list is
                // emptied.
                delegates.clear();
            }
        }

        @Override
        public void onPause() {
            if (delegates != null && delegates.size() > 0) {
                for (int i = 0; i < delegates.size(); i++) {
                    delegates.get(i).onPause();
                }
            }
        }

        @Override
        public void onResume() {
            if (delegates != null && delegates.size() > 0) {
                for (int i = 0; i < delegates.size(); i++) {
                    delegates.get(i).onResume();
                }
            }
        }
    }
