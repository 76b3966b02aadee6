/*
 * Base adapter that keeps its items in a raw list. Each position doubles as a stable id, and the
 * data count is the list size, or 0 when a subclass sets the list to null.
 */
package com.zaltatro.common.widget;

import com.zaltatro.common.widget.recyclerview.KGRecyclerView;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public abstract class SimpleKGRecyclerAdapter extends KGRecyclerView.Adapter {
  protected ArrayList items = new ArrayList();
  
  @Override
  public long getItemId(@NotNull int position) { return position; }
  
  @Override
  public int getDataCount() {
    ArrayList arrayList = this.items;
    if (arrayList == null)
      return 0; 
    return arrayList.size();
  }
}
