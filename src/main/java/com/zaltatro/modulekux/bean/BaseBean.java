/*
 * Data model for a tree of UI nodes: each BaseBean carries an id, tag, type and Props, and
 * Props.children holds further beans. Style keeps CSS-like values as raw strings and converts them
 * only when a getter is called, through parseSize. parseSize understands plain numbers, vh, vw, %,
 * a two-operand calc and two named bar heights. Margin, padding, border and max-width getters then
 * pass the number through SystemUtils dip-to-px helpers, while width, height and font size return
 * the parsed number unconverted. A value that fails to parse is logged and replaced by the
 * getter's default.
 */
package com.zaltatro.modulekux.bean;

import android.view.ViewGroup;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import app.context2.AppState;

public class BaseBean {
    public Props props;

    protected String id;

    protected String tag;

    protected int type;


    public String getId() {
        return id;
    }

    public Props getProps() {
        return props;
    }

    public String getTag() {
        return tag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Properties of one node; apart from the blur settings, every value is kept as the text or
     * object it was given.
     */
    public static class Props {
        private String accessibilityHint;
        private String accessibilityLabel;
        private String accessibilityRole;
        private String accessible;
        public String html;
        public String src;
        public Style style;
        public Object value;
        public String defaultValue;
        /**
         * Child nodes, each with its own props, so a node and its descendants form a tree.
         */
        public List<BaseBean> children;

        public String placeholder;
        public String placeholderColor;
        public String orientation;

        public String loop;
        public String autoplay;//自动播放
        public String resizeMode;
        public String tintColor;
        public String interactive;
        public String nestedScrolling;

        public String preventDefaultTouchBehaviour;
        public String ignoreCrossAxisTouchEvent;

        public String json;

        private int blurRadius;
        private int blurScaleRatio;


        public String getAccessibilityHint() {
            return accessibilityHint;
        }

        public String getAccessibilityLabel() {
            return accessibilityLabel;
        }

        public String getAccessibilityRole() {
            return accessibilityRole;
        }

        public String getAccessible() {
            return accessible;
        }

        public int getBlurRadius() {
            return blurRadius;
        }

        /**
         * An unset ratio of 0 is reported as 1, so this getter never returns 0.
         */
        public int getBlurScaleRatio() {
            return blurScaleRatio == 0 ? 1 : blurScaleRatio;
        }

        public String getResizeMode() {
            return resizeMode;
        }

        public String getSrc() {
            return src;
        }

        public Style getStyle() {
            return style;
        }

        public Object getValue() {
            return value;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public void setStyle(Style style) {
            this.style = style;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        /**
         * Layout and text style of a node, stored as strings such as "12", "50vh", "50%" or
         * "calc(KuxStatusBarHeight + 8)".
         */
        public static class Style {
            private String position;

            public String whiteSpace;

            private String overflowX;

            private String overflowY;
            private String width;
            private String height;
            private String marginBottom;
            private String marginLeft;
            private String marginRight;
            private String marginTop;
            private String paddingBottom;
            private String paddingLeft;
            private String paddingRight;
            private String paddingTop;
            private String borderColor;
            private String borderWidth;
            private String borderRadius;
            private String color;
            private String fontFamily;
            private String fontSize;
            private String fontWeight;
            private String lineHeight;
            private String textAlign;
            private String visibility;
            private String justifyContent;

            private String textDecoration;

            private String display;
            private String flexDirection;
            private String flexWrap;
            private String alignItems;

            private String boxShadow;

            public String boxShadowColor;

            /**
             * 0 when the value was never set.
             */
            private int WebkitLineClamp;

            private String maxWidth;

            private String borderTopLeftRadius;

            private String borderTopRightRadius;

            private String borderBottomLeftRadius;

            private String borderBottomRightRadius;

            private String background;

            private String preventDefaultTouchBehaviour;

            /**
             * Parsed by the float parseSize with default 0, which handles no calc or bar-height
             * tokens, then converted with dipToPxWith on the app context; the other three corner
             * getters work the same way.
             */
            public float getBorderBottomLeftRadius() {
                final float borderSize = parseSize(borderBottomLeftRadius, 0F);
                return SystemUtils.dipToPxWith(AppState.getContext(), borderSize);

            }

            public float getBorderBottomRightRadius() {
                final float borderSize = parseSize(borderBottomRightRadius, 0F);
                return SystemUtils.dipToPxWith(AppState.getContext(), borderSize);
            }

            public float getBorderTopLeftRadius() {
                final float borderSize = parseSize(borderTopLeftRadius, 0F);
                return SystemUtils.dipToPxWith(AppState.getContext(), borderSize);
            }


            public float getBorderTopRightRadius() {
                final float borderSize = parseSize(borderTopRightRadius, 0F);
                return SystemUtils.dipToPxWith(AppState.getContext(), borderSize);
            }

            public int getWebkitLineClamp() {
                return WebkitLineClamp;
            }

            /**
             * The WRAP_CONTENT default passes through dipToPxWith just like a parsed value.
             */
            public int getMaxWidth() {
                int maxWidth = parseSize(this.maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                return SystemUtils.dipToPxWith(AppState.getContext(), maxWidth);
            }

            public String getPreventDefaultTouchBehaviour() {
                return preventDefaultTouchBehaviour;
            }

            public String getPosition() {
                return position;
            }

            public String getOverflowX() {
                return overflowX;
            }

            public String getOverflowY() {
                return overflowY;
            }

            /**
             * Not converted to pixels: "120" returns 120, "50vh" returns dips, and a missing or
             * unparseable value returns WRAP_CONTENT.
             */
            public int getWidth() {
                return parseSize(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            public int getHeight() {
                return parseSize(height, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            /**
             * A missing or failed value gives 0 before dipToPx. For example,
             * "calc(KuxStatusBarHeight + 8)" becomes the status bar height in dips plus 8, then is
             * converted. The other margin and padding getters follow the same steps.
             */
            public int getMarginBottom() {
                return SystemUtils.dipToPx(parseSize(marginBottom, 0));
            }

            public int getMarginLeft() {
                return SystemUtils.dipToPx(parseSize(marginLeft, 0));
            }

            public int getMarginRight() {
                return SystemUtils.dipToPx(parseSize(marginRight, 0));
            }

            public int getMarginTop() {
                return SystemUtils.dipToPx(parseSize(marginTop, 0));
            }

            public int getPaddingBottom() {
                return SystemUtils.dipToPx(parseSize(paddingBottom, 0));
            }

            public int getPaddingLeft() {
                return SystemUtils.dipToPx(parseSize(paddingLeft, 0));
            }

            public int getPaddingRight() {
                return SystemUtils.dipToPx(parseSize(paddingRight, 0));
            }

            public int getPaddingTop() {
                return SystemUtils.dipToPx(parseSize(paddingTop, 0));
            }

            public String getBackground() {
                return background;
            }


            public String getBorderColor() {
                return borderColor;
            }

            /**
             * Parsed as a float so a fraction such as "0.5" survives until dipToPxWith converts
             * it.
             */
            public int getBorderWidth() {
                final float borderSize = parseSize(borderWidth, 0F);
                return SystemUtils.dipToPxWith(AppState.getContext(), borderSize);
            }

            /**
             * A null value yields a single 0 entry. Otherwise the string is split on single spaces
             * and each part is converted, so "4 8" gives two entries. A double space leaves an
             * empty part that fails to parse and becomes 0, and "50%" takes the percent branch,
             * which treats 50 as pixels.
             */
            public ArrayList<Float> getBorderRadius() {
                ArrayList<Float> floats = new ArrayList<>();
                if (borderRadius == null) {
                    floats.add(0F);
                    return floats;
                }
                final String[] split = borderRadius.split(" ");
                for (String s : split) {
                    final float borderSize = parseSize(s, 0F);
                    floats.add((float) SystemUtils.dipToPxWith(AppState.getContext(), borderSize));
                }
                return floats;
            }

            public String getColor() {
                return color;
            }

            public String getFontFamily() {
                return fontFamily;
            }

            /**
             * Returns -2 when missing or unparseable, and applies no unit conversion.
             */
            public int getFontSize() {
                return parseSize(fontSize, -2);
            }

            public String getFontWeight() {
                return fontWeight;
            }

            /**
             * Only a plain number works; null or text with units makes parseFloat throw, and 1 is
             * returned.
             */
            public float getLineHeight() {
                try {
                    return Float.parseFloat(lineHeight);
                } catch (Exception ignored) {
                    return 1;
                }
            }

            public String getTextAlign() {
                return textAlign;
            }

            public String getVisibility() {
                return visibility;
            }

            public String getJustifyContent() {
                return justifyContent;
            }

            public String getDisplay() {
                return display;
            }

            public String getFlexDirection() {
                return flexDirection;
            }

            public String getFlexWrap() {
                return flexWrap;
            }

            public String getAlignItems() {
                return alignItems;
            }

            public String getTextDecoration() {
                return textDecoration;
            }

            /**
             * A substring test, so "50%" anywhere in the value, as in "50% 0", counts as circular.
             */
            public boolean isCircular() {
                if (borderRadius == null) {
                    return false;
                }
                return borderRadius.contains("50%");

            }

            public String getBoxShadow() {
                return boxShadow;
            }


            public void setPosition(String position) {
                this.position = position;
            }

            public void setOverflowX(String overflowX) {
                this.overflowX = overflowX;
            }

            public void setOverflowY(String overflowY) {
                this.overflowY = overflowY;
            }

            public void setWidth(String width) {
                this.width = width;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public void setMarginBottom(String marginBottom) {
                this.marginBottom = marginBottom;
            }

            public void setMarginLeft(String marginLeft) {
                this.marginLeft = marginLeft;
            }

            public void setMarginRight(String marginRight) {
                this.marginRight = marginRight;
            }

            public void setMarginTop(String marginTop) {
                this.marginTop = marginTop;
            }

            public void setPaddingBottom(String paddingBottom) {
                this.paddingBottom = paddingBottom;
            }

            public void setPaddingLeft(String paddingLeft) {
                this.paddingLeft = paddingLeft;
            }

            public void setPaddingRight(String paddingRight) {
                this.paddingRight = paddingRight;
            }

            public void setPaddingTop(String paddingTop) {
                this.paddingTop = paddingTop;
            }

            public void setBackground(String background) {
                this.background = background;
            }

            public void setBorderRadius(String borderRadius) {
                this.borderRadius = borderRadius;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public void setFontFamily(String fontFamily) {
                this.fontFamily = fontFamily;
            }

            public void setFontSize(String fontSize) {
                this.fontSize = fontSize;
            }

            public void setFontWeight(String fontWeight) {
                this.fontWeight = fontWeight;
            }

            public void setLineHeight(String lineHeight) {
                this.lineHeight = lineHeight;
            }

            public void setTextAlign(String textAlign) {
                this.textAlign = textAlign;
            }

            public void setVisibility(String visibility) {
                this.visibility = visibility;
            }

            public void setJustifyContent(String justifyContent) {
                this.justifyContent = justifyContent;
            }

            public void setDisplay(String display) {
                this.display = display;
            }

            public void setFlexDirection(String flexDirection) {
                this.flexDirection = flexDirection;
            }

            public void setFlexWrap(String flexWrap) {
                this.flexWrap = flexWrap;
            }

            public void setAlignItems(String alignItems) {
                this.alignItems = alignItems;
            }

            public void setBoxShadow(String boxShadow) {
                this.boxShadow = boxShadow;
            }

            public void setWebkitLineClamp(int webkitLineClamp) {
                WebkitLineClamp = webkitLineClamp;
            }

            /**
             * The raw getters return the unparsed strings, null when unset, for callers that need
             * the original units.
             */
            public String getRawWidth() {
                return width;
            }

            public String getRawHeight() {
                return height;
            }

            public String getRawMarginTop() {
                return marginTop;
            }

            public String getRawMarginBottom() {
                return marginBottom;
            }

            public String getRawMarginLeft() {
                return marginLeft;
            }

            public String getRawMarginRight() {
                return marginRight;
            }

            public String getRawPaddingBottom() {
                return paddingBottom;
            }

            public String getRawPaddingLeft() {
                return paddingLeft;
            }

            public String getRawPaddingRight() {
                return paddingRight;
            }

            public String getRawPaddingTop() {
                return paddingTop;
            }

            /**
             * Resolves a size string to an int, in dips for vh, vw, % and bar-height input; null
             * input returns defaultSize without logging.
             */
            private int parseSize(String size, int defaultSize) {
                if (size == null) {
                    return defaultSize;
                }
                try {
                    // 处理类似 “calc(20px + 5px)” 或 “calc(20px - 5px)” 的表达式
                    if (size.startsWith("calc(")) {
                        // Every ')' is removed and the rest is split on '+'. Only the first two
                        // operands are used, each parsed recursively with default 0, so a failed
                        // operand adds 0. For example, "calc(20 + 5)" gives "20 " and " 5",
                        // trimmed to 20 + 5 = 25.
                        final String[] split = size.replace("calc(", "").replace(")", "").split("\\+");
                        if (split.length >= 2) {
                            return parseSize(split[0].trim(), 0) + parseSize(split[1].trim(), 0);
                        }
                        // Tried only when there is no '+': "calc(100vh - 10)" parses the first
                        // operand as vh and subtracts 10.
                        final String[] split1 = size.replace("calc(", "").replace(")", "").split("-");
                        // A calc with neither operator falls through with its wrapper intact, so
                        // the checks below fail and the default is returned.
                        if (split1.length >= 2) {
                            return parseSize(split1[0].trim(), 0) - parseSize(split1[1].trim(), 0);
                        }
                    }

                    //处理特殊的尺寸
                    final String s1 = parseSpecialSize(size);
                    // Percent of the screen height in pixels, truncated to int, then converted to
                    // dips; "50vh" on a 2000 px tall screen gives 1000 px, then pxToDip(1000).
                    if (s1.endsWith("vh")) {
                        final int screenHeight = SystemUtils.getScreenHeight(AppState.getContext());
                        return SystemUtils.pxToDip((int) (Float.parseFloat(s1.replace("vh", "")) * screenHeight / 100));
                    } else if (s1.endsWith("vw")) {
                        final int screenWidth = SystemUtils.getScreenWidth();
                        return SystemUtils.pxToDip((int) (Float.parseFloat(s1.replace("vw", "")) * screenWidth / 100));
                    } else if (s1.endsWith("%")) {
                        return SystemUtils.pxToDip((int) Float.parseFloat(s1.replace("%", "")));
                    } else {
                        return (int) Float.parseFloat(s1);
                    }
                } catch (Exception e) {
                    // Any exception, a NumberFormatException included, is logged and the caller's
                    // default returned.
                    DebugLog.logErrorPair("kugou-native", e.toString());
                    return defaultSize;
                }
            }

            /**
             * Float variant with the same vh, vw and % rules and no int truncation, so "12.5"
             * stays 12.5. It has no calc or bar-height handling, so such values fall back to the
             * default.
             */
            private float parseSize(String size, float defaultSize) {
                if (size == null) {
                    return defaultSize;
                }
                try {
                    if (size.endsWith("vh")) {
                        final int screenHeight = SystemUtils.getScreenHeight(AppState.getContext());
                        return SystemUtils.pxToDip(Float.parseFloat(size.replace("vh", "")) * screenHeight / 100);
                    } else if (size.endsWith("vw")) {
                        final int screenWidth = SystemUtils.getScreenWidth();
                        return SystemUtils.pxToDip(Float.parseFloat(size.replace("vw", "")) * screenWidth / 100);
                    } else if (size.endsWith("%")) {
                        return SystemUtils.pxToDip(Float.parseFloat(size.replace("%", "")));
                    } else {
                        return Float.parseFloat(size);
                    }
                } catch (Exception e) {
                    DebugLog.logErrorPair("kugou-native", e.toString());
                    return defaultSize;
                }
            }

            /**
             * A value containing a token is replaced whole by that bar height in dips as a plain
             * number string, with the status bar checked first; text around the token is dropped,
             * so operators must be split off by the calc step first. The string then goes through
             * the number branch of parseSize.
             */
            private String parseSpecialSize(String size) {
                if (size.contains("KuxStatusBarHeight")) {
                    final int statusBarHeight = SystemUtils.getStatusBarHeightCompat(AppState.getContext());
                    return String.valueOf(SystemUtils.pxToDip(statusBarHeight));
                } else if (size.contains("KuxTitleBarHeight")) {
                    // The title bar height comes from the common_title_bar_height dimension in
                    // pixels before it is converted to dips.
                    final int titleBarHeightPx = AppState.getContext().getResources().getDimensionPixelOffset(R.dimen.common_title_bar_height);
                    return String.valueOf(SystemUtils.pxToDip(titleBarHeightPx));
                }
                return size;
            }
        }
    }

}
