/*
 * A CheckBox that swaps its button drawable by checked state and tints each drawable with a skin
 * color filter. The checked image takes the headline text color, while the unchecked image and a
 * separate in-group checked copy take the basic widget color. onFinishInflate loads the drawables
 * and applies the filters, setChecked picks the drawable, choosing the in-group copy when
 * setIsInGroup was set, and updateSkin re-applies the filters.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import skincolor.SkinColorKey;
import skin.custom.SkinManager;

public class PriribexCheckbox extends CheckBox implements ISkinViewUpdate{

    private Drawable uncheckedDrawable;
    private Drawable checkedDrawable;
    private Drawable checkedInGroupDrawable;
    private boolean isInGroup = false;

    public PriribexCheckbox( Context context, AttributeSet attrs ) {
        super( context, attrs );
    }

    public void applyColorFilters(){
        final int headlineColor = SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT);
        final int basic_wigetColor = SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET);

        final ColorFilter filter = SkinManager.getInstance().getColorFilter(headlineColor);
        final ColorFilter basic_wigetfilter = SkinManager.getInstance().getColorFilter(basic_wigetColor);
        if( this.checkedInGroupDrawable != null ){
            this.checkedInGroupDrawable.setColorFilter(basic_wigetfilter);
        }
        if (this.checkedDrawable != null) {
            this.checkedDrawable.setColorFilter(filter);
        }
        if( this.uncheckedDrawable != null ){
            this.uncheckedDrawable.setColorFilter( basic_wigetfilter );
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        checkedDrawable = getResources().getDrawable( R.drawable.kg_priribex_checkbox_checked_state );
        uncheckedDrawable = getResources().getDrawable( R.drawable.kg_priribex_checkbox_uncheck_state );
        // The cast requires the checked resource to be a bitmap. Wrapping the same bitmap in a new
        // drawable lets the in-group state carry its own color filter, separate from
        // checkedDrawable.
        if( checkedDrawable != null && ((BitmapDrawable)checkedDrawable).getBitmap() !=null ){
            checkedInGroupDrawable = new BitmapDrawable( getResources(), ((BitmapDrawable)checkedDrawable).getBitmap() );
        }
        applyColorFilters();
        // The unchecked image is shown whatever isChecked() returns at this point. It changes on
        // the next setChecked call.
        this.setButtonDrawable( uncheckedDrawable );
    }

    @Override
    public void setChecked( boolean checked ) {
        super.setChecked(checked);
        if( checked ) {
            if( isInGroup ){
                this.setButtonDrawable( checkedInGroupDrawable );
            } else {
                this.setButtonDrawable( checkedDrawable );
            }
        } else {
            this.setButtonDrawable( uncheckedDrawable );
        }
    }

    public void setIsInGroup( boolean itemIsInGroup ){
        // Read only by the next setChecked call. The drawable currently shown is not refreshed.
        isInGroup = itemIsInGroup;
    }
    @Override
    public void updateSkin() {
        applyColorFilters();
    }


}
