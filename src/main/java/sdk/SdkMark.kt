package sdk

/** Marks a class, file or function as part of the SDK whose load is reported by SdkLoadIndicator_<code>. */
@Target(AnnotationTarget.CLASS, AnnotationTarget.FILE, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.BINARY)
annotation class SdkMark(val code: Int)
