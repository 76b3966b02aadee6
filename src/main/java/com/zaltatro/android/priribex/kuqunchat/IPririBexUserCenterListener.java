/*
 * Interface with no methods that holds only a nested annotation type kept at source level.
 */
package com.zaltatro.android.priribex.kuqunchat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IPririBexUserCenterListener {

    @Retention(RetentionPolicy.SOURCE)
    @interface ModifyType {
    }
}
