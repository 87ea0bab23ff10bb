package com.lanvafen.locker.activity.base;

import com.lanvafen.locker.mvp.interfaces.PresenterOps;

/**
 * Implemented by hosts that hand out presenters by integer id.
 */
public interface PresenterProvider {

    /**
     * Provide the Presenter by ID.
     *
     * @param id Presenter-ID
     * @param <T> Presenter type
     */
    <T extends PresenterOps<?>> T getPresenter(int id);
}
