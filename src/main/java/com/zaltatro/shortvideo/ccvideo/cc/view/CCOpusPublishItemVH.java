/*
 * Builds and binds a publish-list row for an ICCOpusItem in an AbsRecyclerViewAdapter by inflating
 * sv_cc_list_item_publish and sending common view work to a CCViewHolderDelegate over that row. On
 * top of the delegate bind, onBindData dims the whole row when the item is invalid or cannot play,
 * and hands the adapter's click listener to the delegate. Each method first gives SwordProxy the
 * call and runs its own body only when the proxy does not report isSupported.
 */
package com.zaltatro.shortvideo.ccvideo.cc.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.shortvideo.ccvideo.cc.bean.ICCOpusItem;
import com.zaltatro.shortvideo.ccvideo.cc.listener.OnCCItemClickListener;
import com.zaltatro.shortvideorecord.base.adapter.AbsRecyclerViewAdapter;
import com.zaltatro.uilib.widget.baseDelegate.IAttrParse;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import delegates.AlphaDelegate;

public class CCOpusPublishItemVH<T extends ICCOpusItem> extends AbsRecyclerViewAdapter.ItemViewHolder<T> implements ICCViewHolder<T> {

    /**
     * Created once over itemView, so flag setters and binds all act on the same row.
     */
    private final CCViewHolderDelegate<ICCOpusItem> viewHolderDelegate;

    public CCOpusPublishItemVH(View itemView) {
        super(itemView);
        viewHolderDelegate = new CCViewHolderDelegate<>(itemView);
    }

    /**
     * A supported proxy result is returned as the holder; otherwise the publish row layout is
     * inflated unattached for the adapter to place.
     */
    public static <T extends ICCOpusItem> CCOpusPublishItemVH<T> createItem(ViewGroup parent) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(parent, null, 308911229328411L);
            if (result.isSupported) {
                return (CCOpusPublishItemVH) result.result;
            }
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sv_cc_list_item_publish, parent, false);
        return new CCOpusPublishItemVH<>(view);
    }

    @Override
    public void onBindData(T iccOpusItem) {
        // If the proxy claims the bind, none of the steps below run, so neither the alpha nor the
        // listener is updated.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(iccOpusItem, this, 308915524295708L).isSupported) {
            return;
        }
        viewHolderDelegate.onBindData(iccOpusItem);
        // The string is built only when report logging is on, so the item getters are not called
        // for the log otherwise. The logged alpha is the view's current alpha, read before the new
        // alpha below is applied.
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("CCOpusPublishItemVH", ": onBindData, songName = " + iccOpusItem.getSongName()
                    + ", getAuthorName = " + iccOpusItem.getAuthorName() + ", isInvalid = " + iccOpusItem.isInvalid()
                    + ", alpha = " + itemView.getAlpha());
        }
        // Dimming happens only when the row view implements IAttrParse and exposes an
        // AlphaDelegate; without them the row keeps whatever alpha it already had.
        if (itemView instanceof IAttrParse) {
            AlphaDelegate delegate = ((IAttrParse) itemView).getCommonDelegate(AlphaDelegate.class);
            if (delegate != null) {
                // An item that is invalid or cannot play gets a normal alpha of 0.2 and a pressed
                // alpha of 0.2 × 0.8 = 0.16. A valid, playable item gets 1 and 0.8, so pressing
                // always dims the row to 80% of its normal value.
                float alpha = iccOpusItem.isInvalid() || !iccOpusItem.canPlay() ? 0.2f : 1f;
                delegate.setNormalAlpha(alpha);
                delegate.setPressedAlpha(alpha * 0.8f);
            }
        }
        TextView mTvPublish = itemView.findViewById(R.id.tv_publish_time);

        // The listener is read on every bind, so changes made on the adapter reach the delegate; a
        // null listener or one of another type skips the hand-off.
        AbsRecyclerViewAdapter.OnItemClickListener listener = getOnItemClickListener();
        if (listener instanceof OnCCItemClickListener) {
            viewHolderDelegate.setOnCCItemClickListener(((OnCCItemClickListener) listener));
        }
    }

    @Override
    public void setShowLike(boolean isShow) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isShow, this, 308936999132697L).isSupported) {
            return;
        }
        viewHolderDelegate.setShowLike(isShow);
    }

    @Override
    public void setShowLikeLayouAtRight(boolean isAtRight) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isAtRight, this, 308945589067291L).isSupported) {
            return;
        }
        viewHolderDelegate.setShowLikeLayouAtRight(isAtRight);
    }

    @Override
    public void setShowMenu(boolean isShow) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isShow, this, 308919819263005L).isSupported) {
            return;
        }
        viewHolderDelegate.setShowMenu(isShow);
    }

    @Override
    public void setShowMusicInfo(boolean isShow) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isShow, this, 308932704165400L).isSupported) {
            return;
        }
        viewHolderDelegate.setShowMusicInfo(isShow);
    }

    @Override
    public void setShowPlayCount(boolean isShow) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isShow, this, 308941294099994L).isSupported) {
            return;
        }
        viewHolderDelegate.setShowPlayCount(isShow);
    }

    @Override
    public void setShowPrivateView(boolean isShow) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isShow, this, 308928409197599L).isSupported) {
            return;
        }
        viewHolderDelegate.setShowPrivateView(isShow);
    }

    @Override
    public void setShowRewardView(boolean isShow) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isShow, this, 308924114230302L).isSupported) {
            return;
        }
        viewHolderDelegate.setShowRewardView(isShow);
    }

    /**
     * Not part of the interface, so callers need a CCOpusPublishItemVH reference; it uses
     * proxy0Arg because there is no argument to pass.
     */
    public void setShowViewsLayoutAtRight() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 308949884034588L).isSupported) {
            return;
        }
        viewHolderDelegate.setShowViewsLayoutAtRight();
    }
}
