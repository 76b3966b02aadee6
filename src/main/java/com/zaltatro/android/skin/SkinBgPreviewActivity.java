/*
 * Shows full-screen skin background previews in a swipeable pager with a dot indicator, as a
 * DelegateFragment. The arguments choose the content: type 0 loads each background URL with Glide,
 * type 2 shows two bundled preview images, and the default index picks the starting page. Views
 * are bound first, then the arguments are read, then the pager is filled, since setupViewPager and
 * loadImages depend on the type and lists that readArguments sets. Tapping any page finishes the
 * screen, and the SwipeCallback methods tell the pager whether a swipe is allowed at either end.
 */
package com.zaltatro.android.skin;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.R;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.startguide.indicator.CirclePageIndicator;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.skin.widget.SkinPreViewPager;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.utils.SystemUtils;

import java.util.ArrayList;

import app.context2.AppState;
import com.bumptech.glide.load.DecodeFormat;
import app.user.CommonEnvManager;
import ugc.ui.ViewListPagerAdapter;

public class SkinBgPreviewActivity extends DelegateFragment implements SkinPreViewPager.SwipeCallback {

    private SkinPreViewPager viewPager;
    private CirclePageIndicator indicator;
    private ViewListPagerAdapter adapter;
    private int defaultIndex;
    private ArrayList<String> bgUrls = new ArrayList<String>();
    private int themeType;
    private ArrayList<Drawable> drawables;
    private View loadingView;
    private final ArrayList<KGImageView> imageViews = new ArrayList<KGImageView>();
    private String webUrl;
    private int[] screenSize;
    private int itemCount;

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public boolean hasPlayingBar() {
        return false;
    }

