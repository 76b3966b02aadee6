/*
 * Builds and binds a list row for an ICCOpusItem inside a KGRecyclerView by inflating
 * sv_fav_cc_item_layout2 and handing all view work to one CCViewHolderDelegate built over that
 * same row view. Every method first checks with SwordProxy and runs its own body only when the
 * proxy does not report the call as supported. Data reaches the row through refresh, which calls
 * onBindData, and the setShow flags switch parts of the row on or off through the delegate.
 */
package com.zaltatro.shortvideo.ccvideo.cc.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.common.R;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;
import com.zaltatro.shortvideo.ccvideo.cc.bean.ICCOpusItem;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CCOpusItemKGVH<T extends ICCOpusItem> extends KGRecyclerView.ViewHolder<T> implements ICCViewHolder<T> {

    /**
     * Created once in the constructor over itemView and kept for the holder's life, so binds and
     * flag calls always act on the same row's views; typed on ICCOpusItem, so any T passes
     * through.
     */
    private final CCViewHolderDelegate<ICCOpusItem> viewHolderDelegate;

    public CCOpusItemKGVH(View itemView) {
        super(itemView);
        viewHolderDelegate = new CCViewHolderDelegate<>(itemView);
    }

    /**
     * When switches3 is set and the proxy reports isSupported, the proxy's result is cast and
     * returned and nothing is inflated; otherwise the row is inflated with attachToRoot false,
     * because the RecyclerView attaches it itself.
     */
    public static <T extends ICCOpusItem> CCOpusItemKGVH<T> createItem(ViewGroup parent) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(parent, null, 308958473969182L);
            if (result.isSupported) {
                return (CCOpusItemKGVH) result.result;
            }
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sv_fav_cc_item_layout2, parent, false);
        return new CCOpusItemKGVH<>(view);
    }

    @Override
    public void onBindData(T t) {
        // Because of the &&, the proxy is asked only when switches3 is non-null; an isSupported
        // result skips the delegate bind entirely.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(t, this, 308967063904280L).isSupported) {
            return;
        }
        viewHolderDelegate.onBindData(t);
    }

    @Override
    public void refresh(T data, int adapterPosition) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(data, adapterPosition, this, 308962768936479L).isSupported) {
            return;
        }
        super.refresh(data, adapterPosition);
        onBindData(data);
    }

    @Override
    public void setShowLike(boolean isShow) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isShow, this, 308988538740765L).isSupported) {
            return;
        }
        viewHolderDelegate.setShowLike(isShow);
    }

    @Override
    public void setShowLikeLayouAtRight(boolean isAtRight) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isAtRight, this, 308997128675359L).isSupported) {
            return;
        }
        viewHolderDelegate.setShowLikeLayouAtRight(isAtRight);
    }

    @Override
    public void setShowMenu(boolean isShow) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isShow, this, 308971358871577L).isSupported) {
            return;
        }
        viewHolderDelegate.setShowMenu(isShow);
    }

    @Override
    public void setShowMusicInfo(boolean isShow) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isShow, this, 308984243773468L).isSupported) {
            return;
        }
        viewHolderDelegate.setShowMusicInfo(isShow);
    }

    @Override
    public void setShowPlayCount(boolean isShow) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isShow, this, 308992833708062L).isSupported) {
            return;
        }
        viewHolderDelegate.setShowPlayCount(isShow);
    }

    @Override
    public void setShowPrivateView(boolean isShow) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isShow, this, 308979948806171L).isSupported) {
            return;
        }
        viewHolderDelegate.setShowPrivateView(isShow);
    }

    @Override
    public void setShowRewardView(boolean isShow) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isShow, this, 308975653838874L).isSupported) {
            return;
        }
        viewHolderDelegate.setShowRewardView(isShow);
    }
}
