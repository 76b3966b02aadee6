package com.zaltatro.common.base.uiframe;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How the page stack shows a page class before the page has drawn itself: the kind of
 * placeholder view (viewType, for the FragmentViewFactory), its title and title bar, a fake
 * content block, its background and whether the playing bar shows. Read from the page class at
 * run time (FragmentStackDelegate).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AnimationAccelerate {
    /** The kind of placeholder view; 0 for the plain one. */
    int viewType() default 0;

    String titleText() default "";

    boolean titleBarTransparent() default false;

    boolean hasFakeContent() default false;

    /** The fake content's height, in dp. */
    int fakeContentHeight() default 0;

    int fakeContentColor() default 0;

    /** With false the placeholder takes backgroundColor instead of the skin's background. */
    boolean skinEnable() default true;

    int backgroundColor() default 0;

    boolean animationFirstForbiddenEnable() default false;

    boolean hasPlayingBar() default true;
}
