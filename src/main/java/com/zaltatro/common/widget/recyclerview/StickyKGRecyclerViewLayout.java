/*
 * Hosts a KGRecyclerView together with a head container that pins a copy of a list item over the
 * top of the list while it scrolls. The list view comes in through setKgRecyclerView, and the head
 * views come from the layout inflated in the constructor. setAdapter then ties them together: a
 * data callback on the container builds and binds the pinned holder, and a
 * StickyKGRecyclerViewDecoration reports sticky changes and draw passes. Those callbacks share
 * stickyOffset, which the draw callback uses to clip the list below the pinned head, so call
 * setKgRecyclerView and give the list a LayoutManager before setAdapter.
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

import com.zaltatro.common.R;
import com.zaltatro.uilib.widget.recyclerview.sticky.OnStickyChangeListener;
import com.zaltatro.uilib.widget.recyclerview.sticky.StickyHeadContainer;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 带吸顶功能的 kg recyclerview 布局
 */
public class StickyKGRecyclerViewLayout extends FrameLayout {

    //核心view

    /**
     * 数据列表
     */
    private KGRecyclerView recyclerView = null;

    /**
     * 吸顶 holder 的 itemView 容器
     */
    private FrameLayout headFrame = null;

    /**
     * 吸顶container
     */
    private StickyHeadContainer headContainer = null;

    /**
     * adapter，内部需要使用单独的 adapter 进行管理
     */
    private StickyKGRecyclerViewAdapter adapter = null;

    //状态相关
    /**
     * 吸顶配置：当前吸顶的 holder，初始为 null
     */
    private KGRecyclerView.ViewHolder stickyHolder = null;
    /**
     * 吸顶配置：当前吸顶偏移，Integer.MIN_VALUE 表示未吸顶，用于绘制时裁剪列表
     */
    private int stickyOffset = Integer.MIN_VALUE;

    public StickyKGRecyclerViewLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StickyKGRecyclerViewLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // When SwordProxy reports this call as supported, the method returns at once and its body
        // is skipped; every guard of this form in the file works the same way.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 542402830279223L).isSupported) {
            return;
        }
        // Inflates into this layout itself with attachToRoot true, so the head container and head
        // frame become children that onFinishInflate can find.
        LayoutInflater.from(getContext()).inflate(R.layout.view_sticky_kg_recycler_view_layout, this, true);
    }

    @Override
    public void onFinishInflate() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 542407125247024L).isSupported) {
            return;
        }
        super.onFinishInflate();
        // headContainer and headFrame stay null until this runs, and setAdapter dereferences
        // headContainer without a null check.
        headContainer = findViewById(R.id.v_head_container);
        headFrame = findViewById(R.id.v_head_frame);
    }

    /**
     * 设置 adapter，并初始化吸顶 holder 与装饰器
     * @param adapter 列表 adapter，为 null 时忽略
     */
    public void setAdapter(StickyKGRecyclerViewAdapter adapter){
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(adapter, this, 542420010148915L).isSupported) {
            return;
        }
        if(adapter == null){
            return;
        }
        // recyclerView is null until setKgRecyclerView is called, so that call must come first or
        // this line throws a NullPointerException; a list without a LayoutManager throws the
        // RuntimeException below.
        if(recyclerView.getLayoutManager() == null){
            throw new RuntimeException("Please set LayoutManager before calling setAdapter()");
        }
        recyclerView.setAdapter(adapter);
        this.adapter = adapter;
        //setup headContainer
        headContainer.setDataCallback(new StickyHeadContainer.DataCallback() {
            @Override
            public void onDataChange(int pos) {//会在sticky的情况下，滑动到指定位置触发
                if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(pos, this, 542424305116212L).isSupported) {
                    return;
                }
                // With no data there is nothing to pin, so the else branch hides and resets the
                // container and puts stickyOffset back to the sentinel.
                int count = getAdapter().getDataCount();
                if (count > 0) {
                    //更新 viewHolder
                    int viewType = getAdapter().getDataItemViewType(pos);
                    // The head frame's tag holds the view type of the holder it currently shows.
                    // For example, tag 2 with viewType 3 drops the holder and builds a new one,
                    // while tag 3 keeps it and only rebinds.
                    Object oldTag = getHeadFrame().getTag();
                    //如果viewType相同，则，用原内容
                    if (oldTag != null && (oldTag instanceof Integer) && ((Integer)oldTag) != viewType) {
                        //否则，清空
                        setStickyHolder(null);
                    }
                    //当前holder为空，则更新为新的
                    if (getStickyHolder() == null) {
                        // The holder is created with the list as parent but is not added to it;
                        // its itemView goes into the head frame instead, replacing whatever was
                        // there.
                        setStickyHolder(getAdapter().onCreateDataViewHolder(getRecyclerView(), viewType));
                        if (getStickyHolder() != null) {
                            getHeadFrame().removeAllViews();
                            getHeadFrame().addView(getStickyHolder().itemView);
                            getHeadFrame().setTag(viewType);
                        }
                    }
                    //刷新数据
                    getAdapter().onBindDataViewHolder(getStickyHolder(), pos);
                } else {
                    getHeadContainer().reset();
                    // Alpha is zeroed as well as visibility; the draw callback counts the head
                    // height only when the container is visible with alpha above 0.
                    getHeadContainer().setAlpha(0);
                    getHeadContainer().setVisibility(INVISIBLE);
                    getHeadContainer().setClickable(false);
                    setStickyOffset(Integer.MIN_VALUE);
                }
            }
        });
        //装饰器
        final StickyKGRecyclerViewDecoration decoration = new StickyKGRecyclerViewDecoration(headContainer, adapter);
        //设置 listener
        decoration.setOnStickyChangeListener(new OnStickyChangeListener() {

            @Override
            public void onStickyChange(int pos) {//在滑动到需要sticky的情况下，会触发
                if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(pos, this, 542432895050806L).isSupported) {
                    return;
                }
                //更新吸顶偏移
                getHeadContainer().updateOffset(pos);

                //更新 container 的显示
                getHeadContainer().setVisibility(VISIBLE);
                getHeadContainer().setClickable(true);

                setStickyOffset(pos);
            }

            @Override
            public void onNoSticky() {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 542437190018103L).isSupported) {
                    return;
                }
                getHeadContainer().reset();
                getHeadContainer().setVisibility(INVISIBLE);
                getHeadContainer().setClickable(false);

                // The sentinel turns off clipping in the draw callback, so the whole list draws
                // again.
                setStickyOffset(Integer.MIN_VALUE);
            }
        });
        decoration.setOnDrawListener(new StickyKGRecyclerViewDecoration.OnDrawListener() {
            @Override
            public void onCanvasDraw(Canvas canvas) {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(canvas, this, 542385650410035L).isSupported) {
                    return;
                }
                // Clips the canvas to start below the pinned head, so list content does not show
                // through it. For example, stickyOffset -20 with a visible 60-pixel head gives a
                // clip top of 40, while a hidden or fully transparent head gives a top of -20.
                if (getStickyOffset() != Integer.MIN_VALUE) {
                    RectF rectF = new RectF(0, getStickyOffset() + (getHeadContainer().getVisibility() == VISIBLE && getHeadContainer().getAlpha() > 0 ? getHeadContainer().getHeight() : 0),
                        getRecyclerView().getWidth(), getRecyclerView().getHeight());
                    canvas.clipRect(rectF);
                }
            }
        });
        // A second setAdapter call adds another decoration beside this one and replaces the
        // container's data callback.
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * Only stores the reference; the list is not added to this layout here.
     */
    public void setKgRecyclerView(KGRecyclerView recyclerView) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(recyclerView, this, 542415715181618L).isSupported) {
            return;
        }
        this.recyclerView = recyclerView;
    }

    /**
     * @param  visibility
     *         One of {@link View#VISIBLE},
     *         {@link View#INVISIBLE}, or
     *         {@link View#GONE}.
     * 设置 header container 显示
     */
    public void setStickyHeadVisible(int visibility) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(visibility, this, 542411420214321L).isSupported) {
            return;
        }
        // Before onFinishInflate, headContainer is null and the call does nothing. The sticky
        // listeners also set visibility, so a later sticky change can override the value given
        // here.
        if (headContainer != null) {
            headContainer.setVisibility(visibility);
        }
    }

    private StickyKGRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    private FrameLayout getHeadFrame() {
        return headFrame;
    }

    private KGRecyclerView getRecyclerView() {
        return recyclerView;
    }

    private StickyHeadContainer getHeadContainer() {
        return headContainer;
    }

    private int getStickyOffset() {
        return stickyOffset;
    }

    private void setStickyOffset(int stickyOffset) {
        this.stickyOffset = stickyOffset;
    }

    private KGRecyclerView.ViewHolder getStickyHolder() {
        return stickyHolder;
    }

    private void setStickyHolder(KGRecyclerView.ViewHolder stickyHolder) {
        this.stickyHolder = stickyHolder;
    }
}
