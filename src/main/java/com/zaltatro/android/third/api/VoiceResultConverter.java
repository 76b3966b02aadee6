/*
 * Converts voice-recognition outcomes and song entities into an Android Bundle for an outside
 * caller. buildResponse maps a numeric execution status to a result code and message and lets a
 * cannot-play flag and an error message override them. Only when the code ends at 0 does it turn
 * the recognized action into a song-list payload or a single song. buildResult wraps these in a
 * KGSemanticResult, serializes it with Gson and stores it beside the code. The three song
 * converters share one fallback that splits a display name around a dash; no state is kept between
 * calls.
 */
package com.zaltatro.android.third.api;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.voicehelper.VoiceRecognizeResult;
import com.zaltatro.android.voicehelper.action.IWithData;
import com.zaltatro.android.voicehelper.action.RecognizeResultAction;
import com.zaltatro.android.voicehelper.scheme.KGSemanticResult;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.framework.database.LocalAlbumDao;
import avatar4.AvatarAlbumEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import voice.action.BaseSemanticAction;
import voice.action.ChannelAction;

import app.voicehelper.command.PlayRecommendCommand;

public class VoiceResultConverter {
    /**
     * Returns null for a null song; otherwise fills id, name, singer, album, hash (as mid), fee
     * type and a VIP flag that is true only when vipType equals 1.
     */
    static Data.Song toSongWithAlbum(KGSong song) {
        if (song == null) {
            return null;
        }
        String name = song.getSongName();
        String artistName = song.getSingerName();
        // Fall back to splitting a display name of the form "artist - title"
        if (TextUtils.isEmpty(artistName) || TextUtils.isEmpty(name)) {
            if (!TextUtils.isEmpty(song.getDisplayName())) {
                String fileName = song.getDisplayName();
                // Prefers the spaced separator; for "Artist - Title" the index is 6 and length 3,
                // giving artist "Artist" and name from index 9, "Title". Without it, "A-B" gives
                // index 1 and length 1.
                int index = fileName.indexOf(" - ");
                int length = 3;
                if (index == -1) {
                    index = fileName.indexOf("-");
                    length = 1;
                }
                // Index 0 (leading dash) or -1 (no dash) leaves both original values, possibly
                // empty; when it splits, both fields are overwritten even if only one was empty.
                if (index > 0) {
                    artistName = fileName.substring(0, index).trim();
                    name = fileName.substring(index + length).trim();
                }
            }
        }
        Data.Song songVar = new Data.Song();
        Data.Singer singer = new Data.Singer();
        Data.Album album = new Data.Album();
        songVar.setId(String.valueOf(song.getSongId()));
        songVar.setName(name);
        singer.setName(artistName);
        // The album id is only set for a non-empty, all-digit string, so "123" becomes 123 while
        // "" or "12a" leaves the album without an id or lookup.
        if (!TextUtils.isEmpty(song.getAlbumId()) && TextUtils.isDigitsOnly(song.getAlbumId())) {
            int albumId = Integer.valueOf(song.getAlbumId()).intValue();
            album.setId(albumId);
            // Looks up by id first and falls back to the display name, hash and mix id key; if
            // both return null the album keeps only its id, with no name or cover.
            AvatarAlbumEntity infoById = LocalAlbumDao.getAlbumInfoById(albumId);
            if (infoById == null) {
                infoById = LocalAlbumDao.getAlbumInfoByKey(song.getDisplayName(), song.getHash(), song.getMixId());
            }
            if (infoById != null) {
                album.setName(infoById.getAlbumName());
                // Fills the URL's "{size}" placeholder with 240.
                album.setCoverUrl(infoById.getAlbumUrl().replace("{size}", "240"));
            }
        }
        songVar.setSinger(singer);
        songVar.setAlbum(album);
        songVar.setMid(song.getHash());
        songVar.setVip(song.getVipType() == 1);
        songVar.setFeeType(song.getFeeType());
        return songVar;
    }

