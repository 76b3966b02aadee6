/*
 * Builds a full-screen appeal overlay: a dimmed mask plus a white card holding a close icon, a
 * title, a description and a contact-service button. body() passes the page and its scope to
 * companion builders, which nest views from the root to the mask and container, then to the card
 * and its children. Every interaction leaves through the event holder from createEvent. A mask tap
 * or the close icon invokes onPrimaryAction, and the button invokes onSecondaryAction. Both are
 * invoked with safe calls, so an unset handler does nothing beyond logging.
 */
package app.order

import base.BaseView
import base.Color2
import base.PageScope
import com.tencent.kuikly.core.log.KLog
import app.jalderel.events.ClickParams
import app.ui.layout.ContainerView
import views.ViewEvent
import views.Image
import views.ImageView
import views.Text
import app.ui.layout.TextView2
import views.View
import buttons.Button
import buttons.ButtonAttr
import buttons.ButtonEvent

/**
 * 申诉弹窗页面
 * 点击遮罩层或关闭按钮时调用 onPrimaryAction，点击"联系客服"按钮时调用 onSecondaryAction
 */
internal class AppealDialogPage : BaseView<EmptyOrderCardData, ActionHolderAlt>() {

    /**
     * The builders never read this attr object, so every instance shows the same fixed text and
     * images.
     */
    override fun createAttr(): EmptyOrderCardData = EmptyOrderCardData()

    /**
     * This holder is what getViewEvent() returns inside the click handlers; callers set
     * onPrimaryAction and onSecondaryAction on it to be told of dismissal and contact requests.
     */
    override fun createEvent(): ActionHolderAlt = ActionHolderAlt()

    /**
     * 页面主视图构建
     */
    override fun body(): (PageScope<*, *>) -> Unit = { buildRoot(this, it) }

