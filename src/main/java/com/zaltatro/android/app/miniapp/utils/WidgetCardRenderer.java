/*
 * Renders a mini-app desktop entry widget into a bitmap, and hands out pending connection data at
 * most once. add inflates the widget layout, fills in the icon and title, and builds a blurred
 * background tinted from the icon's dominant colour. It then measures, lays out and draws the view
 * off-screen. takePendingConnData reads a cached string and then clears it. CardInfo holds a route
 * entity with its pid, url, load and retry state behind getters. Every method here first lets
 * SwordProxy answer, and when the proxy reports support, its result is returned in place of the
 * method body.
 */
package com.zaltatro.android.app.miniapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.zaltatro.android.R;
import com.zaltatro.android.app.miniapp.route.AppRouteEntity;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;
import com.zaltatro.uilib.widget.layout.framelayout.KGUIFrameLayout;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import com.zaltatro.common.utils.BitmapCropUtils;
import com.zaltatro.common.utils.ImageUtil;

/**
 * 小程序桌面入口小部件的渲染工具，并负责读取暂存的连接数据。
 */
public class WidgetCardRenderer {

    /**
     * 把图标和标题填入入口小部件布局，并绘制为 Bitmap。
     *
     * @param context 宿主上下文
     * @param bitmap  图标
     * @param title   标题
     * @return 绘制好的 Bitmap
     */
    public static Bitmap add(Context context, Bitmap bitmap, String title) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy3Arg(context, bitmap, title, null, 88008176173578L);
            if (proxy.isSupported) {
                return (Bitmap) proxy.result;
            }
        }
        // The layout is inflated with a null parent, so the view never joins a window and must be
        // measured and laid out by hand before it is drawn.
        View view = LayoutInflater.from(context).inflate(R.layout.view_miniapp_entry_widget_model, null);
        KGUIImageView logoView = (KGUIImageView) view.findViewById(R.ViewIdResources.iv_logo);
        logoView.setImageBitmap(bitmap);
        logoView.setCornerRadius(SystemUtils.dip2px(30.5F));
        TextView titleView = (TextView) view.findViewById(R.ViewIdResources.tv_title);
        titleView.setText(title);
        KGUIFrameLayout backgroundLayout = (KGUIFrameLayout) view.findViewById(R.ViewIdResources.fl_bg);
        // Both solid layers are squares of the same side, 137dp converted to pixels, so
        // combineBitmaps stacks two bitmaps of equal size.
        int size = SystemUtils.dip2px(137.0F);
        // The tint is the icon's dominant colour with its alpha set to 200 of 255, so the icon's
        // hue shows at about 78 percent opacity.
        Bitmap background = ImageUtil.createSolidBitmap(ColorUtils.setAlphaComponent(ImageUtil.dominantColor(bitmap), 200), size, size);
        // -1 is the colour int for opaque white, so with alpha 200 this is a translucent white
        // layer over the tint, and the two layers are blurred together below.
        Bitmap whiteLayer = ImageUtil.createSolidBitmap(ColorUtils.setAlphaComponent(-1, 200), size, size);
        background = BitmapCropUtils.combineBitmaps(background, whiteLayer);
        background = BitmapCropUtils.blur(background, 50, 1);
        backgroundLayout.setBackgroundDrawable(new BitmapDrawable(context.getResources(), background));
        backgroundLayout.setCornerRadius(SystemUtils.dip2px(13.0F), 6);
        int radius = SystemUtils.dip2px(13.0F);
        KGUIFrameLayout titleBackground = (KGUIFrameLayout) view.findViewById(R.ViewIdResources.ll_title_bg);
        titleBackground.setCornerRadius(radius, 6);
        titleBackground.setBackgroundColor(Color.WHITE);

        // A measure spec of 0 means UNSPECIFIED with size 0, so the view takes whatever size its
        // layout asks for, and the bitmap below uses exactly that measured width and height.
        view.measure(0, 0);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // ARGB_8888 keeps an alpha channel, so pixels the view leaves transparent stay transparent
        // in the bitmap.
        Bitmap result = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        view.draw(canvas);
        return result;
    }

    /**
     * 读取暂存的连接数据，读取后清空。
     *
     * @param context 宿主上下文
     * @return 暂存的数据；没有时返回 {@code null}
     */
    public static String takePendingConnData(Context context) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(context, null, 87999586238984L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // A missing key and a stored empty string both count as no data and give null.
        String connData = ACache.get(context).getAsString("data_for_conn");
        if (TextUtils.isEmpty(connData)) {
            return null;
        }
        // The key is cleared only after a non-empty read, by writing an empty string rather than
        // removing it. The emptiness check above treats that the same as a missing key, so a
        // second call returns null until new data is stored.
        ACache.get(context).put("data_for_conn", "");
        return connData;
    }


    /**
     * 持有路由实体及其 pid、url 等状态的只读对象。
     */
    public static class CardInfo {
        /**
         * Each field is exposed only through a getter below, and the class enforces no relation
         * between retryCount and maxRetry.
         */
        private String pid;
        private AppRouteEntity routeEntity;
        private String url;
        private int loadState;
        private int retryCount;
        private int maxRetry;
        private boolean fromDownload;
        private boolean unzip;

        public int getLoadState() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 89232241870863L);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
        }
        return loadState;
        }

        public int getMaxRetry() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 89249421740555L);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
        }
        return maxRetry;
        }

        public int getRetryCount() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 89240831805961L);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
        }
        return retryCount;
        }

        public boolean isUnzip() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 89202177099784L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        return unzip;
        }

        public AppRouteEntity getRouteEntity() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 89215062001675L);
            if (proxy.isSupported) {
                return (AppRouteEntity) proxy.result;
            }
        }
        return routeEntity;
        }

        public String getPid() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 89223651936269L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return pid;
        }

        public String getUrl() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 89206472067081L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return url;
        }

        public boolean isFromDownload() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 89258011675149L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        return fromDownload;
        }
    }
}
