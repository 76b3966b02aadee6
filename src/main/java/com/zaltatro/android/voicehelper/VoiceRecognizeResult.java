package com.zaltatro.android.voicehelper;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.voicehelper.action.RecognizeResultAction;
import com.zaltatro.android.voicehelper.model.SemanticResult;

import org.json.JSONArray;

import java.util.List;

import app.voicehelper.command.DeviceResultAction;
import app.voicehelper.command.PlayRecommendCommand;
import voice.action.ActionFactory;
import voice.action.BaseSemanticAction;
import voice.action.ChannelAction;

/**
 * What one voice request came to: the action built from the semantic result, whether recognition
 * succeeded, an error code and message for the user, and whether the found song cannot be played
 * (needs buying).
 */
public class VoiceRecognizeResult {
    private RecognizeResultAction action;
    private boolean success;
    private int errorCode;
    private String errorMessage;
    private boolean songCannotPlay;

    public VoiceRecognizeResult() {
    }

    /**
     * Builds the action for a semantic result (ActionFactory); status 1 is a recognized result.
     */
    public VoiceRecognizeResult(SemanticResult result) {
        if (result != null) {
            this.action = ActionFactory.create(result);
            this.success = result.status == 1;
        }
    }

    public RecognizeResultAction getAction() {
        return action;
    }

    public void setAction(RecognizeResultAction action) {
        this.action = action;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isSongCannotPlay() {
        return songCannotPlay;
    }

    public void setSongCannotPlay(boolean songCannotPlay) {
        this.songCannotPlay = songCannotPlay;
    }

    /** The reply text of the action, "" without one. */
    public String getActionText() {
        return action == null ? "" : action.getText();
    }

    /** The reply's JSON data of the action, null without one. */
    public JSONArray getActionJsonArray() {
        return action == null ? null : action.getJsonArray();
    }

    /** Whether the action is a device command that pauses playback. */
    public boolean isPauseCommand() {
        return action instanceof DeviceResultAction && ((DeviceResultAction) action).pausePlayback;
    }

    /**
     * The songs the action found: a channel's songs, a song/album/playlist result's songs, or the
     * recommended songs; null for other actions.
     */
    public List<KGSong> getSongList() {
        if (action instanceof ChannelAction) {
            ChannelAction channelAction = (ChannelAction) action;
            return channelAction.channel != null ? channelAction.channel.getSongs() : channelAction.songs;
        }
        if (action instanceof BaseSemanticAction) {
            return ((BaseSemanticAction) action).songs;
        }
        if (action instanceof PlayRecommendCommand) {
            return ((PlayRecommendCommand) action).songs;
        }
        return null;
    }
}
