// Stand-in for the short-video media engine (native effect library, not rebuilt here): the host's answer to where the engine's downloadable resources (stickers, lookups, DJ audio, beauty models, effects, watermarks, temp files) lie on disk; the app implements it (media.dyres.SvDyResImpl).
package com.zaltatro.shortvideo.media.effect.dyres;

public interface IDyRes {
    String getCostarDir();

    String getLookupDir();

    String getDjAudioDir();

    String getStLicencePath();

    String getStArModelPath();

    String getStBodyModelPath();

    String getSvEffectDir();

    String getTempRootPath();

    String getWatermarkDir();
}
