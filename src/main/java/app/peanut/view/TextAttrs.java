/*
 * Adds text attributes to the common view attributes, each bound to the name in its AttrName
 * annotation and keeping its initializer when unset.
 */
package app.peanut.view;

import android.graphics.Typeface;
import android.view.Gravity;

import com.zaltatro.android.share.ixneza.peanut_dsl.parser.impl.attr.AttrName;

public class TextAttrs extends ViewAttrs {

    @AttrName("color")
    public int color = 0xff000000;

    @AttrName("size")
    public float textSize = 14f;

    @AttrName("textGravity")
    public int textGravity = Gravity.CENTER_VERTICAL;

    @AttrName("textStyle")
    public int textStyle = Typeface.NORMAL;

    @AttrName("maxlines")
    public int maxLines = 1;

    @AttrName("content")
    public String content = "";

    @AttrName("ems")
    public int ems = 0;


}
