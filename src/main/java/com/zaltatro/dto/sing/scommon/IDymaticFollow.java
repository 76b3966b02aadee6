package com.zaltatro.dto.sing.scommon;

/**
 * A dynamic item that carries a followable player; DymaticFollowButton binds it and writes back the
 * follow status.
 */
public interface IDymaticFollow {

    PlayerBase getPlayer();

    void setStatus(int status);
}
