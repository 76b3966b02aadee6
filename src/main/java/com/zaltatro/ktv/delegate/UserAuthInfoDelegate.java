/*
 * Binds a user's avatar and honor badge into two ImageViews found by fixed ids, loading every
 * image with Glide through the owning fragment. Both constructors find the views, set a circular
 * default placeholder and size the badge from 13dp using the fragment's activity. bindUser and
 * bindUserWithFlags lead into bindHeadImage. That method loads the small or medium avatar URL, can
 * attach a tap that notifies the listener and opens a profile screen, and then calls
 * showHonorBadge unless the caller hides the badge. The static showAuthInfo works separately: it
 * sorts a list and shows only its first icon.
 */
package com.zaltatro.ktv.delegate;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.dto.sing.scommon.PlayerAuthInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.util.FragmentStartHelper;
import com.zaltatro.ktv.android.common.util.ImageUrlUtil;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;

import app.image.effect.CircleCropTransform;

import java.util.Collections;
import java.util.List;

import ktv.dynamic.adapter.ViewHolder;

/**
 * 用户头像信息（带认证）
 */
public class UserAuthInfoDelegate {
    private ImageView headImageView;
    private ImageView authIconView;
    private HeadClickListener clickListener;
    private boolean isAnonymous;
    private boolean isHidden;

    /**
     * Used for every Glide request and for the dp-to-pixel conversion, always through
     * getActivity().
     */
    private Fragment fragment;

    /**
     * A value of 0 means no placeholder; the load methods then skip the placeholder call.
     */
    private int placeholderRes;
    private boolean isCircle;

    /**
     * Badge size in pixels, filled in by loadDimens. While either value is 0, setViewSize leaves
     * the badge's layout size unchanged.
     */
    private int authWidth;
    private int authHeight;

    /**
     * 使用根View
     */
    public UserAuthInfoDelegate(Fragment fragment, View rootView) {
        this.fragment = fragment;
        headImageView = rootView.findViewById(R.id.ktv_head_img);
        authIconView = rootView.findViewById(R.id.ktv_auth_icon);
        // These defaults apply until setPlaceholder is called again, and the new values only
        // affect later loads.
        setPlaceholder(R.drawable.icon_user_image_default, true);
        loadDimens();
    }

    /**
     * 使用ViewHolder
     */
    public UserAuthInfoDelegate(Fragment fragment, ViewHolder holder) {
        this.fragment = fragment;
        headImageView = (ImageView) holder.getView(R.id.ktv_head_img);
        authIconView = (ImageView) holder.getView(R.id.ktv_auth_icon);
        setPlaceholder(R.drawable.icon_user_image_default, true);
        loadDimens();
    }

    //展示作者用户认证
    private PlayerAuthInfo pickAuthInfo(List<PlayerAuthInfo> infos) {
        for (PlayerAuthInfo authInfo : infos) {
            if (authInfo.getType() == 1
                    || authInfo.getType() == 4) {
                return authInfo;
            }
        }
        return null;
    }

    public static void showAuthInfo(Fragment fragment, ImageView imageView, List<PlayerAuthInfo> infos) {
        if (imageView == null) {
            return;
        }
        // Hides the view first, so it stays hidden when the list is empty or the first entry has
        // no URL.
        imageView.setVisibility(View.GONE);
        if (CollectionUtil.isEmpty(infos)) {
            return;
        }
        // Sorts the caller's list in place. Only element 0 is used after the sort.
        sortAuthInfos(infos);
        if (infos.get(0) != null && !StringUtils2.isEmpty(infos.get(0).getUrl())) {
            Glide.with(fragment).load(ImageUrlUtil.resolveUrl(infos.get(0).getUrl())).into(imageView);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    private static void sortAuthInfos(List<PlayerAuthInfo> infos) {
        if (infos == null) {
            return;
        }
        // A new PlayerAuthInfo instance is used as the Comparator, so that class's compare method
        // decides the order.
        Collections.sort(infos, new PlayerAuthInfo());
    }

    private void startProfileFragment(final long mUserId) {
        if (isAnonymous || isHidden) {
            FragmentStartHelper.startKgFragment(mUserId);
        } else {
            // This branch runs only when isAnonymous is false, so the jump type passed here is
            // always 3.
            FragmentStartHelper.startUserZoneFragmentWithJumpType(mUserId, 0,
                    isAnonymous ? 2 : 3);
        }
    }

    /**
     * Ignores zero sizes, so nothing changes before loadDimens has run. The view must already have
     * layout params.
     */
    private void setViewSize(int width, int height, ImageView iv) {
        if (width == 0 || height == 0 || iv == null) {
            return;
        }
        iv.getLayoutParams().width = width;
        iv.getLayoutParams().height = height;
    }

    public void showHonorBadge(PlayerBase player, final ImageView badgeView) {
        if (badgeView != null) {
            // Hides the badge up front, so every early return leaves it hidden.
            badgeView.setVisibility(View.GONE);
        }
        if (player == null || badgeView == null) {
            return;
        }
        if (CollectionUtil.isEmpty(player.getHonorAuthInfolist())) {
            return;
        }
        List<PlayerAuthInfo> honorAuthInfolist = player.getHonorAuthInfolist();
        sortAuthInfos(honorAuthInfolist);
        PlayerAuthInfo authInfo = pickAuthInfo(honorAuthInfolist);
        if (authInfo != null) {
            badgeView.setVisibility(View.VISIBLE);
            // Loads the image as a Bitmap so its pixel size can choose the badge shape. The view
            // is made visible before the image arrives.
            Glide.with(fragment.getActivity()).load(ImageUrlUtil.resolveUrl(authInfo.getUrl()))
                    .asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                    if (resource == null) {
                        return;
                    }
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    if (width <= 0 || height <= 0) {
                        return;
                    }
                    // Wide images get a 2:1 slot. For example, at 39px authHeight, a 100x40 bitmap
                    // (100 > 50) gets 78x39, while a 45x40 bitmap (45 ≤ 50) gets the square
                    // authWidth x authHeight slot.
                    if (width > height + 10) {
                        setViewSize(authHeight * 2, authHeight, badgeView);
                    } else {
                        setViewSize(authWidth, authHeight, badgeView);
                    }
                    // The bitmap is set after the layout size, so it is drawn in the chosen slot.
                    badgeView.setImageBitmap(resource);
                }
            });
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }


