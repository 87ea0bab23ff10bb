/*
 * Declares two callbacks: one for an accepted password and one for cancel.
 */
package com.lanvafen.locker.common.viewmodel;

public interface LockerVisibilityListener {
    void onPasswordAccepted();

    void onCancel();
}
