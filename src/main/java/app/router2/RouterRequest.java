/*
 * Builds routing requests and recycles them through a fixed pool of 64 instances created at class
 * load. obtain hands out a pooled request when its slot is free, and otherwise a new one. A
 * Builder then edits that same instance in place through from(), its setters and build(). Apart
 * from the reset in obtain, fields are written only through the private static setters that the
 * Builder calls. build checks the target key, route type and plugin only when report logging is
 * enabled.
 */
package app.router2;

import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.router.OnRouterResultListener;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.plugin2.RouteTargetType;
import plugin.converter.PluginModule;

/**
 * 路由请求
 */
public final class RouterRequest {
    /**
     * Slots are picked by the low six bits of the counter, so the pool length must stay 64 to
     * match the mask in obtain.
     */
    private static volatile RouterRequest[] sPool = new RouterRequest[64];
    /**
     * A shared slot counter; threads racing in obtain each get a distinct value from
     * getAndIncrement.
     */
    private static AtomicInteger sIndexCounter = new AtomicInteger(0);

    static {
        for (int i = 0; i < sPool.length; i++) {
            sPool[i] = new RouterRequest();
        }
    }

    /**
     * 是否启用
     */
    private boolean enabled = true;

    /**
     * 是否可从对象池中取用
     */
    private AtomicBoolean available = new AtomicBoolean(true);

    /**
     * Bundle对象
     */
    private Bundle bundle;
    /**
     * 是否后台请求
     */
    private boolean background;

    /**
     * 是否预加载
     */
    private boolean prefetch;

    /**
     * 是否静默
     */
    private boolean silent;

    /**
     * 路由类型
     */
    private RouteTargetType routeType;

    /**
     * 路由的目标键
     */
    private String targetKey;

    /**
     * 路由监听器
     */
    private OnRouterResultListener<?> listener;

    /**
     * 插件模块
     */
    private PluginModule plugin;

    /**
     * 请求码
     *
     */
    private int requestCode;

    /**
     * 构建路由请求对象
     */
    private RouterRequest() {
    }

    /**
     * 从对象池中取出可用的请求，池中对象已被占用时新建一个
     */
    public static RouterRequest obtain() {
        int curIndex = sIndexCounter.getAndIncrement();
        if (curIndex > 1000) {
            sIndexCounter.compareAndSet(curIndex, 0);
            // Once the fetched value passes 2000, the counter is set back to 0, which keeps it far
            // from int overflow.
            if (curIndex > 2000) {
                sIndexCounter.set(0);
            }
        }
        // Masking with 63 maps the counter onto a slot; for example, counter value 130 gives slot
        // 130 & 63 = 2.
        int index = curIndex & 63;
        RouterRequest queryRequest = sPool[index];
        // The compare-and-set lets only one caller claim a free slot; when the slot is already
        // claimed, a fresh unpooled request is returned instead.
        if (queryRequest.available.compareAndSet(true, false)) {
            // Only the plugin, the target key and the bundle contents are reset for reuse; flags,
            // route type, listener and request code keep their previous values.
            queryRequest.plugin = null;
            queryRequest.targetKey = "";
            if (queryRequest.bundle != null) {
                queryRequest.bundle.clear();
            }
            return queryRequest;
        } else {
            return new RouterRequest();
        }
    }

    /**
     * The builder wraps this very instance, so its setters change this request rather than a copy.
     */
    public RouterRequest.Builder newBuilder() {
        return new Builder().from(this);
    }

    public Bundle getBundle() {
        return bundle;
    }

    public OnRouterResultListener<?> getListener() {
        return listener;
    }

