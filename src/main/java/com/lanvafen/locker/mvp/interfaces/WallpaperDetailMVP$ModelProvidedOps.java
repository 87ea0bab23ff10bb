package com.lanvafen.locker.mvp.interfaces;

// M - Model
public interface WallpaperDetailMVP$ModelProvidedOps extends RecyclerMVP$ModelProvidedOps {
}
