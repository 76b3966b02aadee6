/*
 * Turns a recognized semantic result into the action that carries it out, keeping no state between
 * calls. create picks a class from the result's typeResult label. Only the '命令' label goes on to
 * createCommand, which parses result.data as JSON, finds the semantic object and matches its
 * intent string against a fixed list, passing both the result and that semantic object to the
 * chosen command. An unknown label, unparsable data, a missing semantic object or an unmatched
 * intent becomes an UnsupportedAction.
 */
package voice.action;

import com.zaltatro.android.voicehelper.action.RecognizeResultAction;
import com.zaltatro.android.voicehelper.model.SemanticResult;

import org.json.JSONException;
import org.json.JSONObject;

import app.voicehelper.command.CancelCommand;
import app.voicehelper.command.DownloadCommand;
import app.voicehelper.command.FavoriteCommand;
import app.voicehelper.command.NextSongCommand;
import app.voicehelper.command.PauseActionCommand;
import app.voicehelper.command.PauseCommand;
import app.voicehelper.command.PlayFavoritesCommand;
import app.voicehelper.command.PlayIndexCommand;
import app.voicehelper.command.PlayInOrderCommand;
import app.voicehelper.command.PlayLocalMusicCommand;
import app.voicehelper.command.PlayPreviousCommand;
import app.voicehelper.command.PlayRecentCommand;
import app.voicehelper.command.PlayRecommendCommand;
import app.voicehelper.command.PlayRepeatSingleCommand;
import app.voicehelper.command.PlayShuffleCommand;
import app.voicehelper.command.PlayThemeCommand;
import app.voicehelper.command.ProgressCommand;
import app.voicehelper.command.QueryCurrentSongCommand;
import app.voicehelper.command.QueryPreviousSongCommand;
import app.voicehelper.command.RepeatOneCommand;
import app.voicehelper.command.ReplayCommand;
import app.voicehelper.command.ResumePlaybackCommand;
import app.voicehelper.command.ShowAudioIdentifyCommand;
import app.voicehelper.command.StopActionCommand;
import app.voicehelper.command.VolumeCommand;

public class ActionFactory {

    public static RecognizeResultAction create(final SemanticResult result) {
        // The literal is on the left of each equals, so a null typeResult matches nothing and
        // reaches the unsupported branch at the end.
        if ("酷狗码".equals(result.typeResult)) {
            final KugouCodeAction kugouCodeAction = new KugouCodeAction(result);
            return kugouCodeAction;
        }

        if ("电台".equals(result.typeResult)) {
            final ChannelAction channelAction = new ChannelAction(result);
            return channelAction;
        }

        // Both '专辑' and '歌单' build an AlbumAction, so album and playlist results share one parser
        // and one playback path.
        final String albumType = result.typeResult;
        final String albumLabel = "专辑";
        final boolean isAlbum = albumLabel.equals(albumType);
        if (isAlbum) {
            final AlbumAction albumAction = new AlbumAction(result);
            return albumAction;
        }

        final String playlistType = result.typeResult;
        final String playlistLabel = "歌单";

        final boolean isPlaylist = playlistLabel.equals(playlistType);
        if (isPlaylist) {
            final AlbumAction playlistAction = new AlbumAction(result);
            return playlistAction;
        }

        if ("歌曲".equals(result.typeResult)) {
            final SongAction songAction = new SongAction(result);
            return songAction;
        }

        if ("命令".equals(result.typeResult)) {
            RecognizeResultAction commandAction = createCommand(result);
            return commandAction;
        }

        // An unknown label yields an UnsupportedAction built with null rather than the result,
        // unlike an unmatched intent in createCommand.
        UnsupportedAction unsupportedAction;
        unsupportedAction = new UnsupportedAction(null);

        return unsupportedAction;
    }

