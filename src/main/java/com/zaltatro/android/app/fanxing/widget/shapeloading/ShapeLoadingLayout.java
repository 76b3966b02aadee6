/*
 * Covers a screen or view with placeholder items while real content loads. The Builder collects
 * settings, and build passes them to the constructor. The constructor rejects a null host, moves
 * the host's content into a new FrameLayout in the same slot, and adds a placeholder view on top:
 * a RecyclerView backed by ShapeLoadingAdapter, or, for the custom type, a LinearLayout of
 * inflated items. Afterwards showContent hides the placeholder, and refreshVisibility shows it
 * again when a network is available.
 */
package com.zaltatro.android.app.fanxing.widget.shapeloading;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.IntDef;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.NetworkUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ShapeLoadingLayout {
    private FrameLayout container;
    private Context context;
    private View contentView;
    private RecyclerView.LayoutManager layoutManager;
    private int itemLayoutRes;
    private OnBindViewListener bindViewListener;
    private int spanCount;
    private int itemCount;
    private int layoutManagerType;
    private boolean shimmerEnabled;
    private boolean scrollEnabled;
    private RecyclerView.ItemDecoration itemDecoration;
    private ItemLayoutProvider itemLayoutProvider;
    private View displayView;
    private ShapeLoadingAdapter adapter;
    private Object hostObject;
    private LinearLayout linearContainer;

    private ShapeLoadingLayout(Object host, RecyclerView.LayoutManager layoutManager,
            int itemLayoutRes,
            OnBindViewListener bindViewListener, int spanCount, int itemCount,
            int layoutManagerType,
            boolean shimmerEnabled, boolean scrollEnabled,
            RecyclerView.ItemDecoration itemDecoration,
            ItemLayoutProvider itemLayoutProvider) {
        this.hostObject = host;
        this.layoutManager = layoutManager;
        this.itemLayoutRes = itemLayoutRes;
        this.bindViewListener = bindViewListener;
        this.spanCount = spanCount;
        this.itemCount = itemCount;
        this.layoutManagerType = layoutManagerType;
        this.shimmerEnabled = shimmerEnabled;
        this.scrollEnabled = scrollEnabled;
        this.itemDecoration = itemDecoration;
        this.itemLayoutProvider = itemLayoutProvider;
        // The fields are assigned before this check, but a null host still throws before any view
        // is touched.
        if (null == host) {
            throw new IllegalArgumentException("container must not be null ");
        } else {
            attachToContainer(host);
            setupContentView();
        }
    }

    private void attachToContainer(Object host) {
        ViewGroup parent;
        int index = 0;
        if (host instanceof Activity) {
            context = (Activity) host;
            // For an Activity, the content is the first child of the android.R.id.content frame,
            // and index stays 0.
            parent = ((ViewGroup) ((Activity) host).findViewById(android.R.id.content));
            contentView = parent.getChildAt(0);
        } else if (host instanceof Fragment) {
            context = ((Fragment) host).getActivity();
            // Requires the Fragment's view to exist, since getView() is dereferenced; child 0 of
            // its parent is then taken as the content, whichever child that is.
            parent = ((ViewGroup) ((Fragment) host).getView().getParent());
            contentView = parent.getChildAt(0);
        } else if (host instanceof View) {
            View origin = (View) host;
            parent = ((ViewGroup) origin.getParent());
            context = origin.getContext();
            contentView = origin;
            // Finds the view's position among its siblings so the wrapper can take the same slot;
            // index stays 0 if none matches.
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i) == contentView) {
                    index = i;
                    break;
                }
            }
        } else {
            throw new IllegalArgumentException(
                    "the container's type must be Fragment or Activity or a view which already has a parent ");
        }

        // The content is removed first because a view can have only one parent; the wrapper then
        // takes the content's layout params and index, so it sits where the content did.
        parent.removeView(contentView);
        container = new FrameLayout(context);
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        parent.addView(container, index, lp);

        FrameLayout.LayoutParams flp =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        // Inside the wrapper, the content fills the whole frame.
        container.addView(contentView, flp);
    }

    private void setupContentView() {
        // Every type except custom builds a RecyclerView; custom inflates itemCount views directly
        // into a vertical LinearLayout.
        if (LayoutManagerType.custom != layoutManagerType) {
            RecyclerView recyclerView = new RecyclerView(context);
            recyclerView.clearAnimation();

            createLayoutManager();

            recyclerView.setLayoutManager(layoutManager);

            if (null != itemDecoration) {
                recyclerView.addItemDecoration(itemDecoration);
            }
            // The adapter is configured before setAdapter; shimmerEnabled in particular must be
            // set before any holder is created.
            adapter = new ShapeLoadingAdapter();
            adapter.setShimmerEnabled(shimmerEnabled);
            adapter.setItemCount(itemCount);
            adapter.setItemLayoutRes(itemLayoutRes);
            adapter.setItemLayoutProvider(itemLayoutProvider);
            adapter.setBindViewListener(bindViewListener);
            recyclerView.setAdapter(adapter);

            displayView = recyclerView;
        } else {
            linearContainer = new LinearLayout(context);
            linearContainer.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < itemCount; i++) {
                // Inflating with a null root drops the layout params declared on the item's root
                // element, so the views get defaults from the container they are added to.
                View itemView = LayoutInflater.from(context).inflate(itemLayoutRes,null);
                if (shimmerEnabled) {
                    // Each item gets its own ShimmerLayout with fixed settings and auto start on,
                    // unlike the adapter path, which starts shimmer on bind.
                    ShimmerLayout shimmerLayout = new ShimmerLayout(context);
                    shimmerLayout.setBaseAlpha(0.85f);
                    shimmerLayout.setDuration(1500);
                    shimmerLayout.setMaskShape(ShimmerLayout.MaskShape.LINEAR);
                    shimmerLayout.setTilt(10.0f);
                    shimmerLayout.setAutoStart(true);
                    shimmerLayout.addView(itemView);
                    linearContainer.addView(shimmerLayout);
                } else {
                    linearContainer.addView(itemView);
                }
                if (null != bindViewListener) {
                    // The listener receives the inner item view, not its shimmer wrapper, and the
                    // position runs from 0 to itemCount - 1.
                    bindViewListener.onBindView(itemView, i);
                }
            }
            if (scrollEnabled) {
                ScrollView scrollView = new ScrollView(context);
                scrollView.addView(linearContainer);
                displayView = scrollView;
            } else {
                displayView = linearContainer;
            }
        }
        // Added last, the placeholder is drawn above the content in the FrameLayout and receives
        // FrameLayout's default params, which fill it.
        container.addView(displayView);
    }

    /**
     * 创建 {@link RecyclerView.LayoutManager}
     */
    private void createLayoutManager() {
        //如果已经设置了LayoutManager，那么忽略LayoutManagerType，使用我们自定义的LayoutManager
        if (null != layoutManager) {
            return;
        }
        // Each branch overrides scrolling on the manager's own axis to return scrollEnabled, read
        // every time the manager asks. Any value not listed falls through to a vertical linear
        // layout.
        switch (layoutManagerType) {
            case LayoutManagerType.linearHorizontal:
                layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,
                        false) {
                    @Override
                    public boolean canScrollHorizontally() {
                        return isScrollEnabled(ShapeLoadingLayout.this);
                    }
                };
                break;
            case LayoutManagerType.grid:
                // spanCount is passed through unchecked; the Builder's default is 1.
                layoutManager = new GridLayoutManager(context, spanCount) {
                    @Override
                    public boolean canScrollVertically() {
                        return isScrollEnabled(ShapeLoadingLayout.this);
                    }
                };
                break;
            case LayoutManagerType.staggeredGridVertical:
                layoutManager =
                        new StaggeredGridLayoutManager(spanCount,
                                StaggeredGridLayoutManager.VERTICAL) {
                            @Override
                            public boolean canScrollVertically() {
                                return isScrollEnabled(ShapeLoadingLayout.this);
                            }
                        };
                break;
            case LayoutManagerType.staggeredGridHorizontal:
                layoutManager =
                        new StaggeredGridLayoutManager(spanCount,
                                StaggeredGridLayoutManager.HORIZONTAL) {
                            @Override
                            public boolean canScrollHorizontally() {
                                return isScrollEnabled(ShapeLoadingLayout.this);
                            }
                        };
                break;
            case LayoutManagerType.linearVertical:
            default:
                layoutManager = new LinearLayoutManager(context) {
                    @Override
                    public boolean canScrollVertically() {
                        return isScrollEnabled(ShapeLoadingLayout.this);
                    }
                };
                break;
        }
    }

    /**
     * 展示实际内容
     */
    public void showContent() {
        // Visibility is written only when it differs, so repeated calls change nothing.
        if (null != contentView && contentView.getVisibility() != View.VISIBLE) {
            contentView.setVisibility(View.VISIBLE);
        }
        if (null != displayView && displayView.getVisibility() != View.GONE) {
            displayView.setVisibility(View.GONE);
        }
    }


    /**
     * 展示正在加载的shape
     */
    public void refreshVisibility() {
        // With no network, the content is shown and the placeholder hidden. With a network, only
        // the placeholder is made visible, and the content's visibility is left as it was.
        if (!NetworkUtils.isNetworkAvailable()) {
            showContent();
        } else {
            if (null != displayView && displayView.getVisibility() != View.VISIBLE) {
                displayView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called once per placeholder item with its view and position: from onBindViewHolder on the
     * RecyclerView path, or during setup on the custom path.
     */
    public interface OnBindViewListener {

        void onBindView(View view, int position);
    }

    /**
     * Returns the layout resource for a position; the adapter uses it as both the view type and
     * the layout id.
     */
    public interface ItemLayoutProvider {

        int getItemLayout(int position);
    }

    @IntDef({
            LayoutManagerType.linearVertical,
            LayoutManagerType.linearHorizontal,
            LayoutManagerType.grid,
            LayoutManagerType.staggeredGridVertical,
            LayoutManagerType.staggeredGridHorizontal
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface LayoutManagerType {

        // Values 1 to 5 pick a LayoutManager in createLayoutManager; custom (6) is not in the
        // IntDef list and selects the LinearLayout path instead.
        int linearVertical = 1;
        int linearHorizontal = 2;
        int grid = 3;
        int staggeredGridVertical = 4;
        int staggeredGridHorizontal = 5;
        int custom = 6;
    }

    /**
     * Static accessor used by the anonymous LayoutManagers to read scrollEnabled at call time.
     */
    static boolean isScrollEnabled(ShapeLoadingLayout shapeLoadingLayout) {
        return shapeLoadingLayout.scrollEnabled;
    }

    public static class Builder {
        private Object container;
        private RecyclerView.LayoutManager layoutManager;
        /**
         * Defaults: the shared placeholder layout, one span, ten items and a vertical linear list;
         * shimmer and scrolling stay false, and no custom LayoutManager, decoration or provider is
         * set.
         */
        private int itemLayoutRes = R.layout.fx_shape_loading_default_view;
        private int spanCount = 1;
        private int itemCount = 10;
        private int layoutManagerType = LayoutManagerType.linearVertical;
        private ShapeLoadingLayout.OnBindViewListener bindViewListener;
        private boolean shimmerEnabled;
        private boolean scrollEnabled;
        private RecyclerView.ItemDecoration itemDecoration;
        private ItemLayoutProvider itemLayoutProvider;

        /**
         * The argument must be an Activity, a Fragment with a view, or a View that has a parent;
         * anything else throws when build runs.
         */
        public Builder(@NonNull Object container) {
            this.container = container;
        }

        public ShapeLoadingLayout build() {
            // Each build creates a new ShapeLoadingLayout and wraps the host's content again.
            return new ShapeLoadingLayout(container, layoutManager, itemLayoutRes, bindViewListener,
                    spanCount, itemCount,
                    layoutManagerType, shimmerEnabled, scrollEnabled, itemDecoration,
                    itemLayoutProvider);
        }


        public Builder setItemCount(int itemCount) {
            this.itemCount = itemCount;
            return this;
        }

        /**
         * @param layoutManagerType one of {@link LayoutManagerType}
         */
        public Builder setLayoutManagerType(int layoutManagerType) {
            this.layoutManagerType = layoutManagerType;
            return this;
        }

        public Builder setBindViewListener(OnBindViewListener bindViewListener) {
            this.bindViewListener = bindViewListener;
            return this;
        }

        public Builder setItemLayout(@LayoutRes int itemLayoutRes) {
            this.itemLayoutRes = itemLayoutRes;
            return this;
        }

        public Builder setSpanCount(int spanCount) {
            this.spanCount = spanCount;
            return this;
        }
    }
}
