package com.lanvafen.locker.mvp.presenter;

import android.content.Context;

import com.lanvafen.locker.AppTestCase;
import com.lanvafen.locker.mvp.data.VSCommonItem;
import com.lanvafen.locker.mvp.data.VSHttpListData;
import com.lanvafen.locker.mvp.model.RecyclerDataModel;
import com.lanvafen.locker.mvp.model.strategy.ModelStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.lanvafen.locker.mvp.presenter.RecyclerPresenter.State.Idle;
import static com.lanvafen.locker.mvp.presenter.RecyclerPresenter.State.LoadData;
import static com.lanvafen.locker.mvp.presenter.RecyclerPresenter.State.LoadDataFailed;
import static com.lanvafen.locker.mvp.presenter.RecyclerPresenter.State.LoadMore;
import static com.lanvafen.locker.mvp.presenter.RecyclerPresenter.State.LoadMoreFailed;
import static com.lanvafen.locker.mvp.presenter.RecyclerPresenter.State.Refresh;
import static com.lanvafen.locker.mvp.presenter.RecyclerPresenter.State.RefreshFailed;
import static org.junit.Assert.assertEquals;

/** RecyclerPresenter's load state machine: which actions start a load, and what each answer leaves. */
@RunWith(RobolectricTestRunner.class)
public class RecyclerPresenterTest extends AppTestCase {

    /** The base presenter over a list whose strategy only records what it is asked to load. */
    static class Presenter extends RecyclerPresenter<VSHttpListData> {
        final List<Integer> asked = new ArrayList<>();

        @Override
        protected RecyclerDataModel<VSHttpListData> createModel() {
            VSHttpListData list = new VSHttpListData.Builder().setItemClass(VSCommonItem.class).build();
            return new RecyclerDataModel<VSHttpListData>(list, new ModelStrategy<VSHttpListData>() {
                public void loadData(int loadType) {
                    asked.add(loadType);
                }

                public void onCreate(Context context, VSHttpListData model, Callback callback) {
                }

                public void onDestroy() {
                }

                public void stopLoadData() {
                }
            });
        }

        @Override
        protected void syncView() {
        }

        public void loadFirstPageData() {
        }

        public void onDataClear(int startPos, int count) {
        }

        public void onItemChanged(int position) {
        }

        /** Runs the action and checks the state it leaves and the loads asked of the model so far. */
        void act(int action, RecyclerPresenter.State state, String askedSoFar) {
            loadData(action);
            assertEquals(state, getState());
            assertEquals(askedSoFar, asked.toString());
        }
    }

    @Test
    public void stateMachine() {
        Presenter p = new Presenter();
        p.onCreate(RuntimeEnvironment.getApplication());
        assertEquals(Idle, p.getState());

        // A first load blocks every other action until it answers.
        p.act(1, LoadData, "[1]");
        p.act(0, LoadData, "[1]");
        p.act(3, LoadData, "[1]");
        p.act(1, LoadData, "[1]");
        p.onDataLoaded(1);
        assertEquals(Idle, p.getState());

        // Load more blocks a first load, but a refresh takes over; a refresh may be repeated.
        p.act(3, LoadMore, "[1, 3]");
        p.act(1, LoadMore, "[1, 3]");
        p.act(0, Refresh, "[1, 3, 0]");
        p.act(3, Refresh, "[1, 3, 0]");
        p.act(0, Refresh, "[1, 3, 0, 0]");

        // Each failure names its action, and any failed state lets a new load start.
        p.onDataLoadFailed(0, "x");
        assertEquals(RefreshFailed, p.getState());
        p.act(3, LoadMore, "[1, 3, 0, 0, 3]");
        p.onDataLoadFailed(3, "x");
        assertEquals(LoadMoreFailed, p.getState());
        p.act(1, LoadData, "[1, 3, 0, 0, 3, 1]");
        p.onDataLoadFailed(1, "x");
        assertEquals(LoadDataFailed, p.getState());

        // An unknown action leaves the state as it is, though the model is still asked.
        p.onDataLoadFailed(2, "x");
        assertEquals(LoadDataFailed, p.getState());
        p.act(2, LoadDataFailed, "[1, 3, 0, 0, 3, 1, 2]");
        p.onDataLoaded(2);
        assertEquals(Idle, p.getState());
    }
}
