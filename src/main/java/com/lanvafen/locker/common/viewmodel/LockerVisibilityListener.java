package com.lanvafen.locker.common.viewmodel;

public interface LockerVisibilityListener {
    void onShow();

    void onHide();
}
