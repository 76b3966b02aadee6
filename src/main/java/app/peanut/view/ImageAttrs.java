/*
 * Adds an image url, empty by default, and a scale type to the common view attributes.
 */
package app.peanut.view;

import com.zaltatro.android.share.ixneza.peanut_dsl.parser.impl.attr.AttrName;

public class ImageAttrs extends ViewAttrs {

    @AttrName("url")
    public String url = "";

    @AttrName("scaleType")
    public int scaleType = 0;

}
