package com.lanvafen.locker.mvp.interfaces;

/**
 * Declares nothing itself. The WallpaperDetailMVP$ contracts and argument classes are named under
 * it.
 */
public interface WallpaperDetailMVP {
}