    /**
     * The types argument becomes the status and action becomes the TTS text. The Bundle carries
     * the code as an int under "code" and the whole result as JSON under "data".
     */
    public static Bundle buildResult(int types, int type, int code, String message, String action,
                                     JSONArray actionJson, Object data) {
        KGSemanticResult kGSemanticResult = new KGSemanticResult();
        kGSemanticResult.setStatus(types);
        kGSemanticResult.setType(type);
        kGSemanticResult.setCode(code);
        kGSemanticResult.setMessage(message);
        kGSemanticResult.setTts(action);
        kGSemanticResult.setHitSlots(actionJson);
        kGSemanticResult.setData(data);
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        // With HTML escaping disabled, characters such as < > & and = stay literal in the JSON
        // instead of becoming unicode escapes.
        bundle.putString("data", new GsonBuilder().disableHtmlEscaping().create().toJson(kGSemanticResult));
        return bundle;
    }

    /**
     * The result must be non-null since it is read unconditionally. A status outside the listed
     * cases keeps code 0 and an empty message, so it is reported like success.
     */
    public static Bundle buildResponse(int i, VoiceRecognizeResult voiceRecognizeResult) {
        String message = "";
        int code = 0;
        // Map the execution status to a result code and message
        switch (i) {
            case -1:
                message = "执行出错";
                code = 11;
                break;
            case 1:
                message = "执行成功";
                code = 0;
                break;
            case 2:
                message = "需求用户登录";
                code = 12;
                break;
            case 3:
                message = "无权限播放";
                code = 13;
                break;
            case 4:
                message = "需求用户在手机上操作";
                code = 14;
                break;
            case 5:
                message = "没有对应的歌曲";
                code = 15;
                break;
            case 6:
                message = "不支持的意图";
                code = 16;
                break;
            case 7:
                message = "无权限下载";
                code = 17;
                break;
        }
        // Overrides any status, including 1, with code 13 and its message, which also suppresses
        // the payload below.
        if (voiceRecognizeResult.isSongCannotPlay()) {
            code = 13;
            message = "无权限播放";
        }
        // Replaces only the message; the code chosen above stays.
        if (!TextUtils.isEmpty(voiceRecognizeResult.getErrorMessage())) {
            message = voiceRecognizeResult.getErrorMessage();
        }
        String actionText = voiceRecognizeResult.getActionText();
        JSONArray actionJsonArray = voiceRecognizeResult.getActionJsonArray();
        Data.SongListInfo resultSongList = null;
        Data.Song resultSong = null;
        // Any non-zero code sends null data. The action is tested against the types in this order
        // and the first match decides the payload.
        if (code == 0) {
            RecognizeResultAction action = voiceRecognizeResult.getAction();
            if (action instanceof ChannelAction) {
                Channel channel = ((ChannelAction) action).channel;
                Data.SongListInfo songListInfo = new Data.SongListInfo();
                // Channel lists are marked type 2; the other list branches use type 0.
                songListInfo.setType(2);
                if (channel != null) {
                    songListInfo.setId(String.valueOf(channel.getFmId()));
                    songListInfo.setName(channel.getFmName());
                    if (channel.getFmIntro() != null) {
                        // The intro field is used as the cover URL, with "{size}" filled as 150.
                        songListInfo.setCoverUrl(channel.getFmIntro().replace("{size}", "150"));
                    }
                    songListInfo.setTimestamp(DateUtils2.parseDateTime(channel.getFmBanner()));
                    List<KGSong> songs = channel.getSongs();
                    if (songs != null) {
                        // The total counts every entry, while null songs are skipped from the
                        // list; three songs with one null give total 3 and a list of 2.
                        songListInfo.setTotal(songs.size());
                        ArrayList arrayList = new ArrayList();
                        for (int count = 0; count < songs.size(); count++) {
                            KGSong song = songs.get(count);
                            if (song != null) {
                                arrayList.add(toSimpleSong(song));
                            }
                        }
                        songListInfo.setSongList(arrayList);
                    }
                }
                resultSongList = songListInfo;
            } else if (action instanceof BaseSemanticAction) {
                Data.SongListInfo songListInfo2 = new Data.SongListInfo();
                songListInfo2.setType(0);
                BaseSemanticAction baseSemanticAction = (BaseSemanticAction) action;
                songListInfo2.setTimestamp(baseSemanticAction.timestamp);
                // A null or empty song list leaves total and list unset, but the timestamp is
                // still copied.
                if (baseSemanticAction.songs != null && baseSemanticAction.songs.size() > 0) {
                    List<KGSong> songs2 = baseSemanticAction.songs;
                    songListInfo2.setTotal(songs2.size());
                    ArrayList arrayList2 = new ArrayList();
                    for (int count2 = 0; count2 < songs2.size(); count2++) {
                        // Unlike the channel branch, entries are not null-checked here; a null
                        // song becomes a null element.
                        arrayList2.add(toSimpleSong(songs2.get(count2)));
                    }
                    songListInfo2.setSongList(arrayList2);
                }
                resultSongList = songListInfo2;
            } else if (action instanceof PlayRecommendCommand) {
                Data.SongListInfo songListInfo3 = new Data.SongListInfo();
                songListInfo3.setType(0);
                PlayRecommendCommand playRecommendCommand = (PlayRecommendCommand) action;
                // Same shape as the semantic branch, but no timestamp is set.
                if (playRecommendCommand.songs != null && playRecommendCommand.songs.size() > 0) {
                    List<KGSong> songs3 = playRecommendCommand.songs;
                    songListInfo3.setTotal(songs3.size());
                    ArrayList arrayList3 = new ArrayList();
                    for (int count3 = 0; count3 < songs3.size(); count3++) {
                        arrayList3.add(toSimpleSong(songs3.get(count3)));
                    }
                    songListInfo3.setSongList(arrayList3);
                }
                resultSongList = songListInfo3;
            } else if (action instanceof IWithData) {
                IWithData iWithData = (IWithData) action;
                // Data of any other type leaves resultSong null, so the response carries null
                // data.
                if (iWithData.getData() instanceof KGSong) {
                    resultSong = toSimpleSong((KGSong) iWithData.getData());
                } else if (iWithData.getData() instanceof KGMusic) {
                    resultSong = toSongFromMusic((KGMusic) iWithData.getData());
                }
            }
        }
        // Status and type are always 1. At most one payload is non-null, so the list is sent when
        // built, otherwise the single song.
        return buildResult(1, 1, code, message, actionText, actionJsonArray,
                resultSongList != null ? resultSongList : resultSong);
    }

