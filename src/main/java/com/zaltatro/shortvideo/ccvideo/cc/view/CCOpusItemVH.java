/*
 * Builds and binds a list row for an ICCOpusItem inside an AbsRecyclerViewAdapter by inflating the
 * same sv_fav_cc_item_layout2 row and delegating every view change to a CCViewHolderDelegate over
 * that row. Each method gives SwordProxy the first chance to handle the call and falls through to
 * its own body only when the proxy does not report isSupported. Binding also passes the adapter's
 * click listener to the delegate, and the setShow methods toggle parts of the row through the same
 * delegate.
 */
package com.zaltatro.shortvideo.ccvideo.cc.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.common.R;
import com.zaltatro.shortvideo.ccvideo.cc.bean.ICCOpusItem;
import com.zaltatro.shortvideo.ccvideo.cc.listener.OnCCItemClickListener;
import com.zaltatro.shortvideorecord.base.adapter.AbsRecyclerViewAdapter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CCOpusItemVH<T extends ICCOpusItem> extends AbsRecyclerViewAdapter.ItemViewHolder<T> implements ICCViewHolder<T> {

    /**
     * Built in the constructor over itemView and reused by every bind and flag call, so the
     * delegate always works on this holder's own row.
     */
    private final CCViewHolderDelegate<ICCOpusItem> viewHolderDelegate;

    public CCOpusItemVH(View itemView) {
        super(itemView);
        viewHolderDelegate = new CCViewHolderDelegate<>(itemView);
    }

    /**
     * The proxy may supply the whole holder, in which case its result is cast and returned without
     * any inflation; otherwise the row is inflated unattached (attachToRoot false) for the adapter
     * to place.
     */
    public static <T extends ICCOpusItem> CCOpusItemVH<T> createItem(ViewGroup parent) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(parent, null, 309061553185822L);
            if (result.isSupported) {
                return (CCOpusItemVH) result.result;
            }
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sv_fav_cc_item_layout2, parent, false);
        return new CCOpusItemVH<>(view);
    }

    @Override
    public void onBindData(T iccOpusItem) {
        // The proxy is consulted only when switches3 is non-null; if it claims the call, neither
        // the data bind nor the listener hand-off below happens.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(iccOpusItem, this, 309065848153119L).isSupported) {
            return;
        }
        viewHolderDelegate.onBindData(iccOpusItem);

        // The listener is read at each bind rather than in the constructor, so a listener set on
        // the adapter after this holder was created still reaches the delegate on the next bind. A
        // null listener or one of another type fails instanceof, and setOnCCItemClickListener is
        // then not called.
        AbsRecyclerViewAdapter.OnItemClickListener listener = getOnItemClickListener();
        if (listener instanceof OnCCItemClickListener) {
            viewHolderDelegate.setOnCCItemClickListener(((OnCCItemClickListener) listener));
        }
    }

    @Override
    public void setShowLike(boolean isShow) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isShow, this, 309087322990108L).isSupported) {
            return;
        }
        viewHolderDelegate.setShowLike(isShow);
    }

    @Override
    public void setShowLikeLayouAtRight(boolean isAtRight) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isAtRight, this, 309095912924702L).isSupported) {
            return;
        }
        viewHolderDelegate.setShowLikeLayouAtRight(isAtRight);
    }

    @Override
    public void setShowMenu(boolean isShow) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isShow, this, 309070143120920L).isSupported) {
            return;
        }
        viewHolderDelegate.setShowMenu(isShow);
    }

    @Override
    public void setShowMusicInfo(boolean isShow) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isShow, this, 309083028022811L).isSupported) {
            return;
        }
        viewHolderDelegate.setShowMusicInfo(isShow);
    }

    @Override
    public void setShowPlayCount(boolean isShow) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isShow, this, 309091617957405L).isSupported) {
            return;
        }
        viewHolderDelegate.setShowPlayCount(isShow);
    }

    @Override
    public void setShowPrivateView(boolean isShow) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isShow, this, 309078733055514L).isSupported) {
            return;
        }
        viewHolderDelegate.setShowPrivateView(isShow);
    }

    @Override
    public void setShowRewardView(boolean isShow) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isShow, this, 309074438088217L).isSupported) {
            return;
        }
        viewHolderDelegate.setShowRewardView(isShow);
    }

    public void setShowViewsLayoutAtRight() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 309100207891999L).isSupported) {
            return;
        }
        viewHolderDelegate.setShowViewsLayoutAtRight();
    }
}
