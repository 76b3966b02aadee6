/*
 * Declares the image work the SDK asks of the host: loading, dropping a cached URL, and pausing or
 * resuming animated images on a view. Each load is described by a Config built with chained
 * setters that return the same instance, and the host reads it back through the getters. Config is
 * plain mutable state with no locking.
 */
package com.norratra.ad.core;

import android.content.Context;
import android.webkit.ValueCallback;
import android.widget.ImageView;

import com.norratra.ad.annotation.Keep2;

/**
 * 宿主注册的图片加载能力（TMEAds.registerAdImageLoadProxy）。SDK把要加载的图片描述成 {@link Config}
 * 交给宿主加载；未注册时SDK不加载图片。
 */
@Keep2
public interface ITmeAdImageLoadProxy {

    /**
     * 按config加载图片：有target时显示到target上，结果（Bitmap或Drawable，失败为null）交给config的callback
     */
    void load(Context context, Config config);

    /**
     * 从内存缓存中移除该地址的图片
     */
    void clearMemoryCache(String url);

    /**
     * 暂停该ImageView上正在播放的GIF/WebP动图（宿主加载的动图）
     */
    void pauseGifOrWebp(ImageView imageView);

    /**
     * 继续播放该ImageView上的GIF/WebP动图
     */
    void startGifOrWebp(ImageView imageView);

    /**
     * 一次图片加载的描述
     */
    @Keep2
    class Config {
        /**
         * The only value set at construction, and the only one that cannot change afterwards.
         */
        private final String url;
        private ImageView target;
        private ValueCallback<Object> callback;
        /**
         * Animated images loop unless this is turned off.
         */
        private boolean needReplay = true;
        /**
         * Once set through asBitmap(), it can only be cleared with setAsBitmap(false).
         */
        private boolean asBitmap;
        private boolean skipMemoryCache;
        private boolean skipDiskCache;
        /**
         * gif, webp and circle have only plain setters, with no chained builder methods.
         */
        private boolean gif;
        private boolean webp;
        private boolean circle;
        /**
         * Null means no rounded corners were asked for; roundedCorner boxes the radius into it.
         */
        private Integer roundedCorners;
        /**
         * width and height stay 0 when they are not set.
         */
        private int width;
        private int height;
        private boolean useClientImageComponent;

        public Config(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        /**
         * The chained setters return this, so a call such as new
         * Config(url).target(view).asBitmap() builds a single instance.
         */
        public Config target(ImageView target) {
            this.target = target;
            return this;
        }

        public Config callback(ValueCallback<Object> callback) {
            this.callback = callback;
            return this;
        }

        /**
         * 动图是否循环播放
         */
        public Config needReplay(boolean needReplay) {
            this.needReplay = needReplay;
            return this;
        }

        /**
         * 解码为Bitmap交给callback
         */
        public Config asBitmap() {
            this.asBitmap = true;
            return this;
        }

        public Config skipMemoryCache(boolean skip) {
            this.skipMemoryCache = skip;
            return this;
        }

        public Config skipDiskCache(boolean skip) {
            this.skipDiskCache = skip;
            return this;
        }

        public Config width(int width) {
            this.width = width;
            return this;
        }

        public Config height(int height) {
            this.height = height;
            return this;
        }

        public Config roundedCorner(int radius) {
            this.roundedCorners = radius;
            return this;
        }

        public ImageView getTarget() {
            return target;
        }

        public void setTarget(ImageView target) {
            this.target = target;
        }

        public ValueCallback<Object> getCallback() {
            return callback;
        }

        public void setCallback(ValueCallback<Object> callback) {
            this.callback = callback;
        }

        public boolean isNeedReplay() {
            return needReplay;
        }

        public void setNeedReplay(boolean needReplay) {
            this.needReplay = needReplay;
        }

        public boolean isAsBitmap() {
            return asBitmap;
        }

        public void setAsBitmap(boolean asBitmap) {
            this.asBitmap = asBitmap;
        }

        public boolean isSkipMemoryCache() {
            return skipMemoryCache;
        }

        public void setSkipMemoryCache(boolean skipMemoryCache) {
            this.skipMemoryCache = skipMemoryCache;
        }

        public boolean isSkipDiskCache() {
            return skipDiskCache;
        }

        public void setSkipDiskCache(boolean skipDiskCache) {
            this.skipDiskCache = skipDiskCache;
        }

        public boolean isGif() {
            return gif;
        }

        public void setGif(boolean gif) {
            this.gif = gif;
        }

        public boolean isWebp() {
            return webp;
        }

        public void setWebp(boolean webp) {
            this.webp = webp;
        }

        public boolean isCircle() {
            return circle;
        }

        public void setCircle(boolean circle) {
            this.circle = circle;
        }

        public Integer getRoundedCorners() {
            return roundedCorners;
        }

        /**
         * Unlike roundedCorner, this setter accepts null and so can clear the radius.
         */
        public void setRoundedCorners(Integer roundedCorners) {
            this.roundedCorners = roundedCorners;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        /**
         * Whether the host should load this image with its own (client) image component rather
         * than the default path.
         */
        public boolean isUseClientImageComponent() {
            return useClientImageComponent;
        }

        public void setUseClientImageComponent(boolean useClientImageComponent) {
            this.useClientImageComponent = useClientImageComponent;
        }
    }
}
