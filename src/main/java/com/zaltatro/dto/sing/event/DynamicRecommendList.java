package com.zaltatro.dto.sing.event;

import java.util.List;

/**
 * Reply of the recommended-players request (GetRecommendListProtocol, GetHobbyPlayerListProtocol):
 * the recommended players. Filled by the JSON parser.
 */
public class DynamicRecommendList {
    private List<DynamicRecommendPlayer> playerBaseList;

    public List<DynamicRecommendPlayer> getPlayerBaseList() {
        return playerBaseList;
    }
}
