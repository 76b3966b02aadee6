/*
 * Demo page that fills a StickyKGRecyclerView with 60 text rows in a vertical linear list; rows 2,
 * 6 and 13 are view type 100 and act as full-span, sticky title rows. The fragment inflates its
 * layout, then wires the layout manager and AdapterSticky in onViewCreated. The adapter decides
 * the view type per position, and that type in turn drives isFullSpanItem, isStickyItem and how a
 * row is bound.
 */
package com.zaltatro.common.widget.recyclerview;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

@PageInfoAnnotation(id = 247431563)
public class DemoStickyRecyclerViewFragment extends DelegateFragment {

    /**
     * Both fields are set in onViewCreated and are null before that.
     */
    private StickyKGRecyclerView recyclerView = null;
    private AdapterSticky adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SwordSwitches.switches6 != null) {
            // When the proxy supports the call, its result is returned as the view instead of
            // inflating the layout.
            SwordProxyResult result = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 542544564202544L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }

        // Inflated with no parent view; the fragment framework attaches the returned root.
        return inflater.inflate(R.layout.fragment_demo_sticky_recycler_view, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.enableTitleDelegate();
        this.initDelegates();
        this.recyclerView = (StickyKGRecyclerView) this.findViewById(R.id.v_kg_rv);
        this.adapter = new AdapterSticky();
        // The default LinearLayoutManager orientation gives a vertical one-column list. It is set
        // before the adapter.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.recyclerView.setAdapter(this.adapter);
    }

    private class AdapterSticky extends StickyKGRecyclerViewAdapter {

        /**
         * Returned by getDataCount as the row count, giving positions 0 to 59.
         */
        private int headerInterval = 60;

        @Override
        public boolean isFullSpanItem(int position) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(position, this, 542583218908721L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }

            // Full span means view type 100, which here is only positions 2, 6 and 13.
            return getDataItemViewType(position) == 100;
        }

        @Override
        public boolean isStickyItem(int position) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(position, this, 542587513876018L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }

            // Sticky rows are exactly the full-span rows.
            return isFullSpanItem(position);
        }

        @Override
        public int getDataCount() {
            return headerInterval;
        }

        @Override
        public int getDataItemViewType(int position) {
            if (position == 2 || position == 6 || position == 13) {
                return 100;
            }

            // Every other position keeps the base adapter's type.
            return super.getDataItemViewType(position);
        }

        @Override
        public void onBindDataViewHolder(KGRecyclerView.ViewHolder viewHolder, int position) {
            if (SwordSwitches.switches6 != null) {
                if (SwordProxy.proxy2Arg(viewHolder, position, this, 542578923941424L).isSupported) {
                    return;
                }
            }

            // Both branches set background and alpha because a recycled holder may last have shown
            // the other kind of row. Without the reset, a text row could keep the red background
            // at half alpha.
            if (getDataItemViewType(position) == 100) {
                viewHolder.itemView.setBackgroundColor(Color.RED);
                viewHolder.itemView.setAlpha(0.5f);
                ViewHolder.getText((ViewHolder) viewHolder).setText("TITLE:" + position);
            } else {
                viewHolder.itemView.setBackgroundColor(Color.WHITE);
                viewHolder.itemView.setAlpha(1.0f);
                ViewHolder.getText((ViewHolder) viewHolder).setText("TEXT:" + position);
            }
        }

        @Override
        public KGRecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy2Arg(parent, viewType, this, 542574628973623L);
                if (result.isSupported) {
                    return (KGRecyclerView.ViewHolder) result.result;
                }
            }

            // Both view types inflate the same item layout into the same holder class, so the type
            // only changes how onBindDataViewHolder styles the row.
            return viewType == 100 ? new DemoStickyRecyclerViewFragment.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.v_sticky_kg_recycler_view_item, parent, false)) : new DemoStickyRecyclerViewFragment.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.v_sticky_kg_recycler_view_item, parent, false));
        }
    }

    private class ViewHolder extends KGRecyclerView.ViewHolder {

        private TextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The TextView is looked up once here and handed out by getText on every bind.
            textView = (TextView) itemView.findViewById(R.id.tv_text);
        }

        static TextView getText(DemoStickyRecyclerViewFragment.ViewHolder viewHolder) {
            return viewHolder.textView;
        }
    }
}
