// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter: a RecyclerView adapter with header and footer views, item and child clicks, load-more, entry animation and new/added data.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    /** Header i has the view type HEADER_TYPE + i; data rows have type 0. */
    private static final int HEADER_TYPE = 0x10000;
    /** Entry animation: slide in from the left. */
    public static final int SLIDEIN_LEFT = 4;
    /** Footer i has the view type FOOTER_TYPE + i. */
    private static final int FOOTER_TYPE = 0x20000;
    /** openLoadAnimation type: fade in */
    public static final int ALPHAIN = 1;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildLongClickListener {
        boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    protected Context mContext;
    private final int layoutResId;
    private List<T> data = new ArrayList<>();
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private OnItemChildClickListener childClickListener;
    private OnItemChildLongClickListener childLongClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private boolean loadingMore;
    /** No more pages: ask no more until new data is set. */
    private boolean loadMoreEnd;
    /** 0 none, 1 fade in, 2 scale in, 3 slide in from the bottom, 4 from the left, 5 from the right */
    private int animationType;
    private int lastAnimated = -1;

    public BaseQuickAdapter(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return data;
    }

    /** Replaces the rows; null means none. */
    public void setNewData(List<T> newData) {
        data = newData == null ? new ArrayList<T>() : newData;
        loadingMore = false;
        loadMoreEnd = false;
        lastAnimated = -1;
        notifyDataSetChanged();
    }

    /** Removes the row at this data position. */
    public void remove(int position) {
        data.remove(position);
        // Only the removal is announced here; BaseRecyclerViewAdapterHelper also notifies the rows
        // after it as changed.
        notifyItemRemoved(headers.size() + position);
    }

    public void addData(Collection<? extends T> newData) {
        int start = headers.size() + data.size();
        data.addAll(newData);
        notifyItemRangeInserted(start, newData.size());
    }

    /** Headers stay above the rows, in the order added. */
    public void addHeaderView(View header) {
        headers.add(header);
        notifyItemInserted(headers.size() - 1);
    }

    /** Footers stay below the rows, in the order added. */
    public void addFooterView(View footer) {
        footers.add(footer);
        notifyItemInserted(getItemCount() - 1);
    }

    public int getHeaderLayoutCount() {
        return headers.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        childClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return childClickListener;
    }

    public void setOnItemChildLongClickListener(OnItemChildLongClickListener listener) {
        childLongClickListener = listener;
    }

    public OnItemChildLongClickListener getOnItemChildLongClickListener() {
        return childLongClickListener;
    }

    /** The listener is asked for more when the last row shows, while load-more is enabled. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
        loadMoreEnabled = true;
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
    }

    /** The page asked for has arrived: the next last-row showing asks again. */
    public void loadMoreComplete() {
        loadingMore = false;
    }

    /** The last page has arrived. */
    public void loadMoreEnd() {
        loadingMore = false;
        loadMoreEnd = true;
    }

    public void openLoadAnimation() {
        openLoadAnimation(1);
    }

    public void openLoadAnimation(int type) {
        animationType = type;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Only the context is kept here; the library also makes header, footer and load-more rows
        // span a full GridLayoutManager row.
        mContext = recyclerView.getContext();
    }

    @Override
    public int getItemCount() {
        return headers.size() + data.size() + footers.size();
    }

    /**
     * Each header and footer is its own row with its own view type here, whereas
     * BaseRecyclerViewAdapterHelper wraps all headers in one LinearLayout row and all footers in
     * another.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= headers.size() + data.size()) {
            return FOOTER_TYPE + position - headers.size() - data.size();
        }
        return position < headers.size() ? HEADER_TYPE + position : 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType >= HEADER_TYPE) {
            view = viewType >= FOOTER_TYPE ? footers.get(viewType - FOOTER_TYPE) : headers.get(viewType - HEADER_TYPE);
            ViewParent oldParent = view.getParent();
            if (oldParent instanceof ViewGroup) {
                ((ViewGroup) oldParent).removeView(view);
            }
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        }
        final K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        if (viewType < HEADER_TYPE) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(BaseQuickAdapter.this, v, holder.getLayoutPosition() - headers.size());
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (position < headers.size() || position >= headers.size() + data.size()) {
            return;
        }
        int index = position - headers.size();
        convert(holder, data.get(index));
        // Only the listener is called here; the library also shows a loading row, and after
        // loadMoreEnd an end-of-list view.
        if (index == data.size() - 1 && loadMoreEnabled && !loadingMore && !loadMoreEnd && loadMoreListener != null) {
            loadingMore = true;
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    loadMoreListener.onLoadMoreRequested();
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        int position = holder.getLayoutPosition();
        if (animationType == 0 || position < headers.size() || position >= headers.size() + data.size() || position <= lastAnimated) {
            return;
        }
        lastAnimated = position;
        View view = holder.itemView;
        float width = view.getRootView().getWidth();
        float height = view.getRootView().getHeight();
        switch (animationType) {
            case 2:
                view.setScaleX(0.5f);
                view.setScaleY(0.5f);
                break;
            case 3:
                view.setTranslationY(height);
                break;
            case 4:
                view.setTranslationX(-width);
                break;
            case 5:
                view.setTranslationX(width);
                break;
            default:
                view.setAlpha(0f);
        }
        view.animate().alpha(1f).scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).setDuration(300).start();
    }
}
