// Stand-in for a part of the VectorLayout renderer (com.tencent.vectorlayout.vlcomponent.list, no registry serves it)
// that the tree does not hold: told the position of a tapped list item.
package com.tencent.vectorlayout.vlcomponent.list;

public interface OnItemClickListener {
    void onItemClick(int position);
}
