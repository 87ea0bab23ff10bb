/*
 * Model lifecycle contract: onCreate hands the model its presenter-side callback object, and
 * onDestroy ends it.
 */
package com.lanvafen.locker.mvp.interfaces;

public interface ModelOps<PresenterModelOps> {
    void onCreate(PresenterModelOps presenterModelOps);

    void onDestroy();
}
