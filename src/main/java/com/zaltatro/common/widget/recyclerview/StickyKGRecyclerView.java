/*
 * Wraps a KGRecyclerView together with a head container that shows a copy of the current sticky
 * item pinned over the list. The constructor inflates the layout, and onFinishInflate looks up its
 * three views. setAdapter then wires them together: a decoration reports the sticky position, the
 * head container asks for data at a position, and this class renders that position with a
 * ViewHolder it creates or reuses from the adapter. The decoration's draw hook then clips the list
 * under the shown head. These callbacks share stickyPosition, where Integer.MIN_VALUE means
 * nothing is sticky.
 */
package com.zaltatro.common.widget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.common.R;
import com.zaltatro.uilib.widget.recyclerview.sticky.OnStickyChangeListener;
import com.zaltatro.uilib.widget.recyclerview.sticky.StickyHeadContainer;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * <pre>
 * 支持吸附头部的 KGRecyclerView
 * 使用方法：
 * 1. 在xml中使用
 * 2. 调用 setAdapter 前需先调用 setLayoutManager 设置 LayoutManager
 *
 * </pre>
 */
public class StickyKGRecyclerView extends FrameLayout {

    private KGRecyclerView recyclerView = null;
    private FrameLayout headFrame = null;
    private StickyHeadContainer headContainer = null;

    private StickyKGRecyclerViewAdapter adapter = null;
    /**
     * Holder whose itemView currently sits in headFrame. headFrame's tag records its view type, so
     * the holder can be reused for later positions of the same type.
     */
    private KGRecyclerView.ViewHolder stickyViewHolder = null;
    private int stickyPosition = Integer.MIN_VALUE;


    public StickyKGRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public StickyKGRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView();
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this FrameLayout.
     */
    private void initView() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 542548859169841L).isSupported) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.view_sticky_kg_recycler_view, this, true);
    }


    public KGRecyclerView getKgRecyclerView() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 542561744071732L);
            if (result.isSupported) {
                return (KGRecyclerView) result.result;
            }
        }
        return recyclerView;
    }

    /**
     * Runs when this view is inflated from XML. Until then recyclerView, headContainer and
     * headFrame stay null, and setAdapter or setLayoutManager would fail on them.
     */
    @Override
    public void onFinishInflate() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 542553154137138L).isSupported) {
            return;
        }
        super.onFinishInflate();
        recyclerView = this.findViewById(R.id.v_kg_recycler_view);
        headContainer = this.findViewById(R.id.v_head_container);
        headFrame = this.findViewById(R.id.v_head_frame);
    }

    /**
     * A null adapter is ignored. The layout manager must already be set, because
     * RecyclerView.setAdapter calls the adapter's onAttachedToRecyclerView, which reads it to
     * install the grid span lookup.
     */
    public void setAdapter(StickyKGRecyclerViewAdapter adapter) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(adapter, this, 542570334006326L).isSupported) {
            return;
        }
        if (adapter == null) {
            return;
        }
        if (recyclerView.getLayoutManager() == null) {
            throw new RuntimeException("Please set LayoutManager before calling setAdapter()");
        }
        recyclerView.setAdapter(adapter);
        this.adapter = adapter;

        // Head Data Callback
        headContainer.setDataCallback(new StickyHeadContainer.DataCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onDataChange(int pos) {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(pos, this, 542110772498995L).isSupported) {
                    return;
                }
                // The current holder is kept unless headFrame's tag shows a different view type.
                // For example, a tag of 2 and a new type of 3 drops the holder, creates a type-3
                // one, swaps it into headFrame and retags the frame with 3. Either way, the holder
                // is then bound to pos.
                if (adapter.getDataCount() > 0) {
                    int dataItemViewType = adapter.getDataItemViewType(pos);
                    Object currentViewType = headFrame.getTag();
                    if (currentViewType != null && currentViewType instanceof Integer
                            && (int) currentViewType != dataItemViewType) {
                        stickyViewHolder = null;
                    }

                    if (stickyViewHolder == null) {
                        stickyViewHolder = adapter.onCreateDataViewHolder(recyclerView, dataItemViewType);
                        if (stickyViewHolder != null) {
                            headFrame.removeAllViews();
                            headFrame.addView(stickyViewHolder.itemView);
                            headFrame.setTag(dataItemViewType);
                        }
                    }

                    adapter.onBindDataViewHolder(stickyViewHolder, pos);
                } else {
                    // With no data, the head is reset, made fully transparent, hidden and made
                    // non-clickable. The sentinel then stops the draw hook from clipping.
                    headContainer.reset();
                    headContainer.setAlpha(0f);
                    headContainer.setVisibility(View.INVISIBLE);
                    headContainer.setClickable(false);
                    stickyPosition = Integer.MIN_VALUE;
                }
            }
        });

        StickyKGRecyclerViewDecoration decoration = new StickyKGRecyclerViewDecoration(headContainer, adapter);
        decoration.setOnStickyChangeListener(new OnStickyChangeListener() {
            @Override
            public void onStickyChange(int position) {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(position, this, 542389945377332L).isSupported) {
                    return;
                }
                // Passes the decoration's sticky position to the head container, shows the head
                // and keeps the position for the draw hook.
                headContainer.updateOffset(position);
                headContainer.setVisibility(View.VISIBLE);
                headContainer.setClickable(true);
                stickyPosition = position;
            }

            @Override
            public void onNoSticky() {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 542394240344629L).isSupported) {
                    return;
                }
                headContainer.reset();
                headContainer.setVisibility(View.INVISIBLE);
                headContainer.setClickable(false);
                stickyPosition = Integer.MIN_VALUE;
            }
        });
        decoration.setOnDrawListener(new StickyKGRecyclerViewDecoration.OnDrawListener() {
            @Override
            public void onCanvasDraw(Canvas canvas) {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(canvas, this, 542398535311926L).isSupported) {
                    return;
                }
                // Called from the decoration's onDraw, which RecyclerView runs before drawing its
                // items, so this clip hides item pixels above offset + stickyPosition. For
                // example, a visible 120 px head with stickyPosition 0 clips from y = 120, while a
                // hidden or fully transparent head clips from y = 0.
                if (stickyPosition != Integer.MIN_VALUE) {
                    int offset = headContainer.getVisibility() == View.VISIBLE
                            && headContainer.getAlpha() > 0 ? headContainer.getHeight() : 0;
                    RectF rect = new RectF(0, offset + stickyPosition,
                            recyclerView.getWidth(), recyclerView.getHeight());
                    canvas.clipRect(rect);
                }
            }
        });
        recyclerView.addItemDecoration(decoration);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(layout, this, 542566039039029L).isSupported) {
            return;
        }
        recyclerView.setLayoutManager(layout);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE. The call does nothing
     * before onFinishInflate has found the head container, and the decoration callbacks set
     * visibility again on later sticky changes.
     */
    public void setStickyHeadVisible(int visible) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(visible, this, 542557449104435L).isSupported) {
            return;
        }
        if (headContainer != null) {
            headContainer.setVisibility(visible);
        }
    }

}
