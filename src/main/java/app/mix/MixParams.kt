package app.mix

/**
 * 参数类
 */
class MixParams(
    /**
     * 当前混音的id
     */
    val mixId: Long,

    val animateAiInterpretation: Boolean = false,
)
