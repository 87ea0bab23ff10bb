/*
 * Tracks which guide entries are still pending as a bit mask, with bit n for entry n. The mask is
 * kept in a static field and saved to preferences on each change. init loads the mask and the lock
 * count, sets every bit on the first run, then lets checkFinished trim the mask by lock count;
 * markFinished clears one bit and isPending tests one.
 */
package com.lanvafen.locker.common.viewmodel;

import android.content.Context;

import com.lanvafen.locker.common.App;
import com.lanvafen.locker.system.PreferenceHelper;
import com.mobo.vlocker.R;

public class GuideManager {

    private static final int[] guideBits = new int[]{1};
    private static int finishedMask;

    public static int lockCount;

    public static int getFinishedMask() {
        return finishedMask;
    }

    public static void markFinished(int pos) {
        if (pos >= 0) {
            // Clears bit pos: with mask 7 and pos 1, ~2 & 7 gives 5.
            finishedMask = ~((int) Math.pow(2.0, pos)) & finishedMask;
            PreferenceHelper.putInt(App.getInstance(), "key.new.guide.finished", finishedMask);
        }
    }

    public static void init(Context context) {
        finishedMask = PreferenceHelper.getInt(context, "key.new.guide.finished", -1);
        lockCount = PreferenceHelper.getInt(context, "key.lock.count", 0);

        // A stored -1, the default, means nothing was saved yet. One bit is then set per guide
        // string, so three strings give 1+2+4 = 7.
        if (finishedMask < 0) {
            // first time enter lock page
            int result = 0;
            String[] values = context.getResources().getStringArray(R.array.notification_guide);
            for (int n = 0; n < values.length; n++) {
                result += Math.pow(2.0, n);
            }
            PreferenceHelper.putInt(context, "key.new.guide.finished", result);
            finishedMask = result;
        }


        checkFinished(context);
    }

    static void checkFinished(Context context) {

        if (finishedMask == 0)
            return;

        // More than two locks clears every bit. Exactly two keeps only the bits in guideBits, so a
        // mask of 7 becomes 7 & 2 = 2.
        if (lockCount > 2) {
            finishedMask = 0;
            PreferenceHelper.putInt(context, "key.new.guide.finished", finishedMask);
        } else if ((lockCount > 1) && (lockCount <= 2)) {
            syncFinishedMask();
        }

    }

    private static int allGuidesMask() {
        int result = 0;
        for (int pos : guideBits) {
            result += (int) Math.pow(2.0, pos);
        }
        return result;
    }

    /**
     * True while bit n is set, so a mask of 0 leaves no guide pending.
     */
    public static boolean isPending(int n) {
        return (finishedMask & ((int) Math.pow(2.0, n))) != 0;
    }

    private static void syncFinishedMask() {
        finishedMask = finishedMask & allGuidesMask();
        PreferenceHelper.putInt(App.getInstance(), "key.new.guide.finished" , finishedMask);
    }
}
