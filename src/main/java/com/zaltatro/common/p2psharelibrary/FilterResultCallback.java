package com.zaltatro.common.p2psharelibrary;

/**
 * What a FileProcess reports about the file it watches: the merged entity once the file has
 * stayed unchanged (filtered, ready to be hashed or stored), and the end of an entity's work (its
 * hash computed, or its merge result replaced), after which nothing more is pending for its path.
 */
public interface FilterResultCallback {

    void onEntityFiltered(ResourceEntity entity);

    void onComputeFinished(ResourceEntity entity);
}
