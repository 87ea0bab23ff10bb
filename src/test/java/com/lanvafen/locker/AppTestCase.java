package com.lanvafen.locker;

import android.support.v4.content.LocalBroadcastManager;

import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

/**
 * Base of the Robolectric tests: each test begins as a fresh process would, without the
 * LocalBroadcastManager singleton (and the receivers of earlier tests' LockManagers, which live
 * on in the JVM), once the App's start-up work has run.
 */
public abstract class AppTestCase {

    @Before
    public void startLikeAFreshProcess() throws Exception {
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        TestHost.awaitStartup();
    }
}