    /**
     * Null in gives null out; the song gets only a name and a singer, with no id, VIP flag or fee
     * type, using the same dash-splitting fallback.
     */
    private static Data.Song toSongFromMusic(KGMusic kGMusic) {
        if (kGMusic == null) {
            return null;
        }
        Data.Song song = new Data.Song();
        String trackName = kGMusic.getTrackName();
        String artistName = kGMusic.getArtistName();
        if (TextUtils.isEmpty(artistName) || TextUtils.isEmpty(trackName)) {
            if (!TextUtils.isEmpty(kGMusic.getDisplayName())) {
                String displayName = kGMusic.getDisplayName();
                int index = displayName.indexOf(" - ");
                int length = 3;
                if (index == -1) {
                    index = displayName.indexOf("-");
                    length = 1;
                }
                if (index > 0) {
                    artistName = displayName.substring(0, index).trim();
                    trackName = displayName.substring(index + length).trim();
                }
            }
        }
        song.setName(trackName);
        Data.Singer singer = new Data.Singer();
        singer.setName(artistName);
        song.setSinger(singer);
        return song;
    }

    /**
     * Null in gives null out; produces name, singer, fee type and the VIP flag (vipType equal to
     * 1) but no id, album or hash, for list entries and single-song payloads.
     */
    private static Data.Song toSimpleSong(KGSong song) {
        if (song == null) {
            return null;
        }
        Data.Song simpleSong = new Data.Song();
        String name = song.getSongName();
        String artistName = song.getSingerName();
        if (TextUtils.isEmpty(artistName) || TextUtils.isEmpty(name)) {
            if (!TextUtils.isEmpty(song.getDisplayName())) {
                String fileName = song.getDisplayName();
                int index = fileName.indexOf(" - ");
                int length = 3;
                if (index == -1) {
                    index = fileName.indexOf("-");
                    length = 1;
                }
                if (index > 0) {
                    artistName = fileName.substring(0, index).trim();
                    name = fileName.substring(index + length).trim();
                }
            }
        }
        simpleSong.setName(name);
        simpleSong.setVip(song.getVipType() == 1);
        simpleSong.setFeeType(song.getFeeType());
        Data.Singer singer = new Data.Singer();
        singer.setName(artistName);
        simpleSong.setSinger(singer);
        return simpleSong;
    }
}
