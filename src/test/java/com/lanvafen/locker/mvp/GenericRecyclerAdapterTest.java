/*
 * Checks how GenericRecyclerAdapter's row count and view types follow its status and its data's
 * paging. One adapter is driven through setStatus by the count helper, first with an empty list
 * and then after three items are added to that same list. The trailing loading-more row shows
 * under loading only when there are items, and under show only while page_next leaves more to
 * load.
 */
package com.lanvafen.locker.mvp;

import com.lanvafen.locker.AppTestCase;
import com.lanvafen.locker.mvp.data.VSCommonItem;
import com.lanvafen.locker.mvp.data.VSHttpListData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.lanvafen.locker.mvp.GenericRecyclerAdapter.STATUS_ERROR;
import static com.lanvafen.locker.mvp.GenericRecyclerAdapter.STATUS_LOADING;
import static com.lanvafen.locker.mvp.GenericRecyclerAdapter.STATUS_SHOW;
import static com.lanvafen.locker.mvp.GenericRecyclerAdapter.TYPE_LOADING_MORE;
import static org.junit.Assert.assertEquals;

/** GenericRecyclerAdapter's rows per status: data and the loading-more row. */
@RunWith(RobolectricTestRunner.class)
public class GenericRecyclerAdapterTest extends AppTestCase {

    /**
     * Sets the status first because getItemCount depends on it; the data is left alone, so calls
     * in a row compare statuses over the same list.
     */
    private static int count(GenericRecyclerAdapter<?> adapter, int status) {
        adapter.setStatus(status);
        return adapter.getItemCount();
    }

    @Test
    public void rowCountAndTypesPerStatus() {
        // Built with no data, so the count starts at zero.
        GenericRecyclerAdapter<VSHttpListData> adapter =
                new GenericRecyclerAdapter<>(RuntimeEnvironment.getApplication(), new ViewGeneratorImpl());
        assertEquals(0, adapter.getItemCount()); // no data yet

        List<VSCommonItem> items = new ArrayList<>();
        VSHttpListData<VSCommonItem> data = new VSHttpListData.Builder().setItemClass(VSCommonItem.class).setItems(items).build();
        data.page.page_next = 2; // more to load
        adapter.setData(data);
        // Loading with no data shows nothing, not even the loading row.
        assertEquals(0, count(adapter, STATUS_LOADING));
        // With an empty list, show still gives one row: the loading-more row alone, since
        // page_next 2 leaves more to load.
        assertEquals(1, count(adapter, STATUS_SHOW));
        assertEquals(0, count(adapter, STATUS_ERROR));

        // Adds to the list passed to the builder, and the counts below change with no new setData
        // call, so the adapter reads the list it was given.
        for (int css : new int[]{1000, 1010, 1000}) {
            VSCommonItem item = new VSCommonItem();
            item.css = css;
            items.add(item);
        }
        assertEquals(4, count(adapter, STATUS_LOADING));
        assertEquals(3, count(adapter, STATUS_ERROR)); // no loading row on error, even with more to load
        assertEquals(4, count(adapter, STATUS_SHOW));
        // Item rows report their css value as their view type; row 3, just past the three items,
        // is the loading-more row.
        assertEquals(1000, adapter.getItemViewType(0));
        assertEquals(1010, adapter.getItemViewType(1));
        assertEquals(TYPE_LOADING_MORE, adapter.getItemViewType(3));
        // With page_next 1 show drops the extra row while loading keeps it, so loading adds the
        // row whenever the list has items.
        data.page.page_next = 1; // the last page
        assertEquals(3, count(adapter, STATUS_SHOW));
        assertEquals(4, count(adapter, STATUS_LOADING));
    }
}
