/*
 * Re-applies the skin to a view tree when a local skin-changed broadcast arrives, or when
 * updateSkin2 or updateGroup is called directly. The root group is held through a WeakReference,
 * so once it is collected updateGroup passes null and nothing happens. registerReceiver and
 * unregisterReceiver are meant to be called in pairs around the time the tree should follow skin
 * changes.
 */
package skin2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.broadcast.BroadcastUtils;

import java.lang.ref.WeakReference;

/**
 * Re-applies the current skin to every skinnable view under a root view group.
 */
public class SkinViewUpdater {

    private boolean enabled = true;
    private WeakReference<ViewGroup> groupRef = null;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(context, intent, this, 277708291458074L).isSupported) {
                return;
            }
            // Each broadcast refreshes the whole tree from the root held in groupRef.
            SkinViewUpdater.this.updateGroup();
        }
    };

    public SkinViewUpdater(ViewGroup viewGroup) {
        this.groupRef = new WeakReference<>(viewGroup);
    }

    // Walks the view tree recursively and refreshes every skinnable view
    public static void updateSkinTree(ViewGroup viewGroup) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(viewGroup, null, 277630982045720L).isSupported) {
            return;
        }
        if (viewGroup == null) {
            return;
        }
        // The group itself is refreshed before its children, so a container that implements
        // ISkinViewUpdate is covered too. Children are visited depth-first, and null children are
        // skipped.
        updateViewSkin(viewGroup);
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt != null) {
                if (childAt instanceof ViewGroup) {
                    updateSkinTree((ViewGroup) childAt);
                } else {
                    updateViewSkin(childAt);
                }
            }
        }
    }

    public static void updateViewSkin(View view) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(view, null, 277635277013017L).isSupported) {
            return;
        }
        if (view == null) {
            return;
        }
        // Views that do not implement ISkinViewUpdate are left untouched.
        if (view instanceof ISkinViewUpdate) {
            ((ISkinViewUpdate) view).updateSkin();
        }
    }

    public void registerReceiver() {
        if (this.enabled) {
            BroadcastUtils.registerLocalReceiver(this.receiver, new IntentFilter("action.com.kugou.android.skin.changed"));
        }
    }

    public void unregisterReceiver() {
        BroadcastUtils.unregisterReceiver(this.receiver);
    }

    public void updateSkin2() {
        // Runs updateGroup unless the proxy reports the call handled.
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 277626687077919L).isSupported) {
            updateGroup();
        }
    }

    public void updateGroup() {
        updateSkinTree(this.groupRef.get());
    }
}
