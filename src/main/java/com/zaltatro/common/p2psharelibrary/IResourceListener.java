/*
 * Receives resource changes: one updated entity, a batch of updated entities, or a container that
 * has become ready.
 */
package com.zaltatro.common.p2psharelibrary;

import com.zaltatro.common.p2psharelibrary.container.IResourceContainer;

public interface IResourceListener {
    /**
     * 单个资源更新
     * @param resourceEntity
     */
    void onEntityUpdated(ResourceEntity resourceEntity);

    /**
     * 多个资源更新
     * @param entities
     */
    void onEntitiesUpdated(ResourceEntity[] entities);

    void onContainerReady(IResourceContainer container);
}
