/*
 * Presents a sectioned list to RecyclerView by mapping each flat position to a section header or a
 * row through SectionIndexer. View types, component creation and bind/unbind notifications all go
 * through synchronous JS callbacks held by ListContainerImpl. View types are cached per position,
 * so the owner must call the invalidate or shift methods whenever positions change, or stale types
 * are returned. Each holder wraps its component's view in a FrameLayout. The holder remembers the
 * section, row and type from its last binding for the recycle callbacks.
 */
package com.tencent.ams.mosaic.jsengine.component.list;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.ams.hippo.quickjs.android.JSFunction;
import com.tencent.ams.mosaic.jsengine.component.ComponentBase;
import com.tencent.ams.mosaic.utils.MLog;

/**
 * 支持Section的RecyclerView Adapter。
 * 维护header ViewHolder和item ViewHolder对应的组件，绑定/解绑回调转发给ListContainer通知前端。
 * <p>
 * viewType编码：header的viewType = HEADER_TYPE_OFFSET + headerType，item的viewType = itemType。
 */
public class MosaicSectionAdapter extends RecyclerView.Adapter<MosaicSectionAdapter.ComponentViewHolder> {

    private static final String TAG = "MosaicSectionAdapter";

    /**
     * header ViewHolder的viewType偏移量，用于区分header和item的viewType
     */
    static final int HEADER_TYPE_OFFSET = 10000;

    /**
     * ListContainer引用，用于调用JS回调
     */
    private final ListContainerImpl mList;
    /**
     * Section索引计算器
     */
    private final SectionIndexer mIndexer;
    /**
     * 缓存每个position的viewType，避免重复JS回调
     */
    private SparseIntArray mViewTypeCache = new SparseIntArray();


    /**
     * Both collaborators are required, because every count, mapping and JS call goes through them.
     */
    public MosaicSectionAdapter(@NonNull ListContainerImpl list, @NonNull SectionIndexer indexer) {
        mList = list;
        mIndexer = indexer;
    }

    /**
     * 返回总数：所有 header + 所有 item 的数量
     */
    @Override
    public int getItemCount() {
        // The total includes header positions, not just item rows.
        return mIndexer.getTotalItemCount();
    }

    /**
     * 根据 position 缓存结果，避免重复跨侧调用
     * 判断是header还是item，返回对应的viewType
     * - header: HEADER_TYPE_OFFSET + headerType（JS侧获取）
     * - item: itemType（JS侧获取）
     */
    @Override
    public int getItemViewType(int position) {
        // 优先从缓存读取
        int cached = mViewTypeCache.get(position, -1);
        // -1 marks a cache miss. Any negative type returned by JS is never served from the cache
        // and is re-queried on every call.
        if (cached >= 0) {
            return cached;
        }

        long startTime = System.currentTimeMillis();
        int result;
        try {
            if (mIndexer == null || mList == null) {
                // This early return skips the cache write, so the fallback is never cached.
                return HEADER_TYPE_OFFSET;
            }
            if (mIndexer.isSectionHeader(position)) {
                int section = mIndexer.getSectionForPosition(position);
                int headerType = mList.callJsIntSync(mList.mHeaderTypeCallback, section);
                // For example, headerType 2 becomes viewType 10002. Item types must stay below
                // 10000, or onCreateViewHolder would treat them as headers.
                result = headerType + HEADER_TYPE_OFFSET;
            } else {
                int section = mIndexer.getSectionForPosition(position);
                int row = mIndexer.getRowForPosition(position);
                // An item type is passed through unchanged, with no offset.
                result = mList.callJsIntSync(mList.mItemTypeCallback, section, row);
            }
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 50) {
                // Slow JS calls are only logged, and the result is unaffected.
                MLog.w(TAG, "getItemViewType: cost " + elapsed + "ms for position=" + position);
            }
        }