    public PluginModule getPlugin() {
        return plugin;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public RouteTargetType getRouteType() {
        return routeType;
    }

    public String getTargetKey() {
        return targetKey;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isBackground() {
        return background;
    }

    public boolean isPrefetch() {
        return prefetch;
    }

    public boolean isSilent() {
        return silent;
    }


    public static class Builder {

        private Builder self;
        /**
         * This field stays null until from() is called, so setters and build need from() first.
         */
        private RouterRequest.RequestHolder request;

        public Builder() {
            self = this;
        }

        public RouterRequest build() {
            RouterRequest routerRequest = request.request;
            // Required fields are checked only while report logging is enabled; otherwise an
            // incomplete request is returned unchanged.
            if (DebugLog.getReportLogEnabled()) {
                if (TextUtils.isEmpty(routerRequest.getTargetKey())) {
                    throw new IllegalArgumentException("targetKey");
                }
                if (RouterRequest.readRouteType(routerRequest) == null) {
                    throw new IllegalArgumentException("routeType");
                }
                if (RouterRequest.readPlugin(routerRequest) == null) {
                    throw new IllegalArgumentException("plugin");
                }
            }
            return request.request;
        }

        public RouterRequest.Builder from(RouterRequest routerRequest) {
            // The holder's own new request is replaced at once by the given one, so the builder
            // edits the caller's instance.
            this.request = new RouterRequest.RequestHolder();
            RouterRequest.RequestHolder.setRequest(request, routerRequest);
            return this.self;
        }

        public RouterRequest.Builder setEnabled(boolean enable) {
            RouterRequest.setEnabled(request.request, enable);
            return this.self;
        }

        public RouterRequest.Builder setBundle(Bundle bundle) {
            RouterRequest.setBundle(request.request, bundle);
            return this.self;
        }

        public RouterRequest.Builder setBackground(boolean background) {
            RouterRequest.setBackground(request.request, background);
            return this.self;
        }

        public RouterRequest.Builder setPrefetch(boolean prefetch) {
            RouterRequest.setPrefetch(request.request, prefetch);
            return this.self;
        }

        public RouterRequest.Builder setRouteType(RouteTargetType routeType) {
            RouterRequest.setRouteType(request.request, routeType);
            return this.self;
        }

        public RouterRequest.Builder setTargetKey(String targetKey) {
            RouterRequest.setTargetKey(request.request, targetKey);
            return this.self;
        }

        public RouterRequest.Builder setPlugin(PluginModule plugin) {
            RouterRequest.setPlugin(request.request, plugin);
            return this.self;
        }
    }


    private static void setEnabled(RouterRequest routerRequest, boolean enable) {
        routerRequest.enabled = enable;
    }

    private static void setBundle(RouterRequest routerRequest, Bundle bundle) {
        routerRequest.bundle = bundle;
    }

    private static void setBackground(RouterRequest routerRequest, boolean background) {
        routerRequest.background = background;
    }

    private static void setPrefetch(RouterRequest routerRequest, boolean prefetch) {
        routerRequest.prefetch = prefetch;
    }

    private static void setRouteType(RouterRequest routerRequest, RouteTargetType routeType) {
        routerRequest.routeType = routeType;
    }

    private static void setPlugin(RouterRequest routerRequest, PluginModule plugin) {
        routerRequest.plugin = plugin;
    }

    private static void setTargetKey(RouterRequest routerRequest, String targetKey) {
        routerRequest.targetKey = targetKey;
    }

    private static RouteTargetType readRouteType(RouterRequest routerRequest) {
        return routerRequest.routeType;
    }

    private static PluginModule readPlugin(RouterRequest routerRequest) {
        return routerRequest.plugin;
    }

    /**
     * Its field starts as a new RouterRequest and is swapped out by Builder.from.
     */
    private static class RequestHolder {

        RouterRequest request = new RouterRequest();

        static RouterRequest getRequest(RouterRequest.RequestHolder requestHolder) {
            return requestHolder.request;
        }

        static void setRequest(RouterRequest.RequestHolder requestHolder, RouterRequest routerRequest) {
            requestHolder.request = routerRequest;
        }
    }
}
