package galderel

/**
 * 冲突策略：
 * ERROR 表示报错抛异常
 * OVERRIDE 表示覆盖写入
 * IGNORE 表示跳过写入
 */
enum class ConflictStrategy {
    /**
     * Declaration order fixes the ordinals, so reordering changes them.
     */
    ERROR, OVERRIDE, IGNORE;
}
