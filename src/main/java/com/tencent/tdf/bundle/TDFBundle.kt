/*
 * Loads and caches a bundle's card templates, then builds cards from a parsed template plus
 * per-thread bundle state. createCard starts building the thread state on a DOM coroutine thread
 * and, in parallel, calls parseCardTemplate. That method checks the debug hot-reload cache, then
 * the process-wide template cache, then the shared in-flight load map. A load goes through
 * loadCardTemplateSuspend, which caches the template and its dependencies by absolute file path.
 * The companion caches are shared by every bundle instance. Script modules and script-initialised
 * cards are tracked per bundle, and release tears the bundle down once.
 */
package com.tencent.tdf.bundle

import android.text.TextUtils
import com.tencent.tdf.TDFResult
import com.tencent.tdf.card.TDFCard
import com.tencent.tdf.card.TDFCardTemplate
import com.tencent.tdf.card.TDFMultiDomThreadHolder
import com.tencent.tdf.common.TDFLoadCardException
import com.tencent.tdf.common.logger.TDFLogger
import com.tencent.tdf.core.node.custom.TDFCustomNode
import com.tencent.tdf.develop.hmr.HMRTemplateCache
import com.tencent.vectorlayout.app.tool.VLBundleUtils
import com.tencent.vectorlayout.core.page.ICardLike
import com.tencent.vectorlayout.core.url.VLCardUrl
import com.tencent.vectorlayout.data.keypath.VLKeyPath
import com.tencent.vectorlayout.protocol.FBTDFCard
import com.tencent.vectorlayout.scriptplugin.IScriptInterfaceHandler
import com.tencent.vectorlayout.vlcomponent.custom.VLNativeWidgetViewPool
import com.tencent.vectorlayout.vnutil.VLEnvironment
import com.tencent.vectorlayout.vnutil.dispatcher.VLDomCoroutineThread
import com.tencent.vectorlayout.vnutil.dispatcher.VLMultiDomManager
import com.tencent.vectorlayout.vnutil.tool.VLFileUtil
import com.tencent.vectorlayout.vnutil.tool.VLThreadManager
import com.tencent.vectorlayout.vnutil.trace.VLSystrace
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFBundle(@get:JvmName("getBundleUrl") val bundleUrl: String,
                customNodes: Map<String, Class<out TDFCustomNode>>) :
        AbsTDFBundle(bundleUrl, customNodes) {

    @SdkMark(code = 111)
    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }

        private const val TAG = "TDFBundle"
        private const val METHOD_CREATE_THREAD_STATE = "createTDFThreadState"
        private const val METHOD_GET_BUNDLE_STATE = "getBundleState"
        /**
         * Parsed templates keyed by absolute file path, shared by all bundles; turning caching off
         * stops new writes but keeps existing entries readable.
         */
        private val sCardInfoCache: ConcurrentHashMap<String, TDFCardTemplate> = ConcurrentHashMap()

        private fun cacheTemplate(filePath: String, template: TDFCardTemplate) {
            if (!sEnableCache) {
                return
            }
            sCardInfoCache[filePath] = template
        }

        /**
         * A plain HashMap, guarded by synchronizing on the map itself in getDeferredCache, which
         * is also where cacheDeferred is called.
         */
        private val sCardTemplateDeferredCache: HashMap<String, Deferred<TDFResult<TDFCardTemplate>>> = HashMap()
        /**
         * When false, each load gets its own unshared Deferred, so concurrent requests for one
         * file each load it.
         */
        private var sEnableCache: Boolean = true

        private fun cacheDeferred(filePath: String, deferred: Deferred<TDFResult<TDFCardTemplate>>) {
            if (!sEnableCache) {
                return
            }
            sCardTemplateDeferredCache[filePath] = deferred
        }

        /**
         *获取card文件的全路径文件名，获取文件路径，card的全路径文件名为bundleRootDir +targetFilePath
         */
        private fun VLCardUrl.getFilePath(bundleRootDir: String) =
                VLFileUtil.appendFilePath(bundleRootDir, targetFilePath)

        @JvmStatic
        fun enableTemplateCache(enable: Boolean) {
            sEnableCache = enable
        }

        @JvmStatic
        fun isTemplateCacheEnable(): Boolean {
            return sEnableCache
        }
    }

    /**
     * Volatile because onLanguageChanged writes it on the caller's thread and reads it back on an
     * IO thread.
     */
    @Volatile
    internal var i18nConfigStr: String? = null

    private val customNodeViewPool: VLNativeWidgetViewPool = VLNativeWidgetViewPool()
    override val nativeWidgetViewPool: VLNativeWidgetViewPool
        get() {
            return customNodeViewPool
        }
    /**
     * Holds cards only weakly, so the bundle does not keep collected cards alive; dead entries are
     * pruned lazily by findCardByScriptId.
     */
    private val scriptedCards: ConcurrentHashMap<Int, WeakReference<ICardLike>> = ConcurrentHashMap()
    private val bundleJsModule: HashMap<String, IScriptInterfaceHandler> = HashMap()
    private var isReleased = AtomicBoolean(false)

    /**
     * Returns the live map, not a copy, so callers see later additions and removals.
     */
    fun getScriptHandler(): HashMap<String, IScriptInterfaceHandler> {
        return bundleJsModule
    }


    /**
     * Each dependency is a pair of a relative path and an already built template. Its URL is
     * resolved against the bundle root before it is cached, so a later parseCardTemplate for that
     * path hits sCardInfoCache without loading. Existing entries for the same path are
     * overwritten.
     */
    private fun cacheDependenciesCard(template: TDFCardTemplate) {
        template.dependencies.forEach {
            val relativePath = it.first

            val sdl = it.second
            val url = VLCardUrl(bundleRootDir, relativePath)
            val filePath: String = url.getFilePath(bundleRootDir)
            sdl.cardUrl = url
            sdl.absoluteFilePath = filePath
            cacheTemplate(filePath, sdl)
        }
    }

    /**
     * 获取 CardTemplate 的流程
     * 已失败的缓存结果会被移除并重新加载，同一文件并发请求共用一个 Deferred
     */
    private suspend fun getDeferredCache(cardUrl: VLCardUrl, filePath: String): TDFResult<TDFCardTemplate> = coroutineScope {
        try {
            // Lookup and insertion share one lock, so two concurrent first requests for a file
            // create only one Deferred. The second request then awaits the first one's result.
            val deferred = synchronized(sCardTemplateDeferredCache) {
                var cached = sCardTemplateDeferredCache[filePath]
                // A failed result is evicted so the next request retries the load; completed
                // successes and still-running loads are reused.
                if (cached != null && cached.isCompleted && cached.getCompleted().isFailure) {
                    sCardTemplateDeferredCache.remove(filePath)
                    cached = null
                }
                cached ?: run {
                    // 获取CardTemplate下钻，走到 loadCardTemplateAsync
                    val newDeferred = async { loadCardTemplateSuspend(cardUrl, filePath) }
                    cacheDeferred(filePath, newDeferred)
                    newDeferred
                }
            }
            deferred.await()
        } catch (e: Throwable) {
            // Any throwable, including one raised by the load itself or by await, is returned as a
            // failure result rather than rethrown.
            TDFResult.failure(TDFLoadCardException(e.message, 133))
        }
    }

    /**
     * 加载并缓存 card 模板及其依赖的模板
     */
    internal suspend fun loadCardTemplateSuspend(cardUrl: VLCardUrl, filePath: String): TDFResult<TDFCardTemplate> {
        // 获取CardTemplate下钻，走到 loadCardTemplateAsync
        val loadResult = TDFDefaultBundleLoader().loadCardTemplateAsync(filePath)!!
        // If the loader reports failure, its value is rewrapped as-is. On success, a failed cast
        // or template creation becomes a failure result through runCatching. The card is cached
        // before its dependencies.
        return loadResult
                .takeIf {
                    it.isSuccess
                }?.runCatching {
                    val template = TDFCardTemplate.createAsync(value as FBTDFCard)
                    template.apply {
                        this.cardUrl = cardUrl
                        this.absoluteFilePath = filePath
                    }
                    cacheTemplate(filePath, template)
                    cacheDependenciesCard(template)
                    TDFResult.success(template)
                }?.getOrElse {
                    TDFResult.failure(it)
                } ?: TDFResult(loadResult.value)
    }

    /**
     * 将script模块和TdfBundle进行绑定
     */
    override fun addScriptModule(name: String?, handler: IScriptInterfaceHandler?) {
        // A null or empty name, or a null handler, is ignored. A repeated name replaces the
        // earlier handler both here and in the thread holder.
        if (TextUtils.isEmpty(name) || handler == null) {
            return
        }
        bundleJsModule[name!!] = handler
        TDFMultiDomThreadHolder.registerScriptModule(this, name, handler)
    }

    override suspend fun createCard(cardId: String): TDFResult<TDFCard> {
        val multiDomManager = VLMultiDomManager
        val threadContextId = multiDomManager.getThreadContextId()

        // Create the thread holder on its associated DOM-coroutine thread
        val createHolderDeferred = multiDomManager.domScope.async(
                VLDomCoroutineThread(threadContextId),
                block = {
                    VLSystrace.beginSection(TAG, arrayOf<Any>(METHOD_CREATE_THREAD_STATE))
                    TDFMultiDomThreadHolder.createTDFThreadState(
                            threadContextId
                    )
                    VLSystrace.endSection()

                    // Then create the bundle state associated with this holder
                    // and return as the returned value of this coroutine
                    VLSystrace.beginSection(TAG, arrayOf<Any>(METHOD_GET_BUNDLE_STATE))
                    val bundleState = TDFMultiDomThreadHolder.getBundleState(
                            threadContextId,
                            this@TDFBundle
                    )
                    VLSystrace.endSection()
                    bundleState
                }
        )

        // Parse the card template, and get threadState from the derred async
        // if both are succeeded, we construct a card object then return
        val parseResult = parseCardTemplate(cardId)
        // The thread-state coroutine is awaited only after parsing succeeds, and its exception is
        // caught by runCatching. When parsing fails, the deferred is never awaited.
        return parseResult.takeIf { it.isSuccess }?.runCatching {
            TDFResult.success(
                    TDFCard(
                            threadContextId,
                            this@TDFBundle,
                            value as TDFCardTemplate,
                            createHolderDeferred.await()
                    )
            )
        }?.getOrElse {
            TDFResult.failure(it)
        } ?: TDFResult(parseResult.value)
    }

    /**
     * 按脚本对象 id 查找卡片，卡片已被回收时移除对应记录
     */
    override fun findCardByScriptId(cardObjId: Int): ICardLike? {
        // Locks on the map so that reading and pruning a cleared reference is one step relative to
        // notifyCardScriptInit.
        return synchronized(scriptedCards) {
            val card = scriptedCards[cardObjId]?.get()
            if (card == null) {
                scriptedCards.remove(cardObjId)
            }
            card
        }
    }

    override fun isReleased(): Boolean {
        return isReleased.get()
    }

    override fun notifyCardScriptInit(cardLike: ICardLike, cardObjId: Int) {
        synchronized(scriptedCards) {
            scriptedCards.put(cardObjId, WeakReference(cardLike))
        }
    }


    /**
     * An empty string is ignored as well as an unchanged one, so the language config can never be
     * cleared through this method.
     */
    override fun onLanguageChanged(i18nConfigStr: String?) {
        // 设置的语言和当前使用的语言未改变，直接返回
        if (TextUtils.isEmpty(i18nConfigStr) || TextUtils.equals(i18nConfigStr, this.i18nConfigStr)) {
            return
        }
        this.i18nConfigStr = i18nConfigStr
        // Reads the field again when the task runs, so if the language changes twice in quick
        // succession, the task publishes the newest value.
        VLThreadManager.getInstance().execIo {
            val content = VLBundleUtils.getI18NInfo(bundleRootDir, this@TDFBundle.i18nConfigStr)
            val keyPath = VLKeyPath("vlbundle.i18n")
            TDFMultiDomThreadHolder.notifyBundleDataSourceChanged(this, keyPath, content)
        }
    }

    /**
     * 获取[cardId]对应的模板解析出来的TDFCardTemplate
     */
    override suspend fun parseCardTemplate(cardId: String): TDFResult<TDFCardTemplate> {
        // The same cardId always resolves to the same file path, which is the key used by every
        // template cache.
        val cardUrl: VLCardUrl = VLCardUrl(bundleRootDir, cardId)
        val filePath = cardUrl.getFilePath(bundleRootDir)
        TDFLogger.i(TAG, "createCard: url=", cardId, ", rootDir=", bundleRootDir, ", filePath=", filePath)
        // The order of lookups is: hot-reload template (debug builds only), then the
        // parsed-template cache, then the shared load. Without a usable file path, the method
        // returns a failure carrying the card id.
        if (filePath != null && filePath.isNotEmpty()) {
            return when {
                VLEnvironment.isDebug() -> {
                    // 优先从热重载的缓存里获取Template模板
                    HMRTemplateCache.getHMRCardTemplate(bundleUrl, cardId)
                }
                else -> {
                    null
                }
            }?.run {
                // A hot-reload template gets this request's URL and path reassigned on every hit.
                this.cardUrl = cardUrl
                this.absoluteFilePath = filePath
                TDFResult.success(this)
            } ?: sCardInfoCache[filePath]?.run {
                TDFResult.success(this)
            } ?: run {
                getDeferredCache(cardUrl, filePath)
            }
        }
        return TDFResult.failure(
                TDFLoadCardException(
                        "createCardAsync:$cardId",
                        119
                )
        )
    }

    override fun release() {
        // compareAndSet makes teardown run once even if release is called repeatedly or
        // concurrently. Script modules are cleared at once, while the thread holder releases the
        // bundle 2000 ms later on a sub thread.
        if (isReleased.compareAndSet(false, true)) {
            bundleJsModule.clear()

            VLThreadManager.getInstance().postDelayedSub({
                TDFMultiDomThreadHolder.releaseBundle(this@TDFBundle)
            }, 2000L)
        }
    }

    override fun removeScriptModule(name: String?) {
        // A null or empty name is ignored; an unknown name is still passed to the thread holder
        // for unregistering.
        if (TextUtils.isEmpty(name)) {
            return
        }
        bundleJsModule.remove(name)
        TDFMultiDomThreadHolder.unregisterScriptModule(this, name)
    }
}
