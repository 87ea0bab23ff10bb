package com.lanvafen.locker;

import org.junit.Before;

/**
 * Base of the Robolectric tests: each test begins once the App's start-up work has run.
 */
public abstract class AppTestCase {

    @Before
    public void awaitAppStartup() throws Exception {
        TestHost.awaitStartup();
    }
}
