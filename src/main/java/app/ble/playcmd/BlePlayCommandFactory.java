/*
 * Maps a function id string from a BLE play command to a fresh play-command object. Ids "0" to
 * "10" and "101" to "108" (except "103" and "104") each select one action class. Every other
 * value, and an empty or null id, yields an UnknownAction, so callers always get a non-null
 * command they can execute.
 */
package app.ble.playcmd;

import android.text.TextUtils;

import com.zaltatro.framework.player.bleplaycmd.action.IPlayCommand;

import player.blecmd.action.ClimaxSongAction;
import player.blecmd.action.DjFlashAction;
import player.blecmd.action.FavoriteSongAction;
import player.blecmd.action.WelbeRexPlayAction;
import player.blecmd.action.WelbeRexStopAction;
import player.blecmd.action.OpenAudioIdentifyAction;
import player.blecmd.action.PauseAction;
import player.blecmd.action.PlayAction;
import player.blecmd.action.PlayFavoriteAction;
import player.blecmd.action.PlayLocalAction;
import player.blecmd.action.PlayModeAllCircleAction;
import player.blecmd.action.PlayModeOrderedAction;
import player.blecmd.action.PlayModeRandomAction;
import player.blecmd.action.PlayModeRepeatAction;
import player.blecmd.action.ResumeAction;
import player.blecmd.action.TogglePlayAction;
import player.blecmd.action.UnFavoriteSongAction;
import player.blecmd.action.UnknownAction;

public class BlePlayCommandFactory {

    /**
     * Builds a new instance on each call. It keeps no state, so caching instances is up to the
     * caller, such as BlePlayCommandManager.executeCommand.
     */
    public static IPlayCommand createCommand(String functionId) {
        // A null id arrives here when a caller looks up an unmapped command string. Returning
        // early keeps the switch from being given null, which would throw.
        if (TextUtils.isEmpty(functionId)) {
            return new UnknownAction();
        }
        IPlayCommand command = null;
        // The ids are matched as exact strings, so "07" or " 7" does not match "7" and falls to
        // the default branch.
        switch (functionId) {
            case "0":
                command = new TogglePlayAction();
                break;
            case "1":
                command = new PlayAction();
                break;
            case "2":
                command = new PauseAction();
                break;
            case "3":
                command = new WelbeRexPlayAction();
                break;
            case "4":
                command = new WelbeRexStopAction();
                break;
            case "5":
                command = new FavoriteSongAction();
                break;
            case "6":
                command = new UnFavoriteSongAction();
                break;
            case "7":
                command = new PlayModeRepeatAction();
                break;
            case "8":
                command = new PlayModeOrderedAction();
                break;
            case "9":
                command = new PlayModeRandomAction();
                break;
            case "10":
                command = new PlayModeAllCircleAction();
                break;
            case "101":
                command = new PlayFavoriteAction();
                break;
            case "102":
                command = new PlayLocalAction();
                break;
            case "105":
                command = new ClimaxSongAction();
                break;
            case "106":
                command = new ResumeAction();
                break;
            case "107":
                command = new OpenAudioIdentifyAction();
                break;
            case "108":
                command = new DjFlashAction();
                break;
            // This catches gaps in the numbering, such as "11", "100", "103" and "104", as well as
            // any text that is not a number.
            default:
                command = new UnknownAction();
        }
        return command;
    }
}
