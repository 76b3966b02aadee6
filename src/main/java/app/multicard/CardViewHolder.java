/*
 * Base card view holder with no-op hooks: bindData and onRecycled do nothing and canRecycle
 * returns false; CardAdapter calls onRecycled whenever a view is recycled.
 */
package app.multicard;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.modulecmt.impl.ui.multitypecard.ICardData;

public class CardViewHolder extends RecyclerView.ViewHolder {
    public CardViewHolder(View itemView) {
        super(itemView);
    }

    public void bindData(ICardData data,int pos,Fragment fragment){

    }

    protected boolean canRecycle(){

        return false;
    }

    public void onRecycled(){

    }
}
