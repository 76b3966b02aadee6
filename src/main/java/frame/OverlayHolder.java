/*
 * Replaces a ViewStub, on first use, with a full-size FrameLayout holding a vertical box of three
 * slots: header, content and footer. Each view setter, as well as show and setBackgroundColor,
 * builds the overlay first, while hide and isShowing never build it. Size and gravity may be set
 * at any time: before the build they are stored and used when the box is made, and after it they
 * are applied at once. A newly built overlay is GONE until show is called.
 */
package frame;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zaltatro.common.base.OverlayFrameInterface;

/**
 * The framework's overlay: a ViewStub kept on top of the content, inflated on first use. The
 * header, content and footer stack vertically in a box of the given size and gravity.
 */
public class OverlayHolder implements OverlayFrameInterface {
    /**
     * The stub that FrameworkContentView keeps as its top child. Once the overlay is made it takes
     * the stub's place and this is null, so the reordering stops.
     */
    public ViewStub stub;
    /**
     * Kept apart from the stub because the stub is dropped once the overlay is built.
     */
    private final android.content.Context context;
    private FrameLayout root;
    private LinearLayout box;
    /**
     * The slot frames are made up front so they exist before the root does; ensureRoot only places
     * them in the box.
     */
    private final FrameLayout headerFrame;
    private final FrameLayout contentFrame;
    private final FrameLayout footerFrame;
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int gravity = Gravity.BOTTOM;
    private View.OnClickListener overlayClickListener;

    public OverlayHolder(ViewStub viewStub) {
        this.stub = viewStub;
        this.context = viewStub.getContext();
        headerFrame = new FrameLayout(viewStub.getContext());
        contentFrame = new FrameLayout(viewStub.getContext());
        footerFrame = new FrameLayout(viewStub.getContext());
    }

    private FrameLayout ensureRoot() {
        if (root != null) {
            return root;
        }
        ViewGroup parent = stub != null ? (ViewGroup) stub.getParent() : null;
        root = new FrameLayout(context);
        if (stub != null) {
            // The root takes the stub's id, so lookups by that id find the overlay.
            root.setId(stub.getId());
        }
        root.setVisibility(View.GONE);
        // Setting a click listener makes the root clickable, so taps on its empty area are
        // consumed rather than passed to the views beneath. The listener field is read at click
        // time, so it can be set before or after the build.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (overlayClickListener != null) {
                    overlayClickListener.onClick(v);
                }
            }
        });
        box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: each slot fills the width and wraps its
        // height, so an empty slot takes no height.
        box.addView(headerFrame, new LinearLayout.LayoutParams(-1, -2));
        box.addView(contentFrame, new LinearLayout.LayoutParams(-1, -2));
        box.addView(footerFrame, new LinearLayout.LayoutParams(-1, -2));
        root.addView(box, new FrameLayout.LayoutParams(width, height, gravity));
        if (parent != null) {
            // The root is inserted at the stub's index, so the overlay keeps the stub's stacking
            // order among the parent's children.
            int index = parent.indexOfChild(stub);
            parent.removeView(stub);
            stub = null;
            parent.addView(root, index, new ViewGroup.LayoutParams(-1, -1));
        }
        stub = null;
        return root;
    }

    private void applyBoxParams() {
        // Before the build the box is null, and the stored values are used when ensureRoot makes
        // it. For example, setSize(-1, 600) followed by setGravity(Gravity.TOP) gives a box 600 px
        // tall pinned to the top.
        if (box != null) {
            box.setLayoutParams(new FrameLayout.LayoutParams(width, height, gravity));
        }
    }

    private static void put(FrameLayout frame, View view) {
        // Replaces whatever the slot held; a null view just empties it.
        frame.removeAllViews();
        if (view != null) {
            // A view still attached elsewhere must be detached first, because addView throws
            // IllegalStateException for a view that already has a parent.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            frame.addView(view);
        }
    }

    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        applyBoxParams();
    }

    @Override
    public void setGravity(int gravity) {
        this.gravity = gravity;
        applyBoxParams();
    }

    @Override
    public void setHeaderView(View view) {
        ensureRoot();
        put(headerFrame, view);
    }

    @Override
    public void setFooterView(View view) {
        ensureRoot();
        put(footerFrame, view);
    }

    @Override
    public void setContentView(View view) {
        ensureRoot();
        put(contentFrame, view);
    }

    @Override
    public void hide() {
        // Does nothing if the overlay was never built.
        if (root != null) {
            root.setVisibility(View.GONE);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        ensureRoot().setBackgroundColor(color);
    }

    @Override
    public void show() {
        ensureRoot().setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isShowing() {
        // Always false before the overlay is built.
        return root != null && root.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setOnOverlayClickListener(View.OnClickListener onClickListener) {
        this.overlayClickListener = onClickListener;
    }
}
