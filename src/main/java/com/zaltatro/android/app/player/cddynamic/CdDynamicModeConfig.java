/*
 * Holds the settings for a dynamic CD display mode: a background string, a list of
 * DynamicBackground entries and a Color holder. The SerializedName annotation maps the list to the
 * key dynamic_background_list. Every accessor first checks SwordSwitches.switches3. When that
 * value is non-null, the call goes to SwordProxy with a fixed per-method key, and a result marked
 * isSupported either replaces the normal field read or stops the field write. When switches3 is
 * null or the proxy declines, the accessors act as plain getters and setters. DynamicBackground
 * also works out two boolean capabilities from its stored flag and time fields.
 */
package com.zaltatro.android.app.player.cddynamic;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.base.INoProguard;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class CdDynamicModeConfig implements INoProguard {
    /**
     * Starts as an empty string, so getBackground returns non-null on a fresh instance. Gson keeps
     * this value when the key is absent, because the class has a no-arg constructor.
     */
    private String background = "";

    /**
     * Starts as an empty ArrayList, so callers can iterate without a null check until a setter or
     * a deserialized value replaces it.
     */
    @SerializedName("dynamic_background_list")
    private List<CdDynamicModeConfig.DynamicBackground> dynamicBackgroundList = new ArrayList<>();
    /**
     * Has no initializer, so getColor returns null until setColor runs or a value is deserialized.
     */
    private CdDynamicModeConfig.Color color;

    public CdDynamicModeConfig() {
    }

    /**
     * Every getter follows this pattern: the proxy is consulted only when switches3 is non-null,
     * and only an isSupported result is used. Otherwise the stored field is returned.
     */
    public String getBackground() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 257539124735514L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return this.background;
    }

    public CdDynamicModeConfig.Color getColor() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 257556304604702L);
            if (result.isSupported) {
                return (CdDynamicModeConfig.Color) result.result;
            }
        }

        return this.color;
    }

    /**
     * Returns the field reference itself, not a copy, so any change a caller makes to the returned
     * list changes this config's contents.
     */
    public List<CdDynamicModeConfig.DynamicBackground> getDynamicBackgroundList() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 257547714670108L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }

        return this.dynamicBackgroundList;
    }

    /**
     * Every setter follows this pattern: the || short-circuits, so proxy1Arg is not called when
     * switches3 is null. When the proxy reports isSupported, the field keeps its old value.
     */
    public void setBackground(String background) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(background, this, 257543419702811L).isSupported) {
            this.background = background;
        }
    }

    /**
     * Accepts null, after which getColor returns null again.
     */
    public void setColor(CdDynamicModeConfig.Color color) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(color, this, 257560599571999L).isSupported) {
            this.color = color;
        }
    }

    /**
     * Stores the given list reference itself, so later edits by the caller show up here. Null is
     * accepted.
     */
    public void setDynamicBackgroundList(List<CdDynamicModeConfig.DynamicBackground> dynamicBackgroundList) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(dynamicBackgroundList, this, 257552009637405L).isSupported) {
            this.dynamicBackgroundList = dynamicBackgroundList;
        }
    }

    /**
     * One entry of the dynamic background list. It holds a name, a replacement image name, a
     * pause/resume flag and two time windows, one for playing and one for stopping, each given as
     * a start int and an end int.
     */
    public static class DynamicBackground implements INoProguard {
        private String name = "";
        private String replaceImageName = "";
        private int stopAndResume;
        private int playingStartTimeUs;
        private int playingEndTimeUs;
        private int stopingStartTimeUs;
        private int stopingEndTimeUs;

        public DynamicBackground() {
        }

        /**
         * True only when stopAndResume is exactly 1. The default 0 and any other value, such as 2,
         * give false.
         */
        public boolean canReplyPauseAndPlay() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 257629319049759L);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
            }

            return this.stopAndResume == 1;
        }

        /**
         * True only when neither window has equal bounds and not all four values are zero. For
         * example, playing 100..900 with stoping 1000..2000 gives true. Playing 100..900 with
         * stoping 0..0 gives false, because the stoping bounds are equal. All four at the default
         * 0 also gives false. Only equality is tested, so a window whose start is greater than its
         * end still counts as usable.
         */
        public boolean canReplyPauseAndPlayWithTime() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 257625024082462L);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
            }

            boolean allZeroFlag = this.playingStartTimeUs == 0 && this.playingEndTimeUs == 0 && this.stopingStartTimeUs == 0 && this.stopingEndTimeUs == 0;
            boolean existEqualTimeFlag = this.playingStartTimeUs == this.playingEndTimeUs || this.stopingStartTimeUs == this.stopingEndTimeUs;
            return !allZeroFlag && !existEqualTimeFlag;
        }

        public String getName() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 257573484474394L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }

            return this.name;
        }

        public int getPlayingEndTimeUs() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 257599254278680L);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
            }

            return this.playingEndTimeUs;
        }

        public int getPlayingStartTimeUs() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 257590664343582L);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
            }

            return this.playingStartTimeUs;
        }

        public String getReplaceImageName() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 257582074408988L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }

            return this.replaceImageName;
        }

        public int getStopAndResume() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 257564894539800L);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
            }

            return this.stopAndResume;
        }

        public int getStopingEndTimeUs() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 257616434147868L);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
            }

            return this.stopingEndTimeUs;
        }

        public int getStopingStartTimeUs() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 257607844213274L);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
            }

            return this.stopingStartTimeUs;
        }

        public void setName(String name) {
            if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(name, this, 257577779441691L).isSupported) {
                this.name = name;
            }
        }

        /**
         * The IntRange covers the whole int range, so it puts no bound on the value. Nothing here
         * compares it with the matching start time.
         */
        public void setPlayingEndTimeUs(@IntRange(from = -2147483648L,to = 2147483647L) int playingEndTimeUs) {
            if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(playingEndTimeUs, this, 257603549245977L).isSupported) {
                this.playingEndTimeUs = playingEndTimeUs;
            }
        }

        public void setPlayingStartTimeUs(@IntRange(from = -2147483648L,to = 2147483647L) int playingStartTimeUs) {
            if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(playingStartTimeUs, this, 257594959310879L).isSupported) {
                this.playingStartTimeUs = playingStartTimeUs;
            }
        }

        public void setReplaceImageName(String replaceImageName) {
            if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(replaceImageName, this, 257586369376285L).isSupported) {
                this.replaceImageName = replaceImageName;
            }
        }

        /**
         * Only the value 1 makes canReplyPauseAndPlay return true. Every value is stored as given.
         */
        public void setStopAndResume(@IntRange(from = -2147483648L,to = 2147483647L) int stopAndResume) {
            if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(stopAndResume, this, 257569189507097L).isSupported) {
                this.stopAndResume = stopAndResume;
            }
        }

        public void setStopingEndTimeUs(@IntRange(from = -2147483648L,to = 2147483647L) int stopingEndTimeUs) {
            if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(stopingEndTimeUs, this, 257620729115165L).isSupported) {
                this.stopingEndTimeUs = stopingEndTimeUs;
            }
        }

        /**
         * Setting this equal to stopingEndTimeUs makes canReplyPauseAndPlayWithTime return false.
         */
        public void setStopingStartTimeUs(@IntRange(from = -2147483648L,to = 2147483647L) int stopingStartTimeUs) {
            if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(stopingStartTimeUs, this, 257612139180571L).isSupported) {
                this.stopingStartTimeUs = stopingStartTimeUs;
            }
        }
    }

    /**
     * Holds three color strings, each starting as an empty string so the getters return non-null
     * on a fresh instance. The values are stored and returned without parsing or validation.
     */
    public static class Color implements INoProguard {
        private String colorTC = "";
        private String colorBBT = "";
        private String colorBT = "";

        public Color() {
        }

        public String getColorBBT() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 257521944865822L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }

            return this.colorBBT;
        }

        public String getColorBT() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 257530534800920L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }

            return this.colorBT;
        }

        public String getColorTC() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 257513354931228L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }

            return this.colorTC;
        }

        public void setColorBBT(String colorBBT) {
            if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(colorBBT, this, 257526239833119L).isSupported) {
                this.colorBBT = colorBBT;
            }
        }

        public void setColorBT(String colorBT) {
            if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(colorBT, this, 257534829768217L).isSupported) {
                this.colorBT = colorBT;
            }
        }

        public void setColorTC(String colorTC) {
            if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(colorTC, this, 257517649898525L).isSupported) {
                this.colorTC = colorTC;
            }
        }
    }
}
