/*
 * Holds one section header row whose item view must itself be a TextView, since the constructor
 * casts it directly.
 */
package com.zaltatro.common.useraccount.app.login.countryregionpicker;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class SectionViewHolder extends RecyclerView.ViewHolder {

  public final TextView textView;

  public SectionViewHolder(View itemView) {
    super(itemView);
    this.textView = (TextView) itemView;
  }
}
