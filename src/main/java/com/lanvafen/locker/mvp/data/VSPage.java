/*
 * Holds a list's paging state as seven public ints, annotated for Parceler. The constructor sets
 * every field to 1, parse overwrites fields from the matching JSON keys, and copy takes all seven
 * fields from another page.
 */
package com.lanvafen.locker.mvp.data;

import org.json.JSONObject;
import org.parceler.Parcel;

@Parcel
public class VSPage {
    public int row_total; //总行数
    public int row_start; // 开始行偏移量
    public int page_size; // 每页的大小
    public int page_total; // 总的页数
    public int page_previous; //前一页页码
    public int page; //当前页码
    public int page_next; //下一页页码

    /**
     * Fills defaults through initData, so a page that is never parsed reads as page 1 of 1.
     */
    public VSPage() {
        this.initData();
    }

    public void copy(VSPage source) {
        row_total = source.row_total;
        row_start = source.row_start;
        page_size = source.page_size;
        page_total = source.page_total;
        page_previous = source.page_previous;
        page = source.page;
        page_next = source.page_next;
    }

    public void initData() {
        row_total = 1;
        row_start = 1;
        page_size = 1;
        page_total = 1;
        page_previous = 1;
        page = 1;
        page_next = 1;
    }

    /**
     * Keys that are absent leave the current value. If getInt throws, for example because
     * "page_size" is not a number, the catch ends parsing: row_total and row_start keep their new
     * values and the later fields keep their old ones. A null obj fails at has and is also
     * swallowed.
     */
    public void parse(JSONObject obj) {
        try {
            if (obj.has("row_total"))
                row_total = obj.getInt("row_total");

            if (obj.has("row_start"))
                row_start = obj.getInt("row_start");

            if (obj.has("page_size"))
                page_size = obj.getInt("page_size");

            if (obj.has("page_total"))
                page_total = obj.getInt("page_total");

            if (obj.has("page_previous"))
                page_previous = obj.getInt("page_previous");

            if (obj.has("page"))
                page = obj.getInt("page");

            if (obj.has("page_next"))
                page_next = obj.getInt("page_next");
        } catch (Exception ignored) {

        }
    }

}
