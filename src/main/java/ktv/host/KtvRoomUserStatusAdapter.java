package ktv.host;

import android.content.Context;

import com.zaltatro.ktv.delegate.ObleRexUserStatusDelegate;

import ktv.dynamic.adapter.KtvBaseListAdapter;

/**
 * List adapter of the KTV module for rows of users with their room status (made by
 * IKtvTargetManager.createCommentHelper). The host sets the status delegate that refreshes the
 * rows, and switches whether rows show the kick and mute actions.
 */
public abstract class KtvRoomUserStatusAdapter<T> extends KtvBaseListAdapter<T> {

    protected ObleRexUserStatusDelegate roomUserStatusDelegate;

    protected boolean kickEnabled;

    protected boolean muteEnabled;

    public KtvRoomUserStatusAdapter(Context context) {
        super(context);
    }

    public void setRoomUserStatusDelegate(ObleRexUserStatusDelegate delegate) {
        this.roomUserStatusDelegate = delegate;
    }

    public void updateKickState(boolean enabled) {
        if (kickEnabled != enabled) {
            kickEnabled = enabled;
            notifyDataSetChanged();
        }
    }

    public void updateMuteState(boolean enabled) {
        if (muteEnabled != enabled) {
            muteEnabled = enabled;
            notifyDataSetChanged();
        }
    }
}
