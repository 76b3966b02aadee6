/*
 * Turns a voice recognition outcome into a semantic result and broadcasts it as JSON to receivers
 * that hold a permission. sendRecognizeResult maps the recognition state to a result code and
 * picks a payload type from the action's runtime class. It copies at most the first song into a
 * BriefSongInfoList. sendSemanticResult wraps the fields in a KGSemanticResult, serializes it with
 * Gson and sends the broadcast through the AppState context. toBriefSongInfo fills in a missing
 * singer or song name by splitting the song's display name.
 */
package com.zaltatro.android.voicehelper.scheme;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.voicehelper.action.RecognizeResultAction;
import com.zaltatro.android.voicehelper.VoiceRecognizeResult;

import java.util.List;

import voice.action.BaseSemanticAction;

import voice.action.ChannelAction;

import app.voicehelper.command.PlayRecommendCommand;

import app.context2.AppState;

public class SemanticResultHelper {

    public static void sendSemanticResult(int source, int type, int status, String message, String actionText, Object object) {
        KGSemanticResult semanticResult = new KGSemanticResult();
        // The source argument is stored as the status field and the status argument as the code;
        // both callers in this file pass 1 as source.
        semanticResult.setStatus(source);
        semanticResult.setType(type);
        semanticResult.setCode(status);
        semanticResult.setMessage(message);
        semanticResult.setTts(actionText);
        semanticResult.setData(object);
        Intent intent = new Intent();
        intent.setAction("com.zaltatro.android.voicehelper.semanticresult");
        intent.putExtra("result", new GsonBuilder().disableHtmlEscaping().create().toJson(semanticResult));
        // Only receivers holding this permission get the broadcast.
        AppState.getContext().sendBroadcast(intent, "com.zaltatro.android.permission.ACCESS_BROADCAST");
    }

    public static void sendRecognizeResult(int source ,VoiceRecognizeResult result) {
        // Any source not matched below (for example 0, 1 or 8) leaves status 0, and type defaults
        // to 1.
        int status = 0;
        int type = 1;
        String errorMsg = "";
        // 识别状态映射为结果码
        if (source == -1) {
            status = 11;
        } else if (source == 2) {
            status = 12;
        } else if (source == 3) {
            status = 13;
        } else if (source == 4) {
            status = 14;
        } else if (source >= 5 && source <= 7) {
            // Sources 5 to 7 map to 15 to 17, so source 6 gives 16, continuing the 11 to 14 codes
            // above.
            status = 10 + source;
        }
        String msg = "";
        if (result != null) {
            if (!TextUtils.isEmpty(result.getErrorMessage())) {
                errorMsg = result.getErrorMessage();
            }
            msg = result.getActionText();
            RecognizeResultAction action = result.getAction();
            KGSong song;
            BriefSongInfoList briefSongInfoList = null;
            // The ChannelAction test comes first, so an action matching both types is reported as
            // a channel with type 1.
            if (action instanceof ChannelAction) {//电台
                briefSongInfoList = new BriefSongInfoList();
                type = 1;
                Channel channel = ((ChannelAction) action).channel;
                if (channel != null) {
                    List<KGSong> songs = channel.getSongs();
                    // Only the first song is sent; channel results carry no total or timestamp.
                    if (songs != null && songs.size() > 0) {
                        song = songs.get(0);
                        BriefSongInfo briefSongInfo = toBriefSongInfo(song);
                        briefSongInfoList.add(briefSongInfo);
                    }
                }
            } else if (action instanceof BaseSemanticAction) {
                briefSongInfoList = new BriefSongInfoList();
                type = 2;
                BaseSemanticAction songAction = (BaseSemanticAction) action;
                briefSongInfoList.setTimestamp(songAction.timestamp);
                briefSongInfoList.setTotal(songAction.total);
                List<KGSong> songs = songAction.songs;
                if (songs != null && songs.size() > 0) {
                    // Only the first song is copied, while total keeps the action's full count.
                    briefSongInfoList.add(toBriefSongInfo(((BaseSemanticAction) action).songs.get(0)));
                }
            } else {//兜底,列表推荐歌曲
                type = 1;
                // Any other action type leaves briefSongInfoList null, so the result is sent with
                // null data.
                if (action instanceof PlayRecommendCommand) {
                    briefSongInfoList = new BriefSongInfoList();
                    PlayRecommendCommand command = (PlayRecommendCommand) action;
                    List<KGSong> songs = command.songs;
                    if (songs != null && songs.size() > 0) {
                        // Total is set only when the list is non-empty, here from the command's
                        // own song count.
                        briefSongInfoList.setTotal(command.songs.size());
                        briefSongInfoList.add(toBriefSongInfo(command.songs.get(0)));
                    }
                }
            }
            sendSemanticResult(1, type, status, errorMsg, msg, briefSongInfoList);
        } else {
            // With no result the mapped status is still sent, with type 1 and empty message and
            // tts.
            sendSemanticResult(1, type, status, errorMsg, msg, null);
        }
    }

    private static BriefSongInfo toBriefSongInfo(KGSong song) {
        BriefSongInfo briefSongInfo = new BriefSongInfo();
        String songName = song.getSongName();
        String singerName = song.getSingerName();
        // The fallback runs only when a name is missing and a display name exists; it then
        // overwrites both names, even the one that was set.
        if ((TextUtils.isEmpty(singerName) || TextUtils.isEmpty(songName)) && !TextUtils.isEmpty(song.getDisplayName())) {
            String origin = song.getDisplayName();
            int separatorLen = 3;
            // " - " is tried first, so "Singer - Title" splits at the spaced dash with length 3;
            // only if it is absent is a bare "-" used with length 1, so "A-B" gives singer "A" and
            // song "B".
            int separator = origin.indexOf(" - ");
            if (separator == -1) {
                separator = origin.indexOf("-");
                separatorLen = 1;
            }
            // A separator at index 0 or not found leaves both names unchanged.
            if (separator > 0) {
                singerName = origin.substring(0, separator).trim();
                songName = origin.substring(separator + separatorLen).trim();
            }
        }
        briefSongInfo.setSongname(songName);
        briefSongInfo.setSingername(singerName);
        return briefSongInfo;
    }
}
