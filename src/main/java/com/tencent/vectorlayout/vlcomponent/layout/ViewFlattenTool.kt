/*
 * Reads and writes Yoga flexbox props, children and main length across several unrelated builder
 * and component types. Setters check the builder's runtime type (VLView.Builder, Litho container
 * builders, VLListCell.Builder, VLTileCell.Builder) and call the method of the same name on
 * whichever matches. For builder types they do not handle, they throw RuntimeException. Getters
 * read typed properties from VLView directly, and read Row or Column values from private fields by
 * reflection. Most getters return null for other component types. getBuilder picks which builder
 * kind the setters will later receive.
 */
package com.tencent.vectorlayout.vlcomponent.layout

import com.facebook.litho.Column
import com.facebook.litho.Component
import com.facebook.litho.ComponentContext
import com.facebook.litho.Row
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaDirection
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaWrap
import com.tencent.tdf.core.attribute.TDFLithoAttributesVisitor
import com.tencent.tdf.core.node.render.litho.TDFLithoEventCallback
import com.tencent.tdf.core.property.litho.parseYogaFlexDirection
import com.tencent.vectorlayout.vlcomponent.list.VLListCell
import com.tencent.vectorlayout.vlcomponent.tileview.VLTileCell
import com.tencent.vectorlayout.vnutil.Fraction

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
internal object ViewFlattenTool {

    /**
     * Each value must equal the name of a private field declared on the component's own class,
     * because getPrivateProp looks it up with getDeclaredField.
     */
    private const val PROP_ALIGN_ITEMS = "alignItems"
    private const val PROP_ALIGN_CONTENT = "alignContent"
    private const val PROP_JUSTIFY_CONTENT = "justifyContent"
    private const val PROP_WRAP = "wrap"
    private const val PROP_CHILDREN = "children"
    private const val PROP_REVERSE = "reverse"

    init {
        SdkLoadIndicator_111.trigger()
    }

    fun getBuilder(
        componentContext: ComponentContext,
        lithoEventCallback: TDFLithoEventCallback?,
        attributesVisitor: TDFLithoAttributesVisitor
    ): Component.Builder<*> {
        // Without an event callback, the builder comes from VLViewSpec.getContainerBuilder, given
        // the flex direction parsed from the attributes, which may be null. With a callback, a
        // VLView builder is returned that carries the callback.
        return if (lithoEventCallback == null) {
            VLViewSpec.getContainerBuilder(componentContext, createFlexDirection(attributesVisitor))
        } else {
            VLView.create(componentContext).apply {
                eventCallback(lithoEventCallback)
            }
        }
    }

    private fun createFlexDirection(visitor: TDFLithoAttributesVisitor): YogaFlexDirection? {
        // Any null link in applied, flexBox or direction leaves parse null. A fixed value uses its
        // cached executedValue, and any other value is executed against the visitor's cssContext.
        val parse = visitor.applied?.flexBox?.direction?.let {
            val executeResult = if (it.isFixed()) {
                it.executedValue
            } else {
                it.execute(visitor.cssContext)
            }
            // A result that is not a Number becomes null, and a number is truncated toward zero.
            // For example, 2.0 gives 2 and 1.7 gives 1. Either way the result goes to
            // parseYogaFlexDirection.
            var i = executeResult as? Number
            if (i != null) {
                i.toInt()
            } else {
                null
            }
        }
        return parseYogaFlexDirection(parse)
    }

    fun setAlignContent(builder: Component.Builder<*>, yogaAlign: YogaAlign) {
        // The builder types share no common method, so each needs its own smart-cast branch even
        // though every branch makes the same call.
        when (builder) {
            is VLView.Builder -> {
                builder.alignContent(yogaAlign)
            }

            is Component.ContainerBuilder<*> -> {
                builder.alignContent(yogaAlign)
            }

            is VLListCell.Builder -> {
                builder.alignContent(yogaAlign)
            }

            is VLTileCell.Builder -> {
                builder.alignContent(yogaAlign)
            }

            else -> {
                throw RuntimeException("alignContent error, builder = $builder")
            }
        }
    }


    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    fun getAlignContent(component: Component): YogaAlign? {
        return when (component) {
            is VLView -> {
                component.alignContent
            }

            is Row -> {
                // Reflection reads only fields declared on Row itself. If the field is missing
                // this throws NoSuchFieldException, so callers must handle the declared
                // exceptions. Column components fall to the else branch and return null.
                getPrivateProp(component, PROP_ALIGN_CONTENT) as YogaAlign?
            }

            else -> {
                null
            }
        }
    }


