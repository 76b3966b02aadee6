package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zaltatro.welvanix.api.session.SyveNorSessionManager;
import com.zaltatro.welvanix.syvenor.entity.VideoChildFuncEntity;
import com.zaltatro.shortvideo.media.api.effect.TranslateParamNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The transition panel's options (TranslatePanel) and the transitions they set in the edit
 * session: one transition after each source but the last (SyveNorSessionManager's translate
 * param nodes, index i between source i and i + 1), of the option's type.
 */
public class TranslateViewModel extends ViewModel {
    private final List<VideoChildFuncEntity> items;
    private MutableLiveData<List<VideoChildFuncEntity>> funcList;

    public TranslateViewModel(List<VideoChildFuncEntity> items) {
        this.items = items == null ? new ArrayList<VideoChildFuncEntity>() : items;
    }

    /** The options, given to observers as soon as they observe. */
    public MutableLiveData<List<VideoChildFuncEntity>> getFuncList() {
        if (funcList == null) {
            funcList = new MutableLiveData<List<VideoChildFuncEntity>>();
            funcList.setValue(items);
        }
        return funcList;
    }

    /** Sets the transition of the given type between every two sources. */
    public void applyToAll(int type) {
        int count = SyveNorSessionManager.getInstance().getMaterialSize() - 1;
        ArrayList<TranslateParamNode> nodes = nodesFor(count);
        for (int i = 0; i < count; i++) {
            nodes.get(i).filterType = type;
        }
    }

    /** Sets the transition of the given type after the source at index; the last source has none. */
    public void applyToIndex(int index, int type) {
        int count = SyveNorSessionManager.getInstance().getMaterialSize() - 1;
        if (index < 0 || index >= count) {
            return;
        }
        nodesFor(count).get(index).filterType = type;
    }

    /**
     * The edit state names the source that was removed (as SplitScreenViewModel reads it): the
     * transition at that position goes with it. A state beyond the list leaves it unchanged.
     */
    public void setEditState(int state) {
        ArrayList<TranslateParamNode> nodes = SyveNorSessionManager.getInstance().getTranslateParamNodes();
        if (nodes != null && state >= 0 && state < nodes.size()) {
            nodes.remove(state);
        }
    }

    /** The session's transitions, made to hold count of them; new ones have no transition (-1). */
    private static ArrayList<TranslateParamNode> nodesFor(int count) {
        SyveNorSessionManager manager = SyveNorSessionManager.getInstance();
        ArrayList<TranslateParamNode> nodes = manager.getTranslateParamNodes();
        if (nodes == null) {
            nodes = new ArrayList<TranslateParamNode>();
            manager.setTranslateParamNodes(nodes);
        }
        while (nodes.size() < count) {
            TranslateParamNode node = new TranslateParamNode();
            node.filterType = -1;
            nodes.add(node);
        }
        return nodes;
    }
}
