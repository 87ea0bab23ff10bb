/*
 * Read and paging contract for list data: items by position, their view types, the item count, and
 * whether more pages remain.
 */
package com.lanvafen.locker.mvp.model;

/**
 * 列表显示的数据模式接口。
 */
public interface ListDataModel {

    void appendItemData(int groupPosition, Object itemData);

    Object getItem(int position);

    int getItemType(int position);

    int getListItemCount();

    boolean hasMoreToLoad();

    void onDestroy();
}
