/*
 * Turns a collect level into a styled icon drawable. A CollectIconConfig holds drawable ids for
 * three collected levels and one un-collected icon, plus fill, skin tint, color resource and alpha
 * settings; createIcon loads the matching drawable and styles it from that config. Configs come
 * from the private build methods, picked by type in the constructor and selectConfig, or from a
 * caller-supplied builder that resolveIconRes rebuilds on every call. resolveIconRes also fills
 * the shared config field lazily, so createIcon calls it before reading config. Most methods first
 * consult SwordProxy when SwordSwitches.switches4 is non-null, and return the proxied result
 * instead of their own body when it reports isSupported.
 */
package com.zaltatro.framework.mymusic.collectlevel;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.core.content.ContextCompat;

import com.zaltatro.common.R;
import com.zaltatro.framework.mymusic.collectlevel.CollectIconDelegate.CollectIconConfig.CollectIconConfigBuilder;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import resids.SkinColorRes;

import skin.custom.SkinManager;

import skincolor.SkinColorKey;

/**
 * Each instance owns one config; instances are made only through the two static create factories,
 * since both constructors are private.
 */
public class CollectIconDelegate {

    // Icon style, mapped to a config by selectConfig
    public @interface CollectType {
    }

    // Collect level; any value other than 0..3 picks the un-collected icon
    public @interface CollectLevel {
    }

    /**
     * Config that icons are resolved from; null after create() until resolveIconRes fills it, and
     * replaced from configBuilder whenever one is set.
     */
    private CollectIconConfig config;
    /**
     * When non-null this takes priority over config: resolveIconRes builds a fresh config from it
     * on each call, so setter calls made on the builder later show up in the next icon.
     */
    private CollectIconConfigBuilder configBuilder;
    /**
     * Optional hook handed the styled drawable in createIcon; null means no callback is made.
     */
    private OnDrawableRenderListener renderListener;


    /**
     * Leaves config null; the first resolveIconRes call falls back to buildFavorWidgetConfig
     * unless a builder was set first.
     */
    private CollectIconDelegate() {
    }

    /**
     * Types 12 and 2 need the color resource, so they are handled here; selectConfig has no case
     * for either and would give them the favor widget config. Every other type ignores colorRes.
     * Type 12 adds alpha 0.6 and a BASIC_WIDGET tint on top of what type 2 sets.
     */
    private CollectIconDelegate(@CollectType int type, @ColorRes int colorRes) {

        if (type == 12) {
            config = buildFavorConfigForColor(colorRes);
        } else if (type == 2) {
            config = buildFavorConfig(colorRes);
        } else {
            this.config = selectConfig(type);
        }
    }


