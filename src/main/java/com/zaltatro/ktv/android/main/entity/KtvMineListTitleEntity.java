package com.zaltatro.ktv.android.main.entity;

/**
 * A section title row of the KTV "mine" list (KtvMineListTitleLayout): the title with its item
 * count, the title type (1 shows the create and manage buttons, 2-4 only manage), whether the
 * section is expanded, and whether the row before it is another list title.
 */
public class KtvMineListTitleEntity {

    public String title;
    /** The item count shown before the title. */
    public int num;
    public int titleType;
    public boolean isExpand;
    public boolean lastItemIsListTitle;
}
