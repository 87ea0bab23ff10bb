/*
 * Declares the two Context getters that the view and presenter-model contracts extend.
 */
package com.lanvafen.locker.mvp.interfaces;

import android.content.Context;

public interface ContextOps {
    Context getApplicationContext();

    Context getActivityContext();
}
