package com.lanvafen.locker.mvp.presenter;

/**
 * Layout choice, linear by default; gridCount is read only for the grid type.
 */
public class RecyclerFragmentPresenter$RecyclerLayoutType{
    public static final int RECYCLER_TYPE_LINEAR = 1;
    public static final int RECYCLER_TYPE_GRID = 2;
    int type = RECYCLER_TYPE_LINEAR;
    int gridCount = 1;
}
