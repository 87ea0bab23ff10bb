/*
 * Loads paged list data over HTTP into a HttpListDataModel. loadData chooses refresh, first load
 * or load-more, and each of these builds a page URL from the template and calls request, which
 * picks the cache control and sends a GET or POST through VSHttpHelper. The listener parses the
 * JSON on a worker thread into a VSHttpListData, copies it into the model on the main thread and
 * reports through the Callback. mLoadingData keeps loads from overlapping. Nothing loads before
 * onCreate, because isEnabled stays false until then.
 */
package com.lanvafen.locker.mvp.model.strategy;

import android.text.TextUtils;
import android.util.Log;

import com.lanvafen.locker.mvp.VSHttpHelper;
import com.lanvafen.locker.mvp.VSHttpHelper.NetworkRequest;
import com.lanvafen.locker.mvp.VSHttpHelper.OnNetEventListener;
import com.lanvafen.locker.mvp.VSHttpHelper.SimpleCacheControl;
import com.lanvafen.locker.mvp.data.VSHttpListData;
import com.lanvafen.locker.mvp.interfaces.LoadType;
import com.lanvafen.locker.mvp.model.HttpListDataModel;
import com.lanvafen.locker.common.AppExecutor;

import java.util.HashMap;

/**
 * 异步网络请求数据帮助类。
 * <p/>
 * --可以通过Builder创建请求网络数据的帮助类，默认为GET方式请求。
 * --也可以通过Builder创建POST请求，这时通过回调方法provideBody()由调用者提供POST请求体数据。
 * <p/>
 * 注意：不再需要数据时，应调用stopLoadData()或onDestroy()停止获取数据。
 */
public class HttpModelStrategy<DataType extends HttpListDataModel> extends BaseModelStrategy<DataType> {

    private final static boolean DEBUG = false;
    public final static int REQUEST_METHOD_GET = 1;
    public final static int REQUEST_METHOD_POST = 2;
    private final String TAG = this.getClass().getSimpleName();
    private int mAdCompany;
    private Class<?> mClass;
    private StringBuffer mUrlTemplate;
    private NetworkRequest mRequest;
    /**
     * Set when a request is sent and cleared by either listener callback. First load and load-more
     * return early while it is set, and refresh cancels the pending request and sends again.
     */
    boolean mLoadingData = false;
    /**
     * The page last requested: refresh and first load reset it to 1, and load-more sets it to the
     * model's current page plus one.
     */
    private int mPage = 1;
    private int mRequestMethod = REQUEST_METHOD_GET;
    private boolean mMoreThan1Page;
    private boolean mNeedCache;
    private VSHttpListData.PostHandler mPostHandler;
    private PostRequestProvider mPostRequestProvider;

    /**
     * These hold start timestamps until a response arrives and then hold elapsed milliseconds,
     * which are copied into the model. request gives both request timers the same start time.
     */
    long mRequestDuration, mParseDuration, mRequestParseDuration;

    HttpModelStrategy(Builder builder) {
        // url and class are required; the class becomes the item type VSHttpListData parses into.
        if (builder.url == null || builder.clz == null) {
            throw new NullPointerException("builder.url == null || builder.clz == null");
        }
        mMoreThan1Page = builder.isMoreThan1Page;
        mNeedCache = builder.isNeedCache;
        mClass = builder.clz;
        mPostHandler = builder.mPostHandler;
        mRequestMethod = builder.mRequestMethod;
        mPostRequestProvider = builder.mPostRequestProvider;
        mUrlTemplate = getUrl(builder.url);
    }

    /**
     * Appends a page placeholder only in paged mode, choosing the separator by whether a query
     * string already exists: "/list" becomes "/list?page=%d" and "/list?type=2" becomes
     * "/list?type=2&page=%d".
     */
    private StringBuffer getUrl(String baseUrlTemplate) {
        StringBuffer urlBuffer = new StringBuffer(baseUrlTemplate);
        if (mMoreThan1Page) {
            if (baseUrlTemplate.contains("?")) {
                urlBuffer.append("&page=%d");
            } else {
                urlBuffer.append("?page=%d");
            }
        }
        return urlBuffer;
    }

