package com.lanvafen.locker.mvp.model.strategy;

import com.lanvafen.locker.AppTestCase;
import com.lanvafen.locker.TestHost;
import com.lanvafen.locker.mvp.data.VSCommonItem;
import com.lanvafen.locker.mvp.data.VSHttpListData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * HttpModelStrategy's one-page URL and its three load types, by GET and by POST, against the
 * wallpaper stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpModelStrategyTest extends AppTestCase {

    private static final String HOT = "http://api.host.example/api/hot/";

    /** A strategy on a fresh list, recording its callbacks. */
    private static class Run implements ModelStrategy.Callback {
        final List<String> events = new ArrayList<>();
        final VSHttpListData<VSCommonItem> list = new VSHttpListData.Builder().setItemClass(VSCommonItem.class).build();
        final HttpModelStrategy strategy;

        Run(String url, boolean paged, int method) {
            strategy = new HttpModelStrategy.Builder().setUrl(url).setClass(VSCommonItem.class)
                    .setNeedCache(false).setMoreThan1Page(paged).setRequestMethod(method).build();
            strategy.onCreate(RuntimeEnvironment.getApplication(), list, this);
        }

        /** Asks for a load and waits for its callback; returns the ids listed then. */
        String load(int loadType) throws Exception {
            int before = events.size();
            strategy.loadData(loadType);
            TestHost.await(() -> events.size() > before && !events.get(events.size() - 1).startsWith("clear"), 10000);
            return ids();
        }

        String ids() {
            StringBuilder ids = new StringBuilder();
            for (VSCommonItem item : list.getItemList()) {
                ids.append(ids.length() == 0 ? "" : ",").append(item.id);
            }
            return ids.toString();
        }

        @Override
        public void onDataClear(int startPos, int totalCount) {
            events.add("clear " + startPos + " " + totalCount);
        }

        @Override
        public void onDataLoadFailed(int loadType, String msg) {
            events.add("failed " + loadType + " " + msg);
        }

        @Override
        public void onDataLoaded(int loadType) {
            events.add("loaded " + loadType);
        }
    }

    @Test
    public void onePage() throws Exception {
        TestHost.server();
        // One page: the URL is sent as given, and load more answers at once with no request.
        Run single = new Run(HOT + "?pagesize=2&page=3", false, HttpModelStrategy.REQUEST_METHOD_GET);
        assertEquals("5,6", single.load(1));
        single.strategy.loadData(3);
        assertEquals(Arrays.asList("loaded 1", "loaded 3"), single.events);
        assertEquals("5,6", single.ids());
    }

    @Test
    public void loadTypes() throws Exception {
        TestHost.server();
        Run run = new Run(HOT + "?pagesize=40", true, HttpModelStrategy.REQUEST_METHOD_GET);
        // A first load while one is in flight is dropped.
        run.strategy.loadData(1);
        run.load(1);
        assertEquals(41, run.list.getListItemCount());
        assertEquals(Arrays.asList("loaded 1"), run.events);

        // Load more up to the last page, then "no more".
        run.load(3);
        assertEquals(62, run.list.getListItemCount());
        run.strategy.loadData(3);
        assertEquals("failed 3 No more data need to load", run.events.get(run.events.size() - 1));

        // Refresh clears the list, then lists page 1 again.
        run.events.clear();
        run.load(0);
        assertEquals(Arrays.asList("clear 0 62", "loaded 0"), run.events);
        assertEquals(41, run.list.getListItemCount());
        assertEquals(1, run.list.getCurrentPage());

        // A refresh cancels the load in flight; an unknown load type is ignored.
        run.events.clear();
        run.strategy.loadData(1);
        run.load(0);
        run.strategy.loadData(2);
        TestHost.idle();
        assertEquals(Arrays.asList("clear 0 41", "loaded 0"), run.events);
        assertEquals(41, run.list.getListItemCount());
        assertFalse(run.strategy.mLoadingData);

        // So does a POST strategy's refresh.
        Run post = new Run(HOT + "?pagesize=40", true, HttpModelStrategy.REQUEST_METHOD_POST);
        post.strategy.loadData(1);
        post.load(0);
        Thread.sleep(300);
        TestHost.idle();
        assertEquals(Arrays.asList("clear 0 0", "loaded 0"), post.events);
    }
}
