package com.lanvafen.locker.mvp.interfaces;

/**
 * Declares nothing itself. The RecyclerMVP$ contracts are named under it.
 */
public interface RecyclerMVP {
}
