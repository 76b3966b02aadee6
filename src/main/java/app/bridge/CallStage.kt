package app.bridge

/**
 * 桥接调用阶段。
 */
enum class CallStage {
    /**
     * Declared first, so it has ordinal 0 and sorts before every other stage.
     */
    UNKNOWN,

    /**
     * 初始化阶段。
     */
    INITIALIZE,

    /**
     * `callKotlin` 阶段。
     */
    CALL_KOTLIN,

    /**
     * 调用 native 阶段。
     */
    CALL_NATIVE,

    /**
     * `updateViewTree` 阶段。
     */
    UPDATE_VIEW_TREE
}
