package com.lanvafen.locker.mvp.interfaces;

import com.lanvafen.locker.mvp.model.ListDataModel;
import com.lanvafen.locker.mvp.model.strategy.ModelStrategy;

//M, 数据相关
public interface RecyclerMVP$ModelProvidedOps<DataType extends ListDataModel> extends ModelOps<RecyclerMVP$PresenterModelOps> {
        /**
         * Model contract for a paged list. Its onCreate receives a RecyclerMVP$PresenterModelOps
         * for callbacks.
         */
        ModelStrategy<DataType> getModelStrategy();

        void loadData(int loadTpye);

        void stopLoadData();

        DataType getModel();

        boolean hasMoreDataToLoad();
}
