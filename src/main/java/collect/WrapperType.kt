/*
 * Names the two payload formats, BI and APM, that DataWrapperFactory maps to their wrappers.
 */
package collect

enum class WrapperType {
    BI,
    APM
}
