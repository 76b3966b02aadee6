/*
 * Adds a fixed header row and footer row around an adapter's data items in a RecyclerView, and
 * routes item clicks and long clicks to listeners set on the view. The view builds one header
 * container and one footer container once, at construction. The nested Adapter reads the header
 * count and extra-view count from the view it is attached to, so it can map adapter positions to
 * data positions. Each ViewHolder finds its parent view on click and reports the data position,
 * not the adapter position. setLayoutManager sizes the two containers to match the chosen
 * orientation.
 */
package com.zaltatro.common.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zaltatro.common.datacollect.view.KgDataRecylerView;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGCommRecyclerView extends KgDataRecylerView {
    private static String TAG = "KGCommRecyclerView";
    OnItemClickListener itemClickListener;
    OnItemLongClickListener itemLongClickListener;
    /**
     * Shared header container, built once and wrapped by every header holder; it appears at
     * adapter position 0 unless hideHeader is set.
     */
    LinearLayout headerArea = null;
    /**
     * Footer container, always the last adapter position; it is a FullSpanLinearLayout so it can
     * span every column of a vertical staggered grid.
     */
    LinearLayout footerArea = null;
    // When true, no header row is shown; only the footer counts as an extra view.
    public boolean hideHeader = false;

    public KGCommRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setItemAnimator(null);
        initViews();
    }

    public KGCommRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setItemAnimator(null);
        initViews();
    }

    @Override
    public Adapter getAdapter() {
        // When the proxy switch is set and the proxy reports this call as supported, its result is
        // returned in place of the code below; every proxied method in this file opens with the
        // same guard.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 542037758053938L);
            if (result.isSupported) {
                return (Adapter) result.result;
            }
        }
        return (Adapter) super.getAdapter();
    }

    private void initViews() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 541973333543475L).isSupported) {
            return;
        }
        // The null checks keep an existing container, so a second call never replaces views that
        // callers may already have added.
        if (headerArea == null) {
            headerArea = new LinearLayout(getContext());
            headerArea.setOrientation(LinearLayout.VERTICAL);
        }
        if (footerArea == null) {
            footerArea = new FullSpanLinearLayout(getContext());
            footerArea.setOrientation(LinearLayout.VERTICAL);
        }
    }

    public int getExtraViewCount() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 541990513412663L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The footer always counts and the header counts unless hidden, so the result is 1 with
        // hideHeader set and 2 otherwise.
        return hideHeader ? 1 : 2;
    }

    public int getFooterHeight() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 542024873151543L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Like any Android view, the container reports 0 until it has been laid out.
        return footerArea.getHeight();
    }

    public int getHeaderHeight() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 542029168119344L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return hideHeader ? 0 : headerArea.getHeight();
    }

    public final OnItemClickListener getOnItemClickListener() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 542059232890423L);
            if (result.isSupported) {
                return (OnItemClickListener) result.result;
            }
        }
        return itemClickListener;
    }

    public final OnItemLongClickListener getOnItemLongClickListener() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 542050642955829L);
            if (result.isSupported) {
                return (OnItemLongClickListener) result.result;
            }
        }
        return itemLongClickListener;
    }

    /**
     * Exposes the footer container so callers can add their own views to it.
     */
    public LinearLayout getmFooterArea() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 541977628510772L);
            if (result.isSupported) {
                return (LinearLayout) result.result;
            }
        }
        return footerArea;
    }

    public int getHeaderCount() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 541981923478069L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Used as the offset between adapter positions and data positions: 1 when the header is
        // shown, 0 when it is hidden.
        return hideHeader ? 0 : 1;
    }

    public void setAdapter(Adapter adapter) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(adapter, this, 542042053021235L).isSupported) {
            return;
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(layout, this, 541969038576178L).isSupported) {
            return;
        }
        super.setLayoutManager(layout);
        // Reads the manager back rather than using the argument, and does nothing further when it
        // is null.
        LayoutManager tempLayout = getLayoutManager();
        if (tempLayout != null) {
            if (tempLayout instanceof LinearLayoutManager) {
                final boolean horizontal = ((LinearLayoutManager) tempLayout).getOrientation() == LinearLayoutManager.HORIZONTAL;
                // In a horizontal list the containers wrap their width, so they do not take up a
                // whole screen-wide slot; in a vertical list they fill the width.
                headerArea.setLayoutParams(new LayoutParams(horizontal ? ViewGroup.LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                footerArea.setLayoutParams(new LayoutParams(horizontal ? ViewGroup.LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else if (tempLayout instanceof StaggeredGridLayoutManager) {
                final boolean vertical = ((StaggeredGridLayoutManager) tempLayout).getOrientation() == StaggeredGridLayoutManager.VERTICAL;
                // Only the footer is given full span, and only for a vertical staggered grid; the
                // header keeps single-column span.
                if (vertical && footerArea instanceof FullSpanLinearLayout)
                    ((FullSpanLinearLayout) footerArea).setFullSpan(true);

            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(listener, this, 542054937923126L).isSupported) {
            return;
        }
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(listener, this, 542046347988532L).isSupported) {
            return;
        }
        // Makes the view itself long-clickable before the listener is stored.
        if (!isLongClickable()) {
            setLongClickable(true);
        }
        itemLongClickListener = listener;
    }

    /**
     * Subclasses supply only data rows through the getData, onBindData and onCreateData methods;
     * the final overrides add the header and footer positions around them.
     */
    public static abstract class Adapter extends RecyclerView.Adapter<ViewHolder> {
        protected KGCommRecyclerView recyclerView;

        @Override
        public final int getItemCount() {
            // Before the adapter is attached there is no view to ask, so only data items are
            // counted.
            if (recyclerView == null) {
                return getDataItemCount();
            } else {
                return recyclerView.getExtraViewCount() + getDataItemCount();
            }
        }

        @Override
        public final int getItemViewType(int position) {
            // Worked example with the header shown and 5 data items: the count is 7, position 0 is
            // the header (-100), position 6 is the footer (-101), and positions 1 to 5 map to data
            // positions 0 to 4.
            if (recyclerView.getHeaderCount() == 1 && position == 0) {
                return -100;
            } else if ((recyclerView.getHeaderCount() == 1 ? position > 0 : position >= 0) && position == getItemCount() - 1) {
                return -101;
            } else {
                return getDataItemViewType(position - recyclerView.getHeaderCount());
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(recyclerView, this, 542063527858224L).isSupported) {
                return;
            }
            // The cast throws ClassCastException if this adapter is attached to any other kind of
            // RecyclerView.
            this.recyclerView = (KGCommRecyclerView) recyclerView;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(KGCommRecyclerView.getLogTag(), "Adapter.onAttachedToRecyclerView");
            }
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(recyclerView, this, 542067822825521L).isSupported) {
                return;
            }
            // Cleared so getItemCount falls back to the data count alone.
            this.recyclerView = null;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(KGCommRecyclerView.getLogTag(), "Adapter.onDetachedFromRecyclerView");
            }
        }

        @Override
        public final void onBindViewHolder(ViewHolder holder, int position) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(holder, position, this, 542076412760115L).isSupported) {
                return;
            }
            // Header and footer rows are skipped because their content lives in the shared
            // containers; every other position is shifted down by the header count.
            if (position >= (recyclerView.hideHeader ? 0 : 1) && position != getItemCount() - 1) {
                onBindDataViewHolder(holder, position - recyclerView.getHeaderCount());
            }
        }

        @Override
        public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy2Arg(parent, viewType, this, 542072117792818L);
                if (result.isSupported) {
                    return (ViewHolder) result.result;
                }
            }
            // The header and footer holders wrap the view's single container instances rather than
            // inflating new views.
            if (viewType == -100) {
                return new ExtraAreaHolder(recyclerView.headerArea);
            } else if (viewType == -101) {
                return new ExtraAreaHolder(recyclerView.footerArea);
            } else {
                return onCreateDataViewHolder(parent, viewType);
            }
        }

        public abstract int getDataItemCount();

        /**
         * By default every data row has view type 0; overrides must avoid -100 and -101, which are
         * reserved for the header and footer.
         */
        public int getDataItemViewType(int position) {
            return 0;
        }

        public abstract void onBindDataViewHolder(ViewHolder holder, int position);

        public abstract ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType);
    }

    public static class ExtraAreaHolder extends KGCommRecyclerView.ViewHolder {

        public ExtraAreaHolder(View itemView) {
            super(itemView);
            // The base constructor sets click listeners, and that makes the view clickable;
            // clearing both flags afterwards keeps taps on the header or footer from reaching the
            // item listeners.
            itemView.setClickable(false);
            itemView.setLongClickable(false);
        }

    }

    public static abstract class ViewHolder<D> extends RecyclerView.ViewHolder {

        private OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An item view's parent is expected to be the RecyclerView that holds it.
                final KGCommRecyclerView recyclerView = resolveRecyclerView((View) v.getParent());
                if (recyclerView == null) {
                    return;
                }
                final RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (recyclerView.itemClickListener != null && adapter != null) {
                    // Converts the adapter position to a data position, for example adapter
                    // position 3 with the header shown becomes 2; that same value is passed to
                    // getItemId.
                    final int position = getPosition() - recyclerView.getHeaderCount();
                    recyclerView.itemClickListener.onItemClick(recyclerView, v, position, adapter.getItemId(position));
                }
            }
        };

        private OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final KGCommRecyclerView recyclerView = resolveRecyclerView((View) v.getParent());
                if (recyclerView == null) {
                    return false;
                }
                final RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (recyclerView.itemLongClickListener != null && adapter != null) {
                    final int position = getPosition() - recyclerView.getHeaderCount();
                    // The listener's return value is passed back, so it decides whether the long
                    // click is consumed.
                    return recyclerView.itemLongClickListener.onItemLongClick(recyclerView, v, position, adapter.getItemId(position));
                } else {
                    return false;
                }
            }
        };

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(clickListener);
            itemView.setOnLongClickListener(longClickListener);
        }

        private KGCommRecyclerView resolveRecyclerView(View recyclerViewLayout) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(recyclerViewLayout, this, 542097887597104L);
                if (result.isSupported) {
                    return (KGCommRecyclerView) result.result;
                }
            }
            // A view with no parent, such as a detached item, makes the click listeners do
            // nothing.
            if (recyclerViewLayout == null) {
                return null;
            } else if (recyclerViewLayout instanceof KGCommRecyclerView) {
                return (KGCommRecyclerView) recyclerViewLayout;
            } else {
                // Any other parent type is a setup error and fails loudly instead of being
                // ignored.
                throw new IllegalStateException("Make sure the clicking itemView's parent is A kind of " + KgDataRecylerView.class.getSimpleName());
            }
        }

    }

    public interface OnItemClickListener {
        public void onItemClick(KGCommRecyclerView parent, View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        public boolean onItemLongClick(KGCommRecyclerView parent, View view, int position, long id);
    }

    /**
     * Lets the static nested Adapter log under the same tag as the view.
     */
    static String getLogTag() {
        return KGCommRecyclerView.TAG;
    }

}
