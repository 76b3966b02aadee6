/*
 * Shows a page for sharing an album entry as either an image or a video, picked by swiping a
 * two-page ViewPager. onCreate parses the share data from the arguments and makes one request id.
 * onViewCreated blurs the cover into the background, fills the titles and builds the pager, whose
 * adapter creates the image and video views and binds both to that data and id. Share targets
 * tapped in the list are forwarded to whichever page is current. While the video view saves, it
 * reports through ProgressListener, and the fragment swaps the info and target list for a progress
 * border drawn over the video plus a percentage text.
 */
package com.zaltatro.welvanix.albumshare;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.R;
import com.zaltatro.common.base.BlurUtil;
import com.zaltatro.common.base.KGTextView;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.welvanix.albumshare.delegate.AlbumShareInterface;
import com.zaltatro.welvanix.albumshare.delegate.AlbumShareViewDelegate;
import com.zaltatro.welvanix.albumshare.entity.AlbumShareInfo;
import com.zaltatro.welvanix.albumshare.view.AlbumShareImgView;
import com.zaltatro.welvanix.albumshare.view.AlbumShareVideoView;
import com.zaltatro.welvanix.sollerix.widget.ProgressBorderView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import moduleres.DrawableRes2;
import moduleres.ModuleLayoutRes;
import moduleres.ResIds;

import app.share4.AlbumSharePaths;

@PageInfoAnnotation(id = 883292564)
public class AlbumShareFragment extends DelegateFragment implements AlbumShareVideoView.ProgressListener {

    public static final int INITIAL_POSITION = 0;

    private ImageView backgroundView;
    private RecyclerView itemList;
    /**
     * Blurred, downscaled copy of the cover shown behind the page; set from Glide's callback in
     * loadBackground and dropped in onDestroy.
     */
    private Bitmap blurBitmap;
    private AlbumShareImgView imgView;
    private AlbumShareVideoView videoView;
    private TextView titleText;
    private TextView subTitleText;
    private RelativeLayout progressLayout;
    private View infoView;
    private TextView saveButton;
    private ImageView actionIcon;
    private ViewPager pager;
    private AlbumSharePagerAdapter pagerAdapter;
    /**
     * Created lazily by the first onShareStarted, so it stays null until a save begins and
     * progress updates before that are ignored.
     */
    private ProgressBorderView progressBorder;
    /**
     * Also created lazily by the first onShareStarted, with the same null rule as progressBorder.
     */
    private TextView savingText;
    private AlbumShareInfo shareInfo;
    /**
     * Built once per onCreate and handed to both share views, so the image and video share of one
     * page visit use the same id.
     */
    AlbumSharePaths requestId;

