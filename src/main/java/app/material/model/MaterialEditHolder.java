/*
 * Pairs one player item with an enabled flag that stays false until set.
 */
package app.material.model;

import com.zaltatro.welvanix.syvenor.entity.MaterialEditPlayerItem;

public class MaterialEditHolder {
    public MaterialEditPlayerItem playerItem;
    public boolean enabled;

    public MaterialEditHolder(MaterialEditPlayerItem item) {
        playerItem = item;
    }
}