    @Override
    public int getStatusBarActionType() {
        return 2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kg_skin_img_preview_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        screenSize = SystemUtils.getScreenResolution(AppState.getContext());

        bindViews();
        readArguments();
        setupViewPager();
        adapter.notifyDataSetChanged();

        // A web page opens on top only with a non-empty URL and when both checkNetMode and
        // isSpecialDevice return true.
        if (!TextUtils.isEmpty(webUrl) && CommonEnvManager.checkNetMode() && SystemUtils.isSpecialDevice()) {
            Bundle args1 = new Bundle();
            args1.putString("web_url", webUrl);
            args1.putBoolean("felxo_fragment_has_playing_bar", false);
            args1.putBoolean("felxo_fragment_has_menu", false);
            args1.putBoolean("viewpager_framework_delegate_open_two_fragment", true);
            args1.putBoolean("iscontious", true);
            startFragment(KGFelxoWebFragment.class, args1);
        }
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            themeType = bundle.getInt("key_theme_type");
            defaultIndex = bundle.getInt("key_default_index");
            if (themeType == 0) {
                bgUrls = bundle.getStringArrayList("key_bg_urls");
                // itemCount stays 0 when the URL list is missing. It feeds both the indicator and
                // canRightSwipe.
                itemCount = bgUrls == null ? 0 : bgUrls.size();
            } else if (themeType == 2) {
                // The two bundled images give itemCount 2.
                drawables = new ArrayList<Drawable>();
                drawables.add(getResources().getDrawable(R.drawable.kg_skin_store_preveiew_navigation));
                drawables.add(getResources().getDrawable(R.drawable.kg_skin_store_preveiew_playlist));
                itemCount = drawables.size();
            }
            webUrl = bundle.getString("web_url");
        }
    }

    private void bindViews() {
        indicator = (CirclePageIndicator) findViewById(R.ViewIdResources.skin_preview_bg_indicator);
        viewPager = (SkinPreViewPager) findViewById(R.ViewIdResources.skin_preview_bg_viewpager);
        viewPager.setSwipeCallback(this);
        loadingView = findViewById(R.ViewIdResources.loading_view);
    }

    private void setupViewPager() {
        if (themeType == 0) {
            adapter = new ViewListPagerAdapter<KGImageView, String>(imageViews);
            adapter.setData(bgUrls);
        } else if (themeType == 2) {
            adapter = new ViewListPagerAdapter<KGImageView, Drawable>(imageViews);
            adapter.setData(drawables);
        }

        loadImages();
        // Keeps up to two pages on each side alive, so with two bundled images both stay attached.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {

            @Override
            public void transformPage(View view, float position) {

            }
        });

        viewPager.setAdapter(adapter);

        indicator.setViewPager(viewPager);
        indicator.setSnap(true);
        // The indicator count is set from itemCount rather than read from the adapter.
        indicator.setCount(itemCount);
        viewPager.setCurrentItem(defaultIndex);
    }

    private void loadImages() {

        int size = (themeType == 0) ? bgUrls.size() : drawables.size();
        for (int i = 0; i < size; i++) {
            // Image views are created only for positions the list does not yet cover, so a repeat
            // call reuses the existing ones.
            if (imageViews.size() < i + 1 || imageViews.get(i) == null) {
                KGImageView view = new KGImageView(getContext());
                // Width -1 is MATCH_PARENT. The height is the screen height minus the navigation
                // bar, e.g. 2340 - 126 = 2214 px.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, screenSize[1] - SystemUtils.getNavigationBarHeight(AppState.getContext()));
                view.setLayoutParams(layoutParams);
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                imageViews.add(view);
            }
            final KGImageView imageView = imageViews.get(i);
            // Each view is tagged with its page index, which the Glide callbacks compare with 0.
            imageView.setTag(i);
            Drawable background;
            // Placeholder: page 0 gets a fully transparent colour, and later pages get the default
            // preview image, or a translucent dark colour if loading that image runs out of
            // memory.
            if (i != 0) {
                try {
                    background = AppState.getContext().getResources().getDrawable(R.drawable.skin_preview_default);
                } catch (OutOfMemoryError e) {
                    background = new ColorDrawable(Color.parseColor("#77000000"));
                }
            } else {
                background = new ColorDrawable(Color.parseColor("#00000000"));
            }
            // Shown until Glide delivers or fails.
            imageView.setImageResource(R.drawable.skin_preview_default);

            if (themeType == 0) {
                // Decoded as ARGB_8888 bitmaps into a SimpleTarget, so these callbacks, not Glide,
                // set the image on the view.
                Glide.with(this).load(bgUrls.get(i)).asBitmap().format(DecodeFormat.PREFER_ARGB_8888)
                        .placeholder(background).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> anim) {
                        // the first page hides the loading view
                        if (imageView.getTag() != null && (Integer) imageView.getTag() == 0) {
                            loadingView.setVisibility(View.GONE);
                        }
                        // A null or recycled bitmap is treated as a failure: the failed-load
                        // image, centred inside, on opaque black (-16777216 is 0xFF000000).
                        if (bitmap == null || bitmap.isRecycled()) {
                            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            imageView.setBackgroundColor(-16777216);
                            imageView.setImageDrawable(AppState.getContext().getResources().getDrawable(R.drawable.skin_preview_load_failed));
                        } else {
                            imageView.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        if (imageView.getTag() != null && (Integer) imageView.getTag() == 0) {
                            loadingView.setVisibility(View.GONE);
                        }
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        imageView.setBackgroundColor(-16777216);
                        imageView.setImageDrawable(AppState.getContext().getResources().getDrawable(R.drawable.skin_preview_load_failed));
                    }
                });
            } else if (themeType == 2) {
                // Bundled images need no loading, so the loading view is hidden right away.
                loadingView.setVisibility(View.GONE);
                imageView.setImageDrawable(drawables.get(i));
            }
        }

    }

    @Override
    public boolean canLeftSwipe() {
        // Swiping back is allowed on every page but the first.
        return viewPager.getCurrentItem() > 0;
    }

    @Override
    public boolean canRightSwipe() {
        // Blocks the forward swipe only on the last page: with itemCount 3 that is page 2. With
        // itemCount 0 the current item is compared with -1, so it never blocks.
        return viewPager.getCurrentItem() != itemCount - 1;
    }

}