    /**
     * Needs shareInfo and requestId, so it must run after onCreate. Only the video view gets this
     * fragment as progress listener, so only its saves drive the progress UI. Both views are also
     * kept in fields for the click handlers, onPause and onDestroy.
     */
    private AlbumSharePagerAdapter createPagerAdapter() {
        // When SwordSwitches.switches2 is set and SwordProxy reports the call as supported, the
        // proxy's result replaces the rest of the method; the same guard opens most methods below.
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 114576842726420L);
            if (result.isSupported) {
                return (AlbumSharePagerAdapter) result.result;
            }
        }
        imgView = new AlbumShareImgView(getContext());
        imgView.bindShare(shareInfo, requestId, Initiator.fromPageKey(getPageKey()));
        videoView = new AlbumShareVideoView(getContext());
        videoView.setProgressListener(this);
        videoView.bindShare(shareInfo, requestId, Initiator.fromPageKey(getPageKey()));
        pagerAdapter = new AlbumSharePagerAdapter(imgView, videoView);
        return pagerAdapter;
    }

    // Page 0 holds the image share view, page 1 the video share view.
    class AlbumSharePagerAdapter extends PagerAdapter {

        /**
         * The adapter keeps its own references, so clearing the fragment's fields in onDestroy
         * does not clear these.
         */
        private AlbumShareImgView imgView;
        private AlbumShareVideoView videoView;

        public AlbumSharePagerAdapter(AlbumShareImgView imgView, AlbumShareVideoView videoView) {
            this.imgView = imgView;
            this.videoView = videoView;
        }

        @Override
        public int getCount() {
            // The page count is fixed at two; position 0 maps to the image view and any other
            // position to the video view.
            return 2;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy2Arg(view, o, this, 114619792399894L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // instantiateItem returns the page view itself as the key, so identity is the match
            // test.
            return view == o;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, @IntRange(from = 0) int position, @NonNull Object object) {
            if (SwordSwitches.switches2 != null
                    && SwordProxy.proxy3Arg(container, position, object, this, 114624087367191L).isSupported) {
                return;
            } else {
                // Removes the same view that instantiateItem added for this position; a null view
                // is skipped.
                View v = position == 0 ? imgView : videoView;
                if (v != null) {
                    container.removeView(v);
                }
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, @IntRange(from = 0) int position) {
            View v = position == 0 ? imgView : videoView;
            if (v == null) {
                return super.instantiateItem(container, position);
            }
            // The two views are reused for the whole adapter life. Android throws when a view that
            // already has a parent is added again, so the view is attached only while detached.
            if (v.getParent() == null) {
                container.addView(v);
            }
            return v;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 114572547759123L).isSupported) {
            return;
        } else {
            super.onCreate(savedInstanceState);
            // The whole share entity arrives as JSON under this argument key; the parsed shareInfo
            // is used unchecked by loadBackground and the share views, with only bindTitleViews
            // testing it for null.
            String shareJson = getArguments().getString("ALBUM_SHARE_ENTITY_JSON");
            shareInfo = AlbumShareInfo.parseJson(shareJson);
            // The id is the current epoch time in milliseconds as a decimal string, so each new
            // fragment instance gets a fresh one.
            requestId = new AlbumSharePaths(String.valueOf(System.currentTimeMillis()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 114568252791826L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View vv = inflater.inflate(ModuleLayoutRes.album_share_fragment, container, false);
        return vv;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both helpers look up views through findViewById, so they run only once the view exists.
        loadBackground();
        bindTitleViews();

        itemList = (RecyclerView) findViewById(ResIds.album_share_recycler_view);
        progressLayout = (RelativeLayout) findViewById(ResIds.album_share_progress_layout);
        infoView = findViewById(ResIds.album_share_info_view);
        saveButton = (TextView) findViewById(ResIds.share_save_btn);
        // The save button does nothing when imgView is null, for example after onDestroy cleared
        // it.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imgView != null) {
                    imgView.showNextLyric(shareInfo);
                }
            }
        });

        actionIcon = (ImageView) findViewById(ResIds.share_save_img);
        actionIcon.setImageResource(DrawableRes2.share_save_arrow);
        // Tints the arrow white and shows it at half opacity.
        actionIcon.setColorFilter(Color.parseColor("#FFFFFF"));
        actionIcon.setAlpha(0.5f);

        pager = (ViewPager) findViewById(ResIds.album_share_pager);
        this.addIgnoredView(pager);
        this.addIgnoredView(itemList);
        // With only two pages, a limit of 2 keeps both attached, so the video view stays measured
        // and playable while the image page is shown.
        pager.setOffscreenPageLimit(2);
        // Leaves a 15 dp gap between the two pages while swiping.
        pager.setPageMargin(DeviceInfoUtils.dpToPx(getContext(), 15.0f));
        pager.setAdapter(createPagerAdapter());
        // false keeps the normal drawing order; ZoomPageTransformer shrinks and fades the page
        // that is off centre.
        pager.setPageTransformer(false, new ZoomPageTransformer());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(i, v, i1, this, 114374979260437L).isSupported) {
                    return;
                }
            }

            @Override
            public void onPageSelected(int i) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(i, this, 114379274227734L).isSupported) {
                    return;
                } else
                if (i == 0) {
                    saveButton.setVisibility(View.VISIBLE);
                    actionIcon.setVisibility(View.VISIBLE);
                    if (videoView != null) {
                        videoView.pausePlayback();
                    }
                } else {
                    // INVISIBLE rather than GONE keeps their space, so the layout does not shift
                    // when swiping to the video page.
                    saveButton.setVisibility(View.INVISIBLE);
                    actionIcon.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // The delegate is built only to wire the target list to this listener; no reference to it
        // is kept here.
        new AlbumShareViewDelegate(itemList,
                new AlbumShareViewDelegate.ShareItemClickListener() {
                    @Override
                    public void onShareItemClick(int appType) {
                        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(appType, this, 114370684293140L).isSupported) {
                            return;
                        } else {
                            AlbumShareInterface delegate = null;
                            // Picks the share handler by current page: page 0 goes to the image
                            // view, any other page to the video view; a null view after onDestroy
                            // drops the tap.
                            if (pager.getCurrentItem() == 0) {
                                delegate = imgView;
                            } else {
                                delegate = videoView;
                            }
                            if (delegate != null) {
                                delegate.onShareItemClick(appType);
                            }
                        }
                    }
                });
    }

    private void loadBackground() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 114585432661014L).isSupported) {
            return;
        }
        backgroundView = (ImageView)findViewById(ResIds.album_share_bg_imgview);
        // Glide decodes the cover URL as a Bitmap and delivers it to the SimpleTarget below.
        Glide.with(backgroundView.getContext())
                .load(shareInfo.getImgUrl())
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (SwordSwitches.switches2 != null
                                && SwordProxy.proxy2Arg(resource, glideAnimation, this, 114409338999317L).isSupported) {
                            return;
                        }
                        // Shrinking to one eighth first makes the blur cheaper and softer: a
                        // 1080x1080 cover becomes 135x135 before blurring with radius 15, and the
                        // ImageView then stretches it back up.
                        blurBitmap = BlurUtil.blurSafe(getContext(),
                                Bitmap.createScaledBitmap(resource, resource.getWidth() / 8, resource.getHeight() / 8, true),
                                15);
                        backgroundView.setImageBitmap(blurBitmap);
                    }
                });
    }

    @Override
    public int getStatusBarActionType() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 114606907498003L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 2;
    }

    @Override
    public boolean hasPlayingBar() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 114611202465300L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Reports that this page shows no playing bar.
        return false;
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 114602612530706L).isSupported) {
            return;
        } else {
            // Cancels any running video share and calls prepare on the image view; nulling both
            // fields makes later clicks and callbacks fall through their null checks.
            super.onDestroy();
            if (blurBitmap != null) {
                blurBitmap = null;
            }
            if (videoView != null) {
                videoView.cancelShare();
                videoView = null;
            }
            if (imgView != null) {
                imgView.prepare();
                imgView = null;
            }
        }
    }

    private void bindTitleViews() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 114581137693717L).isSupported) {
            return;
        } else {
            titleText = (TextView)findViewById(ResIds.album_share_title);
            subTitleText = (TextView)findViewById(ResIds.album_share_subtitle);
            // Titles stay as laid out when the JSON could not be parsed into shareInfo.
            if (shareInfo != null) {
                titleText.setText(shareInfo.getShareTitle());
                subTitleText.setText(shareInfo.getShareSubTitle());
            }
            findViewById(ResIds.album_share_return_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The return view closes the page with finish.
                    finish();
                }
            });
        }
    }

    class ZoomPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(@NonNull View view, @FloatRange(from = -2147483648) float position) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(view, position, this, 114413633966614L).isSupported) {
                return;
            } else {
                // Scale runs from 0.9 to 1.0 and alpha from 0.5 to 1.0 as the page nears the
                // centre: position 0 gives 1.0 and 1.0, 0.5 gives 0.95 and 0.75, 1 gives 0.9 and
                // 0.5. Positions below -1 also take this branch, so -2 gives scale 0.8 and alpha
                // 0.
                if (position <= 1) {
                    float scale = 0.9f + (1 - Math.abs(position)) * (1 - 0.9f);
                    float alpha = 0.5f + (1 - Math.abs(position)) * 0.5f;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setAlpha(alpha);
                } else {
                    // Pages beyond one width to the right are held at the smallest size and half
                    // opacity.
                    view.setScaleX(0.9f);
                    view.setScaleY(0.9f);
                    view.setAlpha(0.5f);
                }
            }
        }
    }

    @Override
    public void onPause() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 114598317563409L).isSupported) {
            return;
        } else {
            super.onPause();
            if (videoView != null) {
                // Pauses only while playing, so leaving the page does not keep the video running.
                if (videoView.isPlaying()) {
                    videoView.pausePlayback();
                }
            }
        }
    }

    @Override
    public void onProgressUpdate(@IntRange(from = 0) int progress) {
        // Called by the video view while it saves; each view is updated only if onShareStarted has
        // already created it.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(progress, this, 114615497432597L).isSupported) {
            return;
        } else {
            if (progressBorder != null) {
                progressBorder.setProgress(progress);
            }
            if (savingText != null) {
                // Shows the save percentage and a warning to keep the screen on and stay in the
                // app, on two lines.
                savingText.setText("正在保存视频至相册 " + progress + "% \n"
                        + "请不要锁屏或切换程序");
            }
        }
    }

    @Override
    public void onShareStarted() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 114589727628311L).isSupported) {
            return;
        } else {
            // Hides the titles, info view and target list and shows progressLayout in their place
            // for the length of the save.
            titleText.setVisibility(View.INVISIBLE);
            subTitleText.setVisibility(View.INVISIBLE);
            infoView.setVisibility(View.INVISIBLE);
            itemList.setVisibility(View.INVISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
            if (progressBorder == null) {
                progressBorder = new ProgressBorderView(getContext());
                // The fixed id lets the saving text be placed BELOW the border with a
                // RelativeLayout rule.
                progressBorder.setId(R.id.album_share_border_view);
            }

            if (progressBorder == null) {
                return;
            }

            if (savingText == null) {
                savingText = new KGTextView(getContext());
                savingText.setGravity(Gravity.CENTER);
                savingText.setTextSize(13f);
                // White at alpha 0xb3, about 70 percent opacity.
                savingText.setTextColor(Color.parseColor("#b3FFFFFF"));
            }
            if (videoView != null && progressLayout != null
                    && progressBorder.getParent() == null) {
                // Border width is the video width and its height the video height, each plus 4 dp
                // on both sides; a 600x1000 px video at a scale of 3 gives a 624x1024 px border.
                int startMargin = videoView.getHeight() + SystemUtils.dipToPx(4.0f) * 2;
                int topMargin = videoView.getWidth() + SystemUtils.dipToPx(4.0f) * 2;
                RelativeLayout.LayoutParams borderLp = new RelativeLayout.LayoutParams(topMargin, startMargin);
                int[] location = new int[2];
                videoView.getLocationOnScreen(location);
                // The video's screen position is used as the left and top margins, placing the
                // border over the video inside progressLayout.
                borderLp.setMargins(location[0], location[1], 0, 0);
                progressLayout.addView(progressBorder, borderLp);
            }
            // The parent checks here and above make a repeated onShareStarted reuse the views
            // instead of adding them twice.
            if (progressLayout != null && savingText.getParent() == null) {
                RelativeLayout.LayoutParams textpLp = new RelativeLayout.LayoutParams(-2, -2);
                textpLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                textpLp.addRule(RelativeLayout.BELOW, progressBorder.getId());
                textpLp.topMargin = (DeviceInfoUtils.dpToPx(getContext(), 30.0f));
                progressLayout.addView(savingText, textpLp);
            }
            progressBorder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onShareFinished() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 114594022596112L).isSupported) {
            return;
        } else {
            // Restores the info views and target list and hides progressLayout, which also hides
            // the border and saving text it holds.
            titleText.setVisibility(View.VISIBLE);
            subTitleText.setVisibility(View.VISIBLE);
            infoView.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.INVISIBLE);
            itemList.setVisibility(View.VISIBLE);
            if (progressBorder != null) {
                progressBorder.setVisibility(View.VISIBLE);
            }
        }
    }
}