    /**
     * May return null for a delegate made by create() until an icon has been resolved or a builder
     * applied.
     */
    public CollectIconConfig getConfig() {
        // When SwordSwitches.switches4 is non-null, SwordProxy is asked first with the receiver
        // and a fixed id; a result marked isSupported is returned in place of the method's own
        // body. The same guard opens most methods in this file.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _result = SwordProxy.proxy0Arg(this, 324806901991968L);
            if (_result.isSupported) {
                return (CollectIconConfig) _result.result;
            }
        }
        return config;
    }

    /**
     * Factory with no type; the delegate gets its config later, either from setConfigBuilder or
     * lazily as the favor widget config.
     */
    public static CollectIconDelegate create() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _result = SwordProxy.proxy0Arg(null, 324789722122276L);
            if (_result.isSupported) {
                return (CollectIconDelegate) _result.result;
            }
        }
        return new CollectIconDelegate();
    }

    /**
     * Used for type 2. Unlike buildFavorConfigForColor it sets neither alpha nor tint, so alpha
     * stays 0 and createIcon leaves the un-collected icon's alpha as loaded; only the color
     * resource, when greater than 0, colors it.
     */
    private CollectIconConfig buildFavorConfig(@ColorRes int colorRes) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _result = SwordProxy.proxy1Arg(colorRes, this, 324875621469728L);
            if (_result.isSupported) {
                return (CollectIconConfig) _result.result;
            }
        }
        return new CollectIconConfigBuilder()
                .setLevel1Icon(R.drawable.svg_kg_common_btn_favor_new)
                .setLevel2Icon(R.drawable.svg_kg_common_btn_favor_new)
                .setLevel3Icon(R.drawable.svg_kg_common_btn_favor_new)
                .setUnfavIcon(R.drawable.svg_kg_common_btn_unfavor60_new)
                .setColor(colorRes)
                .setFilled(false)
                .build();
    }

    /**
     * Static factory for a typed delegate; when the proxy step doesn't answer, it hands both
     * arguments to the two-argument constructor.
     */
    public static CollectIconDelegate create(@CollectType int type, @ColorRes int colorRes) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _result = SwordProxy.proxy2Arg(type, colorRes, null, 324798312056870L);
            if (_result.isSupported) {
                return (CollectIconDelegate) _result.result;
            }
        }
        return new CollectIconDelegate(type, colorRes);
    }

    /**
     * Loads the drawable for the level and styles it only when level is -1; other levels,
     * including other out-of-range values that also map to the un-collected icon, come back
     * unstyled.
     */
    public Drawable createIcon(Context context, @CollectLevel int level) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _result = SwordProxy.proxy2Arg(context, level, this, 324819786893859L);
            if (_result.isSupported) {
                return (Drawable) _result.result;
            }
        }
        // resolveIconRes runs first, so config is set before the reads below. mutate() gives this
        // drawable its own state, so the color filter and alpha set below don't carry over to
        // other drawables loaded from the same resource.
        Drawable drawable = ContextCompat.getDrawable(context, resolveIconRes(level))
                .mutate();
        if (level == -1) {
            // Filled configs take the tint key's current skin color from SkinManager; SRC_ATOP
            // draws that color only over the icon's existing pixels, so the shape stays and its
            // color changes.
            if (CollectIconConfig.isFilled(config)) {
                drawable.setColorFilter(SkinManager.getInstance()
                        .getColor(CollectIconConfig.getTint(config)), PorterDuff.Mode.SRC_ATOP);
            } else {
                drawable.mutate();
                // A color of 0 means none was set, so the drawable keeps its own colors and is
                // only faded below.
                if (CollectIconConfig.getColor(config) > 0) {
                    drawable.setColorFilter(ContextCompat
                            .getColor(context, CollectIconConfig.getColor(config)), PorterDuff.Mode.SRC_ATOP);
                }
            }
            // Called after the color filter but before alpha is set, so the listener sees the
            // tinted drawable while its alpha may still change.
            if (renderListener != null) {
                renderListener.onDrawableReady(drawable);
            }
            // Alpha is kept as a fraction and scaled here: 0.6f * 255 truncates to 153, 0.4f gives
            // 102 and 1.0f gives 255. An alpha of 0 means unset and leaves the drawable's alpha as
            // loaded.
            if (CollectIconConfig.getAlpha(config) > 0) {
                drawable.setAlpha((int) (CollectIconConfig.getAlpha(config) * 255));
            }
        }

        return drawable;
    }

    /**
     * Maps a style type to a freshly built config; each call builds a new config object rather
     * than reusing one.
     */
    public CollectIconConfig selectConfig(@CollectType int type) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _result = SwordProxy.proxy1Arg(type, this, 324832671795750L);
            if (_result.isSupported) {
                return (CollectIconConfig) _result.result;
            }
        }
        // Default for types with no case below, including 2 and 12; case 0 builds the same config
        // again.
        CollectIconConfig selected = buildFavorWidgetConfig();
        switch (type) {
            case 0:
                selected = buildFavorWidgetConfig();
                break;
            case 1:
                selected = buildPlayPageConfig();
                break;
            case 3:
                selected = buildShortVideoConfig();
                break;
            case 4:
                selected = buildThemePlaylistConfig();
                break;
            case 5:
                selected = buildLikedConfig();
                break;
            case 6:
                selected = buildDefaultConfig();
                break;
            case 7:
                selected = buildPlayPageLevelConfig();
                break;
            case 8:
                selected = buildPlayPageConfigV2();
                break;
            case 9:
                selected = buildFavSongConfig();
                break;
            case 10:
                selected = buildBigPlayPageConfig();
                break;
            case 11:
                selected = buildSkinFavorConfig();
                break;
            case 13:
                selected = buildSvgFavorConfig();
                break;
            case 14:
                selected = buildLikedSongConfig();
                break;
            case 15:
                selected = buildPlaybarLikeConfig();
                break;
            case 16:
                selected = buildSpeedListenConfig();
                break;
            case 17:
                selected = buildLikedNoFillConfig();
                break;
            default:
                break;
        }
        return selected;
    }

    /**
     * Returns the drawable id for a level and, as a side effect, refreshes config: a set builder
     * wins and is rebuilt on each call; otherwise a null config becomes the favor widget config
     * and an existing one is kept.
     */
    public int resolveIconRes(@CollectLevel int level) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _result = SwordProxy.proxy1Arg(level, this, 324828376828453L);
            if (_result.isSupported) {
                return ((Integer) _result.result).intValue();
            }
        }

        if (configBuilder != null) {
            // build() throws IllegalArgumentException if any of the four icon ids is 0 or below,
            // so a partly filled builder fails here, on the next icon request, not when it is set.
            config = configBuilder.build();
        } else if (config == null) {
            config = buildFavorWidgetConfig();
        }

        // Levels 0 and 1 share the level-1 icon, 2 and 3 get their own; anything else, e.g. -1 or
        // 4, gets the un-collected icon.
        switch (level) {
            case 0:
            case 1:
                return CollectIconConfig.getLevel1Icon(config);
            case 2:
                return CollectIconConfig.getLevel2Icon(config);
            case 3:
                return CollectIconConfig.getLevel3Icon(config);
            default:
                return CollectIconConfig.getUnfavIcon(config);
        }
    }

    /**
     * Stores the builder only when the proxy step doesn't report isSupported; it takes effect on
     * the next resolveIconRes or createIcon call.
     */
    public void setConfigBuilder(CollectIconConfigBuilder configBuilder) {

        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(configBuilder, this, 324802607024167L).isSupported) {
            this.configBuilder = configBuilder;
        }
    }

    /**
     * Replaces any earlier listener; passing null turns the callback off.
     */
    public void setRenderListener(OnDrawableRenderListener renderListener) {

        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(renderListener, this, 324785427154979L).isSupported) {
            this.renderListener = renderListener;
        }
    }

    //获取icon 配置
    private CollectIconConfig buildDefaultConfig() {
        // Filled config: the level-one drawable serves every collected level and its color comes
        // from the BASIC_WIDGET skin key; used for type 6.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _result = SwordProxy.proxy0Arg(this, 324922866110499L);
            if (_result.isSupported) {
                return (CollectIconConfig) _result.result;
            }
        }
        return new CollectIconConfigBuilder()
                .setLevel1Icon(R.drawable.ic_collect_bottom_dialog_level_one)
                .setLevel2Icon(R.drawable.ic_collect_bottom_dialog_level_one)
                .setLevel3Icon(R.drawable.ic_collect_bottom_dialog_level_one)
                .setFilled(true)
                .setTint(SkinColorKey.BASIC_WIDGET).build();
    }

    /**
     * Type 13: same settings as buildFavorWidgetConfig but with a different pair of favor and
     * unfavor drawables.
     */
    private CollectIconConfig buildSvgFavorConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _result = SwordProxy.proxy0Arg(this, 324862736567333L);
            if (_result.isSupported) {
                return (CollectIconConfig) _result.result;
            }
        }
        return new CollectIconConfigBuilder()
                .setLevel1Icon(R.drawable.svg_kg_common_btn_favor)
                .setLevel2Icon(R.drawable.svg_kg_common_btn_favor)
                .setLevel3Icon(R.drawable.svg_kg_common_btn_favor)
                .setUnfavIcon(R.drawable.svg_kg_common_btn_unfavor_new)
                .setAlpha(0.6f)
                .setFilled(true)
                .setTint(SkinColorKey.BASIC_WIDGET).build();
    }

    /**
     * Fallback config, used for type 0, for types with no case and for a delegate with no config:
     * filled, BASIC_WIDGET tint, and the un-collected icon faded to 153 of 255.
     */
    private CollectIconConfig buildFavorWidgetConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _result = SwordProxy.proxy0Arg(this, 324854146632739L);
            if (_result.isSupported) {
                return (CollectIconConfig) _result.result;
            }
        }
        return new CollectIconConfigBuilder()
                .setLevel1Icon(R.drawable.svg_kg_common_btn_favor_new)
                .setLevel2Icon(R.drawable.svg_kg_common_btn_favor_new)
                .setLevel3Icon(R.drawable.svg_kg_common_btn_favor_new)
                .setUnfavIcon(R.drawable.svg_kg_common_btn_unfavor60_new)
                .setAlpha(0.6f)
                .setFilled(true)
                .setTint(SkinColorKey.BASIC_WIDGET).build();
    }

    // 播放条 心形图标
    private CollectIconConfig buildPlaybarLikeConfig() {
        // Type 15: tinted with the play bar text skin key at full alpha, so the un-collected icon
        // is recolored but not faded.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _result = SwordProxy.proxy0Arg(this, 324841261730848L);
            if (_result.isSupported) {
                return (CollectIconConfig) _result.result;
            }
        }
        return new CollectIconConfigBuilder()
                .setLevel1Icon(R.drawable.ic_playbar_fav_btn_like)
                .setLevel2Icon(R.drawable.ic_playbar_fav_btn_like)
                .setLevel3Icon(R.drawable.ic_playbar_fav_btn_like)
                .setUnfavIcon(R.drawable.ic_playbar_fav_btn)
                .setAlpha(1.0f)
                .setFilled(true)
                .setTint(SkinColorKey.PLAYINGBAR_PRIMARY_TEXT).build();
    }

    /**
     * Static, so callers can get the type-12 config without a delegate. filled is false, so
     * createIcon colors the un-collected icon from colorRes through ContextCompat; the tint set
     * here is not read on that path.
     */
    public static CollectIconConfig buildFavorConfigForColor(@ColorRes int colorRes) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _result = SwordProxy.proxy1Arg(colorRes, null, 324845556698145L);
            if (_result.isSupported) {
                return (CollectIconConfig) _result.result;
            }
        }
        return new CollectIconConfigBuilder()
                .setLevel1Icon(R.drawable.svg_kg_common_btn_favor_new)
                .setLevel2Icon(R.drawable.svg_kg_common_btn_favor_new)
                .setLevel3Icon(R.drawable.svg_kg_common_btn_favor_new)
                .setUnfavIcon(R.drawable.svg_kg_common_btn_unfavor60_new)
                .setAlpha(0.6f)
                .setFilled(false)
                .setColor(colorRes)
                .setTint(SkinColorKey.BASIC_WIDGET).build();
    }

    //skin 收藏按钮
    private CollectIconConfig buildSkinFavorConfig() {
        // Type 11: not filled, so createIcon colors the un-collected icon from the
        // skin_basic_widget color resource through ContextCompat instead of asking SkinManager;
        // the tint is stored but unused on this path.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _result = SwordProxy.proxy0Arg(this, 324849851665442L);
            if (_result.isSupported) {
                return (CollectIconConfig) _result.result;
            }
        }
        return new CollectIconConfigBuilder()
                .setLevel1Icon(R.drawable.svg_kg_common_btn_favor_new)
                .setLevel2Icon(R.drawable.svg_kg_common_btn_favor_new)
                .setLevel3Icon(R.drawable.svg_kg_common_btn_favor_new)
                .setUnfavIcon(R.drawable.svg_kg_common_btn_unfavor60_new)
                .setAlpha(0.6f)
                .setFilled(false)
                .setColor(R.color.skin_basic_widget)
                .setTint(SkinColorKey.BASIC_WIDGET).build();
    }

    /**
     * Type 3: not filled and no color set, so the un-collected icon gets no color filter, and with
     * alpha left at 0 it keeps its loaded alpha.
     */
    private CollectIconConfig buildShortVideoConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _result = SwordProxy.proxy0Arg(this, 324879916437025L);
            if (_result.isSupported) {
                return (CollectIconConfig) _result.result;
            }
        }
        return new CollectIconConfigBuilder()
                .setLevel1Icon(R.drawable.ic_collect_music_short_video_level_one)
                .setLevel2Icon(R.drawable.ic_collect_music_short_video_level_one)
                .setLevel3Icon(R.drawable.ic_collect_music_short_video_level_one)
                .setUnfavIcon(R.drawable.ic_collect_music_short_video_unselect)
                .setFilled(false)
                .setTint(SkinColorKey.BASIC_WIDGET).build();
    }

    /**
     * Type 5: one of two configs with a different drawable for each collected level; the other is
     * buildPlayPageLevelConfig.
     */
    private CollectIconConfig buildLikedConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _result = SwordProxy.proxy0Arg(this, 324867031534630L);
            if (_result.isSupported) {
                return (CollectIconConfig) _result.result;
            }
        }
        return new CollectIconConfigBuilder()
                .setLevel1Icon(R.drawable.v20_ic_songlist_liked)
                .setLevel2Icon(R.drawable.kg_12_audio_list_item_fav_level_2)
                .setLevel3Icon(R.drawable.kg_12_audio_list_item_fav_level_3)
                .setUnfavIcon(R.drawable.v20_ic_songlist_like)
                .setAlpha(0.6f)
                .setFilled(true)
                .setTint(SkinColorKey.BASIC_WIDGET).build();
    }

    /**
     * Type 9: one playlist favor drawable for every collected level, filled with the BASIC_WIDGET
     * tint and faded to 153 of 255.
     */
    private CollectIconConfig buildFavSongConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _result = SwordProxy.proxy0Arg(this, 324858441600036L);
            if (_result.isSupported) {
                return (CollectIconConfig) _result.result;
            }
        }
        return new CollectIconConfigBuilder()
                .setLevel1Icon(R.drawable.svg_kg_playlist_ic_fav_song)
                .setLevel2Icon(R.drawable.svg_kg_playlist_ic_fav_song)
                .setLevel3Icon(R.drawable.svg_kg_playlist_ic_fav_song)
                .setUnfavIcon(R.drawable.svg_kg_playlist_ic_unfav_song)
                .setAlpha(0.6f)
                .setFilled(true)
                .setTint(SkinColorKey.BASIC_WIDGET).build();
    }

    /**
     * Type 14: same level-1 and un-collected drawables as buildLikedConfig, but the level-1
     * drawable is reused for levels 2 and 3.
     */
    private CollectIconConfig buildLikedSongConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _result = SwordProxy.proxy0Arg(this, 324836966763047L);
            if (_result.isSupported) {
                return (CollectIconConfig) _result.result;
            }
        }
        return new CollectIconConfigBuilder()
                .setLevel1Icon(R.drawable.v20_ic_songlist_liked)
                .setLevel2Icon(R.drawable.v20_ic_songlist_liked)
                .setLevel3Icon(R.drawable.v20_ic_songlist_liked)
                .setUnfavIcon(R.drawable.v20_ic_songlist_like)
                .setAlpha(0.6f)
                .setFilled(true)
                .setTint(SkinColorKey.BASIC_WIDGET).build();
    }

    /**
     * Type 17: no tint and no color, so the un-collected icon gets no color filter and is only
     * faded, (int)(0.4f * 255) = 102.
     */
    private CollectIconConfig buildLikedNoFillConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _result = SwordProxy.proxy0Arg(this, 324927161077796L);
            if (_result.isSupported) {
                return (CollectIconConfig) _result.result;
            }
        }
        return new CollectIconConfigBuilder()
                .setLevel1Icon(R.drawable.v20_ic_songlist_liked)
                .setLevel2Icon(R.drawable.v20_ic_songlist_liked)
                .setLevel3Icon(R.drawable.v20_ic_songlist_liked)
                .setUnfavIcon(R.drawable.v20_ic_songlist_like)
                .setAlpha(0.4f)
                .setFilled(false).build();
    }

    /**
     * Type 4: filled with the BASIC_WIDGET tint, one drawable for all collected levels.
     */
    private CollectIconConfig buildThemePlaylistConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _result = SwordProxy.proxy0Arg(this, 324871326501927L);
            if (_result.isSupported) {
                return (CollectIconConfig) _result.result;
            }
        }
        return new CollectIconConfigBuilder()
                .setLevel1Icon(R.drawable.ic_collect_theme_playlist_level_1)
                .setLevel2Icon(R.drawable.ic_collect_theme_playlist_level_1)
                .setLevel3Icon(R.drawable.ic_collect_theme_playlist_level_1)
                .setFilled(true)
                .setTint(SkinColorKey.BASIC_WIDGET).build();
    }

    /**
     * Type 7: per-level play page drawables; the un-collected icon is colored from
     * SkinColorRes.defaultColor only if that id is greater than 0, and alpha stays as loaded.
     */
    private CollectIconConfig buildPlayPageLevelConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _result = SwordProxy.proxy0Arg(this, 324918571143202L);
            if (_result.isSupported) {
                return (CollectIconConfig) _result.result;
            }
        }
        return new CollectIconConfigBuilder()
                .setLevel1Icon(R.drawable.ic_collect_play_paeg_level_1)
                .setLevel2Icon(R.drawable.ic_collect_play_paeg_level_2)
                .setLevel3Icon(R.drawable.ic_collect_play_paeg_level_3)
                .setFilled(false)
                .setUnfavIcon(R.drawable.player_unfavor)
                .setColor(SkinColorRes.defaultColor).build();
    }

    /**
     * Type 1: like buildPlayPageLevelConfig but with the level-1 drawable for every collected
     * level and a different un-collected drawable.
     */
    public static CollectIconConfig buildPlayPageConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _result = SwordProxy.proxy0Arg(null, 324884211404322L);
            if (_result.isSupported) {
                return (CollectIconConfig) _result.result;
            }
        }
        return new CollectIconConfigBuilder()
                .setLevel1Icon(R.drawable.ic_collect_play_paeg_level_1)
                .setLevel2Icon(R.drawable.ic_collect_play_paeg_level_1)
                .setLevel3Icon(R.drawable.ic_collect_play_paeg_level_1)
                .setFilled(false)
                .setUnfavIcon(R.drawable.player_unfavor_new)
                .setColor(SkinColorRes.defaultColor).build();
    }

    /**
     * Type 8: same as buildPlayPageConfig except for the un-collected drawable.
     */
    public static CollectIconConfig buildPlayPageConfigV2() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _result = SwordProxy.proxy0Arg(null, 324892801338916L);
            if (_result.isSupported) {
                return (CollectIconConfig) _result.result;
            }
        }
        return new CollectIconConfigBuilder()
                .setLevel1Icon(R.drawable.ic_collect_play_paeg_level_1)
                .setLevel2Icon(R.drawable.ic_collect_play_paeg_level_1)
                .setLevel3Icon(R.drawable.ic_collect_play_paeg_level_1)
                .setFilled(false)
                .setUnfavIcon(R.drawable.player_unfavor_new2)
                .setColor(SkinColorRes.defaultColor).build();
    }

    /**
     * Type 10: larger play page drawables, not filled, colored from SkinColorRes.defaultColor and
     * with alpha left unset.
     */
    public static CollectIconConfig buildBigPlayPageConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _result = SwordProxy.proxy0Arg(null, 324897096306213L);
            if (_result.isSupported) {
                return (CollectIconConfig) _result.result;
            }
        }
        return new CollectIconConfigBuilder()
                .setLevel1Icon(R.drawable.kg20_ic_collect_play_paeg_level_1_big_v2)
                .setLevel2Icon(R.drawable.kg20_ic_collect_play_paeg_level_1_big_v2)
                .setLevel3Icon(R.drawable.kg20_ic_collect_play_paeg_level_1_big_v2)
                .setFilled(false)
                .setUnfavIcon(R.drawable.kg20_player_unfavor_new2_big_v2)
                .setColor(SkinColorRes.defaultColor).build();
    }

    //变速试听icon
    public static CollectIconConfig buildSpeedListenConfig() {
        // Type 16: the type-10 collected drawables with its own un-collected drawable, and alpha
        // set to 1.0f, which createIcon turns into 255.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _result = SwordProxy.proxy0Arg(null, 324901391273510L);
            if (_result.isSupported) {
                return (CollectIconConfig) _result.result;
            }
        }
        return new CollectIconConfigBuilder()
                .setLevel1Icon(R.drawable.kg20_ic_collect_play_paeg_level_1_big_v2)
                .setLevel2Icon(R.drawable.kg20_ic_collect_play_paeg_level_1_big_v2)
                .setLevel3Icon(R.drawable.kg20_ic_collect_play_paeg_level_1_big_v2)
                .setFilled(false)
                .setUnfavIcon(R.drawable.kg20_speed_listen_unfave_icon)
                .setColor(SkinColorRes.defaultColor).setAlpha(1.0f).build();
    }

    /**
     * Fixed set of icon settings; fields are private, have no setters and are copied once from the
     * builder, so later builder changes don't alter an existing config.
     */
    public static class CollectIconConfig {
        private int level1Icon;
        private int level2Icon;
        private int level3Icon;
        private int unfavIcon;
        private boolean filled;
        /**
         * Skin color key; createIcon reads it only when filled is true.
         */
        private SkinColorKey tint;
        /**
         * Color resource id; 0 means none and skips the color filter.
         */
        private int color;
        /**
         * Fraction applied as alpha * 255 in createIcon; 0 means unset.
         */
        private float alpha;

        /**
         * Copies every builder field as it stands; unlike build(), it checks none of the icon ids.
         */
        public CollectIconConfig(CollectIconConfigBuilder builder) {
            this.level1Icon = CollectIconConfigBuilder.getLevel1Icon(builder);
            this.level2Icon = CollectIconConfigBuilder.getLevel2Icon(builder);
            this.level3Icon = CollectIconConfigBuilder.getLevel3Icon(builder);
            this.unfavIcon = CollectIconConfigBuilder.getUnfavIcon(builder);
            this.filled = CollectIconConfigBuilder.isFilled(builder);
            this.tint = CollectIconConfigBuilder.getTint(builder);
            this.color = CollectIconConfigBuilder.getColor(builder);
            this.alpha = CollectIconConfigBuilder.getAlpha(builder);
        }


        /**
         * Static accessors read a given config's fields; they dereference config, so passing null
         * throws NullPointerException.
         */
        static int getLevel1Icon(CollectIconConfig config) {
            return config.level1Icon;
        }

        static int getLevel2Icon(CollectIconConfig config) {
            return config.level2Icon;
        }

        static int getLevel3Icon(CollectIconConfig config) {
            return config.level3Icon;
        }

        static SkinColorKey getTint(CollectIconConfig config) {
            return config.tint;
        }

        static boolean isFilled(CollectIconConfig config) {
            return config.filled;
        }

        static int getUnfavIcon(CollectIconConfig config) {
            return config.unfavIcon;
        }

        static float getAlpha(CollectIconConfig config) {
            return config.alpha;
        }

        static int getColor(CollectIconConfig config) {
            return config.color;
        }

        /**
         * Public read of the color id, going through the proxy step first like the other public
         * methods.
         */
        public int getColor() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult _result = SwordProxy.proxy0Arg(this, 325056010098722L);
                if (_result.isSupported) {
                    return ((Integer) _result.result).intValue();
                }
            }
            return this.color;
        }

        /**
         * Mutable, chainable builder; unset fields keep Java defaults (ints 0, filled false, tint
         * null, alpha 0), which createIcon treats as no color, no tint and no alpha change.
         */
        public static class CollectIconConfigBuilder {
            private int level1Icon;

            private int level2Icon;

            private int level3Icon;

            private int unfavIcon;

            private boolean filled;
            private SkinColorKey tint;

            private int color;

            private float alpha;

            static int getLevel1Icon(CollectIconConfigBuilder builder) {
                return builder.level1Icon;
            }

            static int getLevel2Icon(CollectIconConfigBuilder builder) {
                return builder.level2Icon;
            }

            static int getLevel3Icon(CollectIconConfigBuilder builder) {
                return builder.level3Icon;
            }

            static SkinColorKey getTint(CollectIconConfigBuilder builder) {
                return builder.tint;
            }

            static boolean isFilled(CollectIconConfigBuilder builder) {
                return builder.filled;
            }

            static int getUnfavIcon(CollectIconConfigBuilder builder) {
                return builder.unfavIcon;
            }

            static float getAlpha(CollectIconConfigBuilder builder) {
                return builder.alpha;
            }

            static int getColor(CollectIconConfigBuilder builder) {
                return builder.color;
            }

            public CollectIconConfigBuilder() {

            }

            /**
             * Checks run in this order, so when several ids are missing the un-collected icon is
             * reported first; tint, color and alpha are never checked.
             */
            public CollectIconConfig build() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult _result = SwordProxy.proxy0Arg(this, 324579268721699L);
                    if (_result.isSupported) {
                        return (CollectIconConfig) _result.result;
                    }
                }
                if (unfavIcon <= 0)
                    throw new IllegalArgumentException("please set un collect icon");
                if (level1Icon <= 0)
                    throw new IllegalArgumentException("please set collect level1 icon");
                if (level2Icon <= 0)
                    throw new IllegalArgumentException("please set collect level2 icon");
                if (level3Icon <= 0)
                    throw new IllegalArgumentException("please set collect level3 icon");
                return new CollectIconConfig(this);
            }

            /**
             * Each setter stores its value and returns this for chaining, unless the proxy step
             * answers, in which case its result is returned and the field is left unchanged.
             */
            public CollectIconConfigBuilder setLevel1Icon(@DrawableRes int level1Icon) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult _result = SwordProxy.proxy1Arg(level1Icon, this, 324540614015522L);
                    if (_result.isSupported) {
                        return (CollectIconConfigBuilder) _result.result;
                    }
                }
                this.level1Icon = level1Icon;
                return this;
            }

            public CollectIconConfigBuilder setLevel2Icon(@DrawableRes int level2Icon) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult _result = SwordProxy.proxy1Arg(level2Icon, this, 324544908982819L);
                    if (_result.isSupported) {
                        return (CollectIconConfigBuilder) _result.result;
                    }
                }
                this.level2Icon = level2Icon;
                return this;
            }

            public CollectIconConfigBuilder setLevel3Icon(@DrawableRes int level3Icon) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult _result = SwordProxy.proxy1Arg(level3Icon, this, 324549203950116L);
                    if (_result.isSupported) {
                        return (CollectIconConfigBuilder) _result.result;
                    }
                }

                this.level3Icon = level3Icon;
                return this;
            }

            public CollectIconConfigBuilder setTint(SkinColorKey tint) {

                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult _result = SwordProxy.proxy1Arg(tint, this, 324562088852007L);
                    if (_result.isSupported) {
                        return (CollectIconConfigBuilder) _result.result;
                    }
                }
                this.tint = tint;
                return this;
            }

            public CollectIconConfigBuilder setFilled(boolean filled) {

                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult _result = SwordProxy.proxy1Arg(filled, this, 324557793884710L);
                    if (_result.isSupported) {
                        return (CollectIconConfigBuilder) _result.result;
                    }
                }
                this.filled = filled;
                return this;
            }

            public CollectIconConfigBuilder setUnfavIcon(@DrawableRes int unfavIcon) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult _result = SwordProxy.proxy1Arg(unfavIcon, this, 324553498917413L);
                    if (_result.isSupported) {
                        return (CollectIconConfigBuilder) _result.result;
                    }
                }
                this.unfavIcon = unfavIcon;
                return this;
            }

            /**
             * Stored as given; createIcon only applies values above 0, scaled by 255.
             */
            public CollectIconConfigBuilder setAlpha(@FloatRange(from = 1.401298464324817e-45, to = 3.4028234663852886E38) float alpha) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult _result = SwordProxy.proxy1Arg(alpha, this, 324570678787105L);
                    if (_result.isSupported) {
                        return (CollectIconConfigBuilder) _result.result;
                    }
                }
                this.alpha = alpha;
                return this;
            }

            /**
             * A color resource id, resolved through ContextCompat and used only by configs that
             * are not filled.
             */
            public CollectIconConfigBuilder setColor(@ColorRes int color) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult _result = SwordProxy.proxy1Arg(color, this, 324566383819808L);
                    if (_result.isSupported) {
                        return (CollectIconConfigBuilder) _result.result;
                    }
                }
                this.color = color;
                return this;
            }
        }
    }

    /**
     * Receives the drawable from createIcon only for level -1, after its color filter is set and
     * before alpha is applied.
     */
    public interface OnDrawableRenderListener {
        void onDrawableReady(Drawable drawable);
    }
}
