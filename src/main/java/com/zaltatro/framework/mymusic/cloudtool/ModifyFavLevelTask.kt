/*
 * Changes the favorite level of songs in the favorites playlist on the cloud and mirrors the
 * result locally. The Launcher builds a task from one or many TaskBeans and queues it on
 * CloudSyncDispatcher; the single-song path also caches the beans in PlaylistOfflineDao on a
 * worker thread. doWork keeps only beans with a positive cloudFileId, filling missing ids from
 * PlaylistSongDao first when in sync mode, and hands them to ModifyRequestSender. The response
 * callback stores the new list version, writes local levels, deletes confirmed beans from the
 * offline cache and reports the outcome through CloudStatReporter.
 */
package com.zaltatro.framework.mymusic.cloudtool

import android.text.TextUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.android.musiczone.util.RetrofitHttpRequest
import com.zaltatro.common.network.ParamGenerator
import com.zaltatro.common.network.Utils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.MyFavUtils
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.framework.database.KGPlayListDao
import com.zaltatro.framework.database.PlaylistOfflineDao
import com.zaltatro.framework.database.PlaylistSongDao
import com.zaltatro.framework.mymusic.collectlevel.CollectLevelBean
import com.zaltatro.framework.mymusic.playlist.protocol.ListenSwitchConfig
import rx.schedulers.Schedulers
import app.user.CommonEnvManager
import app.user.GlobalVariableAccess
import usertask.UserTaskReporter

/**
 * The beans in list are shared with doWork, filterByResponse and the offline cache, and sync mode
 * mutates them in place. localListId scopes every PlaylistSongDao lookup and level update.
 */
