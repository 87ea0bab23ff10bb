package com.lanvafen.locker.mvp;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvafen.locker.mvp.interfaces.ViewType;
import com.lanvafen.locker.mvp.model.ListDataModel;

/**
 * Recycler adapter that makes sure that every item of this adapter has a cell view;
 * also can specify a Header and a Footer and they will be shown at the first and last position.
 * 
 */
public class GenericRecyclerAdapter<DataType extends ListDataModel> extends RecyclerView.Adapter<GenericRecyclerAdapter.GenericRecyclerViewHolder> {
	
	public static final int STATUS_ERROR = 1;
	public static final int STATUS_LOADING = 0;
	public static final int STATUS_SHOW = 2;
	
	public static final int TYPE_USER_HEADER = 425;
	public static final int TYPE_USER_FOOTER = 650;
	public static final int TYPE_LOADING_MORE = 1025;
	
	private static final boolean DEBUG = false;
	public static final String TAG = GenericRecyclerAdapter.class.getSimpleName();

	protected DataType mData;

	private View mUserHeader;
	private View mUserFooter;

	private Context mContext;
	private LayoutInflater mInflater;
	private ViewGenerator mGenerator;
	private OnAdapterItemClickListener mItemClickListener;
	private int mStatus = STATUS_LOADING;
	
	public GenericRecyclerAdapter(Context ctx, ViewGenerator generator) {
		if (ctx == null || generator == null) {
			throw new NullPointerException();
		}
		
		mContext = ctx;
		mInflater = LayoutInflater.from(mContext);
		mGenerator = generator;
	}
	
	private int getDataListSize() {
		return mData == null ? 0 : mData.getListItemCount();
	}
	
	@SuppressWarnings("unchecked")
	final <T> T getItem(int position) {
		// Takes a data position with the header already excluded. Returns null when no data model
		// is set.
		return (T) (mData == null ? null : mData.getItem(position));
	}
	
	private int getShowItemType(int position) {
		return mData == null ? ViewType.TYPE_UNKNOWN : mData.getItemType(position);
	}
	
	private boolean hasMoreData() {
		return mData == null ? false : mData.hasMoreToLoad();
	}
	
	private boolean isUserFooterView(int position) {
		// the last view always is a footer view. So when the #position is the 
		// last view's ,the return gonna be true.
		return hasUserFooterView() && position == getItemCount() - 1;
	}
	
	private boolean isUserHeaderView(int position) {
		// the first view always is a header view. So when the #position is the
		// first view member's, the return gonna be true.
		return hasUserHeaderView() && position == 0;
	}
	
	/**
	 * Bind content data to content widget
	 * @param binder {@link ViewBinder} Item View
	 * @param obj the binder data
	 */
	public void bindData(ViewBinder binder, Object obj) {
		if (binder != null) {
			binder.bindData(obj);
		}
	}
	
	/**
	 * given a view position, return the view's content position
	 */
	public int getDataPosition(int viewPos) {
		// Example: with a header, view position 3 maps to data position 2.
		int headerCount = mUserHeader != null ? 1 : 0;
		return viewPos - headerCount;
	}
	
	@Override
	public int getItemCount() {
		int dataSize = 0;
		int headerCount = 0;
		int footerCount = 0;
		
		// Example: 10 items plus header and footer while loading gives 10+1+1+1 = 13 rows. The
		// extra row comes right after the data.
		if (mStatus == STATUS_LOADING) {
			dataSize = getDataListSize();
			// When list's status is loading and the data size is equal to zero,
			// don't show the loading footer view.
			dataSize = dataSize == 0 ? 0 : (dataSize + 1);
		} else if (mStatus == STATUS_SHOW) {
			dataSize = getDataListSize();
			// if dList has more to load, then add a show more view footer. 
			dataSize += hasMoreData() ? 1 : 0;
 		} else if (mStatus == STATUS_ERROR) {
 			// The error status never adds the extra loading-more row, even when more data exists.
 			dataSize = getDataListSize();
 		}
		
		headerCount = hasUserHeaderView() ? 1 : 0;
		footerCount = hasUserFooterView() ? 1 : 0;
		
		return dataSize + headerCount + footerCount;
	}

	@Override
	public int getItemViewType(int position) {
		if (isUserHeaderView(position)) {
			return TYPE_USER_HEADER;
		} else if (isUserFooterView(position)) {
			return TYPE_USER_FOOTER;
		}
		
		int newPos = position - (hasUserHeaderView() ? 1 : 0);
		// The row just past the last data item is the loading-more row. It exists only when
		// getItemCount added one.
		if (newPos == getDataListSize()) {
			return TYPE_LOADING_MORE;
		}
		return getShowItemType(newPos);
	}

	public boolean hasUserFooterView() {
		return mUserFooter != null;
	}
	
	public boolean hasUserHeaderView() {
		return mUserHeader != null;
	}
	
	@Override
	public void onBindViewHolder(GenericRecyclerViewHolder holder, int position) {
		// user header, footer and the loading footer don't need to bind 
		// content data. Ignored it.
		if (isUserHeaderView(position) || isUserFooterView(position)) {
			return;
		}
		
		// Reset before the early returns, so a reused holder never keeps a stale position and
		// clicks on non-data rows are ignored.
		holder.contentPosition = GenericRecyclerViewHolder.INVALID_POSITION;
		
		int newPos = position - (hasUserHeaderView() ? 1 : 0);
		if (mData == null || newPos >= getDataListSize()) {
			return;
		}
		
		Object item = getItem(newPos);
		
		// set content position
		holder.contentPosition = newPos;
		if (holder.itemView instanceof ViewBinder) {
			bindData((ViewBinder)holder.itemView, item);
		}
	}
	
