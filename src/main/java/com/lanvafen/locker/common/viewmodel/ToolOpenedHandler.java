/*
 * Routes a tool tap from the lock view by the stored unlock type. Type 0, which is also the
 * default, unlocks first through openToolUnlocked; any other value opens the tool over the lock
 * through openTool.
 */
package com.lanvafen.locker.common.viewmodel;

import com.lanvafen.locker.interfaces.OnToolOpened;
import com.lanvafen.locker.system.PreferenceHelper;

class ToolOpenedHandler implements OnToolOpened {
    final LockManager manager;

    ToolOpenedHandler(LockManager manager) {
        this.manager = manager;
    }

    @Override
    public void onOpened(int pos) {
        int unlockType = PreferenceHelper.getInt(manager.service, "key.unlock.type",
                0);
        if (unlockType == 0) {
            manager.openToolUnlocked(pos);
        } else {
            manager.openTool(pos);
        }
    }
}
