/*
 * Shows a list in a RecyclerView wrapped in a SwipeRefreshLayout, with a loading bar and a lazily
 * inflated error view, and acts as the view side of a RecyclerMVP presenter. Its id, pull distance
 * and refresh flag arrive through arguments built by the nested Builder and are saved again in
 * onSaveInstanceState. Once the view exists, it finds its widgets, asks the hosting activity for
 * the presenter matching its id, attaches itself, and adds a scroll listener that requests more
 * data. The presenter drives the screen through the display and dismiss methods. onDestroyView
 * detaches the presenter and drops the view references.
 */
package com.lanvafen.locker.mvp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ProgressBar;

import com.lanvafen.locker.activity.base.PresenterProvider;
import com.lanvafen.locker.mvp.GenericRecyclerAdapter;
import com.lanvafen.locker.mvp.interfaces.LoadType;
import com.lanvafen.locker.mvp.interfaces.RecyclerMVP;
import com.mobo.vlocker.R;

public class RecyclerFragment extends LifecycleFragment implements View.OnClickListener, RecyclerMVP.ViewProvidedOps {
    /**
     * These three keys are shared by Builder.getBundle, onCreate and onSaveInstanceState, so a
     * value written by one is read by the others.
     */
    public static final String TAG_ID = "ID";
    private static final String TAG_DRAG_DIST = "TAG_DRAG_DIST";
    private static final String TAG_ENABLE_REFRESH = "TAG_ENABLE_REFRESH";
    protected RecyclerView mRecyclerView;
    /**
     * Set in bindPresenter and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private RecyclerMVP.PresenterViewOps mPresenter = null;
    private RecyclerViewLoadMoreListener mScrollListener;


    private View mErrorView;
    /**
     * Passed to the host's getPresenter to pick which presenter this fragment shows; 0 when no
     * arguments set it.
     */
    private int mId;
    private SwipeRefreshLayout mRefreshLayout;
    private ProgressBar mProgressBar;
    private boolean mEnableRefresh;
    /**
     * Pull distance in dp; 0 or less keeps the SwipeRefreshLayout default.
     */
    private int mDragDist;

    public RecyclerFragment() {
    }

    /**
     * Requires the host activity to implement PresenterProvider. Otherwise mPresenter stays null
     * and onViewCreated fails with NullPointerException.
     */
    private void bindPresenter() {

        FragmentActivity activity = getActivity();
        if (activity instanceof PresenterProvider) {
            mPresenter = ((PresenterProvider) activity).getPresenter(mId);
            mPresenter.onAttachView(this);
        }

        if (mPresenter == null) {
            throw new NullPointerException("mPresenter must not be null!");
        }
    }

