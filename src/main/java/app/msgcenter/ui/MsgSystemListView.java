/*
 * Binds a system-message list view to a MsgSystemAdapter presenter built from the hosting
 * fragment, its container and a message type, and getPresenter hands the base list view that same
 * presenter whatever source type it asks for.
 */
package app.msgcenter.ui;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.msgcenter.entity.MsgSystemEntity;

import app.message.MsgSystemAdapter;

import listview.BaseListView;

import presenter.MsgListPresenter;

public class MsgSystemListView extends BaseListView<MsgSystemEntity> {

    private MsgListPresenter presenter = null;
    private AbsFrameworkFragment fragment;
    private MainFragmentContainer container;
    /**
     * Message type passed to the presenter; the two-argument constructor sets it to 1.
     */
    int type;


    public MsgSystemListView(AbsFrameworkFragment fragment,
                             MainFragmentContainer container) {
        super(fragment.getActivity());
        activity = fragment.getActivity();
        this.fragment = fragment;
        this.container = container;
        this.type = 1;
        initPresenter();
    }

    public MsgSystemListView(AbsFrameworkFragment fragment,
                             MainFragmentContainer container, int type) {
        // The chained constructor has already built a presenter with type 1; the type is then
        // overwritten and initPresenter runs again, replacing that presenter with one for the
        // requested type.
        this(fragment, container);
        this.type = type;
        initPresenter();
    }

    private void initPresenter() {
        presenter = new MsgSystemAdapter<>(fragment, container, this, type);
    }

    @Override
    protected MsgListPresenter getPresenter(int nSourceType) {
        return presenter;
    }

}
