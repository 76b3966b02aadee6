/*
 * Reads and writes simple values in the private "share_data" SharedPreferences file. The typed
 * getter or putter is chosen from the runtime class of the default or the value. putValue
 * delegates to putValueSync with sync false, and putValueSync passes its editor to
 * EditorCommitter. EditorCommitter looks up Editor.apply by reflection once, when the class is
 * first used, and uses commit when apply is missing, fails, or a synchronous write is requested.
 * Every method first defers to SwordProxy when SwordSwitches.switches6 is set and the proxy
 * reports isSupported.
 */
package app.prefs2;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SharedPrefsHelper {

    /**
     * 获取指定类型的值
     *
     * @param defaultValue 参数fieldName对应的默认值（也用来区分所需的fieldName的类型）
     *                     返回内容得到后需要手工进行强制类型转换.
     */
    public static Object getValue(Context context, String fieldName, Object defaultValue) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(context, fieldName, defaultValue, null, 616138829915703L);
            if (result.isSupported) {
                return result.result;
            }
        }
        // Reads and writes in this class share this file name, so values put here are visible to
        // getValue.
        SharedPreferences sp = context.getSharedPreferences(
                "share_data", Context.MODE_PRIVATE);
        Object value;

        // 目前仅支持以下五种
        if (defaultValue instanceof String || defaultValue == null) {
            value = sp.getString(fieldName, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = sp.getInt(fieldName, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            value = sp.getBoolean(fieldName, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = sp.getFloat(fieldName, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = sp.getLong(fieldName, (Long) defaultValue);
        } else {
            value = null;
        }
        return value;
    }

    /**
     * 异步提交（可用时使用apply）
     * 自动区分基本类型
     */
    public static void putValue(Context context, String fieldName, Object value) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy3Arg(context, fieldName, value, null, 616130239981109L).isSupported) {
            return;
        }
        putValueSync(context, fieldName, value, false);
    }

    /**
     * 指定同步异步
     */
    public static void putValueSync(Context context, String fieldName, Object value, boolean sync) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy4Arg(context, fieldName, value, sync, null, 616134534948406L).isSupported) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(
                "share_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // 其余类型按字符串保存
        if (value instanceof String || value == null) {
            // A null value goes through putString, which Android treats as removing the key.
            editor.putString(fieldName, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(fieldName, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(fieldName, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(fieldName, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(fieldName, (Long) value);
        } else {
            // Any other type is stored as its toString text: a Double 1.5 becomes "1.5" and must
            // be read back with a String default.
            editor.putString(fieldName, value.toString());
        }
        EditorCommitter.commitEditor(editor, sync);
    }

    private static class EditorCommitter {
        /**
         * Resolved once when the class is initialized. Null means the Editor has no apply method,
         * so every write uses commit.
         */
        private static final Method applyMethod = lookupApplyMethod();

        private static Method lookupApplyMethod() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 616117355079218L);
                if (proxy.isSupported) return (Method) proxy.result;
            }
            try {
                return SharedPreferences.Editor.class.getMethod("apply", null);
            } catch (NoSuchMethodException ignore) {
                return null;
            }
        }

        public static void commitEditor(SharedPreferences.Editor editor, boolean sync) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(editor, sync, null, 616125945013812L).isSupported) {
                return;
            }
            // Reflection failures are swallowed and control falls through to commit, so the write
            // still happens, only synchronously.
            if (!sync && applyMethod != null) {
                try {
                    applyMethod.invoke(editor, null);
                    return;
                } catch (IllegalArgumentException ignore) {
                } catch (IllegalAccessException ignore) {
                } catch (InvocationTargetException ignore) {
                }
            }
            // Reached for sync writes, when apply is unavailable, or after apply failed by
            // reflection. commit writes synchronously before returning.
            editor.commit();
        }
    }

}
