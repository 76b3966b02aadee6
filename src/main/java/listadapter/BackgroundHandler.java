package listadapter;

import android.app.Activity;

import com.zaltatro.common.msgcenter.entity.MsgSystemEntity;

import presenter.MsgListPresenter;

/**
 * Base of the message list row presenters: holds the page's activity and the tag key under
 * which a row's clickable views carry their entity for the click handler.
 */
public abstract class BackgroundHandler<T extends MsgSystemEntity> implements MsgListPresenter<T> {

    /**
     * View.setTag(int, Object) key of a row's entity: an app resource id, as setTag requires (the
     * system message row's own layout id).
     */
    public static final int ENTITY_TAG_KEY = com.zaltatro.common.R.id.comm_msg_system_layout;

    protected Activity activity;

    public BackgroundHandler(Activity activity) {
        this.activity = activity;
    }

    /** The views of one row, found once and kept as the row view's tag. */
    public static class BaseHolder {
    }
}