class ModifyFavLevelTask(
    private val list: List<TaskBean>,
    private val localListId: Int,
) : CloudSyncTask() {


    init {
        // The user id is taken when the task is created, not when it runs.
        userId = CommonEnvManager.getUserId()
    }

    /**
     * Off by default. Only modifyFavLevels turns it on, which makes doWork look up missing
     * cloudFileIds instead of dropping those beans.
     */
    private var syncMode = false

    fun submit() {
        // The cache write runs asynchronously, so this returns before it finishes.
        ThreadUtils2.runOnWorkerThread { saveCachedTasks(this) }
    }

    fun getTasks() = list

    /**
     * 启动任务，支持批量和单个任务的修改收藏等级
     */
    companion object Launcher {
        fun modifyFavLevel(mixId: Long, sid: Long, cloudFileId: Long, favLevel: Int) {
            DebugLog.logDebugPair("CloudMusicModifyFavLevelThread","modifyFavLevel: mixId = $mixId, sid = $sid, cloudFileId = $cloudFileId, favLevel = $favLevel")
            // A single change carries no mcloud value, so the request omits that field.
            val task = TaskBean(mixId, sid, cloudFileId, favLevel, null)
            val playlistId = MyFavUtils.getInstance().getFavListId()
            val modifyTask = ModifyFavLevelTask(listOf(task), playlistId)
            modifyTask.submit()
            modifyTask.syncEnabled = false
            modifyTask.skipRefresh = false
            // Queued under the favorites playlist id with type 12, the same values modifyFavLevels
            // uses.
            CloudSyncDispatcher.getInstance().addTask(
                12,
                playlistId,
                modifyTask
            )
        }

        fun modifyFavLevels(list: List<TaskBean>) {
            val playlistId = MyFavUtils.getInstance().getFavListId()
            val modifyTask = ModifyFavLevelTask(list, playlistId)
            // Batch beans may lack a cloudFileId, and sync mode lets doWork resolve them from the
            // local playlist.
            modifyTask.setSyncMode(true)
            modifyTask.syncEnabled = false
            modifyTask.skipRefresh = false
            CloudSyncDispatcher.getInstance().addTask(
                12,
                playlistId,
                modifyTask
            )
        }

        @JvmStatic
        private fun saveCachedTasks(modifyTask: ModifyFavLevelTask) {
            PlaylistOfflineDao.saveFavoriteSongs(modifyTask.list)
        }

        @JvmStatic
        private fun handleResponse(
            modifyTask: ModifyFavLevelTask,
            pendingTasks: List<TaskBean>,
            it: CollectLevelBean?,
        ) {
            // Success needs status 1 and a non-empty info array. Anything else, including a null
            // body, is reported as a failure with an empty code.
            if (it != null && it.status == 1 && it.data != null && it.data.info != null && it.data.info.isNotEmpty()) {
                // 更新版本号
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("CollectLevelProtocol", "更新本地版本号")
                }
                // Stores the list version returned by the server for the favorites playlist.
                KGPlayListDao.updateVersion(MyFavUtils.getInstance().getFavListId(), it.data.listVer)
                UserTaskReporter.reportTaskTrigger("u-set_like_level")
                // Local levels are written for every bean that was sent, before the per-song
                // results are checked.
                PlaylistSongDao.updateCollectLevels(modifyTask.localListId.toLong(), pendingTasks)
                // 云端提示部分成功的列表，要在修改标签后要清除对应的缓存
                val successTasks = modifyTask.filterByResponse(it, modifyTask.list)
                // Only beans the server confirmed are deleted from the offline cache here.
                if (successTasks.size > 0) {
                    PlaylistOfflineDao.deleteFavoriteSongs(successTasks)
                }
            } else {
                // 返回状态异常
                modifyTask.reportFailure("")
            }
        }

        @JvmStatic
        private fun handleError(modifyTask: ModifyFavLevelTask, throwable: Throwable) {
            // A network or parse error is reported as a full failure with an empty code, and
            // nothing is written locally.
            modifyTask.reportFailure("")
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("CollectLevelProtocol", throwable.message)
            }
        }
    }


    /**
     * 设置是否为同步模式，同步模式下需要补齐没有cloudfileId的任务后执行
     */
    fun setSyncMode(boolean: Boolean) {
        syncMode = boolean
    }

    fun isSyncMode(): Boolean {
        return syncMode
    }

    /**
     * Builds the list to send, then posts it. With an empty list no request is made and nothing is
     * reported.
     */
    override fun doWork() {
        DebugLog.logDebugPair("CloudMusicModifyFavLevelThread","realRun")
        // 如果是同步模式，需要先补齐没有cloudfileId的任务
        val filterTasks = if (syncMode) {
            list
                // 步骤 1: 找出所有 cloudFileId 无效（<=0）的任务
                // 这些是需要被查询的候选任务
                .filter {
                    // Beans whose cloudFileId is 0 or negative are the lookup candidates, keyed by
                    // sid here and by mixId below.
                    it.getCloudFileId() <= 0L
                }
                // 步骤 2: 提取出所有需要查询的 sid
                .map { it.getSid() }
                .let { localIds ->

                    // 步骤 3: 同样方式提取出所有需要查询的 mixId
                    val syncIds = list // 重新从原始列表开始
                        .filter { it.getCloudFileId() <= 0L }
                        .map { it.getMixId() }

                    // Collects every bean that neither lookup branch of the when below updates.
                    val failTasks = mutableListOf<TaskBean>()

                    // 步骤 4: 执行数据库查询，得到一个大的 Map
                    val sidMap =
                        PlaylistSongDao.getCloudFidsBySongIds(localListId.toLong(), localIds)
                    // Both maps are keyed by the queried id and return cloudFileIds stored for
                    // playlist localListId.
                    val mixIdMap =
                        PlaylistSongDao.getCloudFidsByMixIds(localListId.toLong(), syncIds)
                    // 步骤 5: 遍历原始列表，用查到的数据更新它们
                    list.forEach { task ->
                        when {
                            // 情况一：需要通过 syncId 查找和更新
                            // 条件：cloudFileId无效 && syncId有效 && mixIdMap中找到了
                            task.getCloudFileId() <= 0 && task.getMixId() > 0 && mixIdMap.containsKey(
                                task.getMixId()
                            ) -> {
                                // 从 Map 中获取 CloudFileId
                                val cloudFileId = mixIdMap[task.getMixId()] ?: 0L
                                // The mixId lookup takes priority over sid: a bean with mixId 7
                                // found in mixIdMap takes that id even if its sid is also mapped.
                                // A null map value becomes 0, so that bean is still dropped by the
                                // filter below.
                                task.setCloudFileId(cloudFileId)
                            }

                            // 情况二：需要通过 localId 查找和更新
                            // 条件：cloudFileId无效 && localId有效 && sidMap中找到了
                            task.getCloudFileId() <= 0 && task.getSid() > 0 && sidMap.containsKey(
                                task.getSid()
                            ) -> {
                                val cloudFileId = sidMap[task.getSid()] ?: 0L
                                task.setCloudFileId(cloudFileId)
                            }
                            // 情况三：未通过上面两种方式更新，记入 failTasks
                            else -> {
                                // Reached by any bean the two branches above did not match,
                                // including beans that arrived with a positive cloudFileId.
                                failTasks.add(task)
                            }
                        }
                    }


                    list.filter {
                        // Beans resolved above now pass, together with those that already had an
                        // id.
                        it.getCloudFileId() > 0L
                    }.toList().run {
                        if (failTasks.isNotEmpty()) {
                            // Beans in failTasks leave the offline cache before the request is
                            // sent.
                            PlaylistOfflineDao.deleteFavoriteSongs(failTasks)
                        }
                        return@run this
                    }
                }
        } else list.filter {
            // 只保留 CloudFileId 大于0L 的任务
            it.getCloudFileId() > 0L
        }.toList()

        // 列表不为空才执行请求
        if (filterTasks.isNotEmpty()) {
            // Both callbacks receive the same filterTasks, so local level updates cover exactly
            // what was sent.
            ModifyRequestSender.send(
                filterTasks,
                onSuccess = {
                    handleResponse(this,filterTasks, it)
                },
                onError = {
                    handleError(this,it)
                }
            )
        }

    }

    private fun reportFailure(failCodeStr: String?) {
        // Reported under the full-failure label with the given codes, such as "9:2" from
        // filterByResponse, or an empty string.
        CloudStatReporter.reportEvent("全部失败", failCodeStr ?: "", "modify_song_extinfo")
    }

    // 请求发送器
    object ModifyRequestSender {

        fun send(
            list: List<TaskBean>,
            onSuccess: (CollectLevelBean) -> Any,
            onError: (Throwable) -> Any,
        ) {
            // The body carries userid, token and list_ver, plus one data entry per bean with
            // fileid and star.
            val jsonData = JsonObject().apply {
                // userid
                addProperty("userid", CommonEnvManager.getUserId())
                // token
                addProperty("token", CommonEnvManager.getUnicomAccountTokenOrName())
                // list_ver
                addProperty("list_ver",
                    MyFavUtils.getInstance().getFavListVersion())

                // data数组
                val dataArray = JsonArray()
                list.forEach { task ->
                    val taskObject = JsonObject().apply {
                        addProperty("fileid", task.getCloudFileId())
                        addProperty("star", task.getFavLevel())
                        task.getMcloud()?.let {
                            addProperty("mcloud", it) // 仅当 mcloud 不为 null 时才添加
                        }
                    }
                    dataArray.add(taskObject)
                }
                add("data", dataArray)
            }
            // userid and token are sent as query parameters as well as in the body.
            val paramsFactory = ParamGenerator.newInstance()
                .addParam("userid", CommonEnvManager.getUserId().toString())
                .addParam("token", CommonEnvManager.getUnicomAccountTokenOrName())
            // last_area 不为空且 last_time 有效时才附带
            val lastArea =
                GlobalVariableAccess.getInstance().getStringOrDefault(141, "")
            val lastTime =
                GlobalVariableAccess.getInstance().getLong(142, 0L)
            // Both values are needed: a blank area or a time of 0 or less omits the pair.
            if (!TextUtils.isEmpty(lastArea) && lastTime > 0) {
                paramsFactory.addParam("last_area", lastArea)
                paramsFactory.addLongParam("last_time", lastTime)
            }

            // The string given to the builder and the object posted below come from the same
            // jsonData, so their content matches.
            val params = paramsFactory.setBody(jsonData.toString()).buildParams()

            // Both subscribing and observing use Schedulers.io(), so the callbacks and the DAO
            // writes in them run off the main thread. The callbacks' return values are ignored.
            RetrofitHttpRequest.postObservableAs(
                Utils.getUrlsOrDefault(KGConfigKeysBase.COLLECT_LEVEL_LINK,"https://gateway.service.example/cloudlist.service/v1/modify_song_extinfo"),
                HashMap<String, Any>(params),
                jsonData,
                "kugou",
                CollectLevelBean::class.java
            ).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({
                    onSuccess.invoke(it)
                }, {
                    onError.invoke(it)
                })

        }
    }

    /**
     * Holds one level change, and cloudFileId is its only mutable field.
     */
    class TaskBean(mixId: Long, sid: Long, cloudFileId: Long, favLevel: Int, mcloud: Int?) : PlaylistSongDao.LevelChange {
        private val mixId: Long = mixId
        private val sid: Long = sid
        private var mutableCloudFileId: Long = cloudFileId

        private val favLevel: Int = favLevel

        private val mcloud: Int? = mcloud

        override fun getMixId(): Long {
            return mixId
        }

        override fun getSid(): Long {
            return sid
        }

        override fun getCloudFileId(): Long {
            return mutableCloudFileId
        }

        fun setCloudFileId(cloudFileId: Long){
            this.mutableCloudFileId = cloudFileId
        }


        override fun getFavLevel(): Int {
            return favLevel
        }
        fun getMcloud(): Int? {
            return mcloud
        }

        // toString方法
        override fun toString(): String {
            return "TaskBean(mixId=$mixId, sid=$sid, cloudFileId=$mutableCloudFileId, favLevel=$favLevel, mcloud=$mcloud)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TaskBean) return false

            if (mixId != other.mixId) return false
            if (sid != other.sid) return false
            // equals and hashCode include the mutable cloudFileId, so setting it changes the
            // bean's hash. Don't fill it in while the bean sits in a hash set or map.
            if (mutableCloudFileId != other.mutableCloudFileId) return false
            if (favLevel != other.favLevel) return false
            if (mcloud != other.mcloud) return false

            return true
        }

        override fun hashCode(): Int {
            var result = mixId.hashCode()
            result = 31 * result + sid.hashCode()
            result = 31 * result + mutableCloudFileId.hashCode()
            result = 31 * result + favLevel.hashCode()
            result = 31 * result + (mcloud?.hashCode() ?: 0)
            return result
        }
    }


    /**
     * Matches response entries to beans by the key cloudFileId@mixId. A bean with cloudFileId 55
     * and mixId 9 is kept only if info holds fileid 55, mixsongid 9 and code 1. Failed entries
     * build a comma-joined string of mixsongid:code, such as "9:2,10:3". With the listen switch
     * off it returns pendingTasks unchanged and reports nothing.
     */
    private fun filterByResponse(
        it: CollectLevelBean,
        pendingTasks: List<TaskBean>
    ): List<TaskBean> {
        if (ListenSwitchConfig.isEnabled()) {
            val info = it.data.info
            // 用set保存正常的id
            val set = mutableSetOf<String>()
            var failCondition: String? = null
            val newPendingTasks = mutableListOf<TaskBean>()

            info.forEach {
                if (it.code == 1) {
                    val uniqueId = "${it.fileid}@${it.mixsongid}"
                    set.add(uniqueId)
                } else {
                    if (failCondition == null) failCondition = it.mixsongid.toString() + ":" + it.code
                    else failCondition = failCondition + "," + it.mixsongid.toString() + ":" + it.code
                }
            }
            // 从原始任务中挑出云端返回成功的任务
            for (task in list) {
                val uniqueId = "${task.getCloudFileId()}@${task.getMixId()}"
                if (set.contains(uniqueId)) {
                    newPendingTasks.add(task)
                }
            }

            // 上报修改结果
            if (newPendingTasks.size == 0) reportFailure(failCondition)
            else {
                // No matched bean reports a full failure with the codes. Otherwise a null
                // failCondition reports full success, and any failures report partial success with
                // the codes.
                if (failCondition == null) CloudStatReporter.reportEvent("全部成功", "", "modify_song_extinfo")
                else CloudStatReporter.reportEvent("部分成功", failCondition, "modify_song_extinfo")
            }
            return newPendingTasks
        } else return pendingTasks
    }

}
