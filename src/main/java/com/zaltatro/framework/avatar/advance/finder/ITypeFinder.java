/*
 * Declares lookups that turn an AvatarQueryEntity into either an AvatarAlbum or a list of
 * AvatarPathEntity records.
 */
package com.zaltatro.framework.avatar.advance.finder;

import com.zaltatro.framework.avatar.entity.AvatarPathEntity;

import java.util.List;

import avatar4.AvatarAlbum;
import avatar4.AvatarQueryEntity;

public interface ITypeFinder {
    AvatarAlbum find(AvatarQueryEntity query);

    List<AvatarPathEntity> findAvatarPaths(AvatarQueryEntity query);
}
