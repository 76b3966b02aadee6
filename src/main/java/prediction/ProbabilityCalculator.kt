/*
 * Evaluates arithmetic formulas that blend a default and a user percentage for each prediction
 * item. mixProbabilityData gathers max and min statistics from both lists and fills the configured
 * formula text (getWeightParams, then substituteValues) with those numbers and a day-based decay.
 * It passes the filled text to computeProbability, which rounds what calculate returns. calculate
 * runs the text through tokenize, toPostfix and evaluateRpn in that order and turns any exception
 * into 0.0. Every function first checks SwordSwitches.switches2 and returns the SwordProxy result
 * instead when that result reports isSupported.
 */
package prediction

import android.annotation.SuppressLint
import com.zaltatro.android.app.prediction.mode.IPredictionData
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.Locale
import java.util.Stack
import kotlin.math.exp
import kotlin.math.max
import kotlin.math.min

/**
 * 概率计算工具类
 */
class ProbabilityCalculator {
    /**
     * Holds no fields of its own; the functions read only their arguments and PredictionConfig, so
     * they can be called without an instance.
     */
    companion object {

        /**
         * 计算后缀表达式
         */
        private fun evaluateRpn(polishList: List<String>): Double {
            // When the switch object exists and the proxy reports support, its result replaces the
            // whole local computation; the same guard opens every function below.
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy1Arg(polishList, this, 145509197653014L)
                if (result.isSupported) {
                    return result.result as Double
                }
            }
            // Operands wait on the stack until an operator consumes the top two, so a well-formed
            // postfix list leaves exactly one value behind.
            val stack = Stack<Double>()
            for (i in polishList.indices) {
                val item = polishList[i]
                // 允许输入数字
                if (isNumber(item)) {
                    stack.push(item.toDouble())
                } else {
                    // The first pop is the right operand, so "8 2 /" gives o1 = 2, o2 = 8 and
                    // pushes 4.0; popping from an empty stack throws, which calculate catches.
                    val o1 = stack.pop()
                    val o2 = stack.pop()
                    when (item) {
                        "+" -> stack.push(o2 + o1)
                        "-" -> stack.push(o2 - o1)
                        "*" -> stack.push(o2 * o1)
                        "/" -> stack.push(o2 / o1)
                        else -> throw Exception("运算符错误！")
                    }
                }
            }
            // Division by zero does not throw here: Double arithmetic yields Infinity or NaN,
            // which then flows to the caller.
            return stack.pop()
        }