    fun setAlignItems(builder: Component.Builder<*>, yogaAlign: YogaAlign) {
        when (builder) {
            is VLView.Builder -> {
                builder.alignItems(yogaAlign)
            }

            is Component.ContainerBuilder<*> -> {
                builder.alignItems(yogaAlign)
            }

            is VLListCell.Builder -> {
                builder.alignItems(yogaAlign)
            }

            is VLTileCell.Builder -> {
                builder.alignItems(yogaAlign)
            }

            else -> {
                throw RuntimeException("alignItems error, builder = $builder")
            }
        }
    }


    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    fun getAlignItems(component: Component): YogaAlign? {
        return when (component) {
            is VLView -> {
                component.alignItems
            }

            is Row -> {
                getPrivateProp(component, PROP_ALIGN_ITEMS) as YogaAlign?
            }

            else -> {
                null
            }
        }
    }


    fun setJustifyContent(builder: Component.Builder<*>, yogaJustify: YogaJustify) {
        when (builder) {
            is VLView.Builder -> {
                builder.justifyContent(yogaJustify)
            }

            is Component.ContainerBuilder<*> -> {
                builder.justifyContent(yogaJustify)
            }

            is VLListCell.Builder -> {
                builder.justifyContent(yogaJustify)
            }

            is VLTileCell.Builder -> {
                builder.justifyContent(yogaJustify)
            }

            else -> {
                throw RuntimeException("alignItems error, builder = $builder")
            }
        }
    }


    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    fun getJustifyContent(component: Component): YogaJustify? {
        return when (component) {
            is VLView -> {
                component.justifyContent
            }

            is Row -> {
                getPrivateProp(component, PROP_JUSTIFY_CONTENT) as YogaJustify?
            }

            else -> {
                null
            }
        }
    }

    fun setLayoutDirection(builder: Component.Builder<*>, layoutDirection: YogaDirection) {
        when (builder) {
            is VLView.Builder -> {
                builder.layoutDirection(layoutDirection)
            }

            is Component.ContainerBuilder<*> -> {
                builder.layoutDirection(layoutDirection)
            }

            is VLListCell.Builder -> {
                builder.layoutDirection(layoutDirection)
            }

            is VLTileCell.Builder -> {
                builder.layoutDirection(layoutDirection)
            }

            else -> {
                throw RuntimeException("layoutDirection error, builder = $builder")
            }
        }
    }

    fun addInsetShadow(builder: Component.Builder<*>, insetShadow: Component.Builder<*>) {
        // The inset shadow's position depends on the builder type. A VLView builder stores it in a
        // dedicated slot. A container builder appends it as an ordinary child, after whatever
        // children were added before this call, so call order relative to setChildren decides its
        // position.
        when (builder) {
            is VLView.Builder -> {
                builder.insetShadow(insetShadow)
            }

            is Component.ContainerBuilder<*> -> {
                builder.child(insetShadow)
            }

            else -> {
                throw RuntimeException("insetShadow error, builder = $builder")
            }
        }
    }

