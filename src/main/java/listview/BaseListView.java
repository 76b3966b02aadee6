package listview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaltatro.common.msgcenter.entity.MsgSystemEntity;

import java.util.ArrayList;
import java.util.List;

import listadapter.BackgroundHandler;
import listsource.ItemSource;
import presenter.MsgListPresenter;

/**
 * List adapter of a message list page (rows are message entities): holds the rows set with setData and has the presenter
 * that getPresenter gives for a row's source type make, hold and bind each row view.
 */
public abstract class BaseListView<T extends MsgSystemEntity> extends BaseAdapter implements ItemSource {

    protected Activity activity;
    private List<T> data = new ArrayList<>();

    public BaseListView(Activity activity) {
        this.activity = activity;
    }

    /** The presenter of rows of the given source type (getItemViewType). */
    protected abstract MsgListPresenter getPresenter(int nSourceType);

    /** Replaces the rows; null clears them. The caller calls notifyDataSetChanged. */
    public void setData(List<T> list) {
        data = list != null ? list : new ArrayList<T>();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        MsgListPresenter presenter = getPresenter(getItemViewType(position));
        View view = convertView;
        if (view == null) {
            view = presenter.createItemView(LayoutInflater.from(activity), item);
        }
        BackgroundHandler.BaseHolder holder = presenter.createHolder(view);
        presenter.bindHolder(holder, item, position);
        return view;
    }
}
