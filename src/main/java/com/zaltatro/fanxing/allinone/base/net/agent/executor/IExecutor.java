package com.zaltatro.fanxing.allinone.base.net.agent.executor;

/**
 * Where the network agent runs its request tasks (app.executor.CachedExecutor is the host's): a
 * task and the priority it asks for; an executor may ignore the priority.
 */
public interface IExecutor {
    void execute(Runnable r, int priority);
}