    /**
     * The builders live in the companion and take the page as a parameter so their click lambdas
     * can reach page.getViewEvent().
     */
    companion object {
        /**
         * 页面根容器，组织各层级
         */
        private fun buildRoot(page: AppealDialogPage, that: PageScope<*, *>) {
            // Pinning all four edges to 0 and raising zIndex to 9999 makes the overlay cover the
            // whole area it is mounted in.
            that.attr {
                positionAbsolute()
                top(0f)
                left(0f)
                right(0f)
                bottom(0f)
                zIndex(9999)
            }
            // 遮罩层
            that.View {
                buildMask(page, this)
            }
            // 弹窗内容容器
            that.View {
                buildDialogContainer(page, this)
            }
        }

        // =================== 遮罩层视图 ===================

        /**
         * 遮罩层视图 - 半透明背景，点击关闭弹窗
         */
        private fun buildMask(page: AppealDialogPage, that: ContainerView) {
            that.attr {
                positionAbsolute()
                top(0f)
                left(0f)
                right(0f)
                bottom(0f)
                backgroundColor(Color2(0x99000000L)) // rgba(0,0,0,0.6)
                zIndex(9999)
            }

            that.event {
                click {
                    KLog.d("ElreliaDiangePage", "onMaskClick: 点击遮罩层关闭弹窗")
                    // The safe call means that with no handler assigned, a mask tap only writes
                    // the log line and the overlay stays visible.
                    page.getViewEvent().onPrimaryAction?.invoke()
                }
            }
        }

        // =================== 弹窗内容容器 ===================

        /**
         * 弹窗内容容器 - 包含弹窗主体
         */
        private fun buildDialogContainer(page: AppealDialogPage, that: ContainerView) {
            that.attr {
                positionAbsolute()
                top(0f)
                left(0f)
                right(0f)
                bottom(0f)
                justifyContentCenter()
                alignItemsCenter()
                // This layer fills the screen at zIndex 10000, one above the mask's 9999, so the
                // card stacks over the dimmed background rather than under it.
                zIndex(10000)
            }

            // 弹窗主体
            that.View {
                buildDialogBody(page, this)
            }
        }

        // =================== 弹窗主体 ===================

        /**
         * 弹窗主体 - 包含关闭按钮、标题、描述、按钮
         */
        private fun buildDialogBody(page: AppealDialogPage, that: ContainerView) {
            // Absolute positioning overrides the parent's centering: the card sits 25 above the
            // bottom edge and 15 in from each side, so its width is the container width minus 30
            // and its height follows its content.
            that.attr {
                positionAbsolute()
                bottom(25f)
                left(15f)
                right(15f)
                backgroundColor(Color2.WHITE)
                borderRadius(10f)
                flexDirectionColumn()
                alignItemsCenter()
                padding(25f, 24f, 20f, 24f)
            }
            that.event {
                click {
                    // 点击弹窗内容区域不关闭弹窗，仅记录日志
                    KLog.d("ElreliaDiangePage", "onDialogContentClick: 点击弹窗内容区域")
                }
            }

            // (3.1) 关闭按钮
            that.View {
                buildCloseRow(page, this)
            }
            // (3.2) 标题文本
            that.Text {
                buildComplaintText(this)
            }
            // (3.3) 描述文本
            that.Text {
                buildServiceText(this)
            }
            // (3.4) 操作按钮
            that.Button {
                buildConfirmButton(page, this)
            }
        }

        // =================== 顶部关闭按钮 ===================

        /**
         * 关闭按钮
         */
        private fun buildCloseRow(page: AppealDialogPage, that: ContainerView) {
            // Placed absolutely at top 10 and right 10 in a 20 by 20 box, the icon sits in the
            // card's top-right corner outside the column flow, so the title stays centred.
            that.attr {
                positionAbsolute()
                top(10f)
                right(10f)
                size(20f, 20f)
            }
            that.event {
                // The tap is bound on the 20 by 20 wrapper rather than the image, so the hit area
                // is exactly that box.
                bindCloseClick(page, this)
            }

            // 关闭图标
            that.Image {
                buildCloseIcon(this)
            }
        }

        /**
         * 绑定关闭按钮点击事件
         */
        private fun bindCloseClick(page: AppealDialogPage, that: ViewEvent) {
            that.click {
                handleCloseAppealDialog(page, it)
            }
        }

        private fun handleCloseAppealDialog(page: AppealDialogPage, params: ClickParams) {
            KLog.d("ElreliaDiangePage", "onCloseAppealDialog: 点击关闭按钮")
            // This shares onPrimaryAction with the mask tap, so the caller handles both ways of
            // closing in one callback.
            page.getViewEvent().onPrimaryAction?.invoke()
        }

        /**
         * 构建关闭图标
         */
        private fun buildCloseIcon(that: ImageView) {
            that.attr {
                src("https://static.example/images/3ded0d91c4c7c96efb5ca4baa62135e1.png")
                width(20f)
                height(20f)
            }
        }

        // =================== 投诉提示文本 ===================

        /**
         * 投诉提示文本
         */
        private fun buildComplaintText(that: TextView2) {
            that.attr {
                text("点歌申诉")
                fontSize(18f)
                color(Color2.BLACK)
                fontWeightBold()
                marginTop(8f)
                marginBottom(16f)
            }
        }

        // =================== 客服提示文本 ===================

        /**
         * 客服提示文本
         */
        private fun buildServiceText(that: TextView2) {
            that.attr {
                text("如对唱将的服务有疑问,请联系客服")
                fontSize(14f)
                color(Color2(0xFF666666L))
                lineHeight(20f)
                textAlignCenter()
                marginBottom(24f)
            }
        }

        // =================== 联系客服按钮 ===================

        /**
         * 联系客服按钮
         */
        private fun buildConfirmButton(page: AppealDialogPage, that: Button) {
            that.attr {
                // The width is fixed at 255 whatever the card width, and the column's
                // alignItemsCenter centres it.
                width(255f)
                height(44f)
                backgroundColor(Color2.BLACK)
                borderRadius(6f)
            }
            that.event {
                bindConfirmClick(page, this)
            }

            // 按钮文本
            that.attr {
                // This second attr block only fills the button's titleAttr; the size and colour
                // set above stay in effect.
                buildButtonTitle(this)
            }
        }

        private fun bindConfirmClick(page: AppealDialogPage, that: ButtonEvent) {
            that.click {
                // 客服按钮
                handleConfirmClick(page, it)
            }
        }

        private fun handleConfirmClick(page: AppealDialogPage, params: ClickParams) {
            // Only onSecondaryAction fires here, not onPrimaryAction, so the overlay stays visible
            // unless the caller closes it from this callback.
            page.getViewEvent().onSecondaryAction?.invoke()
        }

        /**
         * 构建按钮文本
         */
        private fun buildButtonTitle(that: ButtonAttr) {
            that.titleAttr {
                text("联系客服")
                color(Color2.WHITE)
                fontSize(16f)
                fontWeightBold()
            }
        }
    }
}
