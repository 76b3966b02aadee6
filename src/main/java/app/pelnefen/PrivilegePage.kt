/*
 * Builds the view tree for a privilege toggle dialog from a single DialogState holder. a2 reads
 * the holder once and returns a builder lambda. buildRoot, buildContent and buildBody nest the
 * views and pass that same holder to every attribute helper. The selected icon and titleText show
 * only when isDirty and isChecked are both true; otherwise the unselected icon and cancelText
 * show. handleAction flips isChecked only while isDirty and then calls onConfirm.
 */
package app.pelnefen

import app.ui.layout.ContainerView
import app.ui.layout.ImageAttr
import app.ui.layout.ItemAttr
import app.ui.layout.TextAttr
import app.ui.layout.image
import app.ui.layout.text
import app.ui.layout.view
import d51.BaseComponent
import base.BaseHolder
import base.Color2
import base.GradientDirection
import base.GradientStop
import base.PageScope
import images.ImageResources
import style.m2

class PrivilegePage : BaseComponent<PrivilegeState, BaseHolder>() {
    override fun u0(): PrivilegeState {
        return PrivilegeState()
    }

    override fun v0(): BaseHolder {
        return BaseHolder()
    }

    /**
     * The returned lambda captures this one holder, so every build of the tree uses the same
     * object, and its fields are read again on each build.
     */
    override fun a2(): PageScope<*, *>.() -> Unit {
        // The holder is read once when the view tree is built.
        val holder = D0().holder
        return {
            buildRoot(holder)
        }
    }

    private fun PageScope<*, *>.buildRoot(holder: DialogState){

        view {
            buildContent(holder)
        }

    }

    private fun ContainerView.buildContent(holder: DialogState){
        c1 {
            applyContainerAttr()
        }

        view {
            buildBody(holder)
        }

        text {
            c1 {
                n1(7.5f)
                R1(10f)
                O1(Color2(2164260863L))
                h2()
                L1(75f)
                e1(28f)
                g2(holder.endValue)
            }
        }

    }


    private fun ItemAttr.applyContainerAttr(){
        L1(90f)
        // Evaluates to 145.5f, whereas the holder overload of applyContainerAttr passes 90f + 20f
        // = 110f to e1.
        e1(90f + 55.5f)
        m1(10f)
        O1()
        P0(Color2.BLACK)
    }

    private fun ContainerView.buildBody(holder: DialogState){
        c1 {
            applyContainerAttr(holder)
        }
        image {
            c1 {
                applyIconAttr(holder)
            }
        }

        text {
            c1 {
                applySubtitleAttr(holder)
            }
        }

        text {
            c1 {
                applyHintAttr(holder)
            }
        }

        view {
            c1 {

                applyActionAttr()
            }
            // handleAction sits in the innermost B0 lambda, so it runs only when that lambda is
            // invoked, not while the tree is built.
            B0 {
                B0 {
                    handleAction(holder)
                }

            }
            buildTitleText(holder)
        }
    }

    // Toggles the selection when allowed, then notifies the listener.
    private fun handleAction(holder: DialogState){
        // Example: with isDirty false and isChecked true, isChecked stays true and the callback
        // still runs. With isDirty true, isChecked becomes false.
        if (holder.isDirty) {
            holder.isChecked = !holder.isChecked
        }
        holder.onConfirm?.invoke()
    }

    private fun ItemAttr.applyContainerAttr(holder: DialogState){
        L1(90f)
        e1(90f + 20f)
        j2(8f)
        h2(7f)

        // Uses the same condition as applyTitleTextAttr, so the icon and the title text switch
        // together. isChecked has no effect here while isDirty is false.
        m2(
            if (holder.isDirty && holder.isChecked){
                ImageResources.a("fx_m_privilege_select.png").a(a())
            }else{
                ImageResources.a("fx_m_privilege_unselect.png").a(a())
            }.toString()
        )
        Q1()
        u1()

    }

    private fun ContainerView.buildTitleText(holder: DialogState){
        text {
            c1 {
                applyTitleTextAttr(holder)
            }
        }
    }

    private fun TextAttr.applyTitleTextAttr(holder: DialogState){
        g2(if (holder.isDirty && holder.isChecked){
            holder.titleText
        }else{
            holder.cancelText
        })
        O1(holder.backgroundColor)
        W1()
        R1(10f)
    }

    private fun ItemAttr.applyActionAttr(){
        C1(75f, 20f)
        R1()
        U1()

        X0(6.5f)
        h1(7.5f)
        t1()
        U0(4f)
        // The stops at 0f and 1f cover the whole gradient from top to bottom.
        Q0(
            GradientDirection.TO_BOTTOM,
            GradientStop(
                Color2(4294967295L),
                0f
            ),
            GradientStop(
                Color2(4294952617L),
                1f
            )
        )

    }

    private fun ImageAttr.applyIconAttr(holder: DialogState){
        C1(25f, 14f)
        b(holder.confirmText)
        T1(
            ImageResources.a("fx_m_privilege_level_5.png")
                .a(a())
        )
        U1()
    }

    private fun TextAttr.applySubtitleAttr(holder: DialogState){
        R1(13f)
        W1()
        n1(5f)
        O1(Color2.f())
        g2(holder.primaryText)
    }

    private fun TextAttr.applyHintAttr(holder: DialogState){
        R1(10f)
        O1(Color2(3003121663L))
        g2(holder.secondaryText)
    }
}
