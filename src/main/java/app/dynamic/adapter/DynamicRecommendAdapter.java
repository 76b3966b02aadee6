/*
 * Lists recommended players to follow beneath a search entry row. Position 0 always inflates and
 * binds the head layout, a rounded search bar whose background and icon tint come from the current
 * skin. Every other position binds one DynamicRecommendPlayer with an avatar, remark name, reason
 * and follow button. Avatar taps come back to the adapter's own onClick, which reads the player id
 * from the view tag, while the head row uses a separate listener that opens the friend search
 * screen by class name. updateSkin recomputes both skin-derived objects and rebinds every row so
 * the new colours take effect.
 */
package app.dynamic.adapter;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.dto.sing.event.DynamicRecommendPlayer;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.util.FragmentStartHelper;
import com.zaltatro.ktv.android.dynamic.widget.DymaticFollowButton;
import com.zaltatro.ktv.delegate.UserAuthInfoDelegate;

import analytics.EventReporter;
import app.user.remark.RoomUserRemark;
import skincolor.SkinColorKey;
import ktv.dynamic.adapter.KtvBaseListAdapter;
import ktv.dynamic.adapter.ViewHolder;
import skin.custom.SkinManager;

public class DynamicRecommendAdapter extends KtvBaseListAdapter<DynamicRecommendPlayer> implements ISkinViewUpdate, View.OnClickListener {

    private KtvBaseFragment fragment;
    private GradientDrawable headBackground;
    private ColorFilter iconColorFilter;
    /**
     * createView and bindView compare against the literal 0 rather than these fields, so the head
     * type must stay 0.
     */
    private final int viewTypeHead = 0, viewTypeItem = 1;

    public DynamicRecommendAdapter(Context context, KtvBaseFragment fragment) {
        super(context);
        this.fragment = fragment;
        // Built once here and reused by every bind of the head row; updateSkin is what refreshes
        // these skin-derived objects.
        headBackground = new GradientDrawable();
        headBackground.setCornerRadius(DeviceInfoUtils.dpToPx(context, 5));
        headBackground.setColor(SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE));
        iconColorFilter = SkinManager.createColorFilter(SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET));
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is treated as the head whatever the data holds, so the item at index 0 is
        // never bound as a player.
        return (position == 0) ? viewTypeHead : viewTypeItem;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int[] getViewIds(int position) {
        // The same id list is returned for both row types.
        return new int[]{
                R.id.ktv_dynamic_recommend_head_layout,
                R.id.ktv_dynamic_recommend_txt_search,
                R.id.ktv_dyanmic_recommend_img_head,
                R.id.ktv_dyanmic_recommend_txt_name,
                R.id.ktv_dyanmic_recommend_txt_reason,
                R.id.ktv_dyanmic_recommend_btn_follow
        };
    }

    @Override
    public View createView(LayoutInflater inflater, int position) {
        return getItemViewType(position) == 0 ?
                inflater.inflate(R.layout.ktv_dynamic_recommend_list_head, null) :
                inflater.inflate(R.layout.ktv_dynamic_recommend_list_item, null);
    }

    @Override
    public void onClick(View v) {
        // Only the avatar uses this listener, and the tag set in bindView holds the player id.
        if (v.getId() == R.id.ktv_dyanmic_recommend_img_head) {
            if (!SystemUtils.checkNetworkState(context)) {
                return;
            }
            // The tag is turned into a string and parsed with 0 as the fallback; only ids above 0
            // open the profile, so a missing or unparsable tag opens nothing.
            long userId = StringUtils2.parseLong(v.getTag() + "", 0L);
            if (userId > 0) {
                //统计
                EventReporter.onEvent(context, "ktv_suggestedFollows_page_portrait_click");
                FragmentStartHelper.startZoneHomeFragment(userId);
            }
        }
    }

    @Override
    public void bindView(int position, View rootView, ViewHolder holder) {
        if (getItemViewType(position) == 0) {
            View headView = (View) holder.getView(R.id.ktv_dynamic_recommend_head_layout);
            TextView searchView = (TextView) holder.getView(R.id.ktv_dynamic_recommend_txt_search);
            // The same drawable instance is set on each bind, so a colour change made in
            // updateSkin reaches it directly.
            headView.setBackgroundDrawable(headBackground);
            headView.setOnClickListener(searchClickListener);
            Drawable[] drawables = searchView.getCompoundDrawables();
            // Compound drawables on the search text are tinted in place with the current filter;
            // empty slots are null and are skipped.
            for (Drawable drawable : drawables) {
                if (drawable != null) {
                    drawable.setColorFilter(iconColorFilter);
                }
            }

        } else {
            DynamicRecommendPlayer item = getItemAt(position);
            // Rows with no item or no player are left as they were last bound.
            if (item != null && item.getPlayer() != null) {
                View headView = (View) holder.getView(R.id.ktv_dyanmic_recommend_img_head);
                TextView nameView = (TextView) holder.getView(R.id.ktv_dyanmic_recommend_txt_name);
                TextView reasonView = (TextView) holder.getView(R.id.ktv_dyanmic_recommend_txt_reason);
                DymaticFollowButton followButton = (DymaticFollowButton) holder.getView(R.id.ktv_dyanmic_recommend_btn_follow);

                // The player id stored here is what onClick reads back; the listener is the
                // adapter itself.
                headView.setTag(item.getPlayer().getPlayerId());
                headView.setOnClickListener(this);
                // A new delegate is made on each bind to draw the 40 dp avatar with the flag
                // false.
                UserAuthInfoDelegate authInfoDelegate = new UserAuthInfoDelegate(fragment, headView);
                authInfoDelegate.setHeadSize(DeviceInfoUtils.dpToPx(context, 40));
                authInfoDelegate.bindUser(item.getPlayer(), false);
                nameView.setText(RoomUserRemark.createRemark(item.getPlayer()).getRemark());
                reasonView.setText(item.getSourceContent());
                // On each bind the follow button gets the item, the player id, the current status,
                // the source and page tag 1.
                followButton.bindFollow(item, item.getPlayer().getPlayerId());
                followButton.setStatus(item.getStatus());
                followButton.setSource(item.getSource());
                followButton.setFromPage(1);
            }
        }
    }

    /**
     * Set by a field initializer, so it exists before the constructor body runs, and it serves
     * every head bind.
     */
    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventReporter.onEvent(context, "ktv_suggestedFollows_page_search_click");
            try {
                Bundle bundle = new Bundle();
                // The search screen is looked up by name at run time; if the class is missing, the
                // error is reported and the tap does nothing further.
                Class<?> clz = Class.forName("com.zaltatro.android.userCenter.SearchFriendFragment");
                TopFragmentProvider.openFragment((Class) clz, bundle);
            } catch (ClassNotFoundException e) {
                DebugLog.reportException(e);
            }
        }
    };

    @Override
    public void updateSkin() {
        // headBackground is recoloured in place while the filter is replaced; every row is then
        // rebound so the head picks up both.
        if (headBackground != null) {
            headBackground.setColor(SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE));
        }
        iconColorFilter = SkinManager.createColorFilter(SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET));
        this.notifyDataSetChanged();
    }


}
