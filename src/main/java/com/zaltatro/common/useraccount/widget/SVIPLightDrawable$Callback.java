/*
 * Empty callback interface that declares no methods.
 */
package com.zaltatro.common.useraccount.widget;

public interface SVIPLightDrawable$Callback {
}
