/*
 * Describes one navigation request by integer route id: a Bundle of arguments plus flags such as
 * forceNew and useCache, set through chaining methods that return this. navigate,
 * navigateWithCallback and attach each first make sure RouterMappingLoader has registered the
 * module mappings. They then resolve routeId against RouteRegistry.routeMap into route and report
 * onFound or onLost with this builder. Any method can be taken over by SwordProxy while
 * SwordSwitches.switches6 is set.
 */
package router;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.zaltatro.android.kgrouter.launcher.NavigationCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import router2.NavigationHolder;
import route.RouteInfo;

public class RouteBuilder {
    public Context context;
    public Bundle extras;
    public Fragment fragment = null;
    public boolean forceNew = false;
    public boolean useCache = true;
    public boolean finished = false;
    public int routeId;
    public String path;
    public Bundle arguments;
    public int enterAnim = -1;
    public int exitAnim = -1;
    public int popEnterAnim = -1;
    public int popExitAnim = -1;
    public RouteInfo route;

    /**
     * arguments may be null. withBoolean and withParcelable then throw NullPointerException until
     * setArguments supplies a Bundle.
     */
    public RouteBuilder(int routeId, Bundle arguments) {
        this.routeId = routeId;
        this.arguments = arguments;
    }

    public RouteBuilder setUseCache(boolean useCache) {
        // This pattern is shared by every method here. When SwordSwitches.switches6 is non-null,
        // the arguments, this builder and a per-method long key go to SwordProxy first. If the
        // result reports isSupported, its result is returned (possibly another object) and the
        // local body is skipped.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Boolean.valueOf(useCache), this, 580739708934709L);
            if (result.isSupported) {
                return (RouteBuilder) result.result;
            }
        }
        this.useCache = useCache;
        return this;
    }

    public RouteInfo getRoute() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 580774068673589L);
            if (result.isSupported) {
                return (RouteInfo) result.result;
            }
        }
        // Null until navigateWithCallback or attach has looked the route up, and null afterwards
        // too if routeId is not registered.
        return this.route;
    }

    public RouteBuilder setForceNew(boolean forceNew) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Boolean.valueOf(forceNew), this, 580744003902006L);
            if (result.isSupported) {
                return (RouteBuilder) result.result;
            }
        }
        this.forceNew = forceNew;
        return this;
    }

    public RouteBuilder setArguments(Bundle bundle) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(bundle, this, 580645219652663L);
            if (result.isSupported) {
                return (RouteBuilder) result.result;
            }
        }
        this.arguments = bundle;
        return this;
    }

    public RouteBuilder withBoolean(String str, Boolean bool) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(str, bool, this, 580649514620464L);
            if (result.isSupported) {
                return (RouteBuilder) result.result;
            }
        }
        // The Boolean is unboxed here, so a null value throws NullPointerException.
        this.arguments.putBoolean(str, bool);
        return this;
    }

    public RouteBuilder withParcelable(String str, Parcelable parcelable) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(str, parcelable, this, 580679579391543L);
            if (result.isSupported) {
                return (RouteBuilder) result.result;
            }
        }
        this.arguments.putParcelable(str, parcelable);
        return this;
    }

    public void navigate() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 580718234098224L).isSupported) {
            // Same lookup and global notification as navigateWithCallback, with no per-call
            // callback.
            navigateWithCallback(null);
        }
    }

    public void navigateWithCallback(NavigationCallback navigationCallback) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(navigationCallback, this, 580722529065521L).isSupported) {
            // Mappings are loaded before the lookup, so routeMap is filled on first use. A routeId
            // missing from it leaves route null.
            RouterMappingLoader.loadMappings();
            this.route = RouteRegistry.routeMap.get(this.routeId);
            // The caller's callback, if given, hears onFound or onLost first.
            // NavigationHolder.callback is then notified in every case as well.
            if (navigationCallback != null) {
                if (this.route != null) {
                    navigationCallback.onFound(this);
                } else {
                    navigationCallback.onLost(this);
                }
            }
            if (this.route == null) {
                NavigationHolder.callback.onLost(this);
            } else {
                NavigationHolder.callback.onFound(this);
            }
        }
    }

    public void attach(Context context) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(context, this, 580726824032818L).isSupported) {
            RouterMappingLoader.loadMappings();
            this.context = context;
            // Stores the context, then resolves the route as navigateWithCallback does, but
            // reports only to NavigationHolder.callback.
            RouteInfo routeInfo = RouteRegistry.routeMap.get(this.routeId);
            this.route = routeInfo;
            if (routeInfo == null) {
                NavigationHolder.callback.onLost(this);
            } else {
                NavigationHolder.callback.onFound(this);
            }
        }
    }
}