    public ImageView getHeadImageView() {
        return headImageView;
    }

    public void setHeadClickListener(HeadClickListener listener) {
        clickListener = listener;
    }

    /**
     * 单纯加载用户头像图片
     *
     * @param url
     */
    public void loadHeadImage(String url) {
        if (headImageView == null) {
            return;
        }
        // Unlike bindHeadImage, this sets no error drawable and loads the URL exactly as given.
        DrawableRequestBuilder builder = Glide.with(fragment.getActivity()).load(url);
        if (isCircle) {
            builder = builder.transform(new CircleCropTransform(fragment.getActivity()));
        }
        if (placeholderRes != 0) {
            builder = builder.placeholder(placeholderRes);
        }
        builder.into(headImageView);
    }

    public void setHeadSize(int size) {
        if (headImageView != null) {
            headImageView.getLayoutParams().width = size;
            headImageView.getLayoutParams().height = size;
        }
    }

    /**
     * Only stores the values. Images that are already loaded keep their old look until the next
     * load call.
     */
    public void setPlaceholder(int resId, boolean isCircle) {
        this.isCircle = isCircle;
        placeholderRes = resId;
    }

    public void loadDimens() {
        // Both sides are 13dp, so a wide badge is 26dp by 13dp and a square badge is 13dp by 13dp.
        authWidth = DeviceInfoUtils.dpToPx(fragment.getActivity(), 13.0F);
        authHeight = DeviceInfoUtils.dpToPx(fragment.getActivity(), 13.0F);
    }

    /**
     * 绑定用户（带头像点击事件）
     *
     * @param player
     * @param setClickListener
     */
    public void bindUser(final PlayerBase player, boolean setClickListener) {
        bindUserWithFlags(player, setClickListener, false);
    }

    public void bindUserWithFlags(final PlayerBase player, boolean setClickListener, boolean hideAuthInfoIcon) {
        // Always asks for the small avatar URL.
        bindHeadImage(player, setClickListener, hideAuthInfoIcon, true);
    }

    /**
     * 本方法是个基础基类,支持更改本表里和更详细的设置
     * 一般情况下,应该使用{@linkplain #bindUser(PlayerBase, boolean)}而不是使用本方法.
     *
     * @param player             玩家
     * @param setClickListener   设置显示头像的imageView是否支持setClickListener
     * @param hideAuthInfoIcon   是否不显示认证信息
     * @param useSmallHeadImage  是否加载小图的头像
     */
    public void bindHeadImage(final PlayerBase player, boolean setClickListener, boolean hideAuthInfoIcon, boolean useSmallHeadImage) {
        // Does nothing when either the player or the head view is null, so an earlier listener and
        // badge stay as they were.
        if (player != null && headImageView != null) {
            //加载头像
            DrawableRequestBuilder builder = Glide.with(fragment.getActivity())
                    .load(useSmallHeadImage ? ImageUrlUtil.getSmallImageUrl(player.getHeadImg()) : ImageUrlUtil.getMediumImageUrl(player.getHeadImg()))
                    .error(R.drawable.icon_user_image_default);
            if (isCircle) {
                builder = builder.transform(new CircleCropTransform(fragment.getActivity()));
            }
            if (placeholderRes != 0) {
                builder = builder.placeholder(placeholderRes);
            }

            // A Resources.NotFoundException thrown while starting the load is reported instead of
            // crashing. The click and badge steps below still run afterwards.
            try {
                builder.into(headImageView);
            } catch (Resources.NotFoundException e) {
                DebugLog.reportException(e);
            }

            if (setClickListener) {
                // The listener holds on to this player, so binding the view again replaces the
                // listener with one for the new player.
                headImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null) {
                            clickListener.onHeadClick(player);
                        }
                        // Opens the profile whether or not a HeadClickListener is set, and only
                        // after that listener has returned.
                        startProfileFragment(player.getPlayerId());
                    }
                });
            }
            if (!hideAuthInfoIcon){
                showHonorBadge(player, authIconView);
            }
        }
    }

    /**
     * Called when the avatar is tapped, just before the profile screen opens.
     */
    public interface HeadClickListener {
        public void onHeadClick(PlayerBase player);
    }
}
