package app.pageplacer;

import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.common.base.innerpager.BaseInnerPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the view pages a pager instantiates in one update batch and attaches their views to the
 * pager's container together, when the batch finishes (attachViews).
 */
public class PioneerExecution {
    private final ViewGroup container;
    private final List<BaseInnerPage> pages = new ArrayList<>();

    public PioneerExecution(ViewGroup container) {
        this.container = container;
    }

    public void addPioneer(BaseInnerPage page) {
        if (page != null && !pages.contains(page)) {
            pages.add(page);
        }
    }

    /** Adds each collected page's view to the container unless it already has a parent. */
    public void attachViews() {
        for (BaseInnerPage page : pages) {
            View view = page.getView();
            if (view != null && view.getParent() == null) {
                container.addView(view);
            }
        }
        pages.clear();
    }
}
