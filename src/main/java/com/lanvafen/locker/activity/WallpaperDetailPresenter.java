/*
 * Drives the wallpaper detail screen. It builds a data model from the builder's arguments, fills
 * the view's pager with one fragment per item, and applies the selected page's wallpaper on
 * request. Calls must come in order: onCreate creates the model, onAttachView wires the pager to
 * it, and onDestroy releases it. loadData sets the loading flag, and the model's onDataLoaded or
 * onDataLoadFailed callback clears it, so loads do not overlap. The page change listener and image
 * callback hold this presenter and use its package-level fields.
 */
package com.lanvafen.locker.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.lanvafen.locker.mvp.OnWallpaperSetupListener;
import com.lanvafen.locker.mvp.data.VSCommonItem;
import com.lanvafen.locker.mvp.data.VSHttpListData;
import com.lanvafen.locker.mvp.data.VSPage;
import com.lanvafen.locker.mvp.interfaces.RecyclerMVP;
import com.lanvafen.locker.mvp.interfaces.WallpaperDetailMVP;
import com.lanvafen.locker.mvp.model.strategy.HttpModelStrategy;
import com.lanvafen.locker.mvp.utils.WallpaperUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

class WallpaperDetailPresenter
		implements WallpaperDetailMVP.PresenterModelOps, WallpaperDetailMVP.PresenterViewOps {
	private Context context;
	private final String tag = getClass().getSimpleName();

	/**
	 * Members used to build model
	 */
	private WallpaperDetailMVP.Arguments<VSCommonItem> arguments;
	private Class<?> itemClass;

	/**
	 * Created in onCreate and nulled in onDestroy; the helper listeners read it without checks and
	 * rely on their catch blocks.
	 */
	WallpaperDetailMVP.ModelProvidedOps model;

	/**
	 * A weak reference, so the presenter does not keep the view alive; it is null again after
	 * onDetachView.
	 */
	WeakReference<WallpaperDetailMVP.ViewProvidedOps> viewRef;

	/**
	 * Flag indicating whether data is being loaded.
	 */
	AtomicBoolean loading = new AtomicBoolean(false);

	/**
	 * Created once so attachPager can remove it before adding it, keeping a single registration
	 * when the view attaches again.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

	/**
	 * Built on the first attach and reused on later attaches.
	 */
	private WallpaperPagerAdapter pagerAdapter;

	private OnImageClickListener setupButtonCallback = new SetupButtonCallbackImpl(this);

	/**
	 * Url of the wallpaper on the selected page
	 */
	String imageUrl;

	WallpaperDetailPresenter(WallpaperDetailBuilder builder) {
		this.arguments = builder.arguments;
		this.itemClass = builder.itemClass;
	}

	private WallpaperDetailMVP.ModelProvidedOps createModel() {
		HttpModelStrategy strategy = createStrategy();
		VSHttpListData data = createListData();

		return new WallpaperDetailDataModel(data, strategy);
	}

	/**
	 * Any null along the way (collected view, missing model or arguments) throws a
	 * NullPointerException that is swallowed, leaving the pager without an adapter.
	 */
	private void attachPager() {
		try {
			WallpaperDetailMVP.ViewProvidedOps ops = viewRef.get();

			if (pagerAdapter == null) {
				pagerAdapter = new WallpaperPagerAdapter(ops.getActivityFragmentManager(), model.getModel(), setupButtonCallback);
			}
			ops.getViewPager().setAdapter(pagerAdapter);
			ops.getViewPager().setCurrentItem(arguments.currentIndex);

			ops.getViewPager().removeOnPageChangeListener(pageChangeListener);
			// The listener is added after setCurrentItem, so it does not see the initial
			// selection; the next line reports that selection by hand, which sets imageUrl for the
			// first page.
			ops.getViewPager().addOnPageChangeListener(pageChangeListener);
			//handle the initially selected page
			pageChangeListener.onPageSelected(arguments.currentIndex);
		} catch (NullPointerException ignore) {
		}
	}

	/**
	 * @throws NullPointerException if no arguments were given
	 */
	protected HttpModelStrategy createStrategy() {
		if (arguments == null) {
			throw new NullPointerException();
		}

		HttpModelStrategy strategy = null;
		WallpaperDetailMVP.PageArgument pageArgument = arguments.pageArgument;

		// With no page argument the model is created with a null strategy.
		if (pageArgument == null) {
			strategy = null;
		} else {
			String url = pageArgument.url;
			// For example, page 1 with page_next 2 means more pages exist, while equal values mean
			// a single page.
			boolean moreThan1Page = pageArgument.page.page < pageArgument.page.page_next;
			strategy = new HttpModelStrategy.Builder()
					.setUrl(url)
					.setClass(itemClass)
					.setRequestMethod(HttpModelStrategy.REQUEST_METHOD_GET)
					.setNeedCache(false)
					.setMoreThan1Page(moreThan1Page)
					.build();
		}
		return strategy;
	}

	public void attachRecyclerView(RecyclerMVP.ViewProvidedOps ops) {
		// This presenter only drives a pager, so the recycler onAttachView path always
		// throws.
		throw new UnsupportedOperationException();
	}

	/**
	 * Dereferences arguments unchecked; createModel calls createStrategy first, so null arguments
	 * already fail there.
	 */
	protected VSHttpListData createListData() {
		VSPage page = null;
		if (arguments.pageArgument != null) {
			page = arguments.pageArgument.page;
		}
		return new VSHttpListData.Builder()
				.setItems(arguments.items)
				.setPage(page)
				.setItemClass(itemClass)
				.build();
	}

	@Override
	public Context getActivityContext() {
		return context;
	}

	@Override
	public Context getApplicationContext() {
		return context == null ? null : context.getApplicationContext();
	}

	@Override
	public boolean hasMoreToLoad() {
		// False before onCreate and after onDestroy, when no model exists.
		return model == null ? false : model.hasMoreDataToLoad();
	}

	@Override
	public void loadData(int loadType) {
		// Ignored before onCreate, after onDestroy, or while a load is running.
		if (model == null || loading.get()) {
			return;
		}
		loading.set(true);
		model.loadData(loadType);
	}

	@Override
	public void loadFirstPageData() {
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Forwards the result to the fragment getItem returns for the current page; with no
			// view or adapter, the exception is swallowed.
			int currentItem = viewRef.get().getViewPager().getCurrentItem();
			pagerAdapter.getItem(currentItem).onActivityResult(requestCode, resultCode, data);
		} catch (NullPointerException ignored) {
		}
	}

	@Override
	public void onAttachView(WallpaperDetailMVP.ViewProvidedOps view) {
		if (view == null) {
			throw new NullPointerException();
		}
		this.viewRef = new WeakReference<>(view);
		attachPager();
	}

	@Override
	public void onAttachView(RecyclerMVP.ViewProvidedOps view) {
		attachRecyclerView(view);
	}

	@Override
	public void onCreate(Context context) {
		if (context == null) {
			throw new NullPointerException("context must not be null!");
		}
		this.context = context;
		// The model must exist before onAttachView, because attachPager hands model.getModel() to
		// the adapter.
		this.model = createModel();
		this.model.onCreate(this);
	}

	@Override
	public void onDataClear(int startPos, int totalCount) {

	}

	@Override
	public void onDataLoadFailed(int loadType, String msg) {
		loading.set(false);
	}

	@Override
	public void onDataLoaded(int loadType) {
		// Assumes the pager was attached; the adapter rereads the item count, so newly loaded
		// pages appear.
		pagerAdapter.notifyDataSetChanged();
		loading.set(false);
	}

	@Override
	public void onDestroy() {
		// Must follow onCreate, since model is dereferenced without a check.
		model.onDestroy();
		model = null;
		this.context = null;
	}

	@Override
	public void onDetachView() {
		viewRef = null;
	}

	@Override
	public void onItemChanged(int position) {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void setupWallpaper(OnWallpaperSetupListener listener) {
		// Uses the URL the page change listener last stored; it is null if no page has been
		// selected yet.
		WallpaperUtils.setupWallpaperWithGlide(getApplicationContext(), imageUrl, listener);
	}
}
