package com.lanvafen.locker.mvp.interfaces;

/**
 * Callbacks the model sends to the presenter. Contexts are also available through ContextOps.
 */
public interface RecyclerMVP$PresenterModelOps extends ContextOps {
        void onDataLoaded(int loadTpye);

        void onDataLoadFailed(int loadTpye, String errorMessage);

        void onDataClear(int loadTpye, int position);

        void onItemChanged(int position);
}
