/*
 * Holds the material editor's player item list in lazily created LiveData that observers watch for
 * replacement lists.
 */
package sv.material;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zaltatro.welvanix.syvenor.entity.MaterialEditPlayerItem;

import java.util.ArrayList;
import java.util.List;

public class MaterialEditViewModel extends ViewModel {
    private MutableLiveData<List<MaterialEditPlayerItem>> playerItemsLiveData;
    private List<MaterialEditPlayerItem> playerItems = new ArrayList<>();

    public MutableLiveData<List<MaterialEditPlayerItem>> getPlayerItemsLiveData() {
        // Created on first access, so every caller shares one instance.
        if (null == playerItemsLiveData) {
            playerItemsLiveData = new MutableLiveData<>();
        }
        return playerItemsLiveData;
    }

    public void setPlayerItems(List<MaterialEditPlayerItem> playerItems) {
        // setValue must be called on the main thread, so this method must be too.
        getPlayerItemsLiveData().setValue(playerItems);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
