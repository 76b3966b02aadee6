/*
 * White loading panel with a top icon, a background image, a title, a provider line and a
 * LoadingPointer dot row, serving as an ILoadingView. It starts hidden, and callers fill it
 * through setTopIcon, setTitle, setProvideName and setBackground. setBackground loads either a
 * static image or an animated GIF through Glide, and for GIFs it rewrites some frame delays by
 * reflection. Hiding the panel with GONE records the moment for getLoadingGoneTime. Several
 * methods first return SwordProxy's result when SwordSwitches.switches1 is set and the proxy
 * reports the call as supported.
 */
package com.zaltatro.android.app.miniapp.widget;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.R;
import com.zaltatro.android.app.miniapp.main.page.ILoadingStateChangeListener;
import com.zaltatro.android.app.miniapp.main.page.ILoadingView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Field;
import java.util.List;

import display.DisplayUtil;

public class LoadingIndicator
        extends ConstraintLayout implements ILoadingView {

    private long loadingGoneTime;

    private ImageView topIconView;
    private ImageView backgroundView;
    private TextView titleView;
    private TextView creatorView;
    private LoadingPointer loadingPointer;

    /**
     * With attachToRoot true, inflate returns the root passed in, so this field refers to this
     * view itself.
     */
    private View rootView;


    public LoadingIndicator(Context context,
                            @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(context, this, 90709710642703L).isSupported) {
            return;
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.miniapp_frame_main_indicator, this, true);
        setBackgroundColor(0xffffffff);
        // This goes through the override below, so loadingGoneTime already holds the construction
        // time before the view is ever shown.
        setVisibility(GONE);
        topIconView = findViewById(R.ViewIdResources.miniapp_frame_indicator_top_icon);
        backgroundView = findViewById(R.ViewIdResources.miniapp_frame_background);
        titleView = findViewById(R.ViewIdResources.miniapp_frame_indicator_title);
        loadingPointer = findViewById(R.ViewIdResources.miniapp_frame_loading_pointer);
        creatorView = findViewById(R.ViewIdResources.miniapp_frame_creater_title);
        // The cast requires the top icon's parent in the layout to be a LinearLayout; any other
        // parent type throws ClassCastException during construction.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topIconView.getLayoutParams();
        params.topMargin = DisplayUtil.getTopMargin(context);
        topIconView.setLayoutParams(params);
    }

    @Override
    public long getLoadingGoneTime() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 90778430120463L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return loadingGoneTime;
    }

    /**
     * Gives callers the dot row so they can restyle it, for example through
     * setBackgroundForEachDot.
     */
    public LoadingPointer getLoadingPointer() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 90718300577801L);
            if (result.isSupported) {
                return (LoadingPointer) result.result;
            }
        }
        return loadingPointer;
    }

    @Override
    public long getLoadingTime() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 90782725088264L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return 0;
    }

    public void setBackground(String uri) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(uri, this, 90726890512395L).isSupported) {
            return;
        }
        try {
        // A null or empty uri hides the background view and starts no load.
        if (TextUtils.isEmpty(uri) || uri == null) {
            backgroundView.setVisibility(GONE);
            return;
        }

        // The check is case-sensitive, so a uri ending in .GIF takes the static branch below.
        if (uri.endsWith(".gif")) {
            // asGif makes the result a GifDrawable, SOURCE keeps the downloaded bytes in the disk
            // cache, and the SimpleTarget hands the drawable to the callback instead of an
            // ImageView, so the callback must set it and start it.
            Glide.with(getContext())
                    .load(uri)
                    .asGif()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new SimpleTarget<GifDrawable>() {
                        @Override
                        public void onResourceReady(GifDrawable drawable, GlideAnimation<? super GifDrawable> animation) {
                            if (SwordSwitches.switches1 != null
                                    && SwordProxy.proxy2Arg(drawable, animation, this, 92139934773772L).isSupported) {
                                return;
                            }

                            // Shorten 100 ms frame delays to 16 ms via reflection
                            try {
                                // The decoder's header, its frames list and each frame's delay are
                                // private library fields; if a lookup or access throws, the catch
                                // prints it and the GIF plays with its stored delays.
                                Field gifFieldFrameManager = GifDecoder.class.getDeclaredField("header");
                                gifFieldFrameManager.setAccessible(true);
                                GifHeader header = (GifHeader) gifFieldFrameManager.get(drawable.getDecoder());
                                Field gifFieldGifHear = GifHeader.class.getDeclaredField("frames");
                                gifFieldGifHear.setAccessible(true);
                                List<Object> gifs = (List<Object>) gifFieldGifHear.get(header);
                                if (gifs.size() > 0) {
                                    // The delay field is looked up once on the first frame's class
                                    // and reused for every frame; an empty list skips the loop.
                                    Field gifLee = gifs.get(0).getClass().getDeclaredField("delay");
                                    gifLee.setAccessible(true);
                                    for (Object obj : gifs) {
                                        int delay = gifLee.getInt(obj);
                                        // Only a delay of exactly 100 changes: such frames become
                                        // 16, while frames at 80 or 120 keep their value.
                                        if (delay == 100) {
                                            gifLee.set(obj, 16);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            backgroundView.setImageDrawable(drawable);
                            // The animation repeats Integer.MAX_VALUE times, and start() is needed
                            // because the SimpleTarget only receives the drawable.
                            drawable.setLoopCount(Integer.MAX_VALUE);
                            drawable.start();
                        }
                    });
        } else {
            // Non-GIF uris load through Glide's default path, and the result replaces the
            // background image when it is ready.
            Glide.with(getContext())
                    .load(uri)
                    .into(new SimpleTarget<GlideDrawable>() {

                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                            if (SwordSwitches.switches1 != null
                                    && SwordProxy.proxy2Arg(resource, animation, this, 91839287058446L).isSupported) {
                                return;
                            }
                            backgroundView.setImageDrawable(resource);
                        }
                    });
        }
        // The view is made visible as soon as the request is issued, so until a result arrives it
        // shows whatever drawable it already had.
        backgroundView.setVisibility(VISIBLE);
        } catch (Exception e) {
            // An exception while starting either request is printed, and the visibility change
            // above is then skipped.
            e.printStackTrace();
        }
    }

    public void setLoadingAnimEndListener(Runnable runnable) {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy1Arg(runnable, this, 90774135153166L);
        }
    }

    @Override
    public void setLoadingStateChangeListener(ILoadingStateChangeListener listener) {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy1Arg(listener, this, 90765545218572L);
        }
    }

    @Override
    public void setProgress(int progress) {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy1Arg(progress, this, 90722595545098L);
        }
    }

    public void setProvideName(String provideName) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(provideName, this, 90756955283978L).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(provideName)) {
            // A null or empty name keeps the previous text; otherwise the name fills the fixed
            // two-line template.
            creatorView.setText(String.format("服务提供方：%s\n向您提供服务并承担法律责任", provideName));
        }
    }

    @Override
    public void setReReloadClickListener(View.OnClickListener listener) {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy1Arg(listener, this, 90769840185869L);
        }
    }

    public void setTitle(String title) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(title, this, 90731185479692L).isSupported) {
            return;
        }
        // The title view is shown even when title is null, in which case the TextView displays
        // empty text.
        this.titleView.setText(title);
        this.titleView.setVisibility(VISIBLE);
    }

    public void setTopIcon(String icon) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(icon, this, 90714005610504L).isSupported) {
            return;
        }
        // The placeholder drawable shows until Glide delivers the icon into topIconView.
        Glide.with(getContext()).load(icon).placeholder(R.drawable.miniapp_def_icon).into(this.topIconView);
        this.topIconView.setVisibility(VISIBLE);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == GONE) {
            // Only the hide moment is recorded here; unlike GameLoadingView, there is no start
            // clock and no listener call.
            loadingGoneTime = SystemClock.elapsedRealtime();

        }
    }
}
