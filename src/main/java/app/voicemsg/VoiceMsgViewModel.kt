/*
 * Runs a screen that turns typed text into a voice clip using a chosen melody and timbre, and
 * keeps all screen data in one LiveData state. The flow starts with `requestConfig`, which fills
 * in the options and default selections; until then `generateVoice`, `selectMelody`,
 * `selectTimbre` and `updateInput` return early because the state or the selections are null. To
 * generate a clip, the text is submitted, the task is polled until it finishes, and the audio is
 * downloaded into a private `voiceMsg` directory. Finished clips are cached per melody and timbre
 * pair. A shared counter token cancels stale background work, which then deletes its own file. The
 * public methods call `setValue`, so they must run on the main thread.
 */
package app.voicemsg

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account3.SubscriptionUtils
import app.context2.AppState
import app.user.CommonEnvManager
import com.zaltatro.android.common.protocol.CodedProtocolException
import com.zaltatro.common.R
import com.zaltatro.common.network.DownloadUtil
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.NetworkUtils
import com.zaltatro.common.utils.ToastUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.File
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class VoiceMsgViewModel : ViewModel() {
    /**
     * Kept so that a new config request or `release` can unsubscribe the previous one.
     */
    private var configSubscription: Subscription? = null
    /**
     * Replaced on each network generation after the previous one is unsubscribed, and cleared to
     * null by `release`.
     */
    private var generateSubscription: Subscription? = null
    private val uiState = MutableLiveData<VoiceMsgEditState>()
    /**
     * Read-only view of `uiState`, returned by `getState`, so observers cannot write the state.
     */
    private val state: LiveData<VoiceMsgEditState> = uiState
    /**
     * Stops config requests from overlapping. It is reset in both config callbacks and in
     * `release`, and otherwise would block every later request.
     */
    private val configLoading = AtomicBoolean(false)
    /**
     * Names the current generation. `generateVoice` and `release` increment it, and each
     * background stage compares its captured value with this one, so any newer call cancels older
     * work.
     */
    private val generateToken = AtomicLong(0L)
    /**
     * Insertion-ordered map keyed by `cacheKey`. Because `putCache` removes a key before adding it
     * again, the head of the map is always the oldest entry, and `trimCache` evicts from there.
     */
    private val generatedCache = LinkedHashMap<String, GeneratedAudioCache>()

    /**
     * Cache entry for one melody and timbre pair: the finished task, its query result, and the
     * downloaded file that eviction deletes.
     */
    private data class GeneratedAudioCache(
        val taskId: String,
        val queryResult: VoiceMsgQueryResult,
        val localAudioPath: String
    )

    /**
     * Carries the output of the background pipeline to the main-thread callback, which copies it
     * into the cache.
     */
    private data class GenerateVoiceResult(
        val taskId: String,
        val queryResult: VoiceMsgQueryResult,
        val localAudioPath: String
    )

    /**
     * Writes only when a toast is pending, which avoids emitting the same state again to
     * observers.
     */
    fun clearError() {
        val current = uiState.value ?: return
        if (current.toastMsg != null) {
            uiState.value = current.copy(toastMsg = null)
        }
    }

    /**
     * Generates a clip for the current selections. It reuses a cached clip when there is one;
     * otherwise it runs submit, poll and download on the io scheduler and posts the result or an
     * error toast on the main thread.
     */
    fun generateVoice(content: String) {
        val current = uiState.value ?: return
        val melody = current.selectedMelody ?: return
        val timbre = current.selectedTimbre ?: return
        val trimmedContent = content.trim()
        // Blank text after trimming is ignored. A running generation is also ignored, which
        // prevents duplicate submissions.
        if (trimmedContent.isBlank() || current.generateState == GenerateState.GENERATING) {
            return
        }
        // The cache key leaves out the text. A hit still matches the current text because
        // `updateInput` clears the whole cache whenever the text changes.
        var cached = findCached(melody, timbre)
        if (cached != null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(
                    "lsl_voice_msg",
                    "generateVoice hit cache templateId=" + melody.templateId + ", timbre=" + timbre.timbreId + ", path=" + cached.localAudioPath
                )
            }
            uiState.setValue(
                current.copy(
                    generateState = GenerateState.GENERATED,
                    inputContent = trimmedContent,
                    taskId = cached.taskId,
                    result = cached.queryResult,
                    localAudioPath = cached.localAudioPath,
                    toastMsg = null
                )
            )
            return
        }
        // Only a cache miss needs the network. When offline, a toast is shown and the state is
        // left unchanged.
        if (!NetworkUtils.isNetworkAvailable(AppState.getContext())) {
            ToastUtil.showToast(AppState.getContext(), R.string.tt_network_error_and_retry)
            return
        }
        // Unsubscribes first, then increments the token. Any old stage that is still blocked in a
        // call will then fail its next token check.
        generateSubscription?.let { SubscriptionUtils.unsubscribeArray(it) }
        val token = generateToken.incrementAndGet()
        val config = current.config
        // Without a config, polling uses the default values of `VoiceMsgQueryInfo`.
        val queryInfo = config?.queryInfo ?: VoiceMsgQueryInfo()
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "lsl_voice_msg",
                "generateVoice start token=" + token + ", contentLength=" + trimmedContent.length + ", templateId=" + melody.templateId + ", timbre=" + timbre.timbreId + ", interval=" + queryInfo.queryInterval + ", max=" + queryInfo.queryMaxTimes
            )
        }
        // The `GENERATING` state clears the previous result. While it is set, selection, input
        // edits and new generations are all refused.
        uiState.setValue(
            current.copy(
                generateState = GenerateState.GENERATING,
                inputContent = trimmedContent,
                taskId = "",
                result = null,
                localAudioPath = "",
                toastMsg = null
            )
        )
        // Each stage runs on an io thread. A `CancellationException` thrown by `checkToken` goes
        // straight to the error callback.
        generateSubscription = Observable.just(Unit)
            .subscribeOn(Schedulers.io())
            .map<VoiceMsgSubmitResult?> { _ ->
                val vipTime = CommonEnvManager.getCachedVipTime()
                // This is a blocking network call. A missing cached VIP time is sent as an empty
                // string.
                val submitResult = VoiceMessageProtocol.submitVoiceMessage(
                    vipTime ?: "",
                    trimmedContent,
                    melody.templateId,
                    timbre.timbreId
                )
                // Checking here stops a generation that was cancelled during submit, before any
                // polling starts.
                checkToken(token)
                submitResult
            }
            .flatMap { submitResult ->
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("lsl_voice_msg", "submit success taskId=" + submitResult.taskId)
                }
                // Keeps the task id next to the query result, because the download file name and
                // the cache entry both need it.
                queryUntilDone(token, submitResult.taskId, queryInfo).map { queryResult ->
                    Pair(
                        submitResult.taskId,
                        queryResult
                    )
                }
            }
            .map<GenerateVoiceResult?> { result ->
                val taskId = result.component1() as String
                val queryResult = result.component2() as VoiceMsgQueryResult
                // This check avoids downloading for a generation that was cancelled while polling.
                checkToken(token)
                val audioPath = downloadAudio(taskId, queryResult.audioUrl)
                // The download can take seconds. If the generation was cancelled in that time, the
                // new file belongs to no one, so it is deleted before the exception is thrown.
                if (token != generateToken.get()) {
                    deleteAudio(audioPath)
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(
                            "lsl_voice_msg",
                            "generateVoice cancelled after download token=" + token + ", path=" + audioPath
                        )
                    }
                    throw CancellationException("voice generate cancelled after download token=" + token)
                }
                GenerateVoiceResult(taskId, queryResult, audioPath)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    if (token != generateToken.get()) {
                        deleteAudio(result.localAudioPath)
                        return@subscribe
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("lsl_voice_msg", "generateVoice success token=" + token + ", taskId=" + result.taskId + ", local=" + result.localAudioPath)
                    }
                    val latest = uiState.value ?: return@subscribe
                    // The melody and timbre captured at the start are still the current selection,
                    // because selection is refused while the state is `GENERATING`.
                    putCache(melody, timbre, result)
                    uiState.setValue(
                        latest.copy(
                            generateState = GenerateState.GENERATED,
                            taskId = result.taskId,
                            result = result.queryResult,
                            localAudioPath = result.localAudioPath,
                            toastMsg = null
                        )
                    )
                },
                { error ->
                    if (error is CancellationException) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("lsl_voice_msg", "generateVoice cancelled token=" + token)
                        }
                        return@subscribe
                    }
                    // Errors from a pipeline that has been superseded are dropped silently.
                    if (token != generateToken.get()) {
                        return@subscribe
                    }
                    val toast = errorMessageOf(error)
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logException("lsl_voice_msg", error)
                        DebugLog.logDebugPair("lsl_voice_msg", "generateVoice fail token=$token, toast=$toast")
                    }
                    val latest = uiState.value ?: return@subscribe
                    // Returns to the input state that matches the latest text and shows the error
                    // toast.
                    uiState.setValue(
                        latest.copy(
                            generateState = inputStateOf(latest.inputContent),
                            taskId = "",
                            result = null,
                            localAudioPath = "",
                            toastMsg = toast
                        )
                    )
                }
            )
    }

    fun getState(): LiveData<VoiceMsgEditState> {
        return state
    }

    /**
     * Increments the token first, so that in-flight stages throw instead of writing state. It then
     * deletes every cached file and the current clip. The config stays in `uiState`, so a later
     * `requestConfig` returns early.
     */
    fun release() {
        generateToken.incrementAndGet()
        configSubscription?.let { SubscriptionUtils.unsubscribeArray(it) }
        generateSubscription?.let { SubscriptionUtils.unsubscribeArray(it) }
        clearCache("release")
        deleteAudio(uiState.value?.localAudioPath)
        configSubscription = null
        generateSubscription = null
        // Without this reset, a config request that was interrupted by unsubscribe would leave the
        // flag set, and every later request would be blocked.
        configLoading.set(false)
    }

    fun requestConfig() {
        // The config is fetched only once. A loaded config makes this call return right away.
        if (uiState.value?.config != null) {
            return
        }
        // Only one config request can run at a time; concurrent calls return here.
        if (!configLoading.compareAndSet(false, true)) {
            return
        }
        configSubscription?.let { SubscriptionUtils.unsubscribeArray(it) }
        // Replaces the whole state, so earlier selections, text and results are dropped.
        uiState.setValue(VoiceMsgEditState(ContentStatus.LOADING))
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_voice_msg", "requestConfig start")
        }
        // `just` reads the VIP time right away on the calling thread; only the `map` runs on io.
        configSubscription = Observable.just(CommonEnvManager.getCachedVipTime() ?: "")
            .subscribeOn(Schedulers.io())
            .map<VoiceMsgEditConfig?> { s ->
                clearAudioDir()
                VoiceMessageProtocol.fetchVoiceConfig(s)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { config ->
                    configLoading.set(false)
                    // Picks the first option marked `isDefault`, else the first option, else null
                    // when the list is empty. The timbre is the first one of that melody.
                    val selectedMelody = config.optionList.firstOrNull { it.isDefault } ?: config.optionList.firstOrNull()
                    val selectedTimbre = selectedMelody?.timbreList?.firstOrNull()
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(
                            "lsl_voice_msg",
                            "requestConfig success optionSize=" + config.optionList.size + ", selectedMelody=" + (selectedMelody?.templateId) + ", selectedTimbre=" + (selectedTimbre?.timbreId)
                        )
                    }
                    uiState.setValue(
                        VoiceMsgEditState(
                            pageState = ContentStatus.NORMAL,
                            config = config,
                            selectedMelody = selectedMelody,
                            selectedTimbre = selectedTimbre,
                            generateState = GenerateState.INPUT_EMPTY
                        )
                    )
                },
                { error ->
                    configLoading.set(false)
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logException("lsl_voice_msg", error)
                    }
                    // `errorMsg` is the exception message and may be null.
                    uiState.setValue(
                        VoiceMsgEditState(
                            pageState = ContentStatus.FAIL,
                            errorMsg = error.message
                        )
                    )
                }
            )
    }

    /**
     * Switching melody resets the timbre to the melody's first one, then restores a cached clip
     * for the new pair or clears the result fields.
     */
    fun selectMelody(item: VoiceMsgMelodyItem) {
        val current = uiState.value ?: return
        if (current.generateState == GenerateState.GENERATING) {
            return
        }
        // An empty `timbreList` gives a null timbre. That makes the cache key blank, so nothing is
        // found, and `generateVoice` then returns early.
        val timbre = item.timbreList.firstOrNull()
        val next = findCached(item, timbre)
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "lsl_voice_msg",
                "selectMelody templateId=" + item.templateId + ", name=" + item.melodyName + ", timbre=" + (timbre?.timbreId) + ", cacheHit=" + (next != null)
            )
        }
        // `resolveInputState` puts blank text ahead of a cache hit, so a cached clip shows as
        // `GENERATED` only when there is text.
        uiState.setValue(
            current.copy(
                selectedMelody = item,
                selectedTimbre = timbre,
                generateState = resolveInputState(current.inputContent, next),
                taskId = next?.taskId ?: "",
                result = next?.queryResult,
                localAudioPath = next?.localAudioPath ?: "",
                toastMsg = null
            )
        )
    }

    /**
     * Keeps the melody and looks up the cache for the new pair. A null melody gives a blank key
     * and no hit.
     */
    fun selectTimbre(item: TimbreItem) {
        val current = uiState.value ?: return
        if (current.generateState == GenerateState.GENERATING) {
            return
        }
        val next = findCached(current.selectedMelody, item)
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_voice_msg", "selectTimbre id=" + item.timbreId + ", name=" + item.timbreName + ", cacheHit=" + (next != null))
        }
        uiState.setValue(
            current.copy(
                selectedTimbre = item,
                generateState = resolveInputState(current.inputContent, next),
                taskId = next?.taskId ?: "",
                result = next?.queryResult,
                localAudioPath = next?.localAudioPath ?: "",
                toastMsg = null
            )
        )
    }

    /**
     * Does nothing while a clip is generating or when the text is unchanged.
     */
    fun updateInput(content: String) {
        val current = uiState.value ?: return
        if (current.generateState != GenerateState.GENERATING && current.inputContent != content) {
            // Any edit makes every cached clip out of date, because cache keys leave out the text.
            // So if any clip exists, all cached files are deleted.
            val clearedGenerated = !current.localAudioPath.isBlank() || generatedCache.isNotEmpty()
            if (clearedGenerated) {
                clearCache("input_changed")
            } else {
                deleteAudio(current.localAudioPath)
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(
                    "lsl_voice_msg",
                    "updateInput length=" + content.length + ", clearedGenerated=" + clearedGenerated
                )
            }
            // The fixed notice is shown only when something was actually cleared.
            uiState.setValue(
                current.copy(
                    generateState = inputStateOf(content),
                    inputContent = content,
                    taskId = "",
                    result = null,
                    localAudioPath = "",
                    toastMsg = if (clearedGenerated) "历史已生成的语音已清空" else null
                )
            )
        }
    }

    /**
     * Stops background work and deletes clip files when the ViewModel is destroyed.
     */
    override fun onCleared() {
        release()
        super.onCleared()
    }

    /**
     * Throws a `CancellationException`, which the error callback of `generateVoice` treats as a
     * silent stop.
     */
    private fun checkToken(token: Long) {
        if (token != generateToken.get()) {
            throw CancellationException("voice generate cancelled token=" + token)
        }
    }

    private fun findCached(
        melody: VoiceMsgMelodyItem?,
        timbre: TimbreItem?
    ): GeneratedAudioCache? {
        // A blank key means the melody or timbre is missing or has a blank id, so nothing can be
        // cached for it.
        val key = cacheKey(melody, timbre)
        if (key.isBlank()) {
            return null
        }
        val cached = generatedCache[key]
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_voice_msg", "find generated cache key=$key, hit=" + (cached != null))
        }
        return cached
    }

    /**
     * Null or blank text gives `INPUT_EMPTY`; any other text gives `INPUT_READY`.
     */
    private fun inputStateOf(content: String?): GenerateState {
        return if (content.isNullOrBlank()) GenerateState.INPUT_EMPTY else GenerateState.INPUT_READY
    }

    private fun resolveInputState(
        content: String?,
        cachedResult: GeneratedAudioCache?
    ): GenerateState {
        // Examples: with text "hi" and a cache hit the result is `GENERATED`; with text "  " the
        // result is `INPUT_EMPTY` even when there is a hit.
        return when {
            content.isNullOrBlank() -> GenerateState.INPUT_EMPTY
            cachedResult != null -> GenerateState.GENERATED
            else -> GenerateState.INPUT_READY
        }
    }

    /**
     * Only a `CodedProtocolException` with a non-blank message shows its own message. Every other
     * error, for example an `IOException`, gets the fixed service-error text.
     */
    private fun errorMessageOf(throwable: Throwable): String {
        (throwable as? CodedProtocolException)?.message
            ?.takeIf { it.isNotBlank() }
            ?.let { return it }
        return "当前服务异常，请稍后重试"
    }

    /**
     * Blocks the io thread for up to 3 attempts, with waits of 500 ms after attempt 1 and 1000 ms
     * after attempt 2, so at most 1.5 s of waiting. Returns the absolute path of the file, or
     * throws.
     */
    private fun downloadAudio(taskId: String, audioUrl: String): String {
        // The name is built once, so every attempt writes to the same path.
        val file: File = audioFile(taskId, audioUrl)
        var attempt = 1
        while (attempt < 4) {
            // Deletes anything left at the path, so that a partial file from an earlier attempt is
            // never taken for a success.
            if (file.exists()) {
                val deleted = file.delete()
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(
                        "lsl_voice_msg",
                        "delete stale audio before download attempt=$attempt, deleted=$deleted"
                    )
                }
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(
                    "lsl_voice_msg",
                    "download audio start attempt=" + attempt + "/" + "3, url=" + audioUrl + ", path=" + file.absolutePath
                )
            }
            var downloaded = false
            // Exceptions are caught and logged, and count as a failed attempt instead of ending
            // the retries.
            try {
                downloaded = DownloadUtil.downloadFile(audioUrl, file.absolutePath)
            } catch (error: Exception) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logException("lsl_voice_msg", error)
                    DebugLog.logDebugPair(
                        "lsl_voice_msg",
                        "download audio exception attempt=" + attempt + "/" + "3, url=" + audioUrl
                    )
                }
            }
            // Success needs both a true result from `downloadFile` and a file on disk.
            if (downloaded && file.exists()) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(
                        "lsl_voice_msg",
                        "download audio success attempt=" + attempt + "/" + "3, path=" + file.absolutePath
                    )
                }
                return file.absolutePath
            }
            // Removes the partial output before the next attempt.
            val deleted = file.delete()
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(
                    "lsl_voice_msg",
                    "download audio fail attempt=" + attempt + "/" + "3, url=" + audioUrl + ", deleted=" + deleted
                )
            }
            // No wait after the third attempt, because the loop ends and the method throws.
            if (attempt < 3) {
                val delayMs = attempt * 500L
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(
                        "lsl_voice_msg",
                        "download audio retry delayMs=" + delayMs + ", attempt=" + attempt + "/" + "3, url=" + audioUrl
                    )
                }
                // Keeps the interrupt flag set and gives up right away with the generic protocol
                // error.
                try {
                    Thread.sleep(delayMs)
                } catch (error2: InterruptedException) {
                    Thread.currentThread().interrupt()
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logException("lsl_voice_msg", error2)
                        DebugLog.logDebugPair(
                            "lsl_voice_msg",
                            "download audio retry interrupted attempt=" + attempt + "/" + "3, url=" + audioUrl
                        )
                    }
                    throw CodedProtocolException("当前服务异常，请稍后重试")
                }
            }
            attempt++
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "lsl_voice_msg",
                "download audio final fail retry=" + 3 + ", url=" + audioUrl
            )
        }
        throw CodedProtocolException("当前服务异常，请稍后重试")
    }

    // Polls the task until it reports status 1; fails when the poll count runs out.
    private fun queryUntilDone(
        generateToken: Long,
        taskId: String,
        queryInfo: VoiceMsgQueryInfo
    ): Observable<VoiceMsgQueryResult> {
        // The first poll runs after one full interval. With interval 2 and max 30, polls run at 2
        // s, 4 s, and so on up to 60 s; the stream then completes empty unless a poll saw status
        // 1.
        return Observable.interval(queryInfo.queryInterval.toLong(), queryInfo.queryInterval.toLong(), TimeUnit.SECONDS, Schedulers.io())
            .take(queryInfo.queryMaxTimes)
            .map { times ->
                checkToken(generateToken)
                val result = VoiceMessageProtocol.queryTask(taskId)
                checkToken(generateToken)
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(
                        "lsl_voice_msg",
                        "query task times=" + (times + 1) + ", status=" + result.taskStatus + ", taskId=" + taskId
                    )
                }
                // Status 0 keeps polling and status 1 finishes. Any other status fails at once
                // with the generic error.
                if (result.taskStatus != 0 && result.taskStatus != 1) {
                    throw CodedProtocolException("当前服务异常，请稍后重试")
                }
                result
            }
            .takeFirst { queryResult -> queryResult.taskStatus == 1 }
            .switchIfEmpty(
                Observable.defer {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("lsl_voice_msg", "query timeout taskId=" + taskId + ", max=" + queryInfo.queryMaxTimes)
                    }
                    Observable.error<VoiceMsgQueryResult>(CodedProtocolException("当前服务异常，请稍后重试"))
                }
            )
    }

    /**
     * Adds or replaces the entry for a pair, then trims the cache.
     */
    private fun putCache(
        melody: VoiceMsgMelodyItem?,
        timbre: TimbreItem?,
        result: GenerateVoiceResult
    ) {
        val key = cacheKey(melody, timbre)
        if (key.isBlank()) {
            return
        }
        // Removing before inserting moves the pair to the newest end. The old clip is deleted
        // because the timestamp in its name makes it a different file.
        val oldCache: GeneratedAudioCache? = generatedCache.remove(key)
        if (oldCache != null) {
            deleteAudio(oldCache.localAudioPath)
        }
        generatedCache[key] = GeneratedAudioCache(result.taskId, result.queryResult, result.localAudioPath)
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "lsl_voice_msg",
                "put generated cache key=" + key + ", size=" + generatedCache.size + ", path=" + result.localAudioPath
            )
        }
        trimCache()
    }

    // Keeps at most 10 cached entries, evicting the oldest and deleting its file.
    private fun trimCache() {
        // The head of the iterator is the oldest insertion. For example, at 11 entries one
        // eviction brings the cache back to 10.
        while (generatedCache.size > 10) {
            val iterator = generatedCache.entries.iterator()
            if (!iterator.hasNext()) {
                return
            }
            val next = iterator.next()
            iterator.remove()
            deleteAudio(next.value.localAudioPath)
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(
                    "lsl_voice_msg",
                    "trim generated cache key=" + next.key + ", size=" + generatedCache.size + ", path=" + next.value.localAudioPath
                )
            }
        }
    }

    /**
     * Example: templateId "a" and timbreId "b" give "a#b". A missing or blank id gives "", which
     * callers treat as not cacheable.
     */
    private fun cacheKey(
        melody: VoiceMsgMelodyItem?,
        timbre: TimbreItem?
    ): String {
        val templateId = melody?.templateId ?: ""
        val timbreId = timbre?.timbreId ?: ""
        return if (templateId.isBlank() || timbreId.isBlank()) {
            ""
        } else {
            "$templateId#$timbreId"
        }
    }

    /**
     * The file name is taskId_millis.ext in filesDir/voiceMsg. The timestamp keeps repeated
     * downloads of the same task from colliding.
     */
    private fun audioFile(
        taskId: String,
        audioUrl: String
    ): File {
        val dir = File(AppState.getContext().filesDir, "voiceMsg")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return File(dir, taskId + "_" + System.currentTimeMillis() + "." + audioExtension(audioUrl))
    }

    /**
     * Example: "a/b/clip.M4A?x=1#t" becomes "clip.M4A", then "M4A", then "m4a", which matches. No
     * dot, or a suffix longer than 6 characters or with other symbols, falls back to "mp3".
     */
    private fun audioExtension(audioUrl: String): String {
        val raw = audioUrl.substringBefore("?").substringBefore("#").substringAfterLast("/").substringAfterLast(".", "").lowercase(Locale.getDefault())
        if (Regex("[a-z0-9]{1,6}").matches(raw)) {
            return raw
        }
        return "mp3"
    }

    /**
     * Deletes only regular files and leaves subdirectories alone. A missing directory gives null
     * from `listFiles`, and the method returns.
     */
    private fun clearAudioDir() {
        try {
            val files = File(AppState.getContext().filesDir, "voiceMsg").listFiles() ?: return
            var deleted = 0
            for (file in files) {
                if (file.isFile && file.delete()) {
                    deleted++
                }
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("lsl_voice_msg", "clear audio dir deleted=" + deleted + "/" + files.size)
            }
        } catch (error: Exception) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logException("lsl_voice_msg", error)
            }
        }
    }

    /**
     * Ignores null or blank paths and files that do not exist. The result of `delete` is only
     * logged.
     */
    private fun deleteAudio(path: String?) {
        if (path.isNullOrBlank()) {
            return
        }
        val file = File(path)
        if (file.exists()) {
            val deleted = file.delete()
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("lsl_voice_msg", "delete generated audio path=$path, deleted=$deleted")
            }
        }
    }

    /**
     * Deletes the file of each entry before emptying the map. `reason` is used only in the log.
     */
    private fun clearCache(reason: String) {
        if (generatedCache.isEmpty()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("lsl_voice_msg", "clear generated cache skip empty reason=$reason")
            }
            return
        }
        val old: Int = generatedCache.size.toInt()
        for (cached in generatedCache.values) {
            deleteAudio(cached.localAudioPath)
        }
        generatedCache.clear()
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_voice_msg", "clear generated cache reason=" + reason + ", count=" + old)
        }
    }

    companion object
}
