/*
 * Implements ParameterizedType from a stored raw type and argument array, and reports no owner
 * type. Each getter first calls SwordProxy when SwordSwitches.switches7 is set, and returns the
 * proxy's result if it reports isSupported; otherwise it returns the stored value.
 */
package app.generic;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ParameterizedTypeImpl implements ParameterizedType {
    private final Type[] typeArguments;
    private final Type rawType;

    public ParameterizedTypeImpl(Type rawType, Type[] typeArguments){
        this.rawType = rawType;
        // A null argument array is stored as an empty one, so the stored arguments are never null.
        this.typeArguments = typeArguments == null ? new Type[0] : typeArguments;
    }

    @Override
    public Type[] getActualTypeArguments() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 618685744024632L);
            if (result.isSupported) {
                return (Type[]) result.result;
            }
        }
        return typeArguments;
    }

    @Override
    public Type getOwnerType() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 618694333959226L);
            if (result.isSupported) {
                return (Type) result.result;
            }
        }
        // A null owner type marks the type as top-level.
        return null;
    }

    @Override
    public Type getRawType() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 618690038991929L);
            if (result.isSupported) {
                return (Type) result.result;
            }
        }
        return rawType;
    }
}