	@Override
	public GenericRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		GenericRecyclerViewHolder holder = null;
		if (viewType == TYPE_USER_HEADER) {
			holder = new GenericRecyclerViewHolder(mUserHeader, null);
		} else if (viewType == TYPE_USER_FOOTER) {
			holder = new GenericRecyclerViewHolder(mUserFooter, null);
		} else if (viewType == ViewType.TYPE_UNKNOWN) {
			// no data model set, show an empty placeholder view
			TextView footerView = new TextView(mContext);
			// -99 is what getShowItemType returns when no data model is set.
			holder = new GenericRecyclerViewHolder(footerView, null);
		} else {
			View itemView = mGenerator.generateView(viewType, parent);
			try {
				holder = new GenericRecyclerViewHolder(itemView, mItemClickListener);
			} catch (Exception e) {
				// Rethrows with the view type, so a failure can be traced to the view the
				// generator made for it.
				throw new RuntimeException("Type:" + viewType + "--->" + e.toString());
			}
		}
		return holder;
	}

	public void onDestroy() {
		// Drops the data, the held views and the context. The generator and the click listener are
		// kept.
		setData(null);
		mContext = null;
		mUserHeader = null;
		mUserFooter = null;
		mInflater = null;
	}
	
	/**
	 * when a view is recycled(removed from RecyclerView), let's call recycle() method 
	 * to decide what are the necessary things to reclaim.
	 */
	@Override
	public void onViewRecycled(GenericRecyclerViewHolder holder) {
		if (holder.itemView instanceof ViewBinder) {
			((ViewBinder) holder.itemView).recycle();
		}
	}
	
	public void setData(DataType data) {
		// No change notification is sent here, so the caller must notify after replacing data.
		mData = data;
	}
	
	/**
	 * set a view as user footer, this view will display under the list.
	 */
	public void setFooter(View footer) {
		mUserFooter = footer;
		notifyDataSetChanged();
	}
	
	/**
	 * set a view as user header, this view will show on first position of list.
	 */
	public void setHeader(View header) {
		mUserHeader = header;
		notifyDataSetChanged();
	}
	
	/**
	 * Set the listener that will be notified when an item in this view has been clicked.
	 */
	public void setOnAdapterItemClickListener(OnAdapterItemClickListener l) {
		// The listener is captured when a holder is created, so existing holders keep the old one.
		mItemClickListener = l;
	}

	/**
	 * The #status has NOT effects to the return which of hasUserFooter() and hasUserHeader()
	 */
	public void setStatus(int status) {
		// The row count depends on the status, and no notification is sent here.
		mStatus = status;
	}
	
	public static interface ViewGenerator {
		View generateView(int viewType, ViewGroup parent);
	}
	
	public static interface OnAdapterItemClickListener {
		void onItemClick(int pos);
	}
	
	public static interface ViewBinder {
		
		/**
		 * Binds data to item view
		 * @param data a binder data object. must be casted type object manually.
		 */
		void bindData(Object data);
		
		/**
		 * called when a view is recycled, you may 
		 * {@link #recycle()} method to decide what you need to reclaim.
		 */
		void recycle();
	}
	
	/**
	 * contentPosition holds the data position of the bound row, or -1 for rows without data.
	 */
	public static class GenericRecyclerViewHolder extends RecyclerView.ViewHolder {
		public static final int INVALID_POSITION = -1;
		public int contentPosition = INVALID_POSITION;
		/**
		 * use the recyclerview's viewholder's itemview as its itemview.
		 */
		public GenericRecyclerViewHolder(View itemView, final OnAdapterItemClickListener listener) {
			super(itemView);
			if (listener != null) {
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null && contentPosition != INVALID_POSITION) {
							listener.onItemClick(contentPosition);
						}
					}
				});
			}
		}
	}
	
	/**
	 * Header, footer and loading-more rows take the full row. Items implementing ISpanSizeLookup
	 * set their own span, and any other row takes the full row.
	 */
	public static class GridLayoutSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
		private int mColumnsPerRow;
		private GenericRecyclerAdapter mAdapter;
		
		public GridLayoutSpanSizeLookup(GenericRecyclerAdapter adapter, int columnsPerRow) {
			if (adapter == null) {
				throw new NullPointerException();
			}
			if (columnsPerRow <= 0) {
				throw new IllegalArgumentException();
			}
			mColumnsPerRow = columnsPerRow;
			mAdapter = adapter;
		}
		
		@Override
		public int getSpanSize(int pos) {
			// columns of current view occupies, according to its view type.
			int len = mColumnsPerRow;
			int type = mAdapter.getItemViewType(pos);
			switch(type) {
			case GenericRecyclerAdapter.TYPE_LOADING_MORE:
			case GenericRecyclerAdapter.TYPE_USER_FOOTER:
			case GenericRecyclerAdapter.TYPE_USER_HEADER:
				len = mColumnsPerRow;
				break;
			default:
				Object item = null;
				int headerCount = mAdapter.hasUserHeaderView() ? 1 : 0;
				// getItem expects a data position, so the header offset is subtracted first.
				if ((item = mAdapter.getItem(pos - headerCount)) == null ||
					!(item instanceof ISpanSizeLookup)) {
					break;
				}
				len = ((ISpanSizeLookup)item).getSpanSize();
				break;
			}
			return len;
		}
		
		public static interface ISpanSizeLookup {
			int getSpanSize();
		}
	}
}
