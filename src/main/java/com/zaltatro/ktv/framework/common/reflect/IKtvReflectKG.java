/*
 * Single-method contract that receives a framework fragment together with a long song id.
 */
package com.zaltatro.ktv.framework.common.reflect;

import com.zaltatro.common.base.AbsFrameworkFragment;

public interface IKtvReflectKG {
    void reflectFragment(final AbsFrameworkFragment fragment, final long songId);
}
