/*
 * Finds the share screen's views in a parent layout and hands them to the presenter through the
 * SolraFenView getters, which return null until bindViews has run. bindViews gives both template
 * lists horizontal LinearLayoutManagers, spaces the template items and sizes the card ViewPager to
 * the screen's proportions through adjustLayout. It then installs ScalePageTransformer with the
 * computed offset and wires every share button to the presenter's single click listener.
 * adjustLayout also writes the static centerMargin, which is shared by every instance.
 */
package app.share.ui3;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.context2.AppState;
import com.zaltatro.android.R;
import com.zaltatro.android.share.dynamic.ui.presenter.SolraFenPresenter;
import com.zaltatro.android.share.dynamic.ui.view.SolraFenTemplateRecyclerView;
import com.zaltatro.android.share.dynamic.ui.view.SolraFenView;
import com.zaltatro.android.share.dynamic.ui.view.SolraFenViewPage;
import com.zaltatro.common.utils.SystemUtils;

public class SolraFenViewImpl implements SolraFenView {


    private SolraFenPresenter presenter;

    private SolraFenViewPage viewPager;// 卡片预览页面
    private SolraFenTemplateRecyclerView labelRecycler;
    private SolraFenTemplateRecyclerView templateRecycler;
    private ViewPager labelViewPager;
    private View bgView;// 背景
    private View moreView;// 更多
    private View maskBgView;// 模板遮罩

    private int itemSpacing;
    private float pageOffset;
    /**
     * Static and public, so the most recent adjustLayout call from any instance sets the value
     * seen by all readers. It is 0 until then.
     */
    public static int centerMargin;