    private String getUrlByPage(int page) {
        String result;
        if (mMoreThan1Page) {
            // String.format reads every percent sign in the URL as a format code, so a template
            // like "/q?k=%2F&page=%d" makes it throw. The fallback then replaces only the literal
            // placeholder, giving "/q?k=%2F&page=3" for page 3.
            try {
                result = String.format(mUrlTemplate.toString(), page);
            } catch (Exception e) {
                result = mUrlTemplate.toString().replace("page=%d", "page=" + page);
            }
        } else {
            // Single-page mode has no placeholder, so every page maps to the same URL.
            result = mUrlTemplate.toString();
        }

        return result;
    }

    /**
     * 网络请求过程的回调接口：成功回调onSuccess()，失败回调onFailure()。
     * <p/>
     * 失败回调中的String参数存放的是失败原因；
     * 成功回调中的String参数存储的是json格式的字符串，在工作线程中解析后复制给model。
     */
    private OnNetEventListener createNetListener(final int loadType) {
        return new OnNetEventListener() {
            @Override
            public void onFailure(String errorMsg) {
                mLoadingData = false;
                notifyDataLoadFailed(loadType, errorMsg);
            }

            @Override
            public void onSuccess(final String result) {
                // mRequestDuration held the send time, so this turns it into the elapsed request
                // time, and mParseDuration starts timing the parse-and-copy stage.
                mRequestDuration = System.currentTimeMillis() - mRequestDuration;
                mParseDuration = System.currentTimeMillis();
                mLoadingData = false;
                final Runnable parseRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Reads mModel again on the worker thread, so a strategy destroyed in the
                        // meantime, with mModel null, skips parsing.
                        final HttpListDataModel model = mModel;
                        if (model != null) {
                            //baseDataEntity作为中间对象，解析结果先存放在这里
                            final VSHttpListData baseDataEntity = jsonToObject(result);
                            //切换到主线程，将baseDataEntity中的数据复制给model，更新UI显示
                            AppExecutor.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The model is changed only on the main thread. Timing and
                                    // onDataLoaded are skipped once onDestroy has cleared
                                    // mCallback.
                                    model.copy(baseDataEntity);
                                    if (mCallback != null) {
                                        model.setRequestDuration(mRequestDuration);

                                        // mRequestParseDuration still holds the send time, so this
                                        // is the total from request to copied data. For example,
                                        // sent at 1000, answered at 1300 and copied at 1450 gives
                                        // request 300, parse 150 and total 450.
                                        mRequestParseDuration = System.currentTimeMillis() - mRequestParseDuration;
                                        model.setRequestParseDuration(mRequestParseDuration);

                                        mParseDuration = System.currentTimeMillis() - mParseDuration;
                                        model.setParseDuration(mParseDuration);
                                        mCallback.onDataLoaded(loadType);
                                    }
                                }
                            });
                        }
                    }
                };

                //不在主线程执行json字符串解析，防止jsonToObject()耗时引起UI卡顿
                AppExecutor.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        final HttpListDataModel model = mModel;
                        if (model != null) {
                            // On refresh the old items are cleared on the main thread, and
                            // onDataClear reports their count, before the new page is parsed and
                            // copied. The presenter therefore sees the removal before onDataLoaded
                            // for the new data.
                            if (loadType == LoadType.REFRESH_DATA) {
                                //切换到主线程
                                AppExecutor.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //如果是刷新，则先清空数据集合
                                        int startPos = 0;
                                        int itemCount = model.getListItemCount();
                                        model.initData();        //清空model
                                        if (mCallback != null) {
                                            mCallback.onDataClear(startPos, itemCount);
                                        }
                                        // Parsing returns to a worker after the clear, which keeps
                                        // the order clear, parse, copy.
                                        AppExecutor.runInBackground(parseRunnable);
                                    }
                                });
                            } else {
                                // This already runs on a worker thread, so first load and
                                // load-more parse here directly.
                                parseRunnable.run();
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * Returns null when the strategy is disabled or the body is null. Otherwise it builds a fresh
     * VSHttpListData for each response with the configured item class and post handler, parses the
     * JSON into it and runs its onJsonParsed hook.
     */
    final VSHttpListData<?> jsonToObject(String json) {
        VSHttpListData<?> model = null;
        if (isEnabled() && json != null) {
            Class<?> clz = mClass;
            VSHttpListData.PostHandler handler = mPostHandler;
            VSHttpListData.Builder builder = new VSHttpListData.Builder();
            builder.setItemClass(clz).setPostHandler(handler);
            model = builder.build();
            model.parse(json);
            model.onJsonParsed();
        }
        return model;
    }

    /**
     * Like refresh it requests page 1, but it leaves a running request alone and sends nothing
     * while one is pending.
     */
    private void loadFirstData(int loadType) {
        mPage = 1;
        String url = getUrlByPage(mPage);
        if (!mLoadingData) {
            request(url, mPage, loadType);
        }
    }

    /**
     * 加载下一页数据；单页模式或者没有更多数据时直接回调。
     */
    private void loadMoreData(int loadType) {
        if (mLoadingData) {
            return;
        }

        if (!mMoreThan1Page) {
            if (mCallback != null) {
                //提示用户数据已经全部加载
                mCallback.onDataLoaded(loadType);
            }
            return;
        }

        // The next page is derived from the model's current page, not from mPage, so a model on
        // page 2 requests page 3.
        if (mModel.hasMoreToLoad()) {
            mPage = mModel.getCurrentPage() + 1;
            String url = getUrlByPage(mPage);
            request(url, mPage, loadType);
        } else {
            if (mCallback != null) {
                //提示用户数据已经全部加载
                mCallback.onDataLoadFailed(loadType, "No more data need to load");
            }
        }
    }

    /**
     * Posts to the main thread so that failures reach the callback on the same thread as
     * successes. The report is dropped if onDestroy has cleared mCallback.
     */
    final void notifyDataLoadFailed(final int loadType, final String errorMsg) {
        AppExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onDataLoadFailed(loadType, errorMsg);
                }
            }
        });
    }

    /**
     * Cancels any pending request, so a refresh always goes out, and then requests page 1.
     */
    private void refreshData(int loadType) {
        mPage = 1;
        String url = getUrlByPage(mPage);
        if (mLoadingData) {
            stopLoadData();
        }
        request(url, mPage, loadType);
    }

    /**
     * @param url      数据接口的URL地址
     * @param page     数据接口当前获取的是第page页的数据
     * @param loadType 加载类型：0为刷新，1为首次加载，3为加载更多，用于回调实现的接口
     */
    private void request(String url, int page, int loadType) {
        // An empty URL or a disabled strategy sends nothing and leaves mLoadingData unchanged.
        if (!TextUtils.isEmpty(url) && isEnabled()) {
            mLoadingData = true;
            long time = System.currentTimeMillis();
            mRequestDuration = time;
            mRequestParseDuration = time;
            OnNetEventListener listener = createNetListener(loadType);
            // Only the first page of a cache-enabled strategy may use the cache. Refresh forces a
            // fresh fetch, first load reads the cache, and load-more or any later page skips it.
            // An unlisted load type on page 1 keeps UseCache.
            SimpleCacheControl sc = SimpleCacheControl.UseCache;
            if (page == 1 && mNeedCache) {
                if (loadType == LoadType.REFRESH_DATA) {
                    sc = SimpleCacheControl.Refresh;
                } else if (loadType == LoadType.LOAD_DATA) {
                    sc = SimpleCacheControl.UseCache;
                } else if (loadType == LoadType.LOAD_MORE_DATA) {
                    sc = SimpleCacheControl.NoCache;
                }
            } else {
                sc = SimpleCacheControl.NoCache;
            }
            // The returned handle is what stopLoadData cancels.
            if (mRequestMethod == REQUEST_METHOD_GET) {
                mRequest = VSHttpHelper.getInstance().doGet().url(url).listener(listener).cacheControl(sc).request();
            } else if (mRequestMethod == REQUEST_METHOD_POST) {
                Log.d(TAG, "mRequestMethod == REQUEST_METHOD_POST");
                HashMap<String, String> body = null;
                // The body is fetched from the provider on each request, so it can differ between
                // pages. Without a provider, a null body is passed.
                if (mPostRequestProvider != null) {
                    body = mPostRequestProvider.provideBody();
                    Log.d(TAG, "body = " + body);
                }
                mRequest = VSHttpHelper.getInstance().doPost().url(url).bodies(body).listener(listener).cacheControl(sc).request();
            }
        }
    }

    /**
     * 提供给外部调用方法，开启数据获取。
     * 加载类型：0为刷新，1为首次加载，3为加载更多。
     */
    @Override
    public void loadData(int loadType) {
        // Ignored before onCreate and after onDestroy; an unrecognised load type is also ignored.
        if (isEnabled()) {
            if (mModel == null || mContext == null) {
                throw new NullPointerException("mModel == null || mContext == null");
            }
            if (loadType == LoadType.REFRESH_DATA) {
                refreshData(loadType);
            } else if (loadType == LoadType.LOAD_DATA) {
                loadFirstData(loadType);
            } else if (loadType == LoadType.LOAD_MORE_DATA) {
                loadMoreData(loadType);
            }
        }
    }

    @Override
    public void onDestroy() {
        // super first clears the model, context and callback and disables the strategy, so work
        // already queued finds no callback and reports nothing. The pending request is then
        // cancelled.
        super.onDestroy();
        stopLoadData();
        mClass = null;
        mUrlTemplate = null;
        mPostRequestProvider = null;
        mPostHandler = null;
        mCallback = null;
    }

    @Override
    public void stopLoadData() {
        // Only the request handle is cancelled and dropped; mLoadingData is not changed here.
        if (mRequest != null) {
            mRequest.cancelRequest();
            mRequest = null;
        }
    }

    /**
     * Replaces the base URL after cancelling any pending request, so that request cannot deliver
     * data from the old address. getUrl re-adds the page suffix, and an empty input keeps the
     * current template.
     */
    public void updateUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            stopLoadData();
            mUrlTemplate = getUrl(url);
        }
    }

    /**
     * Supplies the form fields for a POST request; request calls it once for each request it
     * sends.
     */
    public interface PostRequestProvider {
        HashMap<String, String> provideBody();
    }

    /**
     * 用于创建HttpModelStrategy，url和class必须设置。
     * <p/>
     * setMoreThan1Page：是否分页加载，默认为true；
     * setPostHandler：解析数据时使用的处理器，默认为null；
     * setRequestMethod：请求方式，默认为REQUEST_METHOD_GET；
     * setPostRequestProvider：POST请求时提供请求体数据；
     * setNeedCache：第一页数据是否使用缓存，默认为true。
     */
    public static class Builder {
        boolean isMoreThan1Page = true;
        int mRequestMethod = REQUEST_METHOD_GET;
        boolean isNeedCache = true;
        VSHttpListData.PostHandler mPostHandler;
        PostRequestProvider mPostRequestProvider;
        String url = null;
        Class<?> clz;

        /**
         * The constructor throws NullPointerException when url or class is unset. The result is
         * typed with a wildcard, so callers cast it to their model type.
         */
        public HttpModelStrategy<?> build() {
            return new HttpModelStrategy<>(this);
        }

        public Builder setClass(Class<?> clz) {
            this.clz = clz;
            return this;
        }

        public Builder setMoreThan1Page(boolean isMoreThan1Page) {
            this.isMoreThan1Page = isMoreThan1Page;
            return this;
        }

        public Builder setNeedCache(boolean isNeedCache) {
            this.isNeedCache = isNeedCache;
            return this;
        }

        public Builder setPostHandler(VSHttpListData.PostHandler handler) {
            this.mPostHandler = handler;
            return this;
        }

        public Builder setPostRequestProvider(PostRequestProvider provider) {
            this.mPostRequestProvider = provider;
            return this;
        }

        public Builder setRequestMethod(int requestMethod) {
            this.mRequestMethod = requestMethod;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }
    }
}
