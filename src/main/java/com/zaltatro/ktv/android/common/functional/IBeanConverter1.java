/*
 * One-to-one converter contract whose convert accepts null and may return null.
 */
package com.zaltatro.ktv.android.common.functional;

import androidx.annotation.Nullable;

/** a one-to-one converter */
public interface IBeanConverter1<From, To> extends IBeanConverter {
    
    @Nullable
    public To convert(@Nullable From from);

}
