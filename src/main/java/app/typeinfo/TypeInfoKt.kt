/*
 * Checks an object against a KClass at runtime, and builds a TypeInfo by putting the arguments
 * into constructor order.
 */
package app.typeinfo

import kotlin.reflect.KClass
import kotlin.reflect.KType

fun Any.isInstanceOfType(type: KClass<*>) = type.java.isInstance(this)

fun createTypeInfo(
    reifiedType: java.lang.reflect.Type,
    kClass: KClass<*>,
    kType: KType?
): TypeInfo {
    return TypeInfo(kClass, reifiedType, kType)
}
