/*
 * Holds the name and code text views of one country row, looked up once by id from the row layout,
 * so binding can set them without searching again.
 */
package com.zaltatro.common.useraccount.app.login.countryregionpicker;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;

class CountryViewHolder extends RecyclerView.ViewHolder {

  TextView nameView;
  TextView codeView;

  CountryViewHolder(View itemView) {
    super(itemView);
    this.nameView = (TextView) itemView.findViewById(ViewIds.nameText);
    this.codeView = (TextView) itemView.findViewById(ViewIds.codeText);
  }
}
