/*
 * Lets an implementation be bound to an AbsFrameworkFragment through a single method.
 */
package com.zaltatro.common.audiobook.pendant;

import com.zaltatro.common.base.AbsFrameworkFragment;

public interface ILBookFloatMiniBar {

  void bindFragment(AbsFrameworkFragment fragment);
}
