package app.ranking

import app.homepage.WriteForItem
import app.jalderel.gallery.enableSmallSlop
import com.tencent.kuikly.core.base.attr.IImageAttr
import d51.b1_2
import d51.c0_2
import d51.e0_2
import d51.u_2
import d51.w_2
import d51.y_2
import e51.a_2
import app.jalderel.events.ClickParams as c_2
import ui.binding.i_2
import ui.binding.k0_2
import ui.binding.n_2
import app.ui.layout.d0_2
import app.ui.layout.f0_2
import app.ui.layout.g0_2
import app.ui.layout.k3_2
import app.ui.layout.l1_2
import app.ui.layout.q5_2
import app.ui.layout.r0_2
import app.ui.layout.r1_2
import app.ui.layout.s1_2
import app.ui.layout.u5_2
import app.ui.layout.v0_2
import app.ui.layout.v5_2
import app.ui.layout.w0_2
import z61.b_2

class FeedPage : e0_2<TitledListView, c0_2>() {

    /**
     * This getter reads D0() each time the click runs, so the handler in place at click time is
     * used. When it is null, a click does nothing.
     */
    private val itemClickHandler: ((WriteForItem) -> Unit)?
        get() = D0().onItemClick

    private val title: String
        get() = D0().title

    override fun a2(): (b1_2<*, *>) -> Unit {
        return { container ->
            container.c1 { attr: d51.f0_2 ->
                attr.g1(true)
                attr.n1(30.0f)
                attr.s1(false)
            }
            container.SectionHeader {
                c1 { attr: PlayBarModel ->
                    attr.title = this@FeedPage.title
                    // The header's title is set from D0() even though the header is marked not
                    // visible.
                    attr.isVisible = false
                }
            }
            s1_2.a(container) { list: r1_2 ->
                list.c1 { attr: l1_2 ->
                    attr.s1(false)
                    attr.U1()
                    k3_2.l2(attr, false, false, 2, null)
                    attr.t2(false)
                    attr.b1(1.0f)
                    attr.e1(196.0f)
                    attr.enableSmallSlop(true)
                }
                k0_2.f(list, { D0().writeForItems2 }) { itemContainer: i51.g0_2, item: Any?, _: Int, _: Int ->
                    val writeForItem = item as WriteForItem
                    g0_2.a(itemContainer) { view: f0_2 ->
                        view.c1 { attr: d0_2 ->
                            attr.T1()
                            attr.b1(1.0f)
                            // The cell's L1 value of 145 matches the poster box and image. Change
                            // all three together.
                            attr.L1(145.0f)
                            attr.m1(10.0f)
                        }
                        // The click handler captures the writeForItem of this cell, not a
                        // position, so it reports the item this cell was built for.
                        view.B0 { event: x61.e0_2 ->
                            event.B0 { _: c_2 ->
                                itemClickHandler?.invoke(writeForItem)
                            }
                        }
                        g0_2.a(view) { posterBox: f0_2 ->
                            posterBox.c1 { attr: d0_2 ->
                                attr.L1(145.0f)
                                attr.e1(145.0f)
                                attr.U0(15.0f)
                                // The box holds img_holder.png, and the poster image inside it
                                // uses the same L1 and e1 values (145), so the two stay aligned.
                                b_2.m2(attr, a_2.c.a("img_holder.png").a(attr.a()), null, 2, null)
                            }
                            w0_2.a(posterBox) { image: v0_2 ->
                                image.c1 { attr: r0_2 ->
                                    attr.L1(145.0f)
                                    attr.e1(145.0f)
                                    attr.V1()
                                    IImageAttr.a_2.b(attr, writeForItem.posterUrl, false, 2, null)
                                }
                            }
                        }
                        v5_2.a(view) { text: u5_2 ->
                            text.c1 { attr: q5_2 ->
                                attr.f2(1)
                                attr.g2(writeForItem.title)
                                attr.O1(y_2.c.a())
                                attr.T1()
                                q5_2.R1(attr, 15.0f, null, 2, null)
                                attr.n1(10.0f)
                            }
                        }
                        g0_2.a(view) { footer: f0_2 ->
                            footer.c1 { attr: d0_2 ->
                                attr.U1()
                                attr.O1()
                                attr.n1(4.0f)
                            }
                            // Overlapping avatars of the first three users, shown only when there is at least one user
                            n_2.j(footer, { writeForItem.users?.firstOrNull() != null }) { condition: i_2 ->
                                g0_2.a(condition) { avatars: f0_2 ->
                                    avatars.c1 { attr: d0_2 ->
                                        attr.m1(2.0f)
                                        attr.U1()
                                        attr.L1(40.0f)
                                    }
                                    // Users are added in reverse order, index 2 first and index 0
                                    // last. At most three avatars are shown, and getOrNull skips
                                    // any slot past the end of a shorter list.
                                    writeForItem.users?.getOrNull(2)?.let { user ->
                                        g0_2.a(avatars) { avatarBox: f0_2 ->
                                            avatarBox.c1 { attr: d0_2 ->
                                                attr.t1()
                                                attr.h1(24.0f)
                                                attr.R1()
                                                attr.C1(15.0f, 15.0f)
                                                attr.m1(4.0f)
                                                attr.U0(8.0f)
                                                // The three avatar boxes use the same border value,
                                                // so keep them in step.
                                                attr.T0(u_2(1.0f, w_2.SOLID, y_2(4294244346L)))
                                            }
                                            w0_2.a(avatarBox) { image: v0_2 ->
                                                image.c1 { attr: r0_2 ->
                                                    attr.U1()
                                                    IImageAttr.a_2.b(attr, user.avatarUrl, false, 2, null)
                                                    attr.C1(14.0f, 14.0f)
                                                    attr.U0(7.0f)
                                                    // img_def_avatar.png is set on every avatar image
                                                    // along with user.avatarUrl.
                                                    attr.T1(a_2.c.a("img_def_avatar.png").a(attr.a()))
                                                }
                                            }
                                        }
                                    }
                                    writeForItem.users?.getOrNull(1)?.let { user ->
                                        g0_2.a(avatars) { avatarBox: f0_2 ->
                                            avatarBox.c1 { attr: d0_2 ->
                                                attr.t1()
                                                // The h1 steps go 24 for index 2, 12 for index 1 and
                                                // none for index 0, which is 12 per position. Change
                                                // all three together.
                                                attr.h1(12.0f)
                                                attr.R1()
                                                attr.C1(15.0f, 15.0f)
                                                attr.O1()
                                                attr.m1(4.0f)
                                                attr.U0(8.0f)
                                                attr.T0(u_2(1.0f, w_2.SOLID, y_2(4294244346L)))
                                            }
                                            w0_2.a(avatarBox) { image: v0_2 ->
                                                image.c1 { attr: r0_2 ->
                                                    attr.U1()
                                                    IImageAttr.a_2.b(attr, user.avatarUrl, false, 2, null)
                                                    attr.C1(14.0f, 14.0f)
                                                    attr.U0(7.0f)
                                                    attr.T1(a_2.c.a("img_def_avatar.png").a(attr.a()))
                                                }
                                            }
                                        }
                                    }
                                    writeForItem.users?.getOrNull(0)?.let { user ->
                                        g0_2.a(avatars) { avatarBox: f0_2 ->
                                            avatarBox.c1 { attr: d0_2 ->
                                                attr.C1(15.0f, 15.0f)
                                                attr.R1()
                                                attr.O1()
                                                attr.m1(4.0f)
                                                // Index 0 uses 7.5 here, while the other two boxes
                                                // use 8.0.
                                                attr.U0(7.5f)
                                                attr.T0(u_2(1.0f, w_2.SOLID, y_2(4294244346L)))
                                            }
                                            w0_2.a(avatarBox) { image: v0_2 ->
                                                image.c1 { attr: r0_2 ->
                                                    attr.U1()
                                                    IImageAttr.a_2.b(attr, user.avatarUrl, false, 2, null)
                                                    attr.C1(14.0f, 14.0f)
                                                    attr.U0(7.0f)
                                                    attr.T1(a_2.c.a("img_def_avatar.png").a(attr.a()))
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            v5_2.a(footer) { text: u5_2 ->
                                text.c1 { attr: q5_2 ->
                                    attr.f2(1)
                                    // Only the description has an o1 limit of 100. The title text
                                    // has no such limit.
                                    attr.o1(100.0f)
                                    attr.g2(writeForItem.description)
                                    // The description uses the title's base colour, y_2.c.a(),
                                    // passed through g(0.7f).
                                    attr.O1(y_2.c.a().g(0.7f))
                                    q5_2.R1(attr, 13.0f, null, 2, null)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each call returns a new TitledListView.
     */
    override fun u0(): TitledListView {
        return TitledListView()
    }

    /**
     * Each call returns a new c0_2.
     */
    override fun v0(): c0_2 {
        return c0_2()
    }
}
