/*
 * Pairs a ViperCurrEntity with an int index, both fixed at construction and never exposed.
 */
package app.eq;

import com.zaltatro.android.app.eq.entity.ViperCurrEntity;

public class ViperCurrHolder {
    private ViperCurrEntity entity;
    private int index;

    public ViperCurrHolder(ViperCurrEntity viperCurrEntity, int index) {
        this.entity = viperCurrEntity;
        this.index = index;
    }
}
