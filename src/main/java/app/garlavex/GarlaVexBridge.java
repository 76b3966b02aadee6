/*
 * Reaches the GarlaVexManager singleton by reflection and forwards named calls to its execute
 * method. The bridge is created once in the static initializer. If the class or its getInstance
 * cannot be found or invoked, the stack trace is printed and the fields stay null. Every later
 * execute call then returns null instead of throwing.
 */
package app.garlavex;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import sdk.SdkLoadIndicator_97;
import sdk.SdkMark;

/**
 * Reflective bridge to the GarlaVexManager class, which is looked up by name.
 */
@SdkMark(code = 97)
class GarlaVexBridge {

    private static GarlaVexBridge sInstance;
    private Class<?> managerClass;
    private Object managerInstance;
    /**
     * Looked up on the first execute call that finds the manager present, and reused after that.
     */
    private Method executeMethod;

    static {
        SdkLoadIndicator_97.trigger();
        sInstance = new GarlaVexBridge();
    }

    private GarlaVexBridge() {
        try {
            this.managerClass = Class.forName("com.vivo.garlavex.common.GarlaVexManager");
            Method method = this.managerClass.getMethod("getInstance", new Class[0]);
            this.managerInstance = method.invoke(null, new Object[0]);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * funcName and args reach the reflective invoke as two separate arguments, matching the
     * target's (String, Object[]) signature. The result is cast to Object[], and any lookup or
     * invocation failure yields null.
     */
    Object[] execute(String funcName, Object... args) {
        try {
            if (this.managerInstance == null || this.managerClass == null) {
                return null;
            }
            if (this.executeMethod == null) {
                this.executeMethod = this.managerClass.getMethod("execute", String.class, Object[].class);
            }
            return (Object[]) this.executeMethod.invoke(this.managerInstance, funcName, args);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    static GarlaVexBridge getInstance() {
        return sInstance;
    }
}
