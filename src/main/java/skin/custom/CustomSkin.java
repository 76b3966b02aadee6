/*
 * Holds one skin's color strings and boolean settings and turns them on request into Android
 * colors, ColorStateLists and Drawables. When SwordSwitches.switches6 is non-null, each method
 * first calls SwordProxy. If the result reports isSupported, the method skips its own body and
 * returns the proxy's result where one is due. Color lookups go through resolveColor or getColor
 * into parseColor, which reports malformed strings and replaces them with white. Composite
 * drawables fetch their parts through recursive getDrawable calls, and toJson writes the two
 * source maps back out.
 */
package skin.custom;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

import nightmode.NightModeUtils;
import skincommon.SkinColors;

public class CustomSkin {
    /**
     * Maps each skin key to color text such as "#FF0000" or "#80FF0000". Whether a key is present
     * here decides if a drawable or state list can be built.
     */
    public HashMap<String, String> colors = new HashMap<String, String>();
    /**
     * Maps each skin key to a boolean setting; getBoolean reads it, and toJson writes it out under
     * "config".
     */
    public HashMap<String, Boolean> configs = new HashMap<String, Boolean>();
    /**
     * Receives each ColorStateList built by getColorStateList, keyed by the requested name.
     */
    private HashMap<String, ColorStateList> colorStateListCache = new HashMap<String, ColorStateList>();

    /**
     * Receives each Drawable built by getDrawable or createColorDrawable. getDrawable returns an
     * entry from it early only for skin_common_widget_inverse.
     */
    private HashMap<String, Drawable> drawableCache = new HashMap<String, Drawable>();
    private String skinName;
    private int skinMode;
    private boolean skinEnabled;

