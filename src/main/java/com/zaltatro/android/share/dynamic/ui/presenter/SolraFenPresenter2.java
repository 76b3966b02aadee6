/*
 * Runs the template picker of a share screen, which switches between a compact template list and
 * an expanded pager with one page per tag, each page a four-column grid of effects. A click on the
 * "more" view toggles between the two states, and a click on the mask collapses the picker.
 * animateExpand sizes the pager from the selected tag's effect count and slides it up while fading
 * the list out; animateCollapse plays the reverse. The presenter keeps the selected effect and the
 * filter, and hands them to the inner pager adapter once that adapter exists. Picking an effect in
 * the grid collapses the picker first and then notifies the template callback; swiping to a page
 * reports its tag to the table callback.
 */
package com.zaltatro.android.share.dynamic.ui.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zaltatro.android.R;
import com.zaltatro.android.share.dynamic.ui.view.SolraFenTemplateRecyclerView;
import com.zaltatro.android.share.dynamic.ui.view.SolraFenView;
import com.zaltatro.android.skin.KGGridLayoutManager;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;

import java.util.ArrayList;
import java.util.LinkedList;

import cyrolix.TagKey;
import cyrolix.TemplateEffect;
import cyrolix.TemplateTag;

public class SolraFenPresenter2 implements ViewPager.OnPageChangeListener, SolraFenTemplateAdapter.ChangeTableCall {

    private Activity activity;
    private SolraFenView shareView;
    /**
     * Matched against TemplateTag ids; it starts at 0 until setSelectedTemplateId is called.
     */
    private int selectedTemplateId;
    private TagKey filter;

    private ArrayList<TemplateTag> templates;
    private TemplatePagerAdapter pagerAdapter;

    private SolraFenTableAdapter.ChangeTableCall tableCallback;
    private SolraFenTemplateAdapter.ChangeTableCall templateCallback;

    /**
     * Distance the pager is pushed down when collapsed, equal to the expanded height minus one
     * item height; animateExpand sets it and both animations read it.
     */
    private int bottomOffset;
    /**
     * Holds the one running expand or collapse animation so that the next one can cancel it and
     * the two never drive the views at the same time.
     */
    private ObjectAnimator animator;
    private boolean expanded;
    private TemplateEffect selectedTemplate;
    private int maxHeight;

    /**
     * The given list is copied into a new list, so later changes to the caller's list do not reach
     * the pager; a null list gives an empty picker.
     */
    SolraFenPresenter2(SolraFenView shareView, Activity activity, ArrayList<TemplateTag> list) {
        this.shareView = shareView;
        this.activity = activity;
        templates = new ArrayList<>();
        if (list != null) {
            templates.addAll(list);
        }
        // Caps the pager height at the screen height minus 170dp minus the title bar. For example,
        // a 2000px screen at 3x density with a 72px title bar gives 2000 - 510 - 72 = 1418px.
        maxHeight = (int) (activity.getResources().getDisplayMetrics().heightPixels - DeviceInfoUtils.dpToPx(activity, 170.0F) - SystemUtils.getTitleBarHeight());
        bindListeners();
    }

    /**
     * Finds the first tag whose id equals selectedTemplateId and returns its effect count. It
     * returns 0 when no tag matches or the effects are null, and animateExpand stops on 0.
     */
    private int getTemplateCount() {
        TemplateTag template = null;
        for (TemplateTag tag : templates) {
            if (tag.getId() == selectedTemplateId) {
                template = tag;
                break;
            }
        }

        if (template != null && template.getEffects() != null)
            return template.getEffects().size();

        return 0;
    }

    /**
     * Gives the position of the first matching tag, or -1 when the loop runs past the end. The
     * pager adapter uses the same list, so this position is also the page index.
     */
    private int indexOfTemplate(int selectedTemplateId) {
        int index = 0;
        for (TemplateTag tag : templates) {
            if (tag.getId() == selectedTemplateId)
                break;

            index++;
        }
        if (index == templates.size())
            return -1;

        return index;

    }

