/*
 * Holds a KClass, a Java reflection Type and an optional KType. Only the KClass has a public
 * getter.
 */
package app.typeinfo

import kotlin.reflect.KClass
import kotlin.reflect.KType

data class TypeInfo(
    private val type: KClass<*>,
    private val reifiedType: java.lang.reflect.Type,
    private val kotlinType: KType?,
) {
    fun getType(): KClass<*> {
        return type
    }
}
