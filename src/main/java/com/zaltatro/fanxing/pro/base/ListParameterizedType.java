/*
 * Gives Gson the runtime type List<elementType>, which a Class object alone cannot describe.
 */
package com.zaltatro.fanxing.pro.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

class ListParameterizedType implements ParameterizedType {
    Class elementType;

    public ListParameterizedType(Class elementType) {
        this.elementType = elementType;
    }

    @Override
    public Type getRawType() {
        return List.class;
    }

    @Override
    public Type getOwnerType() {
        // List is a top-level interface, so there is no owner type.
        return null;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return new Type[]{elementType};
    }
}
