/*
 * Reports prediction BI trace events for one page and one prediction type, gated by a sampling
 * check made once per process. A caller builds a reporter with the page id, the page path code and
 * the list of predicted targets. onPredictionStart reports the predicted range, or an empty event
 * when there are no targets, and onItemTriggered reports each item the user triggers. Triggered
 * keys are remembered in predictionItems, so a repeated key is reported as a duplicate instead of
 * a new hit. Every event is built as a FunctionTraceTask and handed to
 * EasyTraceReporter.reportDefault.
 */
package prediction2

import app.context2.AppState
import app.realtime.ConfigManager2
import app.stats.EasyTraceReporter
import kotlin.lazy
import com.zaltatro.android.app.prediction.bi.IPredictionBIData
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.common.utils.CollectionUtils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2
import prediction.ProbabilityCalculator

class PredictionReporter<T : IPredictionBIData>(
    private var predictionType:String,
    private var pageId:Int,//页面ID
    private var pagePathCode:Long,//页面的页面路径的编码
    private var predictionTargets:List<T>?,
    private var logTag:String
) {
    /**
     * Items already recorded by this instance in the third branch of onItemTriggered; they are
     * compared by getKey, so triggering the same key again takes the duplicate branch.
     */
    private var predictionItems = ArrayList<T>()//在当前页面触发的规则

    companion object {

        // The sampling result is computed on first use and then shared by every reporter in the
        // process, so for one app run all events are either sampled or all dropped.
        private val samplingLazy = lazy { computeSampleHit() }

        //取mid末两位与配置的百分比比较，决定是否命中抽样
        private fun computeSampleHit():Boolean{
            var remainder = 0
            try {
                val midStr = SystemUtils.getAppIdentifier(AppState.getContext())
                val substr = midStr!!.substring(midStr.length - 2, midStr.length)
                remainder = substr.toInt()
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair("PredictionMonitor"," mid余数为："+ remainder +
                        "  config百分比为： "+ConfigManager2.getInstance().getConfig(CommonConfigKeys.predictionBiReportRate))
            } catch (ignored: Throwable) {
            }

            // The remainder is the last two digits, 0..99. For example, an identifier ending in
            // "37" with a rate of 50 gives 37 < 50, so it is sampled; the default rate of 1
            // samples only identifiers ending in "00". If reading the identifier throws, the
            // remainder stays 0, so the check hits whenever the rate is above 0.
            return remainder < ConfigManager2.getInstance().getInt(CommonConfigKeys.predictionBiReportRate,1)
        }


        //建模BI埋点的抽样上报
        fun isEnabled(): Boolean = samplingLazy.value

        //上报数据模型下载结果BI
        fun reportDataDownload(downResult:Boolean,downloadUrl:String){
            if(isEnabled()){
                // The download result goes in ivar2 as "1" or "0", the URL goes in ivar3, and the
                // event code is "3"; nothing page-specific is attached, which is why this lives in
                // the companion.
                FunctionTraceTask(EasyTraceKeys2.PREDICTION_BI).setIvar1("DataDownload").setIvar2(if (downResult) "1" else "0").setIvar3(downloadUrl).setEc("3").let {
                    EasyTraceReporter.reportDefault(it)
                }
            }
        }


        private fun toKeyText(data:IPredictionBIData):CharSequence{
            return data.getKey()
        }
        private fun getPrimaryValue(data:IPredictionBIData):String{
            return data.getKey()
        }
        private fun getPairValue(data:IPredictionBIData):String{
            // Joins the key and the probability, e.g. key "12_3" with probability 0.4 gives
            // "12_3:0.4".
            return data.getKey() + ":" + data.getProbability()
        }
        private fun getRangeValue(data:IPredictionBIData):CharSequence{
            return data.getKey()
        }


    }

    /**
     * orHit tells which branch of onItemTriggered fired: 0 when there were no targets, 1 when the
     * key was already recorded.
     */
    private fun reportHit(data:T,orHit:Int){
        FunctionTraceTask(EasyTraceKeys2.PREDICTION_BI).setEc("5").setFo(pageId.toString()).setSty(predictionType)
            .setEhc(pagePathCode.toString()).setKw(data.getKey()).setSpt(getSourceChannel()).setIvar1(orHit.toString())
            .setSn(getSessionNo())
            .let {
                EasyTraceReporter.reportDefault(it)
            }
    }
    private fun reportEmpty(){
        FunctionTraceTask(EasyTraceKeys2.PREDICTION_BI).setEc("4").setFo(pageId.toString())
            .setSty(predictionType).setEhc(pagePathCode.toString()).setSpt(getSourceChannel())
            .setSn(getSessionNo()).
        let {
            EasyTraceReporter.reportDefault(it)
        }
    }
    /**
     * Puts valueFun of up to the first 18 targets into fixed slots in order: indexes 0 to 11 go to
     * ivar1 to ivar12, and indexes 12 to 17 go to the six svar setters. A null list sets no slots,
     * and targets past index 17 are not sent.
     */
    private fun reportIvars(type:String, valueFun: (T) -> String){
        FunctionTraceTask(EasyTraceKeys2.PREDICTION_BI).setEc(type).setFo(pageId.toString())
            .setSty(predictionType).setEhc(pagePathCode.toString()).setSpt(getSourceChannel())
            .setSn(getSessionNo()).apply {
                predictionTargets?.getOrNull(0)?.let {
                    this.setIvar1(valueFun(it))
                }
                predictionTargets?.getOrNull(1)?.let {
                    this.setIvar2(valueFun(it))
                }
                predictionTargets?.getOrNull(2)?.let {
                    this.setIvar3(valueFun(it))
                }
                predictionTargets?.getOrNull(3)?.let {
                    this.setIvar4(valueFun(it))
                }
                predictionTargets?.getOrNull(4)?.let {
                    this.setIvar5(valueFun(it))
                }
                predictionTargets?.getOrNull(5)?.let {
                    this.setIvar6(valueFun(it))
                }
                predictionTargets?.getOrNull(6)?.let {
                    this.setIvar7(valueFun(it))
                }
                predictionTargets?.getOrNull(7)?.let {
                    this.setIvar8(valueFun(it))
                }
                predictionTargets?.getOrNull(8)?.let {
                    this.setIvar9(valueFun(it))
                }
                predictionTargets?.getOrNull(9)?.let {
                    this.setIvar10(valueFun(it))
                }
                predictionTargets?.getOrNull(10)?.let {
                    this.setIvar11(valueFun(it))
                }
                predictionTargets?.getOrNull(11)?.let {
                    this.setIvar12(valueFun(it))
                }
                predictionTargets?.getOrNull(12)?.let {
                    this.setSvar1(valueFun(it))
                }
                predictionTargets?.getOrNull(13)?.let {
                    this.setSvar2(valueFun(it))
                }
                predictionTargets?.getOrNull(14)?.let {
                    this.setAbsSvar3(valueFun(it))
                }
                predictionTargets?.getOrNull(15)?.let {
                    this.setSvar4(valueFun(it))
                }
                predictionTargets?.getOrNull(16)?.let {
                    this.setAbsSvar5(valueFun(it))
                }
                predictionTargets?.getOrNull(17)?.let {
                    this.setAbsSvar6(valueFun(it))
                }
            }.let {
                EasyTraceReporter.reportDefault(it)
            }
    }


    private fun getSourceChannel():String{
        return ProbabilityCalculator.getWeightParams()
    }
    /**
     * Matches by getKey rather than by object equality; a null list gives false.
     */
    private fun containsItem(all:List<T>?,add:T):Boolean{
        val any = all?.firstOrNull {
            it.getKey() == add.getKey()
        }

        return any != null
    }

    private fun getSessionNo():String{
        return 1.toString()
    }

    /**
     * Chooses one of three outcomes: no targets, a key already recorded, or a new item on a page
     * with a nonzero id.
     */
    public fun onItemTriggered(item: T){
        if(CollectionUtils.isEmpty(predictionTargets)){
            if(DebugLog.anyLogEnabled)
                DebugLog.logDebugPair(logTag,"预测结束:[页面ID]:$pageId  [页面Code]:$pagePathCode" +
                        " [预测类型]:$predictionType [触发值]:${item.getKey()} 由于没有对应的概率数据，因此无上报")
            if(isEnabled())
                reportHit(item,0)
        }else if(containsItem(predictionItems,item)){//包含了就不加入了【点击多次不重复上报】
            if(DebugLog.anyLogEnabled)
                DebugLog.logDebugPair(logTag,"预测结束:[页面ID]:$pageId  [页面Code]:$pagePathCode" +
                        " [预测类型]:$predictionType [触发值]:${item.getKey()} 已经在这轮预测内上报了，所以不再上报")
            if(isEnabled())
                reportHit(item,1)
        }else if(pageId != 0 && !CollectionUtils.isEmpty(predictionTargets)){ //剩余部分就是规则内的也满足上报条件的
            // The item is recorded before the sampling check, so duplicates are still detected
            // when events are not sampled.
            predictionItems.add(item) //先加入到列表中
            // Whether the triggered key was one of the predicted targets; it is reported as sh "1"
            // or "0", with the target count in ivar1.
            val alreadyAddPredictionParam = containsItem(predictionTargets,item)
            if(isEnabled()){
                //上报预测命中。
                FunctionTraceTask(EasyTraceKeys2.PREDICTION_BI).setEc("1").setFo(pageId.toString())
                    .setSty(predictionType).setEhc(pagePathCode.toString()).setSh(if(alreadyAddPredictionParam) "1" else "0")
                    .setKw(item.getKey()).setSpt(getSourceChannel()).setIvar1(predictionTargets?.size.toString()).setSn(getSessionNo())
                    .let {
                        EasyTraceReporter.reportDefault(it)
                    }
            }
            if(DebugLog.anyLogEnabled)
                DebugLog.logDebugPair(logTag,"预测结束:${if(alreadyAddPredictionParam) "成功" else "失败"} 发起预测的 [页面ID]:$pageId  [页面Code]:$pagePathCode" +
                    " [预测类型]:$predictionType [触发值]:${item.getKey()} [预测范围]:"+predictionTargets?.joinToString(",") {toKeyText(it)})
        }
    }


    public fun onPredictionStart(){
        if(!CollectionUtils.isEmpty(predictionTargets)){
            //参与范围预测了 才去上报
            if(isEnabled()){
                // Sends two events over the same range: code "0" carries the plain keys and code
                // "2" carries key:probability pairs.
                reportIvars("0") {
                    getPrimaryValue(it)
                }
                reportIvars("2") { getPairValue(it) }
            }
            if(DebugLog.anyLogEnabled)
                DebugLog.logDebugPair(logTag,"预测开始: [页面ID]:$pageId  [页面Code]:$pagePathCode" +
                    " [预测类型]:$predictionType  [预测范围]:" + predictionTargets?.joinToString(",") { getRangeValue(it) })
        }else{
            // Unlike the other logs, this one is not gated by anyLogEnabled.
            DebugLog.logDebugPair(logTag,"预测开始:[页面ID]:$pageId  [页面Code]:$pagePathCode" +
                    " 由于没有对应的概率数据,所以没有任何${predictionType}类型的预测 ")

            if(isEnabled())
                reportEmpty()
        }

    }

}
