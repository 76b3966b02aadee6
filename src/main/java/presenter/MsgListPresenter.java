package presenter;

import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.common.msgcenter.entity.MsgSystemEntity;

import listadapter.BackgroundHandler;

/**
 * Makes and binds the row views of a message list (listview.BaseListView asks it for each row):
 * the row view for an entity, the holder of a row view, and the entity's values into the holder.
 */
public interface MsgListPresenter<T extends MsgSystemEntity> {

    View createItemView(LayoutInflater inflater, T entity);

    BackgroundHandler.BaseHolder createHolder(View view);

    void bindHolder(BackgroundHandler.BaseHolder holder, T entity, int position);
}
