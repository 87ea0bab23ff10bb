package com.lanvafen.locker.mvp.interfaces;

/**
 * Load modes passed as loadType. The values are 0, 1 and 3; 2 is not defined here.
 */
public interface LoadType {
    public static final int REFRESH_DATA = 0;
    public static final int LOAD_DATA = 1;
    public static final int LOAD_MORE_DATA = 3;
}
