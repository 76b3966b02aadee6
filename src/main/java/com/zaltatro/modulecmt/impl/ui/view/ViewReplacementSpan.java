/*
 * Base replacement span whose subclasses are bound to a View.
 */
package com.zaltatro.modulecmt.impl.ui.view;

import android.text.style.ReplacementSpan;
import android.view.View;

abstract public class ViewReplacementSpan extends ReplacementSpan {
    abstract public void bindView(View view);
}