    fun setFlexDirection(builder: Component.Builder<*>, flexDirection: YogaFlexDirection) {
        // Only VLView and the list and tile cell builders take a direction here. For container
        // builders, the direction given to getContainerBuilder in getBuilder is the one that
        // applies.
        when (builder) {
            is VLView.Builder -> {
                builder.flexDirection(flexDirection)
            }

            is Component.ContainerBuilder<*> -> {
                // container builders take no flex direction here
            }

            is VLListCell.Builder -> {
                builder.flexDirection(flexDirection)
            }

            is VLTileCell.Builder -> {
                builder.flexDirection(flexDirection)
            }

            else -> {
                throw RuntimeException("flexDirection error, builder = $builder")
            }
        }
    }

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    fun getFlexDirection(component: Component): YogaFlexDirection? {
        return when (component) {
            is VLView -> {
                component.flexDirection
            }

            is Row -> {
                // Row and Column have no direction field, so their private reverse flag is mapped
                // instead. For example, reverse true on a Row gives ROW_REVERSE, and false gives
                // ROW.
                if (getPrivateProp(component, PROP_REVERSE) as Boolean) {
                    YogaFlexDirection.ROW_REVERSE
                } else {
                    YogaFlexDirection.ROW
                }
            }

            is Column -> {
                if (getPrivateProp(component, PROP_REVERSE) as Boolean) {
                    YogaFlexDirection.COLUMN_REVERSE
                } else {
                    YogaFlexDirection.COLUMN
                }
            }

            else -> {
                null
            }
        }
    }

    fun setWrap(builder: Component.Builder<*>, yogaWrap: YogaWrap) {
        when (builder) {
            is VLView.Builder -> {
                builder.wrap(yogaWrap)
            }

            is Component.ContainerBuilder<*> -> {
                builder.wrap(yogaWrap)
            }

            is VLListCell.Builder -> {
                builder.wrap(yogaWrap)
            }

            is VLTileCell.Builder -> {
                builder.wrap(yogaWrap)
            }

            else -> {
                throw RuntimeException("wrap error, builder = $builder")
            }
        }
    }

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    fun getWrap(component: Component): YogaWrap? {
        return when (component) {
            is VLView -> {
                component.wrap
            }

            is Row -> {
                getPrivateProp(component, PROP_WRAP) as YogaWrap?
            }

            else -> {
                null
            }
        }
    }


    fun setChildren(builder: Component.Builder<*>, children: List<Component.Builder<*>>?) {
        // A null list leaves the builder's children untouched. An empty list is still passed to a
        // VLView builder, while a container builder adds nothing.
        if (children == null) return
        when (builder) {
            is VLView.Builder -> {
                builder.children(children)
            }

            is Component.ContainerBuilder<*> -> {
                if (children.isNotEmpty()) {
                    // Children are appended one at a time in list order, after any children the
                    // container already has.
                    children.forEach { builder.child(it) }
                }
            }

            else -> {
                throw RuntimeException("children error, builder = $builder")
            }
        }
    }


    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    fun getChildren(component: Component): List<Component> {
        return when (component) {
            is VLView -> {
                // VLView keeps its children as builders, so each call builds them again and
                // returns newly built Component instances.
                component.children.map {
                    it.build() //VLView中的children复原回Component
                }
            }

            else -> {
                // The fallback applies to every non-VLView component. If that component's class
                // does not itself declare a children field, NoSuchFieldException is thrown.
                getPrivateProp(component, PROP_CHILDREN) as List<Component>
            }
        }
    }

    fun setMainLength(builder: Component.Builder<*>, fraction: Fraction) {
        when (builder) {
            is VLTileCell.Builder -> {
                builder.mainLengthFraction(fraction)
            }

            is VLListCell.Builder -> {
                // The fraction's value is truncated to an Int, so a value of 2.5 gives a span of 2
                // and 0.9 gives 0.
                builder.spanSize(fraction.value().toInt())
            }

            else -> {
                throw RuntimeException("mainLength error, builder = $builder")
            }
        }
    }


    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    private fun getPrivateProp(component: Component, propName: String): Any? {
        // Lookup uses the component's runtime class and getDeclaredField, which ignores inherited
        // fields. The field is made accessible and then read from this component instance, and the
        // value is returned uncast for the caller to cast.
        val clazz: Class<*> = component::class.java
        val field = clazz.getDeclaredField(propName)
        field.isAccessible = true
        return field[component]
    }
}
