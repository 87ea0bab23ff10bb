package com.lanvafen.locker.mvp.view;

import android.support.v4.app.Fragment;

/**
 * Base support Fragment of the app's screens; TAG is the subclass's simple name for its logs.
 */
public class LifecycleFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();
}
