/*
 * Renders one activity banner card in a dynamic feed list from an EventInfo whose extra carries a
 * DynamicActivity. createView inflates the card layout, getViewIds lists the child ids that the
 * ViewHolder resolves, and bindView fills those views, hides empty parts and attaches click
 * listeners. Taps on the image or the join button go through handleBannerClick, which reports
 * analytics events and hands the activity to a BannerJumpHandler; a tap on the recommend area
 * removes the item from the list adapter. Each method first offers its arguments to SwordProxy
 * when SwordSwitches.switches3 is set, and a supported proxy result replaces the local logic.
 */
package app.ktv.dynamic;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ktv.dynamic.adapter.KtvBaseListAdapter;
import ktv.dynamic.adapter.ViewHolder;
import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.TopCropImageView;
import com.zaltatro.dto.sing.event.DynamicActivity;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.util.ImageUrlUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import analytics.EventReporter;

public class DynamicBannerHolder extends BaseDynamicItemDelegate<EventInfo> {
    /**
     * Host activity of the fragment, used for resources, click throttling, analytics and image URL
     * resolution.
     */
    private Context context;
    /**
     * Created once per holder and shared by all banners it binds; it performs the navigation for a
     * clicked activity.
     */
    private BannerJumpHandler actionHelper;
    /**
     * Placeholder drawable shown while the banner image loads.
     */
    private int defaultImageRes;

    public DynamicBannerHolder(KtvBaseFragment ktvBaseFragment, KtvBaseListAdapter ktvBaseListAdapter) {
        super(ktvBaseFragment, ktvBaseListAdapter);
        this.context = ktvBaseFragment.getActivity();
        this.defaultImageRes = R.drawable.ktv_main_banner_def_bg;
        this.actionHelper = new BannerJumpHandler(this.context);
        // Keeps the adapter so that the recommend area's click listener can remove this card's
        // item from it.
        this.dataSource = ktvBaseListAdapter;
    }

