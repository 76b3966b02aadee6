/*
 * Builds a scrollable list page from the writeForItems list read through D0(). Each row shows a
 * poster over a placeholder image, a one-line title, up to three overlapping user avatars and a
 * description. a2 returns a lambda that fills a given container with a hidden title cell and then
 * the list. The title and the click callback are getters that read D0() on every access, so each
 * lambda sees the values D0() holds when it runs. u0 and v0 return new TitledListView and c0_2
 * objects.
 */
package app.ranking

import app.homepage.WriteForItem
import app.jalderel.gallery.enableSmallSlop
import app.ui.image.backgroundImage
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
import app.ui.layout.l1_2
import app.ui.layout.q5_2
import app.ui.layout.r0_2
import app.ui.layout.List
import app.ui.layout.u5_2
import app.ui.layout.v0_2
import app.ui.layout.v5_2
import app.ui.layout.w0_2

class FeedPage : e0_2<TitledListView, c0_2>() {

    /**
     * Getter, not a stored field: each read goes through D0().onSelect. A null callback makes the
     * safe call in the click lambda do nothing.
     */
    private val itemClickHandler: ((WriteForItem) -> Unit)?
        get() = D0().onSelect

    /**
     * Also read from D0() on each access; the value is copied into the header cell only at the
     * moment that cell's c1 block runs.
     */
    private val title: String
        get() = D0().title

