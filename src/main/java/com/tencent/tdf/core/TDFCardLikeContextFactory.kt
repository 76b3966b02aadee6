/*
 * Builds card and component contexts from a parsed template. Both paths create a page data source
 * tied to a shared reactivity, run the template's script to get the script object and its engine,
 * and clone the template's style sheet. A top-level card gets its engine from the provider and a
 * new video player manager. A component reuses its parent's engine, reactivity and bundle data
 * source, and takes its props as initial data.
 */
package com.tencent.tdf.core

import com.tencent.tdf.bundle.TDFBundle
import com.tencent.tdf.card.IDomTaskScheduler
import com.tencent.tdf.card.IScriptEngineProvider
import com.tencent.tdf.card.TDFCardTemplate
import com.tencent.vectorlayout.card.VNVideoPlayerManager
import com.tencent.vectorlayout.component.VLComponentPageDataSource
import com.tencent.vectorlayout.data.data.VLPageDataSource
import com.tencent.vectorlayout.data.data.VLWeakObserverDataSource
import com.tencent.vectorlayout.data.input.VLJsonCardDataInfo
import com.tencent.vectorlayout.data.keypath.VLKeyPath
import com.tencent.vectorlayout.script.VLScriptEngine
import com.tencent.vectorlayout.scripting.ScriptValue
import com.tencent.vectorlayout.vnutil.tool.VLFileUtil

import org.json.JSONObject

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFCardLikeContextFactory {



    @SdkMark(code = 111)
    companion object {

        init {
            SdkLoadIndicator_111.trigger()
        }

        private fun execScriptObjectThis(
            bundle: TDFBundle,
            card: TDFCardTemplate,
            parentEngine: VLScriptEngine?,
            engineContainer: Array<VLScriptEngine?>?,
            engineProvider: IScriptEngineProvider?
        ): ScriptValue? {
            // With no parent engine, the provider must be non-null, otherwise this line throws.
            val curEngine = parentEngine ?: engineProvider!!.getScriptEngine(bundle)
            // The container works as an out parameter, so callers get back the engine that ran the
            // script along with the returned script object.
            engineContainer?.set(0, curEngine)

            val scriptContent: String? = card.script?.first
            // A relative script path is joined to the bundle root, for example
            // appendFilePath(bundleRootDir, "card/main.js"). A null or empty path falls back to
            // the template's own absolute file path.
            val absolutePath = card.script?.second.let {
                if (it.isNullOrEmpty()) {
                    card.absoluteFilePath
                } else {
                    VLFileUtil.appendFilePath(bundle.bundleRootDir, it)
                }
            }
            // Each evaluation takes a fresh id from the process-wide counter, so two cards built
            // from the same template get different ids.
            val cardScriptId: Int = TDFCardLikeContext.cardIdGenerator.getAndIncrement()
            return curEngine.extractCardObjectAndSetId(
                scriptContent,
                card.scriptByteCode,
                absolutePath,
                cardScriptId,
                VLScriptEngine.ScriptVersion.V2,
                bundle
            )
        }

        @JvmStatic
        fun newCardContext(
            bundle: TDFBundle,
            template: TDFCardTemplate,
            domTaskScheduler: IDomTaskScheduler,
            engineProvider: IScriptEngineProvider,
            bundleDataSource: VLWeakObserverDataSource
        ): TDFCardContext {
            val reactivity = bundleDataSource.reactivity
            val cardDataInfo = VLJsonCardDataInfo(template.renderData)
            // Built on the bundle data source's reactivity, so the card shares it instead of
            // creating its own.
            val pageDataSource = VLPageDataSource(reactivity, cardDataInfo, bundleDataSource)
            val container = arrayOfNulls<VLScriptEngine>(1)
            val execResult = execScriptObjectThis(bundle, template, null, container, engineProvider)
            return TDFCardContext(
                bundle,
                template.cardUrl,
                pageDataSource,
                template.expression,
                template.styleSheet.clone(),
                VNVideoPlayerManager(),
                domTaskScheduler,
                container[0]!!,
                execResult
            )
        }

        @JvmStatic
        fun newComponentContext(parentContext: TDFCardLikeContext, template: TDFCardTemplate): TDFComponentContext {
            val cardDataInfo = VLJsonCardDataInfo(template.renderData)
            val componentDataSource = VLComponentPageDataSource(
                parentContext.reactivity,
                cardDataInfo.deepCopy(),
                parentContext.dataSource.bundleDataSource
            )

            // fill props
            val props = template.props
            // Props is a JSON object string, and each top-level key is written into the
            // component's data. For example, {"title":"Hi","n":2} calls updateData for title with
            // "Hi" and for n with 2. A malformed string throws JSONException.
            if (!props.isNullOrEmpty()) {
                val propsObject = JSONObject(props)
                val keys = propsObject.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val value = propsObject.opt(key)
                    if (null != value) {
                        componentDataSource.updateData(VLKeyPath(key), value)
                    }
                }
            }

            val engineContainer = arrayOfNulls<VLScriptEngine>(1)
            val execResult =
                execScriptObjectThis(parentContext.bundle, template, parentContext.scriptEnv as VLScriptEngine?, engineContainer, null)

            return TDFComponentContext(
                parentContext,
                template.cardUrl,
                componentDataSource,
                template.expression,
                template.styleSheet.clone(),
                engineContainer[0]!!,
                execResult
            )
        }
    }
}
