package com.zaltatro.framework.router.provider;

import java.util.Map;

/**
 * Supplies key -> action entries that a KeyActionHost merges into its map.
 */
public interface IKeyActionsProvider {
    Map<String, Object> getKeyActions();
}
