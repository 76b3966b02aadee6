/*
 * Holds the attributes every view type shares; subclasses add their own fields. Each public field
 * is bound to the name in its AttrName annotation. Its initializer is the value kept when that
 * attribute is absent.
 */
package app.peanut.view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;

import com.zaltatro.android.share.ixneza.peanut_dsl.parser.impl.attr.AttrName;

public class ViewAttrs {

    @AttrName("id")
    public String viewId = "";

    @AttrName("width")
    public int width = ViewGroup.LayoutParams.WRAP_CONTENT;

    @AttrName("height")
    public int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    @AttrName("gravity")
    public int gravity = Gravity.NO_GRAVITY;

    @AttrName("weight")
    public int weight = 0;

    @AttrName("marginTop")
    public float marginTop = 0f;

    @AttrName("marginBottom")
    public float marginBottom = 0f;

    @AttrName("marginStart")
    public float marginStart = 0f;

    @AttrName("marginEnd")
    public float marginEnd = 0f;

    @AttrName("alpha")
    public float alpha = 1f;

    @AttrName("background")
    public Drawable background = null;

    @AttrName("cornerRadius")
    public float cornerRadius = 0f;

    @AttrName("cornerRadiusTopLeft")
    public float cornerRadiusTopLeft = 0f;

    @AttrName("cornerRadiusTopRight")
    public float cornerRadiusTopRight = 0f;

    @AttrName("cornerRadiusBottomLeft")
    public float cornerRadiusBottomLeft = 0f;

    @AttrName("cornerRadiusBottomRight")
    public float cornerRadiusBottomRight = 0f;

    @AttrName("borderColor")
    public int borderColor = Color.TRANSPARENT;

    @AttrName("borderWidth")
    public float borderWidth = 0f;


}
