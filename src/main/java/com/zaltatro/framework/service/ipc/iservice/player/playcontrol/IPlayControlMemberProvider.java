package com.zaltatro.framework.service.ipc.iservice.player.playcontrol;

/**
 * Something that takes part in play control through a member: a player manager hands out its
 * member; a provider that is itself a member hands out itself.
 */
public interface IPlayControlMemberProvider {

    default IPlayControlMember queryPlayControlMember() {
        return this instanceof IPlayControlMember ? (IPlayControlMember) this : null;
    }
}