    public SolraFenViewImpl(SolraFenPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Fits the card pager to the screen's proportions. The pager keeps the full available height
     * and takes a width of height*screenWidth/screenHeight, centred by centerMargin. If that width
     * reaches the screen width minus 100 dp, the width is capped there with 50 dp margins. The
     * height is then recomputed from the same ratio, and the spare height is split evenly above
     * the pager.
     */
    private void adjustLayout() {
        int screenWidth = AppState.getContext().getResources().getDisplayMetrics().widthPixels;
        // screenHeight is the area above the bottom bar and is used only for the aspect ratio.
        int screenHeight = (int) (AppState.getContext().getResources().getDisplayMetrics().heightPixels
                - AppState.getContext().getResources().getDimension(R.dimen.kg_dynamic_share_bottom_layout_height));
        int viewPagerHeight = (int) (AppState.getContext().getResources().getDisplayMetrics().heightPixels
                - AppState.getContext().getResources().getDimension(R.dimen.kg_dynamic_share_card_margin_bottom) - SystemUtils.getTitleBarHeight());
        int availableHeight = viewPagerHeight;
        // For example, a 1080x1920 screen with a 300 px bottom bar gives a ratio of 1080/1620, so
        // a pager height of 1500 gives a width of 1000.
        int viewPagerWidth = (int) ((float) (viewPagerHeight * screenWidth) / screenHeight);
        int cardValidWidth = screenWidth - SystemUtils.dipToPx(100.0f);
        int marginTop = 0;
        if (viewPagerWidth < cardValidWidth) {
            centerMargin = (screenWidth - viewPagerWidth) / 2;
        } else {
            // Holds the full height for now, so the leftover can be halved once the new height is
            // known. Continuing the example at 3 px per dp: width 780, height 1170, top margin
            // (1500-1170)/2 = 165.
            marginTop = viewPagerHeight;
            centerMargin = SystemUtils.dipToPx(50.0f);
            viewPagerWidth = cardValidWidth;
            viewPagerHeight = (int) ((float) (screenHeight * viewPagerWidth) / screenWidth);
            marginTop = (marginTop - viewPagerHeight) / 2;
        }
        float offsetInPx = centerMargin * 2 - SystemUtils.dipToPx(29.0f) + ((float) viewPagerWidth) * 0.120000005f / 2;
        // Expressed as a fraction of the screen width and negative, so the transformer pulls
        // neighbouring pages toward the centre card.
        pageOffset = -offsetInPx / AppState.getContext().getResources().getDisplayMetrics().widthPixels;


        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        // Overrides the layout's own values only when the top margin is positive or the height has
        // changed.
        if (marginTop > 0) {
            params.topMargin = marginTop;
        }
        if (viewPagerHeight != availableHeight) {
            params.height = viewPagerHeight;
        }
        viewPager.setLayoutParams(params);
    }

    public void bindViews(Context context, View parent) {
        viewPager = parent.findViewById(R.ViewIdResources.kg_dynamic_share_main_viewpage);
        labelRecycler = parent.findViewById(R.ViewIdResources.kg_dynamic_share_table_listview);
        templateRecycler = parent.findViewById(R.ViewIdResources.kg_dynamic_share_template_listview);
        labelViewPager = parent.findViewById(R.ViewIdResources.kg_dynamic_share_lable_template_listview);
        bgView = parent.findViewById(R.ViewIdResources.kg_dynamic_share_main_bg);
        moreView = parent.findViewById(R.ViewIdResources.kg_dynamic_share_more);
        maskBgView = parent.findViewById(R.ViewIdResources.kg_dynamic_share_template_dialog_bg_view);
        //----------------------- label recycler setting
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        labelRecycler.setLayoutManager(layoutManager);

        //-----------------------template recycler setting
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(context);
        layoutManager1.setOrientation(RecyclerView.HORIZONTAL);
        templateRecycler.setLayoutManager(layoutManager1);

        int windowWidth = SystemUtils.getWindowWidth(AppState.getContext());
        // Fits 4.5 items of 70 dp plus a 10 dp lead across the window with five gaps. At 3 px per
        // dp on a 1080 px window: (1080-30-945)/5 = 21 px.
        itemSpacing = (int) ((windowWidth - SystemUtils.dipToPx(10.0f) - SystemUtils.dipToPx(70.0f) * 4.5f) / 5.0f);
        // Narrow windows can make the spacing zero or negative, so 5 dp is used as a fallback.
        if (itemSpacing <= 0) {
            itemSpacing = SystemUtils.dipToPx(5.0f);
        }
        templateRecycler.setPadding(SystemUtils.dipToPx(10.0f) + itemSpacing, 0, 0, 0);

        //给RecyclerView 添加 分隔线
        templateRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // LinearLayout children get no trailing gap; every other item view gets
                // itemSpacing on its right.
                if (!(view instanceof LinearLayout)) {
                    outRect.set(0, 0, itemSpacing, 0);
                }
            }
        });

        //--------------------------ViewPager setting
        adjustLayout();
        // adjustLayout has to run first because it computes the pageOffset used here.
        viewPager.setPageTransformer(false, new ScalePageTransformer(pageOffset));
        // Keeps two pages attached on each side, which matches the transformer's visible range of
        // two positions either way.
        viewPager.setOffscreenPageLimit(2);

        //分享按钮
        View.OnClickListener onClickListener = presenter.getClickListener();
        // All six share buttons use the same listener from the presenter.
        View weixinShare = parent.findViewById(R.ViewIdResources.kg_dynamic_share_weixin);
        weixinShare.setOnClickListener(onClickListener);

        View friendShare = parent.findViewById(R.ViewIdResources.kg_dynamic_share_friend);
        friendShare.setOnClickListener(onClickListener);

        View qqShareFriend = parent.findViewById(R.ViewIdResources.kg_dynamic_share_qq);
        qqShareFriend.setOnClickListener(onClickListener);

        View weiboShare = parent.findViewById(R.ViewIdResources.kg_dynamic_share_weibo);
        weiboShare.setOnClickListener(onClickListener);

        View qqZone = parent.findViewById(R.ViewIdResources.kg_dynamic_share_qzone);
        qqZone.setOnClickListener(onClickListener);

        View other =  parent.findViewById(R.ViewIdResources.kg_dynamic_share_other);
        other.setOnClickListener(onClickListener);
    }


    @Override
    public View getBgView() {
        return bgView;
    }

    @Override
    public SolraFenTemplateRecyclerView getLabelRecyclerView() {
        return labelRecycler;
    }

    @Override
    public ViewPager getLabeltemplateView() {
        return labelViewPager;
    }

    @Override
    public View getMaskBgView() {
        return maskBgView;
    }

    @Override
    public View getMoreView() {
        return moreView;
    }

    @Override
    public SolraFenTemplateRecyclerView getTemplateRecyclerView() {
        return templateRecycler;
    }

    @Override
    public SolraFenViewPage getViewPager() {
        return viewPager;
    }

}