    override fun a2(): (b1_2<*, *>) -> Unit {
        // Nothing is built until the returned lambda is invoked; it then makes three calls on the
        // container in order: its own c1 settings, the header cell, then the list.
        return { container ->
            container.c1 {
                this.g1(true)
                this.n1(30.0f)
                this.s1(false)
            }
            // The cell gets the page title but is set invisible; because it is added before the
            // list, it precedes the list in the container.
            container.addCell {
                c1 {
                    // The label this@FeedPage is needed because inside this block a bare title
                    // names the cell's own property, so without it the cell's title would be
                    // assigned to itself.
                    this.title = this@FeedPage.title
                    this.isVisible = false
                }
            }
            // These c1 settings, including 196.0f for e1 and enableSmallSlop, belong to the list
            // view itself; each row sets its own values below.
            container.List {
                this.c1 {
                    this.s1(false)
                    this.U1()
                    this.bouncesEnable(false)
                    this.t2(false)
                    this.b1(1.0f)
                    this.e1(196.0f)
                    this.enableSmallSlop(true)
                }
                // The list source is passed as a lambda returning D0().writeForItems, not as a
                // fixed list. Each element arrives as Any? and is cast to WriteForItem, so an
                // element of any other type, or null, makes the cast throw. The two Int arguments
                // are ignored.
                k0_2.f(this, { this@FeedPage.D0().writeForItems }) { itemContainer: ui.binding.g0_2, item: Any?, _: Int, _: Int ->
                    val writeForItem = item as WriteForItem
                    // Each row's children are added in this order: the poster box, the title text,
                    // then the group holding the avatars and the description.
                    g0_2.a(itemContainer) {
                        this.c1 {
                            this.T1()
                            this.b1(1.0f)
                            this.L1(145.0f)
                            this.m1(10.0f)
                        }
                        // The handler is looked up inside the innermost lambda, so
                        // itemClickHandler is read from D0() each time that lambda runs, not once
                        // when the row is built.
                        this.B0 {
                            this.B0 {
                                itemClickHandler?.invoke(writeForItem)
                            }
                        }
                        // Poster box: the outer view takes img_holder.png, resolved with pagerId,
                        // as its background. The inner image view, with the same 145.0f values for
                        // L1 and e1, takes posterUrl as src.
                        g0_2.a(this) {
                            this.c1 {
                                this.L1(145.0f)
                                this.e1(145.0f)
                                this.U0(15.0f)
                                this.backgroundImage(a_2.c.a("img_holder.png").a(this.pagerId))
                            }
                            w0_2.a(this) {
                                this.c1 {
                                    this.L1(145.0f)
                                    this.e1(145.0f)
                                    this.V1()
                                    this.src(writeForItem.posterUrl)
                                }
                            }
                        }
                        // The title passes 1 to f2 as the description does, and passes y_2.c.a()
                        // unchanged to O1, where the description passes it through g(0.7f).
                        v5_2.a(this) {
                            this.c1 {
                                this.f2(1)
                                this.g2(writeForItem.title)
                                this.O1(y_2.c.a())
                                this.T1()
                                this.fontSize(15.0f)
                                this.n1(10.0f)
                            }
                        }
                        g0_2.a(this) {
                            this.c1 {
                                this.U1()
                                this.O1()
                                this.n1(4.0f)
                            }
                            // Overlapping avatars of the first three users, shown only when there is at least one user
                            n_2.j(this, { writeForItem.users?.firstOrNull() != null }) {
                                // Example: users = [a, b] passes the check; slot 2 is skipped by
                                // getOrNull, and slots 1 then 0 are added. A users value that is
                                // null or empty fails the check, and no avatar container is built.
                                g0_2.a(this) {
                                    this.c1 {
                                        this.m1(2.0f)
                                        this.U1()
                                        this.L1(40.0f)
                                    }
                                    // Users are added in reverse order, index 2 first and index 0
                                    // last. At most three this are shown, and getOrNull skips
                                    // any slot past the end of a shorter this.
                                    writeForItem.users?.getOrNull(2)?.let { user ->
                                        g0_2.a(this) {
                                            // The three slots differ only in their c1 values.
                                            // Index 2 passes 24.0f to h1, index 1 passes 12.0f,
                                            // and index 0 calls neither h1 nor t1. Index 0 also
                                            // passes 7.5f to U0, where the others pass 8.0f, and
                                            // only indices 1 and 0 call O1.
                                            this.c1 {
                                                this.t1()
                                                this.h1(24.0f)
                                                this.R1()
                                                this.C1(15.0f, 15.0f)
                                                this.m1(4.0f)
                                                this.U0(8.0f)
                                                // The border argument is given as a Long literal to
                                                // y_2, and the same u_2 value is repeated in all
                                                // three slots, so a change must be made in each.
                                                this.T0(u_2(1.0f, w_2.SOLID, y_2(4294244346L)))
                                            }
                                            w0_2.a(this) {
                                                this.c1 {
                                                    this.U1()
                                                    this.src(user.iconPic)
                                                    this.C1(14.0f, 14.0f)
                                                    this.U0(7.0f)
                                                    // img_def_avatar.png is set on every avatar this
                                                    // along with user.avatarUrl.
                                                    this.T1(a_2.c.a("img_def_avatar.png").a(this.pagerId))
                                                }
                                            }
                                        }
                                    }
                                    // Same settings as slot 2 apart from the h1 value and the
                                    // added O1 call; each let binds its own user, so the slots
                                    // never share an element.
                                    writeForItem.users?.getOrNull(1)?.let { user ->
                                        g0_2.a(this) {
                                            this.c1 {
                                                this.t1()
                                                this.h1(12.0f)
                                                this.R1()
                                                this.C1(15.0f, 15.0f)
                                                this.O1()
                                                this.m1(4.0f)
                                                this.U0(8.0f)
                                                this.T0(u_2(1.0f, w_2.SOLID, y_2(4294244346L)))
                                            }
                                            w0_2.a(this) {
                                                this.c1 {
                                                    this.U1()
                                                    this.src(user.iconPic)
                                                    this.C1(14.0f, 14.0f)
                                                    this.U0(7.0f)
                                                    this.T1(a_2.c.a("img_def_avatar.png").a(this.pagerId))
                                                }
                                            }
                                        }
                                    }
                                    // Added last of the three avatar slots.
                                    writeForItem.users?.getOrNull(0)?.let { user ->
                                        g0_2.a(this) {
                                            this.c1 {
                                                this.C1(15.0f, 15.0f)
                                                this.R1()
                                                this.O1()
                                                this.m1(4.0f)
                                                this.U0(7.5f)
                                                this.T0(u_2(1.0f, w_2.SOLID, y_2(4294244346L)))
                                            }
                                            w0_2.a(this) {
                                                this.c1 {
                                                    this.U1()
                                                    this.src(user.iconPic)
                                                    this.C1(14.0f, 14.0f)
                                                    this.U0(7.0f)
                                                    this.T1(a_2.c.a("img_def_avatar.png").a(this.pagerId))
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Added after the avatar block in the same container, so the
                            // description is built whether or not the n_2.j condition adds the
                            // avatars.
                            v5_2.a(this) {
                                this.c1 {
                                    this.f2(1)
                                    // Only the description has an o1 limit of 100. The title this
                                    // has no such limit.
                                    this.o1(100.0f)
                                    this.g2(writeForItem.description)
                                    this.O1(y_2.c.a().g(0.7f))
                                    this.fontSize(13.0f)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns a new TitledListView on every call, so no view state is shared between calls.
     */
    override fun u0(): TitledListView {
        return TitledListView()
    }

    /**
     * Returns a new c0_2 from its no-argument constructor on every call.
     */
    override fun v0(): c0_2 {
        return c0_2()
    }
}
