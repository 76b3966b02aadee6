/*
 * Pager component that supplies its Attr, Event and ScrollerRenderView through RecyclerHost's
 * factory overrides, and can reload that render view on demand.
 */
package app.ui.layout

class PagerView : RecyclerHost<Attr, Event>() {
    override fun createAttr(): Attr = Attr()

    override fun createEvent(): Event = Event()

    override fun createRenderView(): RenderView = ScrollerRenderView()

    fun refresh() {
        // Without an attached view nothing reloads, and the as? cast makes refresh do nothing for
        // a non-scroller render view.
        if (attachedView() != null) {
            (renderView() as? ScrollerRenderView)?.reload()
        }
    }
}
