/*
 * Checks an add-to-playlist request field by field and, only if every field has the expected
 * concrete type, builds an AddToPlaylistDialog2 from them and asks it to show. Any failed check
 * returns silently, so a null request, a null song list, or a wrong-typed activity, initiator,
 * source info or playlist means no dialog is shown. The dialog info bean is the one optional
 * field: it is attached only when it has the right type, and it is always attached before the show
 * call.
 */
package app.addtoplaylist;

import android.app.Activity;

import com.zaltatro.android.app.dialog.base.AbstractKGComfirmDialog;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.framework.mymusic.cloudtool.CloudMusicModel;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.zaltatro.ilike.api.sub.IAddToPlaylistRequest;

import addtoplaylist.AddToPlaylistDialog2;

import java.util.List;

public final class AddToPlaylistHelper {

    public static void addToPlaylist(IAddToPlaylistRequest request) {
        if (request == null) return;

        Activity activity = request.getActivity();
        if (!(activity instanceof AbsBaseActivity)) return;

        AbsBaseActivity baseActivity = (AbsBaseActivity) activity;

        Object initiatorObj = request.getInitiator();
        if (!(initiatorObj instanceof Initiator)) return;

        List songList = request.getSongList();
        if (songList == null) return;

        Object sourceInfoObj = request.getSourceInfo();
        // The source-info object must be an action start/end listener because it is passed to the
        // dialog in that role, not as plain data.
        if (!(sourceInfoObj instanceof AbstractKGComfirmDialog.ActionStartEndListener))
            return;

        Object playlistObj = request.getPlaylist();
        if (!(playlistObj instanceof CloudMusicModel)) return;

        AddToPlaylistDialog2 dialog = new AddToPlaylistDialog2(
                baseActivity,
                (Initiator) initiatorObj,
                songList,
                request.getPlaylistId(),
                (AbstractKGComfirmDialog.ActionStartEndListener) sourceInfoObj,
                (CloudMusicModel) playlistObj,
                request.isPrivate()
        );

        // A missing or wrong-typed bean does not cancel the dialog; this field is simply not
        // assigned here.
        Object dialogInfoObj = request.getDialogInfoBean();
        if (dialogInfoObj instanceof DialogInfoBean) {
            dialog.mDialogInfoBean = (DialogInfoBean) dialogInfoObj;
        }

        // Called last, so the bean assignment above is already in place when the dialog is asked
        // to show.
        dialog.askShow();
    }
}
