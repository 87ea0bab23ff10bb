/*
 * Presenter lifecycle contract that takes a Context at creation and a view of the type parameter
 * for attach and detach.
 */
package com.lanvafen.locker.mvp.interfaces;

import android.content.Context;

public interface PresenterOps<ViewProvidedOps> {
    void onCreate(Context context);

    void onAttachView(ViewProvidedOps viewProvidedOps);

    void onDetachView();

    void onDestroy();
}
