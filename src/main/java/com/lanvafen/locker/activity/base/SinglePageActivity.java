/*
 * Hosts one fragment and one presenter per activity. Once the content view is set, it reuses the
 * fragment already in R.id.container or adds the one from createFragment. It then builds the
 * presenter and calls its onCreate. Pause, resume and destroy are forwarded to that presenter, and
 * getPresenter returns it for any id.
 */
package com.lanvafen.locker.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanvafen.locker.mvp.interfaces.PresenterOps;
import com.lanvafen.locker.mvp.presenter.RecyclerPresenter;
import com.mobo.vlocker.R;

/**
 * Single presenter mvp activity
 *
 */
public abstract class SinglePageActivity extends BaseActivity implements PresenterProvider {

    private Fragment fragment;
    private RecyclerPresenter<?> mPresenter;

    private void initFragment() {
        // After a configuration change the fragment manager has already restored the fragment, so
        // this lookup avoids adding a second copy.
        fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment == null) {
            fragment = createFragment();
            if (fragment == null)
                throw new NullPointerException("mFragment is not created!");
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    private void initPresenter() {
        mPresenter = createPresenter();
        mPresenter.onCreate(this);

        if (mPresenter == null)
            throw new NullPointerException("mPresenter is not created");
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends PresenterOps<?>> T getPresenter(int id) {
        // The id is ignored and the cast is unchecked, so a caller asking for a type the presenter
        // does not have gets a ClassCastException at its own assignment.
        return (T) mPresenter;
    }

    @Override
    protected void onContentViewSet(Bundle bundle) {
        super.onContentViewSet(bundle);
        initFragment();
        initPresenter();
    }


    abstract protected Fragment createFragment();

    @SuppressWarnings("unchecked")
    abstract protected <T extends RecyclerPresenter<?>> T createPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // The view is detached before the presenter is destroyed, then both references are
            // dropped so the null guards in onPause and onResume skip them.
            mPresenter.onDetachView();
            mPresenter.onDestroy();
        }
        fragment = null;
        mPresenter = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Null before onContentViewSet has run and after onDestroy.
        if (mPresenter != null)
            mPresenter.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null)
            mPresenter.onResume();
    }

}
