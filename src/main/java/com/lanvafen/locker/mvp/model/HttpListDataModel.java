/*
 * Extends the list contract with what HttpModelStrategy uses: copy receives a parsed page,
 * getCurrentPage gives the base for the next page number, initData empties the list on refresh,
 * and the duration setters receive measured timings.
 */
package com.lanvafen.locker.mvp.model;

import com.lanvafen.locker.mvp.data.VSPage;

import java.util.List;

/**
 * 提供模式策略获取的数据
 */
public interface HttpListDataModel extends ListDataModel {

    void copy(Object data);

    VSPage getVSPage();

    int getCurrentPage();

    void onJsonParsed();

    List<?> getItemList();

    void initData();

    long getRequestDuration();

    long getParseDuration();

    long getRequestParseDuration();

    void setRequestDuration(long duration);

    void setParseDuration(long duration);

    void setRequestParseDuration(long duration);

    String getExtra();

    long getTime();

    String getMsg();
}