        private fun tokenize(expression: String): List<String> {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy1Arg(expression, this, 145504902685717L)
                if (result.isSupported) {
                    @Suppress("UNCHECKED_CAST")
                    return result.result as List<String>
                }
            }
            //分割成list
            val list: MutableList<String> = ArrayList()
            // The do-while reads expression[0] before any length check, so an empty string throws
            // at once; calculate catches that and returns 0.0.
            var i = 0
            do {
                val ch = expression[i]
                // Digits and dots are grouped into one token, so "12.5*(3+4)" becomes "12.5", "*",
                // "(", "3", "+", "4", ")"; every other character becomes its own one-character
                // token.
                if (ch == '.' || ch in '0'..'9') {
                    var value = ""
                    //考虑到多位数
                    while ((i < expression.length) && ((expression[i].code in 48..57) || expression[i] == '.')) {
                        value += expression[i]
                        i++
                    }
                    list.add(value)
                } else {
                    list.add("" + ch)
                    i++
                }
            } while (i < expression.length)
            return list
        }

        private fun isOperator(op: String): Boolean {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy1Arg(op, this, 145487722816529L)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            // Only the four binary operators count; parentheses and "." are handled separately by
            // toPostfix.
            return op == "+" || op == "-" || op == "*" || op == "/"
        }

        fun isNumber(num: String): Boolean {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy1Arg(num, this, 145492017783826L)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            // Accepts "12", "12." and "12.5", but not ".5" or a signed value such as "-3".
            return num.matches("^([0-9]+[.][0-9]*)$".toRegex()) || num.matches("^([0-9]+)$".toRegex())
        }

        fun getPriority(op: String): Int {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy1Arg(op, this, 145500607718420L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            // Multiplication and division bind tighter than addition and subtraction; anything
            // else, including "(", gets -1.
            if (op == "*" || op == "/") {
                return 1
            } else if (op == "+" || op == "-") {
                return 0
            }
            return -1
        }

        private fun toPostfix(polish: List<String>): List<String> {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy1Arg(polish, this, 145483427849232L)
                if (result.isSupported) {
                    @Suppress("UNCHECKED_CAST")
                    return result.result as List<String>
                }
            }
            // Shunting-yard conversion: numbers go straight to the output list, operators wait on
            // the stack until an operator of equal or lower priority or a ")" releases them.
            val stack = Stack<String>()
            val list: MutableList<String> = ArrayList()
            var i = 0
            while (i < polish.size) {
                if (isOperator(polish[i])) {
                    // An open parenthesis on top acts as a floor, so an operator inside brackets
                    // never pops operators that belong outside them.
                    if (stack.isEmpty() || "(" == stack.peek()) {
                        stack.push(polish[i])
                    } else if (getPriority(polish[i]) > getPriority(stack.peek())) {
                        //符号优先级比栈顶高，直接入栈
                        stack.push(polish[i])
                    } else { //符号优先级比栈顶低或者相同，需要把栈里比新符号优先级高低或者相同的拿出来
                        // Pops while the stacked operator has priority greater than or equal to
                        // the new one, which keeps equal operators left-associative: "8-3-2"
                        // becomes "8 3 - 2 -".
                        while (!(stack.isEmpty() || "(" == stack.peek())) {
                            if (getPriority(polish[i]) <= getPriority(stack.peek())) {
                                val stackPop: String = stack.pop()
                                list.add(stackPop)
                            } else {
                                break
                            }
                        }
                        stack.push(polish[i])
                    }
                } else if (isNumber(polish[i])) {
                    list.add(polish[i])
                } else if ("(" == polish[i]) {
                    stack.push(polish[i])
                } else if (")" == polish[i]) {
                    // Moves operators to the output until the matching "(" is found and dropped; a
                    // ")" without any "(" simply empties the stack.
                    while (!stack.isEmpty()) {
                        if ("(" == stack.peek()) {
                            stack.pop()
                            break
                        }
                        val stackPop: String = stack.pop()
                        list.add(stackPop)
                    }
                } else if ("." == polish[i]) {
                    // A lone "." passes through to the output, where evaluateRpn treats it as an
                    // unknown operator and throws.
                    list.add(polish[i])
                } else {
                    throw RuntimeException("有非法字符！")
                }
                i++
            }
            // Operators still waiting after the last token are appended in stack order, so "2+3*4"
            // ends as "2 3 4 * +".
            while (!stack.isEmpty()) {
                val stackPop: String = stack.pop()
                list.add(stackPop)
            }
            return list
        }

        /**
         * 替换表达式
         */
        @SuppressLint("DefaultLocale")
        private fun substituteValues(
            algorithmText: String,
            defaultMax : Float,
            defaultMin : Float,
            userMax : Float,
            userMin : Float,
            userMin2: Float,
            avg: Int,
            totalDefault: Int,
            totalUser: Int,
            expValue: Double,
            p1: Float,
            p2: Float
        ): String {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxyALotArgs(
                    arrayOf<Any?>(
                        algorithmText, defaultMax, defaultMin, userMax, userMin, userMin2,
                        avg, totalDefault, totalUser, expValue, p1, p2
                    ), this, 145526377522706L
                )
                if (result.isSupported) {
                    return result.result as String
                }
            }
            // Placeholders are plain substring replacements applied in sequence. "min2Ex" must be
            // replaced before "min2", or the shorter name would consume its prefix. Float values
            // are written with toString, and the decay value with three decimals in Locale.US so
            // the decimal mark is always a dot.
            val algorithmTextFill = algorithmText
                .replace("max1", defaultMax.toString())
                .replace("min1", defaultMin.toString())
                .replace("max2", userMax.toString())
                .replace("min2Ex", userMin2.toString())
                .replace("min2", userMin.toString())
                .replace("max0", max(defaultMax, userMax).toString())
                .replace("min0", min(defaultMin, userMin).toString())
                .replace("avg", avg.toString())
                .replace("totalDefault", totalDefault.toString())
                .replace("totalUser", totalUser.toString())
                .replace("exp", String.format(Locale.US, "%.3f", expValue))
                .replace("p1", p1.toString())
                .replace("p2", p2.toString())

            return algorithmTextFill
        }

        /**
         * 计算表达式
         */
        fun calculate(expression: String): Double {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy1Arg(expression, this, 145513492620311L)
                if (result.isSupported) {
                    return result.result as Double
                }
            }
            // Only spaces are stripped; any other character that is not a digit, dot, operator or
            // parenthesis makes toPostfix throw.
            val str: String = expression.replace(" ", "")
            return try {
                val list = tokenize(str)
                val rpnList = toPostfix(list)
                evaluateRpn(rpnList)
            } catch (e: Exception) {
                // Any failure in the three stages is reported with the original expression
                // attached and yields 0.0 instead of propagating.
                DebugLog.reportException(Exception(expression, e))
                0.0
            }
        }

        /**
         * 计算单个数据
         */
        @SuppressLint("DefaultLocale")
        fun computeProbability(tag: String, keyValue: String, expressionText: String, defaultValue: Float, userValue: Float) : Float {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy5Arg(
                    tag, keyValue, expressionText, defaultValue, userValue, this, 145530672490003L
                )
                if (result.isSupported) {
                    return result.result as Float
                }
            }
            if (DebugLog.isAnyLogEnabled) {
                DebugLog.logDebugPair("ProbabilityCalculator", "计算${tag}概率 [ID]: ${keyValue} [默认概率]: ${defaultValue} [用户概率]: " +
                        " ${userValue}" )
            }
            // The result is rounded to one decimal through a Locale.US string, so 37.46 becomes
            // "37.5" and then 37.5f.
            val value = calculate(expressionText)
            //保留一位小数
            val p = String.format(Locale.US, "%.1f", value)
            val aimValue = p.toFloat()
            DebugLog.logDebugPair("ProbabilityCalculator","${expressionText} got value = ${aimValue}")
            return aimValue
        }

        /**
         * 混合权重概率
         */
        fun <T : IPredictionData> mixProbabilityData(
             tag: String,
             avg: Int,
             totalDefault: Int, // 默认数据总数
             totalUser: Int, // 用户数据总数
             defaultProbabilityData: List<T>?, // 默认概率数据
             userProbabilityData: List<T>? // 用户概率数据
        ): List<T> {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy6Arg(
                    tag, avg, totalDefault, totalUser, defaultProbabilityData, userProbabilityData,
                    this, 145517787588112L
                )
                if (result.isSupported) {
                    @Suppress("UNCHECKED_CAST")
                    return result.result as List<T>
                }
            }
            // 默认概率的最大值最小值
            val temp1List = defaultProbabilityData?.map {
                it.getPercentage()
            }
            // With a null list both max and min fall back to 100f.
            val defaultMax = temp1List?.max() ?: 100f
            val defaultMinInObj = temp1List?.min() ?: 100f
            // When every default percentage is the same, the minimum is forced to 0: all items at
            // 40 give defaultMax 40 and defaultMin 0.
            val defaultMin = if (defaultMinInObj == defaultMax) {
                0f
            } else {
                defaultMinInObj
            }
            // 用户概率的最大值最小值
            val temp2List = userProbabilityData?.map {
                it.getPercentage()
            }
            val userMax = temp2List?.max() ?: 100f

            val userMinInObj = temp2List?.min() ?: 100f

            // Same rule for user percentages: equal minimum and maximum collapse the minimum to 0.
            val userMin = if (userMinInObj == userMax) {
                0f
            } else {
                userMinInObj
            }

            // For each default item, takes the percentage of the first matching user item, or 0
            // when none matches; one unmatched default item therefore pulls userMin2 down to 0.
            val temp3List = defaultProbabilityData?.map {
                userProbabilityData?.firstOrNull { up ->
                    it.matches(up)
                }?.getPercentage() ?: 0f
            }
            val userMin2InObj = temp3List?.min() ?: 100f
            // userMin2 is also 0 when there is no default list, or when that lowest matched value
            // equals userMax.
            val userMin2 = if (temp3List == null || userMin2InObj == userMax) {
                0f
            } else {
                userMin2InObj
            }
            // 最小值的确认，用户的用于确认数值不能高出用户
            val userMinEx = min(userMin, userMin2)

            // The formula text, with its weights substituted, is built once and reused for every
            // item in both loops.
            val weightParams = getWeightParams()

            // 默认数据的混合权重值
            defaultProbabilityData?.forEach {
                // 查找相同key数据
                val userData = userProbabilityData?.firstOrNull { up ->
                    up.matches(it)
                }

                // A default item without a user match contributes 0 as its user percentage.
                val userPercentage = userData?.getPercentage() ?: 0f
                // 按用户数据距今的天数衰减
                val exp = exp(-((System.currentTimeMillis() - (userData?.getTimestamp()?: 0L)) / (1000 * 60 * 60 * 24)).toDouble())
                val expression = substituteValues(
                    weightParams,
                    defaultMax,
                    defaultMin,
                    userMax,
                    userMin,
                    userMinEx,
                    avg,
                    totalDefault,
                    totalUser,
                    exp,
                    it.getPercentage(),
                    userPercentage
                )
                // The weight is written into the default item itself, so the caller's objects are
                // modified, not copied.
                it.setWeight(computeProbability("[混合]$tag", it.getDataKey(), expression, it.getPercentage(), userPercentage))
            }
            // 要合并的结果
            val targetData = mutableListOf<T>()
            defaultProbabilityData?.let {
                // The result holds the same default objects that were just weighted, in their
                // original order.
                targetData.addAll(defaultProbabilityData)
            }
            // 可能有用户数据拓展了默认数据之外的，
            userProbabilityData?.let {
                // 查找默认数据中不存在的用户数据
                val deviedUserData = userProbabilityData.filter {
                    // Keeps only user items that no default item matches; matched user items are
                    // left out because their share is already in the default item's weight.
                    defaultProbabilityData?.firstOrNull { up ->
                        up.matches(it)
                    } == null
                }

                deviedUserData.forEach {
                    // User-only items decay by their own timestamp and enter the formula with 0 as
                    // the default percentage p1.
                    val exp = exp(-((System.currentTimeMillis() - it.getTimestamp()) / (1000 * 60 * 60 * 24)).toDouble())
                    val expression = substituteValues(
                        weightParams,
                        defaultMax,
                        defaultMin,
                        userMax,
                        userMin,
                        userMinEx,
                        avg,
                        totalDefault,
                        totalUser,
                        exp,
                        0f,
                        it.getPercentage()
                    )
                    it.setWeight(computeProbability("[仅用户]$tag", it.getDataKey(), expression, 0f, it.getPercentage()))
                    targetData.add(it)
                }
            }
            // Default items come first, followed by the user-only items; an empty list is returned
            // when both inputs are null.
            return targetData
        }

        fun getWeightParams(): String {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 145522082555409L)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            // The configured weights replace the "w1" and "w2" placeholders in the algorithm text;
            // the remaining placeholders are filled later by substituteValues.
            val defaultWeight = PredictionConfig.defaultWeight
            val userWeight = PredictionConfig.userWeight
            return PredictionConfig.algorithmText
                .replace("w1", defaultWeight.toString())
                .replace("w2", userWeight.toString())
        }
    }
}