        // 写入缓存后返回结果
        mViewTypeCache.put(position, result);
        return result;
    }

    /**
     * 判断是header还是item，获取组件并绑定
     * - header通过bindHeader回调通知前端，item通过bindItem回调通知前端
     * - bindItem 后调 notifyExposureBind 触发曝光检测
     */
    @Override
    public void onBindViewHolder(@NonNull ComponentViewHolder holder, int position) {
        // The section is stored for both kinds, because the recycle callbacks need it later.
        int section = mIndexer.getSectionForPosition(position);

        holder.section = section;
        if (mIndexer.isSectionHeader(position)) {
            // header绑定
            holder.isHeader = true;
            holder.row = -1;
            ComponentBase component = holder.component;
            if (component != null) {
                // A header whose creation returned null is bound without notifying JS.
                mList.callJsWithComponent(mList.mBindHeaderCallback, component, section);
            }
        } else {
            // item绑定
            int row = mIndexer.getRowForPosition(position);
            // Uses the type the holder was created with, which is the cached type for this
            // position.
            int viewType = holder.getItemViewType();
            holder.isHeader = false;
            holder.row = row;
            holder.viewType = viewType;
            mList.callJsWithComponent(mList.mBindItemCallback, holder.component, section, row, viewType);
            // bindItem 后调 notifyExposureBind 触发曝光检测
            mList.notifyExposureBind(position);
        }
    }

    /**
     * 创建ViewHolder，viewType >= HEADER_TYPE_OFFSET 时为header，否则为item
     * header/item都创建组件并添加到容器中
     * 组件创建采用同步方式：直接等待 JS 返回结果
     */
    @NonNull
    @Override
    public ComponentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The offset decides which JS creation callback is used.
        boolean isHeader = viewType >= HEADER_TYPE_OFFSET;

        // 优先从预创建缓存中获取组件
        ComponentBase component = mList.pollPreCreatedComponent(viewType);

        // 预创建未命中，同步创建组件
        if (component == null) {
            long createStart = System.currentTimeMillis();
            if (isHeader) {
                int headerType = viewType - HEADER_TYPE_OFFSET;
                // Strips the offset again, so viewType 10002 asks JS for header type 2.
                component = mList.callJsCreateSync(mList.mCreateHeaderCallback, headerType);
            } else {
                component = mList.callJsCreateSync(mList.mCreateItemCallback, viewType);
            }
            long createCost = System.currentTimeMillis() - createStart;
            if (createCost > 50) {
                MLog.w(TAG, "onCreateViewHolder: create component cost " + createCost + "ms for viewType=" + viewType);
            }
        }

        // 将组件的 View 包装在一个容器 ViewGroup 中，
        // 确保 View 始终被 RecyclerView 正确管理（layout/position/复用）
        FrameLayout container = new FrameLayout(parent.getContext());
        // A header with no component gets zero height so it takes no space in the list.
        container.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                isHeader && component == null ? 0 : RecyclerView.LayoutParams.WRAP_CONTENT));

        if (component != null && component.getView() != null) {
            // Android's addView throws if the child already has a parent, so the component view is
            // detached first.
            View componentView = component.getView();
            // 从旧父容器中移除
            if (componentView.getParent() != null) {
                ((ViewGroup) componentView.getParent()).removeView(componentView);
            }
            // Float sizes are truncated, for example 120.7 px becomes 120.
            int widthPx = (int) component.getWidthPx();
            int heightPx = (int) component.getHeightPx();
            // widthPx == -1 (MATCH_PARENT) 或 -2 (WRAP_CONTENT) 必须保留为 ViewGroup.LayoutParams 常量，
            // 不能当作 0/负值处理，否则组件View会退化为 0×0 不可见
            if (widthPx <= 0 && widthPx != ViewGroup.LayoutParams.MATCH_PARENT
                    && widthPx != ViewGroup.LayoutParams.WRAP_CONTENT) {
                // Other non-positive widths such as 0 or -5 fall back to MATCH_PARENT, while such
                // heights fall back to WRAP_CONTENT.
                widthPx = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            if (heightPx <= 0 && heightPx != ViewGroup.LayoutParams.MATCH_PARENT
                    && heightPx != ViewGroup.LayoutParams.WRAP_CONTENT) {
                heightPx = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            container.addView(componentView, new FrameLayout.LayoutParams(widthPx, heightPx));
        } else if (!isHeader) {
            // A missing item component yields an empty container. Only items are warned about,
            // since an empty header is expected.
            MLog.w(TAG, "onCreateViewHolder: component is null for viewType=" + viewType);
        }

        ComponentViewHolder holder = new ComponentViewHolder(container);
        holder.component = component;
        holder.isHeader = isHeader;
        return holder;
    }

    /**
     * View 被回收时调用解绑回调
     * - header: 不处理
     * - item: unbindItem(section,row,viewType) + recycleItem(section,row,viewType) 通知前端
     * 注意：组件不销毁，长期存活复用，仅绑定/解绑
     */
    @Override
    public void onViewRecycled(@NonNull ComponentViewHolder holder) {
        if (!holder.isHeader && holder.component != null) {
            // 先执行解绑回调（unbindItem先于recycleItem，参数完全一致）
            if (mList.mUnbindItemCallback != null) {
                // Section, row and viewType come from the last onBindViewHolder call, not from the
                // holder's current adapter position.
                mList.callJsWithComponent(mList.mUnbindItemCallback, holder.component, holder.section, holder.row, holder.viewType);
            }
            // 再执行回收回调
            if (mList.mRecycleItemCallback != null) {
                mList.callJsWithComponent(mList.mRecycleItemCallback, holder.component, holder.section, holder.row, holder.viewType);
            }
        }
        // 不销毁组件，仅在onBindViewHolder时复用组件
    }

    /**
     * 使 viewType 缓存全部失效
     */
    void invalidateViewTypeCache() {
        // Use this when a data change cannot be expressed as a single insert or remove shift.
        mViewTypeCache.clear();
    }

    /**
     * 使指定范围的 viewType 缓存失效
     *
     * @param start 起始 position
     * @param count 数量
     */
    void invalidateViewTypeRangeCache(int start, int count) {
        // For example, start 3 and count 2 drops keys 3 and 4. Keys that are absent are ignored.
        for (int i = start; i < start + count; i++) {
            mViewTypeCache.delete(i);
        }
    }

    /**
     * 插入后缓存偏移
     * 将插入点之后的所有缓存 key 后移，不清空缓存，避免重新计算已知数据
     *
     * @param positionStart 插入起始 position
     * @param itemCount     插入数量
     */
    void shiftViewTypeCacheAfterInsert(int positionStart, int itemCount) {
        if (itemCount <= 0) {
            return;
        }
        // The cache is rebuilt into a new array, because re-keying in place would disturb the
        // sorted key order while iterating.
        SparseIntArray newCache = new SparseIntArray(mViewTypeCache.size());
        for (int i = 0; i < mViewTypeCache.size(); i++) {
            int oldPos = mViewTypeCache.keyAt(i);
            int val = mViewTypeCache.valueAt(i);
            // Inserting 2 at position 5 moves key 5 to 7 and keeps key 4. The new positions have
            // no entry and are fetched from JS on demand.
            int newPos = oldPos >= positionStart ? oldPos + itemCount : oldPos;
            newCache.put(newPos, val);
        }
        mViewTypeCache = newCache;
    }

    /**
     * 删除后缓存偏移
     * 将删除范围内的 key 移除，删除点之后的所有 key 前移
     *
     * @param positionStart 删除起始 position
     * @param itemCount     删除数量
     */
    void shiftViewTypeCacheAfterRemove(int positionStart, int itemCount) {
        if (itemCount <= 0) {
            return;
        }
        SparseIntArray newCache = new SparseIntArray(mViewTypeCache.size());
        for (int i = 0; i < mViewTypeCache.size(); i++) {
            int oldPos = mViewTypeCache.keyAt(i);
            int val = mViewTypeCache.valueAt(i);
            // 删除范围内的项不保留
            if (oldPos >= positionStart && oldPos < positionStart + itemCount) {
                continue;
            }
            int newPos = oldPos >= positionStart + itemCount ? oldPos - itemCount : oldPos;
            newCache.put(newPos, val);
        }
        mViewTypeCache = newCache;
    }

    /**
     * ViewHolder，持有组件并记录是否为header及对应的section/row信息
     * - header ViewHolder: isHeader=true, row=-1, component为header组件
     * - item ViewHolder: isHeader=false, component为item组件
     */
    static class ComponentViewHolder extends RecyclerView.ViewHolder {
        /**
         * 当前持有的组件
         */
        ComponentBase component;
        /**
         * 是否为header ViewHolder
         */
        boolean isHeader;
        /**
         * 当前绑定的section索引（header和item都记录，unbind/recycle回调需要section参数）
         */
        int section;
        /**
         * 当前绑定的row索引（header固定为-1，item为section内的行索引）
         */
        int row;
        /**
         * item的viewType（header不使用）
         */
        int viewType;

        /**
         * The adapter fills the public fields after construction. itemView is always the
         * FrameLayout wrapper.
         */
        ComponentViewHolder(@NonNull FrameLayout itemView) {
            super(itemView);
        }
    }
}