    private void registerListeners() {
        // Pull-to-refresh reloads with REFRESH_DATA. The caught NullPointerException covers a
        // refresh arriving after onDestroyView has cleared the presenter.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    getPresenter().loadData(LoadType.REFRESH_DATA);
                } catch (NullPointerException e) {

                }
            }
        });
    }

    private void setupRecyclerView() {
        // Reads the presenter bound just before, so this must run after bindPresenter; the
        // listener holds it only weakly.
        mScrollListener = new RecyclerViewLoadMoreListener<>(getPresenter());
        mRecyclerView.addOnScrollListener(mScrollListener);
    }

    @Override
    public void dismissErrorView() {

        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void dismissLoadingProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void dismissNoData() {

    }

    @Override
    public void dismissRefreshProgressBar() {
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void displayErrorView() {
        // The error view starts as a ViewStub and is inflated on first display. The inflated view
        // replaces the field, so later calls just toggle visibility. Before that first display,
        // dismissErrorView hides the stub itself.
        if (mErrorView instanceof ViewStub) {
            mErrorView = ((ViewStub) mErrorView).inflate();
        } else {
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void displayLoadingProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayNoData() {

    }

    @Override
    public void displayRefreshProgressBar() {
        mRefreshLayout.setRefreshing(true);
    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    /**
     * Needs the fragment to be attached; otherwise getActivity returns null and this throws.
     */
    @Override
    public Context getApplicationContext() {
        return getActivity().getApplicationContext();
    }

    /**
     * Unchecked cast to whatever type the caller expects, so a wrong type only fails where the
     * result is used. Returns null before the view is created and after onDestroyView.
     */
    public <T extends RecyclerMVP.PresenterViewOps> T getPresenter() {
        return (T) mPresenter;
    }


    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @SuppressLint("NewApi")
    protected void initializeViewFields(View root) {
        mRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        // A null item animator turns off add, remove and change animations in the list.
        mRecyclerView.setItemAnimator(null);
        mProgressBar = (ProgressBar) root.findViewById(R.id.loadingProgressBar);
        mErrorView = root.findViewById(R.id.errorView);

        // Applies the refresh flag from the arguments, now that the layout exists to receive it.
        setRefreshEnabled(mEnableRefresh);
        if (mDragDist > 0) {
            // Converts dp to pixels: 100 dp at density 2.0 puts the spinner's end position at 200
            // px. The false argument means the spinner is not scaled.
            mRefreshLayout.setProgressViewEndTarget(false, (int) (mDragDist * getActivity().getResources().getDisplayMetrics().density));
        }
        registerListeners();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments take priority, and savedInstanceState is read only when getArguments is null.
        // With neither present, the fields keep 0 and false, so refresh stays disabled.
        if (bundle != null || savedInstanceState == null) {
            savedInstanceState = bundle;
        }
        if (savedInstanceState != null) {
            mId = savedInstanceState.getInt(TAG_ID);
            mDragDist = savedInstanceState.getInt(TAG_DRAG_DIST);
            mEnableRefresh = savedInstanceState.getBoolean(TAG_ENABLE_REFRESH);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, TAG + "->onCreateView() id: " + mId);
        return inflater.inflate(R.layout.fragment_recycler_template, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mRecyclerView is the one view field that onDestroyView leaves set, so it can still be
        // walked here. Only currently attached children are checked, and those implementing
        // ViewBinder are recycled.
        if (mRecyclerView != null) {

            int childCount = mRecyclerView.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View childAt = mRecyclerView.getChildAt(index);
                if (childAt instanceof GenericRecyclerAdapter.ViewBinder) {
                    ((GenericRecyclerAdapter.ViewBinder) childAt).recycle();
                }
            }
        }
        mRecyclerView = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The scroll listener is removed here before its field is cleared below.
        mRecyclerView.removeOnScrollListener(mScrollListener);
        if (mPresenter != null) {
            mPresenter.onDetachView();
        }

        mRefreshLayout.setOnRefreshListener(null);
        mPresenter = null;
        mScrollListener = null;
        mRefreshLayout = null;
        mProgressBar = null;
        mErrorView = null;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same keys onCreate reads, although arguments win there when present.
        outState.putInt(TAG_ID, mId);
        outState.putInt(TAG_DRAG_DIST, mDragDist);
        outState.putBoolean(TAG_ENABLE_REFRESH, mEnableRefresh);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: registerListeners needs the refresh layout found first, and the scroll
        // listener needs the presenter bound before it.
        initializeViewFields(view);
        bindPresenter();
        setupRecyclerView();
    }

    @Override
    public void scrollTo(int position, boolean smooth) {
        // Does nothing once onDestroy has cleared the RecyclerView.
        if (mRecyclerView != null) {
            if (smooth) {
                mRecyclerView.smoothScrollToPosition(position);
            } else {
                mRecyclerView.scrollToPosition(position);
            }
        }
    }

    @Override
    public void setRefreshEnabled(boolean enableRefresh) {
        // Does not update mEnableRefresh. A call made while there is no view is dropped, and the
        // argument value is applied when the view is next created.
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnabled(enableRefresh);
        }
    }

    /**
     * Collects the fragment's settings into its arguments. Defaults are presenter id 0, a 100 dp
     * pull distance and refresh enabled.
     */
    public static class Builder {
        protected static final int PROGRESS_DRAG_DISTANCE = 100;

        private int id = 0;
        private int dragDist = PROGRESS_DRAG_DISTANCE;
        private boolean enableRefresh = true;


        /**
         * Packs the settings under the same keys onCreate reads back.
         */
        protected Bundle getBundle() {
            Bundle bundle = new Bundle();
            bundle.putInt(TAG_ID, id);
            bundle.putInt(TAG_DRAG_DIST, dragDist);
            bundle.putBoolean(TAG_ENABLE_REFRESH, enableRefresh);
            return bundle;
        }

        /**
         * 设置是否启用刷新
         */
        public Builder enableRefresh(boolean enableRefresh) {
            this.enableRefresh = enableRefresh;
            return this;
        }

        /**
         * 设置下拉进度刷新距离，单位 dp
         */
        public Builder setDragDist(int dragDist) {
            this.dragDist = dragDist;
            return this;
        }

        /**
         * 设置Presenter ID
         */
        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public Fragment build() {
            Fragment recyclerFragment = new RecyclerFragment();
            Bundle bundle = getBundle();
            // The null check lets an overridden getBundle return null, leaving the fragment
            // without arguments.
            if (bundle != null) {
                recyclerFragment.setArguments(bundle);
            }
            return recyclerFragment;

        }
    }

}
