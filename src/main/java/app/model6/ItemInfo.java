/*
 * Plain data holder for the shown list: its title, item count, current item index and NetApmData
 * extras.
 */
package app.model6;

import netapm.NetApmData;

/**
 * 主要用来描述当前显示的列表的信息,如列表名称、列表项目的index等.
 */
public class ItemInfo {

    /**
     * 列表名称
     */
    public String title;

    /**
     * 列表的总数量
     */
    public int total;

    /**
     * 列表中当前项目的index
     */
    public int index;

    public NetApmData extraInfo;
}
