/*
 * Adds an orientation attribute, vertical unless set, to the common view attributes.
 */
package app.peanut.view;

import android.widget.LinearLayout;

import com.zaltatro.android.share.ixneza.peanut_dsl.parser.impl.attr.AttrName;

public class LinearAttrs extends ViewAttrs {

    @AttrName("orientation")
    public int orientation = LinearLayout.VERTICAL;

}
