/*
 * Process-wide registry of ChannelTasks that can all be finished in one call. Tasks are held
 * through weak references, so registering one does not keep it alive. The ConcurrentLinkedQueue
 * lets registration and draining run on different threads.
 */
package http.proxy2;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 以弱引用保存已注册的ChannelTask，可统一结束。
 */
public class ChannelTaskQueue {
    private Queue<WeakReference<ChannelTask>> tasks = new ConcurrentLinkedQueue<>();
    public static ChannelTaskQueue getInstance(){
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 404684704952870L);
            if (result.isSupported) {
                return (ChannelTaskQueue) result.result;
            }
        }
        return SingletonHolder.getInstance();
    }
    /**
     * Holder class: INSTANCE is created on the first getInstance() call, and class initialization
     * makes that creation thread-safe.
     */
    private static class SingletonHolder{
        private static ChannelTaskQueue INSTANCE = new ChannelTaskQueue();
        static ChannelTaskQueue getInstance(){
            return INSTANCE;
        }
    }
    private ChannelTaskQueue(){

    }
    public void register(ChannelTask task){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(task, this, 404688999920167L).isSupported) {
            return;
        }
        tasks.add(new WeakReference<ChannelTask>(task));
    }
    public void runAll(){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 404693294887968L).isSupported) {
            return;
        }
        WeakReference<ChannelTask> reference;
        ChannelTask channelTask;
        // poll() empties the queue as it goes, so each registration is finished at most once, and
        // tasks already garbage-collected are skipped.
        while ((reference = tasks.poll()) != null){
            channelTask = reference.get();
            if(channelTask != null){
                channelTask.finish();
            }
        }
    }
}
