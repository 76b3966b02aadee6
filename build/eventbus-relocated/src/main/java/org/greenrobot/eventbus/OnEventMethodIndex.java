// Added to the relocated EventBus 3.2.0 (ends up as de.greenrobot.event.OnEventMethodIndex): a
// subscriber index that finds handlers by the EventBus 2 naming convention, which most of the app's
// subscribers use instead of @Subscribe: public onEvent(E) -> POSTING, onEventMainThread(E) -> MAIN,
// onEventBackgroundThread(E) -> BACKGROUND, onEventAsync(E) -> ASYNC. A class that declares none of
// them gets null, so EventBus looks at its @Subscribe methods as usual; a class with both gets both.
// Install once before the first EventBus.getDefault():
//   EventBus.builder().addIndex(new OnEventMethodIndex()).installDefaultEventBus();
package org.greenrobot.eventbus;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class OnEventMethodIndex implements SubscriberInfoIndex {
    private static final SubscriberInfo NONE = new SimpleSubscriberInfo(Object.class, false, new SubscriberMethodInfo[0]);
    private final Map<Class<?>, SubscriberInfo> cache = new ConcurrentHashMap<>();

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = cache.get(subscriberClass);
        if (info == null) {
            info = find(subscriberClass);
            cache.put(subscriberClass, info);
        }
        return info == NONE ? null : info;
    }

    private static SubscriberInfo find(Class<?> clazz) {
        String name = clazz.getName();
        if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")) {
            return NONE;
        }
        Method[] methods;
        try {
            methods = clazz.getDeclaredMethods();
        } catch (Throwable e) {
            return NONE;
        }
        List<SubscriberMethodInfo> found = new ArrayList<>();
        boolean named = false;
        for (Method m : methods) {
            int mod = m.getModifiers();
            if (!Modifier.isPublic(mod) || Modifier.isStatic(mod) || m.isBridge() || m.isSynthetic()
                    || m.getParameterTypes().length != 1) {
                continue;
            }
            Subscribe subscribe = m.getAnnotation(Subscribe.class);
            if (subscribe != null) {
                found.add(new SubscriberMethodInfo(m.getName(), m.getParameterTypes()[0], subscribe.threadMode(),
                        subscribe.priority(), subscribe.sticky()));
                continue;
            }
            ThreadMode mode = modeOf(m.getName());
            if (mode != null) {
                found.add(new SubscriberMethodInfo(m.getName(), m.getParameterTypes()[0], mode));
                named = true;
            }
        }
        // a class with @Subscribe methods only is left to EventBus's own lookup
        if (!named) {
            return NONE;
        }
        return new SimpleSubscriberInfo(clazz, true, found.toArray(new SubscriberMethodInfo[0]));
    }

    static ThreadMode modeOf(String methodName) {
        switch (methodName) {
            case "onEvent": return ThreadMode.POSTING;
            case "onEventMainThread": return ThreadMode.MAIN;
            case "onEventBackgroundThread": return ThreadMode.BACKGROUND;
            case "onEventAsync": return ThreadMode.ASYNC;
            default: return null;
        }
    }
}
