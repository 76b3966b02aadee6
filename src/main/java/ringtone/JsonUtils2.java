/*
 * Wraps one shared Gson instance to serialize objects and to deserialize single objects or typed
 * lists, returning null instead of throwing on the caught errors. fromJsonList passes Gson a
 * ParameterizedListType so the list's element type survives erasure. Each method first lets
 * SwordProxy supply the result when SwordSwitches.switches5 is non-null.
 */
package ringtone;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class JsonUtils2 {

    /**
     * Public and non-final, so reassigning it changes the Gson used by every method here.
     */
    public static Gson GSON = new Gson();

    @Nullable
    public static String toJson(Object object) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(object, null, 415435006719021L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Any Exception is printed and turned into a null return, so callers must handle null.
        try {
            return GSON.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 反序列化 List 对象
     *
     * @param json Json
     */
    @Nullable
    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(json, cls, null, 415443596653615L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        try {
            // For a class C this describes List<C>, so Gson builds C instances for each element
            // instead of the generic maps it produces for a raw List.
            ParameterizedListType listType = new ParameterizedListType(List.class, new Class[]{cls});
            return (List) GSON.fromJson(json, listType);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    public static <T> T fromJson(String json, Class<T> cls) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(json, cls, null, 415439301686318L);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        try {
            // Same contract as fromJsonList: syntax errors become null, and null or empty input
            // also yields null.
            return GSON.fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Minimal ParameterizedType made of a raw class and its type arguments; a null argument array
     * becomes an empty one, so getActualTypeArguments does not return null from the plain path.
     */
    public static class ParameterizedListType implements ParameterizedType {
        private final Class rawType;
        private final Type[] typeArguments;

        public ParameterizedListType(Class rawType, Type[] typeArguments) {
            this.rawType = rawType;
            this.typeArguments = typeArguments == null ? new Type[0] : typeArguments;
        }

        @Override
        public Type[] getActualTypeArguments() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 415456481556010L);
                if (result.isSupported) {
                    return (Type[]) result.result;
                }
            }
            return typeArguments;
        }

        @Override
        public Type getOwnerType() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 415465071490604L);
                if (result.isSupported) {
                    return (Type) result.result;
                }
            }
            // No owner type, as for a top-level type such as List.
            return null;
        }

        @Override
        public Type getRawType() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 415460776523307L);
                if (result.isSupported) {
                    return (Type) result.result;
                }
            }
            return rawType;
        }
    }

}
