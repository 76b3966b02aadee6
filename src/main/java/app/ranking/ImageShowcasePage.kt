/*
 * Lays out three poster images from the first three ranking items, and only when the list holds at
 * least three of them; otherwise the root gets its style and no children. Children are added in
 * the order item 2, item 1, item 0. Each is a holder with the img_holder.png asset, a 200 by 200
 * image, and a click handler that passes that item to onSelect. Only the item 0 image reacts to a
 * successful load: it asks HRBridgeModule for a magic color and sends the parsed mainColor to
 * onChange. The three private properties are getters, so every read goes through E0() or D0()
 * again.
 */
package app.ranking

import app.bridge.modules.HrBridgeModule
import app.homepage.RankingItem
import app.jalderel.bridge.getStringOrDefault
import d51.b1_2
import d51.e0_2
import d51.y_2
import app.ui.layout.a
import app.ui.layout.f0_2
import app.ui.layout.v0_2
import app.ui.layout.w0_2
import style.m2

/**
 * 图片展示页面
 */
class ImageShowcasePage : e0_2<RankingSectionModel, ChangeListenerView>() {

    /**
     * The returned block hands both the page and the receiving builder to buildRoot, which does
     * all the layout work.
     */
    override fun a2(): b1_2<*, *>.() -> Unit = {
        buildRoot(this@ImageShowcasePage, this)
    }

    override fun u0(): RankingSectionModel = RankingSectionModel()
    override fun v0(): ChangeListenerView = ChangeListenerView()

    // ==================== 快捷属性访问 ====================

    private val colorChangeListener: ((y_2) -> Unit)
        get() = E0().onChange

    /**
     * Nullable: click handlers call it with ?.invoke, so a missing onSelect makes taps do nothing.
     */
    private val itemClickListener: ((RankingItem) -> Unit)?
        get() = D0().onSelect

    /**
     * Read anew on each access, so the indexes used in click handlers are resolved against the
     * list at tap time, not at build time.
     */
    private val imageList: List<RankingItem>
        get() = D0().items

    companion object {
        /** 根布局内容构建 */
        private fun buildRoot(page: ImageShowcasePage, root: b1_2<*, *>) {
            root.c1(ImageShowcasePageStyle)

            // Indexes 0, 1 and 2 are read below without further checks, so this guard is what
            // keeps them in range. A list of two or fewer items builds nothing, and items past the
            // third are never shown.
            if (page.imageList.size >= 3) {
                // The first child shows item 2. The three blocks differ only in the index used and
                // in the positioning calls on the holder, and only the last block adds the color
                // callback.
                root.a(fun f0_2.() {
                    //  图片背景
                    c1 {
                        // 第一步骤：设置Holder
                        L1(200f)
                        e1(200f)
                        t1()
                        D1(0f)
                        x1(0f)
                        U0(10f)

                        m2(e51.a_2.c.a("img_holder.png").a(a()))
                    }

                    // 第二步骤：设置监听
                    B0 {
                        B0 {
                            page.itemClickListener?.invoke(page.imageList[2])
                        }
                    }

                    w0_2.a(this, fun v0_2.() {
                        // 图片本身
                        c1 {
                            // 第一步骤：设置尺寸
                            C1(200f, 200f)

                            // 第二步骤：设置填充方式
                            V1()

                            // 第三步骤：设置图片
                            b(page.imageList[2].songInfo.posterUrl)
                        }
                    })
                })

                root.a(fun f0_2.() {
                    //  图片背景
                    c1 {
                        // 第一步骤：设置Holder
                        L1(200f)
                        e1(200f)
                        U0(10f)

                        m2(e51.a_2.c.a("img_holder.png").a(a()))
                    }

                    // 第二步骤：设置监听
                    B0 {
                        B0 {
                            page.itemClickListener?.invoke(page.imageList[1])
                        }
                    }

                    w0_2.a(this, fun v0_2.() {
                        // 图片本身
                        c1 {
                            // 第一步骤：设置尺寸
                            C1(200f, 200f)

                            // 第二步骤：设置填充方式
                            V1()

                            // 第三步骤：设置图片
                            b(page.imageList[1].songInfo.posterUrl)
                        }
                    })
                })

                root.a(fun f0_2.() {
                    //  图片背景
                    c1 {
                        // 第一步骤：设置Holder
                        L1(200f)
                        e1(200f)
                        t1()
                        U0(10f)
                        h1(0f)
                        D1(0f)

                        m2(e51.a_2.c.a("img_holder.png").a(a()))
                    }

                    // 第二步骤：设置监听
                    B0 {
                        B0 {
                            page.itemClickListener?.invoke(page.imageList[0])
                        }
                    }

                    w0_2.a(this, fun v0_2.() {
                        // 图片本身
                        c1 {
                            // 第一步骤：设置尺寸
                            C1(200f, 200f)

                            // 第二步骤：设置填充方式
                            V1()

                            // 第三步骤：设置图片
                            b(page.imageList[0].songInfo.posterUrl)
                        }

                        // 第三步骤：设置监听（图片加载成功后取主色）
                        B0 {
                            // Runs after the item 0 image loads. If the module lookup is not an
                            // HrBridgeModule, the safe cast gives null and no color is fetched; if
                            // the result has no mainColor string, onChange is never called.
                            N0 { succParams ->
                                (page.t("HRBridgeModule") as? HrBridgeModule)?.fetchMagicColor(succParams.a()) { result ->
                                    val main = result.getStringOrDefault("mainColor")
                                    main?.let {
                                        val color = y_2.c.g(it)
                                        page.colorChangeListener(y_2(color))
                                    }
                                }
                            }
                        }
                    })
                })
            }
        }

        /**
         * Style object passed to c1 on the root; it applies a fixed set of numeric and flag
         * settings in one call.
         */
        private object ImageShowcasePageStyle : (d51.f0_2) -> Unit {
            override fun invoke(it: d51.f0_2) {
                it.n1(25f)
                it.e1(200f)
                it.l1(20f)
                it.m1(20f)
                it.b1(1f)
                it.Y1()
                it.U1()
                it.k1(20f)
            }
        }
    }
}