    private void bindListeners() {
        shareView.getMoreView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpanded()) {
                    animateCollapse(null);
                } else {
                    animateExpand();
                }
            }
        });

        shareView.getMaskBgView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpanded()) {
                    animateCollapse(null);
                }
            }
        });

        shareView.getLabeltemplateView().addOnPageChangeListener(this);
    }

    private boolean isExpanded() {
        return expanded;
    }

    /**
     * Sets expanded to false before anything else, so a click during the animation starts an
     * expansion rather than a second collapse. The optional listener lets onTemplateChanged act
     * only after the picker has closed.
     */
    private void animateCollapse(Animator.AnimatorListener listener) {
        expanded = false;
        if (animator != null)
            animator.cancel();

        shareView.getMoreView().setVisibility(View.VISIBLE);
        // Only the animated progress d from 0 to 1 is used; the update listener below derives
        // every alpha, visibility and margin from it.
        animator = ObjectAnimator.ofFloat(shareView.getTemplateRecyclerView(), "d", 0.0f, 1.0f);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float d = (float) animation.getAnimatedValue();
                // Steps of the collapse: until 0.3 only the more view and the mask fade. From 0.3
                // to 0.7 the pager fades from 1 to 0 (d=0.5 gives 0.5). After 0.7 the compact list
                // fades in (d=0.85 gives 0.5).
                if (d >= 0.3) {
                    if (d <= 0.7) {
                        shareView.getLabeltemplateView().setAlpha((float) (1 - (d - 0.3) / 0.4));//tag模板
                    } else {
                        shareView.getLabeltemplateView().setAlpha((float) (0));
                        shareView.getTemplateRecyclerView().setVisibility(View.VISIBLE);
                        if (d < 1.0) {
                            shareView.getTemplateRecyclerView().setAlpha((float) ((d - 0.7) / 0.3));
                        } else {
                            shareView.getTemplateRecyclerView().setAlpha(1f);
                        }
                    }
                }
                shareView.getMoreView().setAlpha(d);
                shareView.getMaskBgView().setAlpha(1 - d);
                // At the end the pager and the mask are set to GONE, so the mask stops taking
                // clicks.
                if (d == 1.0f) {
                    shareView.getLabeltemplateView().setVisibility(View.GONE);
                    shareView.getMaskBgView().setVisibility(View.GONE);
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shareView.getLabeltemplateView().getLayoutParams();
                // The bottom margin moves from 0 to -bottomOffset, sliding the pager down out of
                // view as d rises.
                params.bottomMargin = -(int) (bottomOffset * d);
                shareView.getLabeltemplateView().setLayoutParams(params);

            }
        });
        animator.setDuration(250);
        animator.start();
    }

    /**
     * The early return skips repeated expand requests. Note that expanded is already true when the
     * method returns because no effects exist.
     */
    private void animateExpand() {
        if (expanded)
            return;

        expanded = true;
        if (animator != null)
            animator.cancel();

        int templateCount = getTemplateCount();
        if (templateCount == 0)
            return;

        // The adapter is built on the first expansion only. Before that, setFilter and
        // setSelectedTemplate only store their values, and those values are pushed here.
        if (pagerAdapter == null) {
            pagerAdapter = new TemplatePagerAdapter(templates, activity);
            pagerAdapter.setTemplateCallback(this);
            shareView.getLabeltemplateView().setAdapter(pagerAdapter);
        }

        pagerAdapter.setSelectedTemplate(selectedTemplate);
        pagerAdapter.setFilter(filter);
        // getItemPosition returns POSITION_NONE, so this call rebuilds every page with the current
        // selection and filter.
        pagerAdapter.notifyDataSetChanged();

        int index = indexOfTemplate(selectedTemplateId);
        if (index >= 0)
            shareView.getLabeltemplateView().setCurrentItem(index, false);

        // The row count is the effect count divided by 4, rounded up, with at least two rows: 9
        // effects give 3 rows and 3 effects give 2. With 3 rows, a 300px item and a 30px margin,
        // the height is 3*300 + 30*5 = 1050px, then capped at maxHeight.
        int row = templateCount / 4;
        row = templateCount % 4 == 0 ? row : row + 1;
        row = row == 1 ? row + 1 : row;
        int margin = SystemUtils.dipToPx(10f);
        int itemHeight = activity.getResources().getDimensionPixelOffset(R.dimen.kg_dynamic_share_template_listview_height);
        int height = row * itemHeight + margin * (row + 2);

        if(height >= maxHeight)
        {
            height = maxHeight;
        }

        // The pager starts at its full height but is shifted down by bottomOffset, so the slide-up
        // animation begins from the collapsed position.
        bottomOffset = height - itemHeight;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shareView.getLabeltemplateView().getLayoutParams();
        params.height = height;
        params.bottomMargin = -bottomOffset;
        shareView.getLabeltemplateView().setLayoutParams(params);
        shareView.getMaskBgView().setVisibility(View.VISIBLE);

        animator = ObjectAnimator.ofFloat(shareView.getTemplateRecyclerView(), "d", 0.0f, 1.0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float d = (float) animation.getAnimatedValue();
                shareView.getLabeltemplateView().setVisibility(View.VISIBLE);
                // Steps of the expansion: until 0.1 the compact list fades out. After that the
                // list is set to GONE and the pager fades in until 0.7 (d=0.4 gives 0.5), then
                // stays fully opaque.
                if (d <= 0.1) {
                    shareView.getTemplateRecyclerView().setAlpha((float) (1 - d / 0.1));
                    shareView.getLabeltemplateView().setAlpha((float) (0));
                } else {
                    shareView.getTemplateRecyclerView().setAlpha((float) 0);
                    shareView.getTemplateRecyclerView().setVisibility(View.GONE);
                    if (d > 0.1 && d <= 0.7) {
                        shareView.getLabeltemplateView().setAlpha((float) ((d - 0.1) / 0.6));
                    } else {
                        shareView.getLabeltemplateView().setAlpha(1f);
                    }
                }

                shareView.getMaskBgView().setAlpha(d);
                shareView.getMoreView().setAlpha(1 - d);
                if (d == 1.0f) {
                    shareView.getMoreView().setVisibility(View.GONE);
                }

                //滑动的位置
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shareView.getLabeltemplateView().getLayoutParams();
                // The margin goes from -bottomOffset back to 0, raising the pager into place.
                params.bottomMargin = -(int) (bottomOffset - bottomOffset * d);
                shareView.getLabeltemplateView().setLayoutParams(params);
            }

        });

        animator.setDuration(250);
        animator.start();
    }


    @Override
    public boolean onDownloadRequested(TemplateEffect effect) {
        if(templateCallback != null)
        {
            if(templateCallback.onDownloadRequested(effect))
            {
                animateCollapse(null);
            }
        }
        else
        {
            animateCollapse(null);
        }
        return true;
    }

    @Override
    public void onTemplateChanged(final TemplateEffect effect, final int position) {
        animateCollapse(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (templateCallback != null)
                    templateCallback.onTemplateChanged(effect, position);
            }
        });
    }

    /**
     * Returns false when the back press was used to collapse the picker, and true when the caller
     * should handle it.
     */
    boolean handleBack() {
        if (isExpanded()) {
            animateCollapse(null);
            return false;
        } else
            return true;
    }

    /**
     * An unchanged id is ignored. When the picker is expanded, the pager scrolls smoothly to the
     * matching page, and that page change reaches onPageSelected and the table callback.
     */
    void setSelectedTemplateId(int selectedTemplateId) {
        if (this.selectedTemplateId == selectedTemplateId)
            return;

        this.selectedTemplateId = selectedTemplateId;
        int index = indexOfTemplate(selectedTemplateId);
        if (expanded && index >= 0)
            shareView.getLabeltemplateView().setCurrentItem(index, true);
    }

    /**
     * Detaches the grid adapters from the pages tracked so far; pages handed out afterward get a
     * new adapter in instantiateItem.
     */
    public void recycle() {

        if (pagerAdapter != null) {
            pagerAdapter.recycleAll();
        }
    }

    void setTableCallback(SolraFenTableAdapter.ChangeTableCall callback) {
        this.tableCallback = callback;
    }

    void setTemplateCallback(SolraFenTemplateAdapter.ChangeTableCall templateCallback) {
        this.templateCallback = templateCallback;
    }

    public void setFilter(TagKey filterMask) {
        this.filter = filterMask;
        if (pagerAdapter != null)
            pagerAdapter.setFilter(filterMask);
    }

    void setSelectedTemplate(TemplateEffect template) {
        this.selectedTemplate = template;
        if (pagerAdapter != null)
            pagerAdapter.setSelectedTemplate(template);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The bounds check keeps a stale page position from indexing past the end of the tag list.
        if (tableCallback != null && templates != null && templates.size() > 0) {
            if(position >= 0 && position < templates.size())
            {
                tableCallback.onTableSelected(templates.get(position));
            }

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Shows one grid page per tag. Removed pages go into a pool and are reused before any new page
     * is created.
     */
    private static class TemplatePagerAdapter extends PagerAdapter {
        ArrayList<TemplateTag> templates;
        ArrayList<SolraFenTemplateRecyclerView> pages;
        LinkedList<SolraFenTemplateRecyclerView> recycledPages;
        TagKey filter;
        Activity activity;
        TemplateEffect selectedTemplate;
        SolraFenTemplateAdapter.ChangeTableCall templateCallback;

        TemplatePagerAdapter(ArrayList<TemplateTag> templates, Activity activity) {
            this.templates = templates;
            this.activity = activity;
            pages = new ArrayList<>();
            recycledPages = new LinkedList<>();
            // Builds three pages up front. createPage also adds each one to pages, so recycleAll
            // reaches the pooled pages too.
            for (int i = 0; i < 3; i++)
                this.recycledPages.add(createPage());
        }

        public void recycleAll() {
            for (SolraFenTemplateRecyclerView page : this.pages) {
                page.setAdapter(null);
            }

            this.pages.clear();
        }

        SolraFenTemplateRecyclerView createPage() {
            SolraFenTemplateRecyclerView page = new SolraFenTemplateRecyclerView(activity);
            GridLayoutManager layoutManager = new KGGridLayoutManager(activity, 4, LinearLayoutManager.VERTICAL, false);
            page.setLayoutManager(layoutManager);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The first item in each grid takes the full four columns; every other item
                    // takes one cell.
                    return (position == 0) ? 4 : 1;
                }
            });

            page.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Adds a 10dp gap below each item, matching the margin that animateExpand
                    // counts into its height.
                    outRect.set(0, 0, 0, SystemUtils.dipToPx(10f));//都是竖直方向的，水平方向随意填写数
                }
            });
            pages.add(page);
            return page;
        }

        void setTemplateCallback(SolraFenTemplateAdapter.ChangeTableCall templateCallback) {
            this.templateCallback = templateCallback;
        }

        void setFilter(TagKey filter) {
            this.filter = filter;
        }

        void setSelectedTemplate(TemplateEffect template) {
            this.selectedTemplate = template;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A page leaving the pager goes to the back of the pool, and instantiateItem takes
            // pages from the front.
            if (object instanceof View) {
                SolraFenTemplateRecyclerView page = (SolraFenTemplateRecyclerView) object;
                container.removeView(page);
                recycledPages.addLast(page);
            }
        }

        @Override
        public int getCount() {
            return templates.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all live pages
            // instead of keeping them.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page without an adapter (new, or cleared by recycleAll) gets a fresh adapter wired
            // to the callback; otherwise the existing adapter is reused.
            SolraFenTemplateRecyclerView page = (recycledPages.size() > 0) ? recycledPages.removeFirst() : createPage();
            TemplateTag table = templates.get(position);
            SolraFenTemplateAdapter adapter;
            if (page.getAdapter() == null) {
                adapter = new SolraFenTemplateAdapter(activity);
                adapter.setChangeCallback(templateCallback);
                page.setOnItemClickListener(adapter);
                page.setAdapter(adapter);
            } else
                adapter = (SolraFenTemplateAdapter) page.getAdapter();

            // Each time a page is placed, the effects, selected effect and filter are loaded
            // again, so a reused page never shows data from an earlier tag.
            adapter.setTemplates(table.getEffects());
            adapter.setSelectedTemplate(selectedTemplate);
            adapter.setSelectedStatus(filter);
            container.addView(page);
            return page;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so the key and the view are the same
            // object.
            return view.equals(object);
        }
    }


}
