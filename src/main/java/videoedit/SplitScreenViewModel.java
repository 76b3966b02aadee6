/*
 * Holds the split-screen option list as LiveData for observers, and removes a stored split-screen
 * parameter from the session's list by index.
 */
package videoedit;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zaltatro.welvanix.api.session.SyveNorSessionManager;
import com.zaltatro.welvanix.syvenor.entity.VideoChildFuncEntity;
import com.zaltatro.shortvideo.media.api.effect.SplitScreenParamNode;

import com.zaltatro.common.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class SplitScreenViewModel extends ViewModel {
    private List<VideoChildFuncEntity> items = new ArrayList<VideoChildFuncEntity>();
    private MutableLiveData<List<VideoChildFuncEntity>> liveData;

    public MutableLiveData<List<VideoChildFuncEntity>> getFunctions() {
        // Created on first access, so setFunctions and every observer share one instance.
        if (liveData == null) {
            liveData = new MutableLiveData<List<VideoChildFuncEntity>>();
        }
        return liveData;
    }

    public void setFunctions(List<VideoChildFuncEntity> items) {
        this.items = items;
        getFunctions().setValue(this.items);
    }

    public void removeSplitScreenParam(int state) {
        ArrayList<SplitScreenParamNode> nodeList = SyveNorSessionManager.getInstance().getSplitScreenParams();
        if (CollectionUtils.isEmpty(nodeList)) {
            return;
        }

        // Removes only when the index is below the list size; for example, size 2 with state 2
        // removes nothing.
        if (nodeList.size() > state) {
            SyveNorSessionManager.getInstance().getSplitScreenParams().remove(state);
        }
    }
}
