/*
 * Holds a fixed array of fully qualified class names and hands out copies through
 * getPluginClassNames. Nothing here loads or checks the classes, so a name that matches no class
 * is passed on as it is.
 */
package com.zaltatro.common.processor.build;

import com.zaltatro.common.utils.moduleplugin.IModulePluginFinder;

/**
 * The classes of the app annotated with ModulePluginSupport (the table the build's annotation
 * processor writes); the default finder of every ModulePluginController.
 */
public class KGModulePluginCommonFinder implements IModulePluginFinder {

    /**
     * Callers get the names in this order. A duplicate entry would be returned twice, since
     * nothing filters the array.
     */
    private static final String[] PLUGINS = {
            "com.zaltatro.ktv.abtest.KtvTabABTestResponse",
            "com.zaltatro.ktv.abtest.PlayPageKIconABTestResponse",
            "com.zaltatro.framework.service.netplay.bufferstrategy.cachestrategy.OnnxModelCacheStrategy",
            "com.zaltatro.framework.service.netplay.bufferstrategy.cachestrategy.StaticCacheStrategy",
            "com.zaltatro.android.useraccount.guide.KGLoginGuideABResponse",
            "com.zaltatro.android.predownload.impl.MusicSourceChangeBizImpl",
            "com.zaltatro.android.app.abtest.response.ViploginAbTestResponse",
            "com.zaltatro.android.app.abtest.response.PromotionInsertPlaylistABResponse",
            "com.zaltatro.android.app.abtest.response.ExampleTmeABTestResponse",
            "com.zaltatro.android.app.abtest.response.SongCard32AbtResponse",
            "com.zaltatro.android.app.eq.accompany.AccompanyVoiceInterpret",
            "com.zaltatro.android.app.mine.util.AIChangeVoiceABTestResponse",
            "com.zaltatro.android.app.player.aiusersong.strategy.NetSynthesisStrategy",
            "com.zaltatro.android.app.player.aiusersong.strategy.LocalModelSynthesisStrategy",
            "com.zaltatro.android.mymusic.widget.SongListCoverClickABTestResponse",
    };

    @Override
    public String[] getPluginClassNames() {
        // A fresh copy is returned on each call, so a caller that changes its array cannot alter
        // what later callers get.
        return PLUGINS.clone();
    }
}
