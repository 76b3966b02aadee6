/*
 * Builds the home pendant manager by reflection, so this class holds no compile-time reference to
 * that implementation.
 */
package app.pendant;

import android.view.ViewGroup;

import com.zaltatro.android.app.pendant.IPendantManager;
import com.zaltatro.common.base.AbsFrameworkFragment;

import java.lang.reflect.Constructor;

/**
 * 吊坠管理器（工厂）
 */
public class PendantManagerFactory {

    public IPendantManager createPendantManager(final AbsFrameworkFragment fragment, ViewGroup fragmentContainer) {
        IPendantManager pendantManager = null;
        try {
            // 通过反射实例化首页吊坠的 Manager 对象
            Class<?> clazz = Class.forName("com.zaltatro.android.app.pendant.HomePendantManager");
            // The loaded class needs a public constructor taking exactly (AbsFrameworkFragment,
            // ViewGroup).
            Constructor constructor = clazz.getConstructor(AbsFrameworkFragment.class, ViewGroup.class);
            constructor.setAccessible(true);
            Object instance = constructor.newInstance(fragment, fragmentContainer);
            pendantManager = (IPendantManager) instance;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pendantManager;
    }
}
