package app.comment.card2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.modulecmt.impl.ui.fragment.star.StarCmtFrameworkFragment;
import com.zaltatro.modulecmt.impl.ui.multitypecard.ICardBinder;
import com.zaltatro.modulecmt.impl.ui.multitypecard.ICardData;

import app.multicard.CardViewHolder;
import app.res2.LayoutRes2;
import app.res2.ViewRes;

/**
 * Binds a section's HeaderItem: the opening header shows its title; the closing one shows its
 * description and "more" label, which opens the star comments page for the song and module.
 */
public class HeaderViewBinder implements ICardBinder {
    private final Fragment fragment;

    public HeaderViewBinder(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public CardViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new HeaderHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.layout_cmt_header, parent, false));
    }

    @Override
    public int getItemViewType(int position, ICardData data) {
        return 2;
    }

    @Override
    public void bindViewHolder(CardViewHolder holder, int position, ICardData data) {
        holder.bindData(data, position, fragment);
    }

    static class HeaderHolder extends CardViewHolder {
        private final TextView titleView;
        private final TextView descriptionView;
        private final TextView moreView;

        HeaderHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(ViewRes.panel_text);
            descriptionView = (TextView) itemView.findViewById(ViewRes.panel_note);
            moreView = (TextView) itemView.findViewById(ViewRes.cmt_more);
        }

        @Override
        public void bindData(ICardData data, int pos, final Fragment fragment) {
            final HeaderItem item = (HeaderItem) data;
            titleView.setText(item.getTitle());
            titleView.setVisibility(item.isRangeStart() ? View.VISIBLE : View.GONE);
            descriptionView.setText(item.getDescription());
            descriptionView.setVisibility(TextUtils.isEmpty(item.getDescription()) ? View.GONE : View.VISIBLE);
            moreView.setText(item.getLabel());
            moreView.setVisibility(item.isRangeEnd() ? View.VISIBLE : View.GONE);
            moreView.setOnClickListener(!item.isRangeEnd() ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = fragment.getArguments() == null ? new Bundle() : new Bundle(fragment.getArguments());
                    args.putString("mixid", item.getMixId());
                    args.putString("moduleCode", item.getModuleCode());
                    TopFragmentProvider.openFragment(StarCmtFrameworkFragment.class, args);
                }
            });
        }
    }
}
