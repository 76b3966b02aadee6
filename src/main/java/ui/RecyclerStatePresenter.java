/*
 * Manages the footer rows of the list at android.R.id.list in the given fragment. The constructor
 * gives it a vertical linear layout manager. showEmptyView, showRefreshView and showLoadingView
 * each inflate one footer row and keep its inner view in a field. The state methods then switch
 * those kept views on or off and skip any row that was never built, so the matching show...View
 * call must come first for a state to have an effect. Taps on the refresh bar reach onRefresh,
 * which subclasses override.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.R;
import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.KGLoadFailureCommonViewBase;
import com.zaltatro.android.skin.KGLinearLayoutManager;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;

import loadinfo.LoadInfo2;
import loadinfo.LoadInfoReporter;

public class RecyclerStatePresenter implements ISkinViewUpdate {
  protected RecyclerView recyclerView;
  protected View loadingView, emptyView;
  protected KGLoadFailureCommonViewBase refreshView;
  private TextView emptyText;
  private LinearLayoutManager layoutManager;
  private View placeholderView;
  private LoadInfo2 loader = null;

  /**
   * Set on each inflated footer row so a tap on the row itself does nothing.
   */
  private View.OnClickListener noOpClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {

    }
  };

  public RecyclerStatePresenter(DelegateFragment fragment) {
    // The cast requires the view at android.R.id.list to be a KGRecyclerView, or construction
    // throws ClassCastException.
    recyclerView = (KGRecyclerView) fragment.findViewById(android.R.id.list);
    initLayoutManager();
  }

  private void initLayoutManager() {
    layoutManager = new KGLinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);
  }

  public void showEmptyView() {
    final LayoutInflater inflater = LayoutInflater.from(recyclerView.getContext());
    // Inflated with a null parent, so the list supplies no layout params at inflate time; the
    // inner bar stays hidden until showEmptyState.
    final View v = inflater.inflate(R.layout.kg_list_empty_layout, null);
    emptyView = v.findViewById(R.id.empty_bar_layout);
    emptyText = v.findViewById(R.id.empty_bar_text);
    v.setOnClickListener(noOpClickListener);
    emptyView.setVisibility(View.GONE);
    addFooterView(v);
  }

  public void showRefreshView() {
    final LayoutInflater inflater = LayoutInflater.from(recyclerView.getContext());
    final View v = inflater.inflate(R.layout.kg_list_refresh_layout, null);
    refreshView = v.findViewById(R.id.refresh_bar_layout);
    v.setOnClickListener(noOpClickListener);
    refreshView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onRefresh();
      }
    });
    // The refresh bar is wrapped in a LoadInfo2 built from the default settings, and the state
    // methods act on the bar only through this object.
    loader = LoadInfoReporter.obtainDefaultSettings().setLoadInfoView(refreshView).build();
    loader.hideView();
    addFooterView(v);
  }

  /**
   * Only a KGRecyclerView takes footers; any other RecyclerView silently drops the row.
   */
  public void addFooterView(View v) {
    if (recyclerView instanceof KGRecyclerView) {
      ((KGRecyclerView) recyclerView).addFooterView(v);
    }
  }

  public void showLoadingView() {
    final LayoutInflater inflater = LayoutInflater.from(recyclerView.getContext());
    final View v = inflater.inflate(R.layout.kg_list_loading_layout, null);
    loadingView = v.findViewById(R.id.progress_footer);
    // Converts 80dp of top padding and 50dp of bottom padding to pixels for the current screen.
    loadingView.setPadding(0, SystemUtils.dipToPx(80.0F), 0, SystemUtils.dipToPx(50.0F));
    v.setOnClickListener(noOpClickListener);
    addFooterView(v);
    loadingView.setVisibility(View.GONE);
  }

  public void hidePlaceholder() {
    if (placeholderView != null) {
      placeholderView.setVisibility(View.GONE);
    }
  }

  @Override
  public void updateSkin() {
  }

  protected void onRefresh() {
  }

  public void scrollToPosition(final int position) {
    if (recyclerView == null) {
      return;
    }
    // Posted so the scroll runs after the view's pending work. Offset 0 then places the item's top
    // at the list's top where the list can scroll that far, so position 5 ends with item 5 as the
    // first visible row.
    recyclerView.post(new Runnable() {
      @Override
      public void run() {
        recyclerView.scrollToPosition(position);
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
          ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }
      }
    });
  }

  public void scrollToTop() {
    scrollToPosition(0);
  }

  public void showContent() {
    if (loadingView != null) {
      loadingView.setVisibility(View.GONE);
    }
    if (emptyView != null) {
      emptyView.setVisibility(View.GONE);
    }
    if (loader != null) {
      loader.hideView();
      loader.markSucceeded();
    }

    hidePlaceholder();
  }

  public void showEmptyState() {
    if (emptyView != null) {
      emptyView.setVisibility(View.VISIBLE);
    }
    if (loadingView != null) {
      loadingView.setVisibility(View.GONE);
    }
    if (loader != null) {
      loader.markSucceeded();
      loader.hideView();
    }
    hidePlaceholder();
  }

  public void resetState() {
    if (loader != null) {
      // Calls showFailure on the refresh loader, while the other state methods hide it, so the
      // refresh bar is left for the user to tap and reach onRefresh.
      loader.showFailure();
    }
    if (loadingView != null) {
      loadingView.setVisibility(View.GONE);
    }
    if (emptyView != null) {
      emptyView.setVisibility(View.GONE);
    }
    hidePlaceholder();
  }

  public void showLoadingState() {
    if (loadingView != null) {
      loadingView.setVisibility(View.VISIBLE);
    }
    if (loader != null) {
      loader.hideView();
    }
    if (emptyView != null) {
      emptyView.setVisibility(View.GONE);
    }
    hidePlaceholder();
  }
}
