/*
 * Base RecyclerView adapter that holds a list of items plus an optional single header view before
 * them and an optional single footer view after them, and maps adapter positions to list indices.
 * Subclasses supply createHolder and bindHolder for ordinary rows, while header and footer rows
 * are wrapped in a plain holder and get no binding. getItemCount and getItemViewType lay out the
 * positions, onBindViewHolder removes the header offset, and the grid and staggered-grid hooks
 * make header and footer span the full width. Every data change ends in notifyDataSetChanged.
 */
package com.ixvetor.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe：实现头部，尾部以及刷新数据功能
 */
public abstract class CommonHeaderRvAdapter<T, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Never null; refreshData and loadMoreData copy items into it rather than replacing it.
     */
    private List<T> mData = new ArrayList<>();
    private View mHeaderView;
    private View mFooterView;
    /**
     * Only TYPE_VIEW_NORMAL reaches createHolder, so subclasses always receive 1000 as the view
     * type.
     */
    private final int TYPE_VIEW_HEADER = 1001;
    private final int TYPE_VIEW_NORMAL = 1000;
    private final int TYPE_VIEW_FOOTER = 1002;
    private LayoutInflater mInflater;

    public CommonHeaderRvAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void refreshData(@Nullable List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Inserts at index 0 of the data, shown right after the header if one is set; null is ignored
     * without a refresh.
     */
    public void addHeadData(T data) {
        if (data != null) {
            mData.add(0, data);
            notifyDataSetChanged();
        }
    }

    public void loadMoreData(@Nullable List<T> data) {
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so outside edits show up only after a notify call.
     */
    public List<T> getDatas() {
        return mData;
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }

    /**
     * Replaces any earlier header, and null is ignored, so once set the header cannot be removed
     * through this class.
     */
    public void addHeaderView(View headerView) {
        if (headerView != null) {
            mHeaderView = headerView;
            notifyDataSetChanged();
        }
    }

    public boolean hasHeader() {
        return mHeaderView != null;
    }

    public void addFooterView(View footerView) {
        if (footerView != null) {
            mFooterView = footerView;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, a footer and 3 items, the count is 5: position 0 is the header, 4 is the
        // footer and 1 to 3 are normal. With only a footer and no items, the count is 1 and
        // position 0 is the footer.
        if (mHeaderView == null && mFooterView == null) {
            return TYPE_VIEW_NORMAL;
        } else if (mHeaderView != null && mFooterView != null) {
            if (position == 0) {
                return TYPE_VIEW_HEADER;
            } else if (position == getItemCount() - 1) {
                return TYPE_VIEW_FOOTER;
            } else {
                return TYPE_VIEW_NORMAL;
            }
        } else if (mHeaderView == null) {
            if (position == getItemCount() - 1) {
                return TYPE_VIEW_FOOTER;
            } else {
                return TYPE_VIEW_NORMAL;
            }
        } else {
            if (position == 0) {
                return TYPE_VIEW_HEADER;
            } else {
                return TYPE_VIEW_NORMAL;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_VIEW_HEADER) {
            ViewGroup.LayoutParams layoutParams = mHeaderView.getLayoutParams();
            if (layoutParams == null) {
                //RecyclerView 对设置的宽高无效，所以要强制设置
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                // Existing params keep their object but are forced to the parent's current width
                // and a wrap-content height.
                layoutParams.width = parent.getWidth();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            mHeaderView.setLayoutParams(layoutParams);
            return new HeaderViewHolder(mHeaderView);
        } else if (viewType == TYPE_VIEW_FOOTER) {
            ViewGroup.LayoutParams layoutParams = mFooterView.getLayoutParams();
            if (layoutParams == null) {
                //RecyclerView 对设置的宽高无效，所以要强制设置
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams.width = parent.getWidth();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            mFooterView.setLayoutParams(layoutParams);
            return new HeaderViewHolder(mFooterView);
        }
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final int type = getItemViewType(position);
        if (type == TYPE_VIEW_NORMAL) {
            if (mHeaderView == null) {
                // Without a header, normal positions equal list indices; with a footer only, the
                // footer position is never normal, so the index stays in range.
                bindHolder((H) holder, position, mData.get(position));
            } else {
                // The header takes position 0, so position 1 maps to index 0; the range check
                // skips anything outside the list.
                int pos = position - 1;
                if (pos >= 0 && pos < mData.size()) {
                    bindHolder((H) holder, pos, mData.get(pos));
                }
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The layout manager is read only here, so it must be set on the RecyclerView before this
        // adapter, or the header and footer will occupy a single grid cell.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    boolean isFull = mHeaderView != null && position == 0 ||
                            mFooterView != null && position == getItemCount() - 1;
                    // Header and footer rows take every span; with 3 columns they get 3, and every
                    // other row gets 1.
                    return isFull ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Staggered grids have no span lookup, so the full-span flag is set on each header or
        // footer item as it is attached.
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            if (mHeaderView != null && holder.getLayoutPosition() == 0) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }

            if (mFooterView != null && holder.getLayoutPosition() == getItemCount() - 1) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mHeaderView == null && mFooterView == null) {
            return mData.size();
        } else if (mHeaderView != null && mFooterView != null) {
            return mData.size() + 2;
        } else {
            return mData.size() + 1;
        }
    }

    public abstract H createHolder(ViewGroup parent, int viewType);

    public abstract void bindHolder(H holder, int position, T data);

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
