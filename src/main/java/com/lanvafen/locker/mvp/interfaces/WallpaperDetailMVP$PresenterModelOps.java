package com.lanvafen.locker.mvp.interfaces;

//MVP
public interface WallpaperDetailMVP$PresenterModelOps extends RecyclerMVP$PresenterModelOps {

}
