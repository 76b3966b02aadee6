/*
 * Effect-visibility listener given to the record preview; it holds the record button listener, and
 * selectedIndex starts at -1.
 */
package app.ktv.segue;

import com.zaltatro.common.callback.OnObjCallback;

class EffectVisibleCallback implements OnObjCallback<Integer> {
    private final RecordButtonListener recordListener;
    int selectedIndex;

    EffectVisibleCallback(RecordButtonListener recordListener) {
        this.recordListener = recordListener;
        this.selectedIndex = -1;
    }

    @Override
    public void call(Integer value) {

    }
}