    // Maps the intent of a command result to its action.
    private static RecognizeResultAction createCommand(
            final SemanticResult result) {
        JSONObject object = null;
        final RecognizeResultAction invalidDataAction;
        final RecognizeResultAction noSemanticAction;
        JSONObject semantic = null;
        String intent = null;


        // A parse failure is only printed; object stays null, and the next check turns that into
        // an UnsupportedAction(null).
        try {
            object = new JSONObject(result.data.toString());
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        if (object == null) {
            invalidDataAction = new UnsupportedAction(null);
            return invalidDataAction;
        }

        // Two layouts are accepted: with a 'semantic_json' wrapper the intent sits in its
        // 'semantic' child, otherwise the top-level object is itself the semantic object. Example:
        // {'semantic_json':{'semantic':{'intent':'next'}}} and {'intent':'next'} both reach
        // NextSongCommand.
        semantic = object.optJSONObject("semantic_json");
        if (semantic != null) {
            semantic = semantic.optJSONObject("semantic");
        } else {
            semantic = object;
        }

        // Only the wrapper layout can leave semantic null here, when 'semantic_json' exists but
        // holds no 'semantic' object.
        if (semantic == null) {
            noSemanticAction = new UnsupportedAction(null);
            return noSemanticAction;
        }
        // optString gives an empty string for a missing intent, which matches no branch and falls
        // through to the final UnsupportedAction(result). Checks run top to bottom and the first
        // match returns, so a new intent must not duplicate an earlier name.
        intent = semantic.optString("intent");
        if ("pause".equals(intent)) {
            final PauseActionCommand pauseActionCommand =
                    new PauseActionCommand(result, semantic);
            return pauseActionCommand;
        }

        if ("resume".equals(intent)) {
            RecognizeResultAction resumeCommand = new ResumePlaybackCommand(result, semantic);
            return resumeCommand;
        }

        if ("stop".equals(intent)) {
            StopActionCommand stopCommand = new StopActionCommand(result, semantic);
            return stopCommand;
        }

        // The volume intents share VolumeCommand and differ only in the integer passed: 10001
        // turn_up, 10002 turn_down, 10003 turn_up_max, 10004 turn_down_min, 10005 turn_mid, 10006
        // turn_volume_to, and further down 10007 mute and 10008 unmute.
        if ("turn_up".equals(intent)) {
            VolumeCommand turnUpCommand = new VolumeCommand(result, semantic, 10001);
            return turnUpCommand;
        }

        if ("turn_down".equals(intent)) {
            VolumeCommand turnDownCommand = new VolumeCommand(result, semantic, 10002);
            return turnDownCommand;
        }

        if ("turn_up_max".equals(intent)) {
            VolumeCommand turnUpMaxCommand = new VolumeCommand(result, semantic, 10003);
            return turnUpMaxCommand;
        }

        if ("turn_down_min".equals(intent)) {
            VolumeCommand turnDownMinCommand = new VolumeCommand(result, semantic, 10004);
            return turnDownMinCommand;
        }

        if ("turn_mid".equals(intent)) {
            VolumeCommand turnMidCommand = new VolumeCommand(result, semantic, 10005);
            return turnMidCommand;
        }

        if ("turn_volume_to".equals(intent)) {
            VolumeCommand turnVolumeToCommand = new VolumeCommand(result, semantic, 10006);
            return turnVolumeToCommand;
        }

        if ("next".equals(intent)) {
            NextSongCommand nextCommand = new NextSongCommand(result, semantic);
            return nextCommand;
        }

        // 'previous' and 'prev' are aliases that build the same command.
        if ("previous".equals(intent) || "prev".equals(intent)) {
            PlayPreviousCommand previousCommand = new PlayPreviousCommand(result, semantic);
            return previousCommand;
        }

        if ("ctrl_single_cycle".equals(intent)) {
            PlayRepeatSingleCommand singleCycleCommand =
                    new PlayRepeatSingleCommand(result, semantic);
            return singleCycleCommand;
        }

        if ("ctrl_break_cycle".equals(intent)) {
            RepeatOneCommand breakCycleCommand = new RepeatOneCommand(result, semantic);
            return breakCycleCommand;
        }

        // 'ctrl_list_cycle' and 'ctrl_sequential' both select PlayInOrderCommand.
        final boolean isInOrder;
        if ("ctrl_list_cycle".equals(intent)) {
            isInOrder = true;
        } else {
            isInOrder = "ctrl_sequential".equals(intent);
        }

        if (isInOrder) {
            PlayInOrderCommand inOrderCommand = new PlayInOrderCommand(result, semantic);
            return inOrderCommand;
        }

        if ("ctrl_shuffle".equals(intent)) {
            PlayShuffleCommand shuffleCommand = new PlayShuffleCommand(result, semantic);
            return shuffleCommand;
        }

        if ("mute".equals(intent)) {
            VolumeCommand muteCommand = new VolumeCommand(result, semantic, 10007);
            return muteCommand;
        }

        if ("replay".equals(intent)) {
            ReplayCommand replayCommand = new ReplayCommand(result, semantic);
            return replayCommand;
        }

        // Both spellings build FavoriteCommand with true; 'delete_favorite' further down reuses
        // the class with false.
        if ("add_to_favovite".equals(intent) || "add_favorite".equals(intent)) {
            FavoriteCommand addFavoriteCommand = new FavoriteCommand(result, semantic, true);
            return addFavoriteCommand;
        }

        if ("unmute".equals(intent)) {
            VolumeCommand unmuteCommand = new VolumeCommand(result, semantic, 10008);
            return unmuteCommand;
        }

        // ProgressCommand receives 10001 for forward and 10002 for reverse; these go to a
        // different class than the equal volume codes.
        if ("fast_forward".equals(intent)) {
            ProgressCommand fastForwardCommand = new ProgressCommand(result, semantic, 10001);
            return fastForwardCommand;
        }

        if ("fast_reverse".equals(intent)) {
            ProgressCommand fastReverseCommand = new ProgressCommand(result, semantic, 10002);
            return fastReverseCommand;
        }

        if ("cancel".equals(intent)) {
            CancelCommand cancelCommand = new CancelCommand(result, semantic);
            return cancelCommand;
        }

        // Two intent names select the previous-song query.
        if ("query_prev_play".equals(intent) || "search_prev_song".equals(intent)) {
            QueryPreviousSongCommand queryPreviousCommand =
                    new QueryPreviousSongCommand(result, semantic);
            return queryPreviousCommand;
        }

        if ("search_cur_song".equals(intent)) {
            QueryCurrentSongCommand queryCurrentCommand =
                    new QueryCurrentSongCommand(result, semantic);
            return queryCurrentCommand;
        }

        if ("delete_favorite".equals(intent)) {
            FavoriteCommand deleteFavoriteCommand = new FavoriteCommand(result, semantic, false);
            return deleteFavoriteCommand;
        }

        if ("play_favorite".equals(intent)) {
            PlayFavoritesCommand playFavoritesCommand = new PlayFavoritesCommand(result, semantic);
            return playFavoritesCommand;
        }

        if ("download".equals(intent)) {
            DownloadCommand downloadCommand = new DownloadCommand(result, semantic);
            return downloadCommand;
        }

        // 'device_sleep' builds PauseCommand, a different class from the PauseActionCommand used
        // for 'pause'.
        if ("device_sleep".equals(intent)) {
            PauseCommand sleepCommand = new PauseCommand(result, semantic);
            return sleepCommand;
        }

        if ("play".equals(intent)) {
            PlayThemeCommand playCommand = new PlayThemeCommand(result, semantic);
            return playCommand;
        }

        if ("play_local".equals(intent)) {
            PlayLocalMusicCommand playLocalCommand = new PlayLocalMusicCommand(result, semantic);
            return playLocalCommand;
        }

        if ("play_recommend".equals(intent)) {
            PlayRecommendCommand playRecommendCommand = new PlayRecommendCommand(result, semantic);
            return playRecommendCommand;
        }

        if ("index".equals(intent)) {
            PlayIndexCommand playIndexCommand = new PlayIndexCommand(result, semantic);
            return playIndexCommand;
        }

        if ("song_recognition".equals(intent)) {
            ShowAudioIdentifyCommand audioIdentifyCommand =
                    new ShowAudioIdentifyCommand(result, semantic);
            return audioIdentifyCommand;
        }

        if ("play_recent".equals(intent)) {
            PlayRecentCommand playRecentCommand = new PlayRecentCommand(result, semantic);
            return playRecentCommand;
        }

        // Here the result is kept in the UnsupportedAction, unlike the parse and missing-semantic
        // failures above, which pass null.
        UnsupportedAction unsupportedAction;
        unsupportedAction = new UnsupportedAction(result);

        return unsupportedAction;
    }
}