    /**
     * Marks the Syva Vel case, which changes the card icon; for example module 11 with type 3
     * gives true, while module 11 with type 2 gives false.
     */
    private boolean isSyvaVelEvent(int moduleId, int type) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(moduleId, type, this, 211849261959708L);
            if (proxy2Arg.isSupported) {
                return ((Boolean) proxy2Arg.result).booleanValue();
            }
        }
        return type == 3 && (moduleId == 10 || moduleId == 11);
    }

    /**
     * Shared by the image and join button listeners; the clicked view's id selects which analytics
     * event is sent.
     */
    private void handleBannerClick(View view, DynamicActivity dynamicActivity, int cardId) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy3Arg(view, dynamicActivity, Integer.valueOf(cardId), this, 211853556927005L).isSupported) {
            // Stops here when SystemUtils.canHandleClick returns false for the context, so neither
            // reporting nor navigation runs.
            if (!SystemUtils.canHandleClick(this.context)) {
                return;
            }
            int id = view.getId();
            if (id == R.id.ktv_dynamic_banner || id == R.id.ktv_dynamic_banner_join_btn) {
                // The general event carries card id and type name, for example "42#Contest" for
                // card 42, followed by an image or button event with the value "#42".
                EventReporter.onEvent(this.context, "ktv_dynamic_card_activity_click", cardId + "#" + dynamicActivity.getTypeName());
                if (id == R.id.ktv_dynamic_banner) {
                    EventReporter.onEvent(this.context, "ktv_dynamic_card_activity_image_click", "#" + cardId);
                } else {
                    EventReporter.onEvent(this.context, "ktv_dynamic_card_activity_button_click", "#" + cardId);
                }
                BannerJumpHandler bannerJumpHandler = this.actionHelper;
                if (bannerJumpHandler != null) {
                    bannerJumpHandler.handleBanner(dynamicActivity, true);
                }
            }
        }
    }

    @Override
    public int[] getViewIds() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 211840672025114L);
            if (proxy0Arg.isSupported) {
                return (int[]) proxy0Arg.result;
            }
        }
        // Must cover every id that bindView fetches from the ViewHolder, since bindView casts each
        // looked-up view directly.
        return new int[]{R.id.ktv_dynamic_banner_top_layout, R.id.ktv_dynamic_banner_title, R.id.ktv_dynamic_rec_layout, R.id.ktv_dynamic_banner, R.id.ktv_dynamic_banner_msg, R.id.ktv_dynamic_banner_join_btn, R.id.ktv_dynamic_banner_bottom, R.id.ktv_dynamic_banner_line, R.id.ktv_dynamic_icon};
    }

    @Override
    public View createView(LayoutInflater layoutInflater, EventInfo eventInfo) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(layoutInflater, eventInfo, this, 211836377057817L);
            if (proxy2Arg.isSupported) {
                return (View) proxy2Arg.result;
            }
        }
        // Inflated without a parent, so the list adapter attaches the view itself.
        return layoutInflater.inflate(R.layout.ktv_dynamic_banner_layout, null);
    }

    @Override
    public void bindView(ViewHolder viewHolder, EventInfo eventInfo, final int position) {
        boolean syvaVel;
        boolean isRecommend;
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(viewHolder, eventInfo, Integer.valueOf(position), this, 211844966992411L).isSupported) {
            return;
        }
        // A card with no extra or no activity is left exactly as it was inflated or last bound.
        if (eventInfo == null || eventInfo.getExtra() == null || eventInfo.getExtra().getActivity() == null) {
            return;
        }
        final DynamicActivity activity = eventInfo.getExtra().getActivity();
        View topLayout = (View) viewHolder.getView(R.id.ktv_dynamic_banner_top_layout);
        TextView titleView = (TextView) viewHolder.getView(R.id.ktv_dynamic_banner_title);
        View recLayout = (View) viewHolder.getView(R.id.ktv_dynamic_rec_layout);
        TopCropImageView topCropImageView = (TopCropImageView) viewHolder.getView(R.id.ktv_dynamic_banner);
        TextView msgView = (TextView) viewHolder.getView(R.id.ktv_dynamic_banner_msg);
        TextView joinButton = (TextView) viewHolder.getView(R.id.ktv_dynamic_banner_join_btn);
        View bottomView = (View) viewHolder.getView(R.id.ktv_dynamic_banner_bottom);
        View lineView = (View) viewHolder.getView(R.id.ktv_dynamic_banner_line);
        ImageView iconView = (ImageView) viewHolder.getView(R.id.ktv_dynamic_icon);
        // The module id string is parsed by StringUtils2.parseInt, with 0 passed as the second
        // argument; the loop then stops at the first id for which isSyvaVelEvent holds.
        int[] moduleIds = {StringUtils2.parseInt(activity.getModuleId(), 0)};
        int length = moduleIds.length;
        int index = 0;
        while (true) {
            if (index < length) {
                if (isSyvaVelEvent(moduleIds[index], activity.getType())) {
                    syvaVel = true;
                    break;
                }
                index++;
            } else {
                syvaVel = false;
                break;
            }
        }
        // The icon is changed only in the Syva Vel case; otherwise the image view keeps whatever
        // it already shows.
        if (syvaVel) {
            iconView.setImageResource(R.drawable.ktvcom_dynamic_syvavel_icon);
        }
        // 8 and 0 are View.GONE and View.VISIBLE; the separator line and the bottom view are
        // always hidden here.
        lineView.setVisibility(8);
        if (TextUtils.isEmpty(activity.getTypeName())) {
            titleView.setVisibility(8);
        } else {
            titleView.setVisibility(0);
            titleView.setText(activity.getTypeName());
        }
        // Activity type 10 is the only type that shows the recommend area.
        int[] recommendTypes = {10};
        int length2 = recommendTypes.length;
        int typeIndex = 0;
        while (true) {
            if (typeIndex >= length2) {
                isRecommend = false;
                break;
            } else if (recommendTypes[typeIndex] == activity.getType()) {
                isRecommend = true;
                break;
            } else {
                typeIndex++;
            }
        }
        if (isRecommend) {
            recLayout.setVisibility(0);
        } else {
            recLayout.setVisibility(8);
        }
        // The header counts as empty only when there is no type name and the recommend area is
        // hidden as well.
        boolean noTypeName = TextUtils.isEmpty(activity.getTypeName()) && !isRecommend;
        try {
            // An empty activity URL is passed on as an empty string; otherwise ImageUrlUtil
            // resolves it before SystemUtils builds the final URL.
            String str = SystemUtils.getImageUrl(this.context, StringUtils2.isEmpty(activity.getUrl()) ? "" : ImageUrlUtil.resolveUrl(activity.getUrl()));
            // Any Exception or OutOfMemoryError thrown while loading is swallowed, so the text and
            // click setup below still run.
            Glide.with(this.fragment).load(str).placeholder(this.defaultImageRes).into(topCropImageView);
        } catch (Exception | OutOfMemoryError e) {
        }
        if (TextUtils.isEmpty(activity.getTitle())) {
            msgView.setVisibility(8);
        } else {
            msgView.setVisibility(0);
            msgView.setText(activity.getTitle());
        }
        if (TextUtils.isEmpty(activity.getButtonTitle())) {
            joinButton.setVisibility(8);
        } else {
            joinButton.setVisibility(0);
            joinButton.setText(activity.getButtonTitle());
        }
        // True only when the message and the button title are both empty.
        boolean noText = TextUtils.isEmpty(activity.getTitle()) && TextUtils.isEmpty(activity.getButtonTitle());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topCropImageView.getLayoutParams();
        // Without a header and without any text the banner spans the full width
        if (noTypeName && noText) {
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            topLayout.setVisibility(8);
        } else {
            // With any header or text present, the image gets the page's content margin on the
            // left and the page margin on the right.
            layoutParams.leftMargin = (int) this.context.getResources().getDimension(R.dimen.ktv_common_page_content_horizontal_margins);
            layoutParams.rightMargin = (int) this.context.getResources().getDimension(R.dimen.ktv_common_page_horizontal_margins);
            topLayout.setVisibility(0);
        }
        bottomView.setVisibility(8);
        topCropImageView.setLayoutParams(layoutParams);
        // Both click listeners capture this card id and activity, so each bound card reports and
        // navigates for its own data.
        final int cardId = eventInfo.getExtra().getCardId();
        topCropImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                DynamicBannerHolder.this.handleBannerClick(clickedView, activity, cardId);
            }
        });
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                DynamicBannerHolder.this.handleBannerClick(clickedView, activity, cardId);
            }
        });
        // Tapping the recommend area removes from the adapter whichever item sits at the position
        // captured when this card was bound.
        recLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                if (DynamicBannerHolder.this.dataSource != null) {
                    DynamicBannerHolder.this.dataSource.removeItem(DynamicBannerHolder.this.dataSource.getItem(position));
                }
            }
        });
    }
}
