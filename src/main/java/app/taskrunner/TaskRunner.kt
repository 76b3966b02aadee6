/*
 * Dispatches work to a task center by task type, to a lazily created cached thread pool, or to the
 * main thread. ChannelHelper builds the task-center tasks from a name, a lambda and a channel
 * priority converted from TaskPriority. The simple and network paths differ only in the task type
 * passed to startTask.
 */
package app.taskrunner

import android.os.Handler
import android.os.Looper
import com.tencent.raft.standard.task.IRTask
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import taskcenter.TaskCenter
import taskcenter.TaskPriority

object TaskRunner {
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The pool is created on the first getExecutor call and reused after that.
     */
    private val cachedPool by lazy {
        Executors.newCachedThreadPool()
    }

    fun getExecutor():ExecutorService=cachedPool
    
    /**
     * The priority defaults to Normal here, while runNetworkTask requires the caller to pass one.
     */
    fun runSimpleTask(name:String,priority:TaskPriority=TaskPriority.Normal,runnable:()->Unit){
        val task=ChannelHelper.createTask(runnable,name,ChannelHelper.toChannelPriority(priority))
        TaskCenter.instance.taskManager.startTask(IRTask.TaskType.SIMPLE_TASK,task)
    }

    fun runNetworkTask(name:String,priority:TaskPriority,runnable:()->Unit){
        val task=ChannelHelper.createTask(runnable,name,ChannelHelper.toChannelPriority(priority))
        TaskCenter.instance.taskManager.startTask(IRTask.TaskType.NETWORK_TASK,task)
    }
    
    fun runOnMain(runnable: Runnable){
        // On the main looper the runnable runs synchronously, before runOnMain returns. From any
        // other thread it is queued on the main handler and runs later.
        if(Looper.myLooper()==Looper.getMainLooper()){
            runnable.run()
        }else{
            mainHandler.post(runnable)
        }
    }

}