    /**
     * Makes a plain filled GradientDrawable in the key's color and caches it. It returns null when
     * colors lacks the key, so callers must handle a missing color.
     */
    private Drawable createColorDrawable(String key) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, this, 537150085198384L);
            if (result.isSupported) {
                return (Drawable) result.result;
            }
        }

        if (colors.containsKey(key)) {
            int c = resolveColor(key);
            GradientDrawable b;
            b = new GradientDrawable();

            b.setColor(c);

            drawableCache.put(key, b);

            return b;
        }

        return null;
    }

    /**
     * Looks the key up with no containsKey check. An absent key therefore passes null to
     * parseColor, which reports it and returns white, so callers check containsKey first.
     */
    private int resolveColor(String key) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, this, 537154380165681L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        String str = colors.get(key);

        return parseColor(str);
    }

    private int parseColor(String str) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(str, this, 537158675132978L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        // Logs the raw string before it is validated, so rejected values also appear in the log.
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logErrorPair("devParseColor", "colorStr :" + str);
        }

        // report malformed color strings and fall back to white
        if (TextUtils.isEmpty(str)) {
            // Null or empty input is reported through ERM with 1 as the second argument, along
            // with the string and the NightModeUtils.isNightMode() flag. The result is then
            // replaced by white.
            ERM.getInstance().report(11409940,
                    1, "c:" + str + "*us:" + NightModeUtils.isNightMode());
            return Color.WHITE;
        }
        // Only lengths 7 and 9 pass, matching "#RRGGBB" and "#AARRGGBB". For example, "#FF0000"
        // (length 7) continues, while "FF0000" (length 6) is reported with 2 and becomes white.
        if (str.length() != 7 && str.length() != 9) {
            ERM.getInstance().report(11409940,
                    2, "c:" + str + "*us:" + NightModeUtils.isNightMode());
            return Color.WHITE;
        }

        // A string of the right length can still be rejected here. Color.parseColor throws
        // IllegalArgumentException for text it cannot read, such as "#GGGGGG", and that exception
        // reaches the caller.
        return Color.parseColor(str);
    }

    /**
     * Writes colors under "color" and configs under "config", and omits a map when it is empty.
     * For example, colors {skin_line:"#1A000000"} with no configs gives
     * {"color":{"skin_line":"#1A000000"}}, and two empty maps give {}.
     */
    public JSONObject toJson() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 537132905328692L);
            if (result.isSupported) {
                return (JSONObject) result.result;
            }
        }

        JSONObject obj = new JSONObject();

        try {
            if (!colors.isEmpty()) {
                JSONObject colorsObj = new JSONObject();

                for (Iterator<Map.Entry<String, String>> it = colors.entrySet().iterator(); it.hasNext(); ) {
                    Entry<String, String> entry = it.next();
                    colorsObj.put(entry.getKey(), entry.getValue());
                }

                obj.put("color", colorsObj);
            }

            if (!configs.isEmpty()) {
                JSONObject configsObj = new JSONObject();

                for (Iterator<Map.Entry<String, Boolean>> it = configs.entrySet().iterator(); it.hasNext(); ) {
                    Entry<String, Boolean> entry = it.next();
                    configsObj.put(entry.getKey(), entry.getValue());
                }

                obj.put("config", configsObj);
            }
        } catch (JSONException e) {
            // A JSONException is only printed, and the object built so far is still returned,
            // possibly without one of its sections.
            e.printStackTrace();
        }

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logErrorPair("SkinEngine", "create CustomSkin :" + obj.toString());
        }

        return obj;
    }

    /**
     * When the key is present, the stored setting wins even if it differs from defaultValue;
     * defaultValue is used only for absent keys.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(key, defaultValue, this, 537128610361395L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (configs.containsKey(key)) {
            return configs.get(key);
        } else {
            return defaultValue;
        }
    }

    /**
     * Unlike resolveColor, an absent key returns Color.TRANSPARENT (0) without any report. A
     * present but empty or malformed string goes through parseColor and becomes white.
     */
    public int getColor(String key) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, this, 537124315394098L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        if (colors.containsKey(key)) {
            String str = colors.get(key);

            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logErrorPair("devParseColor", "parse color :" + key + "--str:" + str);
            }

            return parseColor(str);
        }

        return Color.TRANSPARENT;
    }

    /**
     * Builds a ColorStateList only for six fixed names, each needing two source colors in colors.
     * Any other key, or a missing source color, returns null.
     */
    public ColorStateList getColorStateList(String key) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, this, 537141495263286L);
            if (result.isSupported) {
                return (ColorStateList) result.result;
            }
        }

        if ("skin_headline_text".equals(key)) {
            if (colors.containsKey("skin_headline_pressed_text") &&
                    colors.containsKey("skin_headline_text")) {
                // ColorStateList uses the first state spec that matches the view's state. The
                // empty spec {} matches everything, so it must stay last as the default.
                int[][] states = {
                        {android.R.attr.state_pressed}, // pressed
                        {android.R.attr.state_selected},
                        {} // default
                };
                // Pressed and selected share skin_headline_pressed_text. This local array shadows
                // the colors field for the rest of the block, but resolveColor still reads the
                // field, and the containsKey checks ran before the shadowing.
                int[] colors = {resolveColor("skin_headline_pressed_text"),
                        resolveColor("skin_headline_pressed_text"),
                        resolveColor("skin_headline_text")
                };
                ColorStateList newStateList = new ColorStateList(states, colors);

                colorStateListCache.put(key, newStateList);

                return newStateList;
            }
        } else if ("skin_headline_text_white".equals(key)) {
            if (colors.containsKey("skin_primary_disable_text") &&
                    colors.containsKey("skin_headline_text")) {
                // Pressed, selected and focused are always white. A view that is not enabled and
                // in none of those states takes skin_primary_disable_text, and every other view
                // takes skin_headline_text.
                int[][] states = {
                        {android.R.attr.state_pressed}, // pressed
                        {android.R.attr.state_selected},
                        {android.R.attr.state_focused},
                        {-android.R.attr.state_enabled},
                        {} // default
                };
                int[] colors = {
                        Color.WHITE,
                        Color.WHITE,
                        Color.WHITE,
                        resolveColor("skin_primary_disable_text"),
                        resolveColor("skin_headline_text")
                };
                ColorStateList newStateList = new ColorStateList(states, colors);

                colorStateListCache.put(key, newStateList);

                return newStateList;
            }
        } else if ("skin_local_text_color_selector".equals(key)) {
            if (colors.containsKey("skin_local_disable_text") &&
                    colors.containsKey("skin_local_text")) {
                // Pressed takes skin_local_disable_text, and the not-pressed spec catches every
                // other state, so no empty default entry is needed.
                int[][] states = {
                        {android.R.attr.state_pressed}, // pressed
                        {-android.R.attr.state_pressed}
                };
                int[] colors = {
                        resolveColor("skin_local_disable_text"),
                        resolveColor("skin_local_text"),
                };
                ColorStateList newStateList = new ColorStateList(states, colors);

                colorStateListCache.put(key, newStateList);

                return newStateList;
            }
        } else if ("skin_primary_text".equals(key)) {
            if (colors.containsKey("skin_headline_text") &&
                    colors.containsKey("skin_primary_text")) {
                // Every highlighted state, checked included, takes skin_headline_text; only the
                // default row uses skin_primary_text.
                int[][] states = {
                        {android.R.attr.state_pressed}, // pressed
                        {android.R.attr.state_selected},
                        {android.R.attr.state_focused},
                        {android.R.attr.state_checked},
                        {} // default
                };
                int[] colors = {
                        resolveColor("skin_headline_text"),
                        resolveColor("skin_headline_text"),
                        resolveColor("skin_headline_text"),
                        resolveColor("skin_headline_text"),
                        resolveColor("skin_primary_text")
                };
                ColorStateList newStateList = new ColorStateList(states, colors);

                colorStateListCache.put(key, newStateList);

                return newStateList;
            }
        } else if ("skin_secondary_text".equals(key)) {
            if (colors.containsKey("skin_headline_text") &&
                    colors.containsKey("skin_secondary_text")) {
                int[][] states = {
                        {android.R.attr.state_pressed}, // pressed
                        {android.R.attr.state_selected},
                        {android.R.attr.state_focused},
                        {} // default
                };
                // Same highlight pattern as above but without checked: skin_secondary_text is the
                // default, and skin_headline_text shows when pressed, selected or focused.
                int[] colors = {
                        resolveColor("skin_headline_text"),
                        resolveColor("skin_headline_text"),
                        resolveColor("skin_headline_text"),
                        resolveColor("skin_secondary_text")
                };
                ColorStateList newStateList = new ColorStateList(states, colors);

                colorStateListCache.put(key, newStateList);

                return newStateList;
            }
        } else if ("skin_ltc_text".equals(key)) {
            if (colors.containsKey("skin_primary_text") &&
                    colors.containsKey("skin_secondary_text")) {
                int[][] states = {
                        {android.R.attr.state_pressed}, // pressed
                        {android.R.attr.state_selected},
                        {android.R.attr.state_focused},
                        {} // default
                };
                // Resolved once and reused for the three highlighted states, with
                // skin_secondary_text as the default; the headline color plays no part here.
                int primary = resolveColor("skin_primary_text");
                int[] colors = {
                        primary,
                        primary,
                        primary,
                        resolveColor("skin_secondary_text")
                };
                ColorStateList newStateList = new ColorStateList(states, colors);

                colorStateListCache.put(key, newStateList);

                return newStateList;
            }
        }

        return null;
    }

    /**
     * Builds named skin drawables. Keys in SkinColors.gradientKeys become plain color fills, and a
     * fixed set of names become rounded, stroked, line or state-list drawables. Any other key, or
     * any case whose source color is missing, yields null.
     */
    public Drawable getDrawable(String key) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, this, 537145790230583L);
            if (result.isSupported) {
                return (Drawable) result.result;
            }
        }

        if ("skin_list_selector".equals(key)) {
        } else if ("skin_common_widget_inverse".equals(key)) {
            // A non-null cached entry skips the rebuild of this composite. Every other key builds
            // a new drawable on each call.
            if (drawableCache.containsKey(key)) {
                Drawable selector = drawableCache.get(key);
                if (selector != null) return selector;
            }
        }

        // This runs before the named cases, so a key listed in SkinColors.gradientKeys goes to
        // createColorDrawable even if it also matches a name below.
        for (String colorKey : SkinColors.gradientKeys) {
            if (colorKey.equals(key)) {
                return createColorDrawable(key);
            }
        }

        if ("skin_common_widget_solid_corner".equals(key)) {
            Drawable b;

            // The color check comes first, so a missing source color yields null instead of the
            // white fill resolveColor would fall back to.
            if (!colors.containsKey("skin_common_widget")) return null;

            GradientDrawable s = new GradientDrawable();
            s.setColor(resolveColor("skin_common_widget"));
            // The radius is SystemUtils.dipToPx(50.0f), the same value both stroked variants use,
            // so the solid and outlined shapes match when the inverse selector swaps them.
            s.setCornerRadius(SystemUtils.dipToPx(50.0f));

            b = s;

            drawableCache.put(key, b);

            return b;
        } else if ("skin_common_widget_stroke_corner".equals(key)) {
            Drawable b;

            if (!colors.containsKey("skin_common_widget")) return null;

            GradientDrawable s = new GradientDrawable();
            // A transparent fill plus a stroke of SystemUtils.dipToPx(1.0f) in skin_common_widget
            // draws only an outline.
            s.setColor(Color.TRANSPARENT);
            s.setStroke(SystemUtils.dipToPx(1.0f), resolveColor("skin_common_widget"));
            s.setCornerRadius(SystemUtils.dipToPx(50.0f));

            b = s;

            drawableCache.put(key, b);

            return b;
        } else if ("skin_common_widget_stroke_disable_corner".equals(key)) {
            Drawable b;

            // This piece depends on skin_basic_disable_widget rather than skin_common_widget, so
            // it can be null while the other two exist.
            if (!colors.containsKey("skin_basic_disable_widget")) return null;

            GradientDrawable s = new GradientDrawable();
            s.setColor(Color.TRANSPARENT);
            s.setStroke(SystemUtils.dipToPx(1.0f), resolveColor("skin_basic_disable_widget"));
            s.setCornerRadius(SystemUtils.dipToPx(50.0f));

            b = s;

            drawableCache.put(key, b);

            return b;
        } else if ("skin_common_widget_inverse".equals(key)) {
            Drawable b;

            // Each part is rebuilt through getDrawable, which also overwrites that part's
            // drawableCache entry. If any of the three is null, the whole selector is null.
            Drawable strokeNormal = getDrawable("skin_common_widget_stroke_corner");
            Drawable strokeDisable = getDrawable("skin_common_widget_stroke_disable_corner");
            Drawable solid = getDrawable("skin_common_widget_solid_corner");

            if (strokeNormal == null || strokeDisable == null || solid == null) return null;

            StateListDrawable s = new StateListDrawable();
            // StateListDrawable picks the first matching entry, so pressed, selected or focused
            // views show the solid shape even when disabled. The disabled outline applies only
            // otherwise, and the empty spec added last is the default.
            s.addState(new int[]{
                    android.R.attr.state_pressed
            }, solid);
            s.addState(new int[]{
                    android.R.attr.state_selected
            }, solid);
            s.addState(new int[]{
                    android.R.attr.state_focused
            }, solid);
            s.addState(new int[]{
                    -android.R.attr.state_enabled
            }, strokeDisable);
            s.addState(new int[]{}, strokeNormal);

            b = s;

            drawableCache.put(key, b);

            return b;
        } else if ("skin_label_4".equals(key)) {
            Drawable b;

            if (!colors.containsKey("skin_label")) return null;

            GradientDrawable s = new GradientDrawable();
            s.setColor(resolveColor("skin_label"));
            // skin_label_4 and skin_label_8 share skin_label and differ only in the radius
            // argument, 2.0f here and 4.0f below; skin_msg_box_4 and skin_msg_box_8 follow the
            // same pattern.
            s.setCornerRadius(SystemUtils.dipToPx(2.0f));

            b = s;

            drawableCache.put(key, b);

            return b;
        } else if ("skin_label_8".equals(key)) {
            Drawable b;

            if (!colors.containsKey("skin_label")) return null;

            GradientDrawable s = new GradientDrawable();
            s.setColor(resolveColor("skin_label"));
            s.setCornerRadius(SystemUtils.dipToPx(4.0f));

            b = s;

            drawableCache.put(key, b);

            return b;
        } else if ("skin_line".equals(key)) {
            Drawable b;

            if (!colors.containsKey("skin_line")) return null;

            GradientDrawable s = new GradientDrawable();
            s.setColor(resolveColor("skin_line"));
            // Width -1 gives the shape no intrinsic width; only its intrinsic height,
            // SystemUtils.dipToPx(0.5f), is set.
            s.setSize(-1, SystemUtils.dipToPx(0.5f));

            b = s;

            drawableCache.put(key, b);

            return b;
        } else if ("skin_list_selector".equals(key)) {
            Drawable b;

            // The highlight comes from getDrawable("skin_list_selected"), and if that yields null,
            // the selector is null too.
            Drawable selected = getDrawable("skin_list_selected");
            if (selected == null) return null;

            StateListDrawable s = new StateListDrawable();
            s.addState(new int[]{
                    android.R.attr.state_pressed
            }, new LayerDrawable(new Drawable[]{selected}));
            s.addState(new int[]{
                    android.R.attr.state_selected
            }, new LayerDrawable(new Drawable[]{selected}));
            s.addState(new int[]{
                    android.R.attr.state_focused
            }, new LayerDrawable(new Drawable[]{selected}));

            // The default state gets a transparent GradientDrawable, so an idle row shows nothing
            // instead of the highlight.
            GradientDrawable t = new GradientDrawable();
            t.setColor(Color.TRANSPARENT);

            s.addState(new int[]{}, new LayerDrawable(new Drawable[]{t}));

            b = s;

            drawableCache.put(key, b);

            return b;
        } else if ("skin_msg_box_4".equals(key)) {
            Drawable b;

            if (!colors.containsKey("skin_msg_box")) return null;

            GradientDrawable s = new GradientDrawable();
            s.setColor(resolveColor("skin_msg_box"));
            s.setCornerRadius(SystemUtils.dipToPx(2.0f));

            b = s;

            drawableCache.put(key, b);

            return b;
        } else if ("skin_msg_box_8".equals(key)) {
            Drawable b;

            if (!colors.containsKey("skin_msg_box")) return null;

            GradientDrawable s = new GradientDrawable();
            s.setColor(resolveColor("skin_msg_box"));
            s.setCornerRadius(SystemUtils.dipToPx(4.0f));

            b = s;

            drawableCache.put(key, b);

            return b;
        }

        return null;
    }

    /**
     * Like the other two setters, this returns without storing when the proxy reports isSupported;
     * otherwise the value is kept in its field.
     */
    public void setSkinMode(int skinMode) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(skinMode, this, 537171560034869L).isSupported) {
            return;
        }
        this.skinMode = skinMode;

    }

    public void setSkinEnabled(boolean enabled) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(enabled, this, 537120020426801L).isSupported) {
            return;
        }
        skinEnabled = enabled;
    }

    public void setSkinName(String skinName) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(skinName, this, 537162970100275L).isSupported) {
            return;
        }
        this.skinName = skinName;
    }
}
