package rounding

/**
 * 数学工具类
 */
class MathUtils2: MathBase() {




}
