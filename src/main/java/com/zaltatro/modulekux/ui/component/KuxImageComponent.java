/*
 * Renders an image element described by a BaseBean into a KuxImageView and reports load and click
 * events through KuxWebViewStore. initView stores the props, applies them through setViewParams
 * and the layout, registers the component in KuxViewStore, then drains queued messages.
 * handleMessage with code 2 re-parses a full BaseBean and runs setViewParams again. setViewSrc
 * picks a Glide pipeline by the shape of the source string, and each success path calls onLoad.
 * The props field is shared state: each setViewParams call overwrites it, and the blur callback
 * reads it later.
 */
package com.zaltatro.modulekux.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.WebpTypeRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.webp.WebpDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.l_2;
import com.google.gson.Gson;
import com.zaltatro.common.R;
import com.zaltatro.common.base.BlurUtil;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.modulekux.KuxViewStore;
import com.zaltatro.modulekux.bean.BaseBean;
import com.zaltatro.modulekux.ui.AccessibilityDelegateUtil;
import com.zaltatro.modulekux.ui.KuxWebViewStore;
import com.zaltatro.modulekux.ui.base.BaseComponent;
import com.zaltatro.modulekux.ui.view.KuxImageView;

import org.json.JSONObject;

import com.bumptech.glide.load.DecodeFormat;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class KuxImageComponent extends BaseComponent<KuxImageView> {
    /**
     * Props from the latest initView or setViewParams call. The blur branch of setViewSrc reads
     * radius and scale from it when the bitmap arrives, not when the load starts.
     */
    private BaseBean.Props props = null;

    @Override
    protected KuxImageView initComponentHostView(@NonNull Context context) {
        return new KuxImageView(context);
    }

    public KuxImageComponent(Context context) {
        super(context);
    }
    /**
     * Emits an onload event carrying the current timestamp, keyed by fragmentId and the id stored
     * under tag_kux_id. Any exception, such as from a missing tag, is printed and swallowed, so it
     * cannot escape the Glide callback.
     */
    private void onLoad(){
        try{
            Long time = SystemUtils.getCurrentTimestamp();
            JSONObject onloadTime = new JSONObject();
            onloadTime.put("timestamp", time);
            KuxWebViewStore.getInstance().emitOnLoadEvent(fragmentId, getHostView().getTag(R.id.tag_kux_id).toString(), onloadTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Downscales on the io scheduler, blurs the copy and posts the result to the main thread. For
     * a 400x300 source with scale 4, the blur runs on a 100x75 copy. Null or recycled results are
     * dropped by the filter, and errors are printed only when debug logging is on.
     */
    private void setBlurredImage(Bitmap src, int blur, int scale) {
        Observable.just(src).subscribeOn(Schedulers.io()).map(bitmap -> {
            Bitmap copy = Bitmap.createScaledBitmap(src, bitmap.getWidth() / scale, bitmap.getHeight() / scale, true);
            return BlurUtil.blurSafe(getContext(), copy, blur);
        }).filter(bitmap -> bitmap != null && !bitmap.isRecycled()).observeOn(AndroidSchedulers.mainThread()).subscribe(bitmap -> {
            getHostView().setImageBitmap(bitmap);
        }, throwable -> {
            if (DebugLog.anyLogEnabled) throwable.printStackTrace();
        });
    }
    /**
     * Checks the source in order: base64 data URI, then .gif, then .webp, then anything else as a
     * bitmap. The raw src is recorded on the view via setUrl before loading starts.
     */
    private void setViewSrc(String src, Boolean isDefaultValue) {
        getHostView().setUrl(src);
        if (src.startsWith("data:image")) {
            // The payload starts after the first comma, so "data:image/png;base64,AAAA" yields
            // "AAAA". Without a comma, indexOf returns -1 and the whole string is decoded.
            int startIndex = src.indexOf(",") + 1;
            String baseContent = src.substring(startIndex);
            byte[] imageByte = Base64.decode(baseContent, Base64.DEFAULT);
            Glide.with(getContext()).load(imageByte).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // A default bitmap is shown only while the view has no drawable, so it cannot
                    // replace a real source that finished first. A non-default bitmap always
                    // replaces what is shown.
                    if (!isDefaultValue || getHostView().getDrawable() == null) {
                        getHostView().setImageBitmap(resource);
                        onLoad();
                    }
                }
            });
        } else if (src.endsWith(".gif")) {
            Glide.with(getContext()).load(src).asGif().dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<GifDrawable>() {
                @Override
                public void onResourceReady(GifDrawable resource, GlideAnimation<? super GifDrawable> glideAnimation) {
                    // Rewinds to the first frame before attaching, then sets the loop count and
                    // calls start(), since a GifDrawable only animates once started.
                    resource.getDecoder().resetFrameIndex();
                    getHostView().setImageDrawable(resource);
                    onLoad();
                    resource.setLoopCount(Integer.MAX_VALUE);
                    resource.start();
                }

            });
        } else if (src.endsWith(".webp")) {
            // WebP skips the memory cache but keeps source data on disk. The drawable is looped
            // and started after being set, as in the GIF branch.
            WebpTypeRequest.asWebp(Glide.with(getContext()).load(src)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new l_2(getHostView(),TopFragmentProvider.getCurrentFragment()) {
                @Override
                public void onResourceReady(WebpDrawable drawable, GlideAnimation<? super WebpDrawable> animation) {
                    getHostView().setImageDrawable(drawable);
                    drawable.setLoopCount(Integer.MAX_VALUE);
                    drawable.start();
                    onLoad();
                }
            });
        } else {
            // A nonzero blur radius sends the bitmap through setBlurredImage. onLoad fires as soon
            // as the source bitmap arrives, while the blur is still running on the io thread.
            if (props != null && props.getBlurRadius() != 0) {
                Glide.with(getContext()).load(src).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        setBlurredImage(resource, props.getBlurRadius(), props.getBlurScaleRatio());
                        onLoad();
                    }
                });
            } else {
                Glide.with(getContext()).load(src).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        getHostView().setImageBitmap(resource);
                        onLoad();
                    }
                });

            }

        }
    }
    @Override
    public void handleMessage(int what, JSONObject data) {
        super.handleMessage(what, data);
        // Code 2 carries a full element description. It is parsed into a BaseBean, applied as on
        // creation, and the layout is then updated from its style. Parse or apply errors are
        // printed and the message is dropped.
        if (what == 2) {
            try {
                Gson gson = new Gson();
                String propsJSON = data.toString();
                BaseBean custom = gson.fromJson(propsJSON, BaseBean.class);
                setViewParams(custom);
                updateLayoutParams(custom.props.style);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Performs no update and returns null; property changes reach this component through
     * handleMessage.
     */
    @Override
    public View updateView(String className, BaseBean custom) {
        return null;
    }

    @Override
    public View initView(String className, BaseBean custom) {
        // 设置基础属性
        BaseBean.Props.Style style = custom.props.style;
        this.props = custom.props;
        // Props and layout are applied only when a style is present. Without one, the view is
        // still tagged, registered and made clickable below.
        if (style != null) {
            //设置属性
            setViewParams(custom);
            //设置位置
            setLayoutParams(style);
        }

        getHostView().setTag(R.id.tag_kux_id, custom.getId());
        getHostView().setId(custom.getId()).setFragmentId(fragmentId);
        KuxViewStore.getInstance().addFragmentView(fragmentId, custom.getId(), this);

        getHostView().setOnClickListener(v -> {
            KuxWebViewStore.getInstance().emitOnClickEvent(fragmentId, custom.getId());
        });
        // Queued messages run last, so they apply on top of the initial props once the component
        // is registered.
        handleBacklogMessages(custom);//处理积压的消息
        return getHostView();
    }

    @Override
    public boolean setViewParams(BaseBean custom) {
        BaseBean.Props.Style style = custom.props.style;
        this.props = custom.props;
        //resizeMode: contain（原比例完整显示、不会进行裁剪）/cover（自动缩放并，至充满控件容器）/strech（自动拉伸，使其充满控件）/center（原比例居中显示，不会进行裁剪）
        if (!TextUtils.isEmpty(custom.getProps().getResizeMode())) {
            // An empty resizeMode leaves the scale type unchanged. Any other unrecognised value,
            // including "strech", falls through to FIT_XY.
            if (TextUtils.equals("contain", custom.getProps().getResizeMode())) {
                getHostView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }else if (TextUtils.equals("cover", custom.getProps().getResizeMode())) {
                getHostView().setScaleType(ImageView.ScaleType.CENTER_CROP);
            }else if (TextUtils.equals("center", custom.getProps().getResizeMode())) {
                getHostView().setScaleType(ImageView.ScaleType.CENTER);
            }else {
                getHostView().setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }

        // Each corner uses its own radius when it is greater than 0, and otherwise the first entry
        // of borderRadius. With borderRadius [8] and a top-left of 12, the corners are 12, 8, 8,
        // 8. An empty list skips corners and the round flag.
        if (style != null && style.getBorderRadius().size() > 0) {
            float top_left, top_right, bottom_right, bottom_left;
            if (style.getBorderTopLeftRadius() > 0) {
                top_left = style.getBorderTopLeftRadius();
            }else {
                top_left = style.getBorderRadius().get(0);
            }
            if (style.getBorderTopRightRadius() > 0) {
                top_right = style.getBorderTopRightRadius();
            }else {
                top_right = style.getBorderRadius().get(0);
            }
            if (style.getBorderBottomLeftRadius() > 0) {
                bottom_left = style.getBorderBottomLeftRadius();
            }else {
                bottom_left = style.getBorderRadius().get(0);
            }
            if (style.getBorderBottomRightRadius() > 0) {
                bottom_right = style.getBorderBottomRightRadius();
            }else {
                bottom_right = style.getBorderRadius().get(0);
            }
            getHostView().setRadius(top_left, top_right, bottom_right, bottom_left);
            boolean isCircular=this.props != null && this.props.getStyle() != null ? this.props.getStyle().isCircular():false;
            getHostView().setRound(isCircular);
        }
        // The default is requested before src. Only the data URI branch checks isDefaultValue, so
        // only a data URI default is skipped once the view already shows an image.
        if (!TextUtils.isEmpty(custom.getProps().defaultValue)) {
            setViewSrc(custom.getProps().defaultValue, true);
        }
        if (!TextUtils.isEmpty(custom.getProps().getSrc())) {
            setViewSrc(custom.getProps().getSrc(), false);
        }
        String role = "none";
        // Runs only when display or visibility is set. display none gives GONE and takes
        // precedence; otherwise visibility hidden gives INVISIBLE, and any other value gives
        // VISIBLE.
        if (style != null && (TextUtils.isEmpty(style.getVisibility()) == false || TextUtils.isEmpty(style.getDisplay()) == false)) {
            boolean display = TextUtils.equals(style.getDisplay(), "none") ? false : true;//优先判断display:none（不占位，不显示）
            if (display == false) {
                getHostView().setVisibility(View.GONE);
            } else {
                boolean visibility = TextUtils.equals(style.getVisibility(), "hidden") ? false : true;
                if (visibility == false) {
                    getHostView().setVisibility(View.INVISIBLE);
                } else {
                    getHostView().setVisibility(View.VISIBLE);
                }
            }
        }
        //处理无障碍
        if (!TextUtils.isEmpty(props.getAccessible())) {
            String accessible = props.getAccessible();
            // These are substring checks run in order, so a value containing both "true" and
            // "false" ends as NO.
            if (accessible.contains("true"))
                getHostView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            if (accessible.contains("false"))
                getHostView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        if (!TextUtils.isEmpty(props.getAccessibilityLabel())) {
            getHostView().setContentDescription(props.getAccessibilityLabel());
        }
        // A delegate is installed when either hint or role is set. A missing hint becomes an empty
        // string and a missing role becomes "none".
        if (!TextUtils.isEmpty(props.getAccessibilityHint()) || !TextUtils.isEmpty(this.props.getAccessibilityRole())) {
            String accessibilityHint = null;

            String accessibilityRole = props.getAccessibilityRole();
            accessibilityHint = props.getAccessibilityHint();
            AccessibilityDelegateUtil.setDelegate(getHostView(), accessibilityHint == null ? "" : accessibilityHint, accessibilityRole == null ? role : accessibilityRole);
        }

        // Any previous tint is cleared, then the new colour is parsed with Color.parseColor, which
        // accepts forms such as #RRGGBB and #AARRGGBB.
        if (!TextUtils.isEmpty(this.props.tintColor)) {
            if (getHostView().getColorFilter() != null) {
                getHostView().clearColorFilter();
            }
            getHostView().setColorFilter(Color.parseColor(this.props.tintColor));
        }

        return true;
    }
}
