/*
 * Base RecyclerView adapter that lists items when it has data and otherwise shows a single state
 * row holding a ProgressLayout for empty, error, loading or plain content. The show methods only
 * record which state, drawable and texts to use, then refresh. The state row appears only while
 * the list is empty, so a state set while items are present stays hidden until the list is
 * emptied. Subclasses create and bind the ordinary rows, and the error row's retry button reaches
 * the caller through StateCallback.
 */
package com.ixvetor.core.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvetor.core.R;
import com.nguyenhoanglam.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonStateAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<T> mData;
    /**
     * -1 at start means no state has been chosen and the state row shows content; 1 is empty, 2 is
     * error and 3 is loading. No data method resets it.
     */
    private int mState;
    private Drawable mEmptyDrawable;
    private String mEmptyDesc;
    private Drawable mErrorDrawable;
    private String mErrorDesc;
    private String mErrorBtnDesc;
    private LayoutInflater mInflater;
    /**
     * createHolder only ever receives TYPE_NORMAL, 10002, as its view type.
     */
    private static final int TYPE_STATE = 10001;
    private static final int TYPE_NORMAL = 10002;

    public interface StateCallback{
        void reloadData();
    }
    private StateCallback mCallback;

    public CommonStateAdapter(Context context){
        mInflater = LayoutInflater.from(context);
        mData = new ArrayList<>();
        mState = -1;
    }

    /**
     * 显示空布局
     */
    public void showEmptyState(Drawable drawable,String emptyDesc){
        mState = 1;
        mEmptyDrawable = drawable;
        mEmptyDesc = emptyDesc;
        notifyDataSetChanged();
    }

    /**
     * 显示错误提示布局
     */
    public void showErrorStat(Drawable drawable, String desc, String btnDesc){
        mState = 2;
        mErrorDrawable = drawable;
        mErrorDesc = desc;
        mErrorBtnDesc = btnDesc;
        notifyDataSetChanged();
    }

    /**
     * 显示加载
     */
    public void showLoadingStat(){
        mState = 3;
        notifyDataSetChanged();
    }

    public LayoutInflater getLayoutInflater() {
        return mInflater;
    }

    public boolean isEmpty(){
        return mData.isEmpty();
    }

    /**
     * Null or empty input clears the list, so the state row comes back with whatever state was
     * last set.
     */
    public void refreshData(@Nullable List<T> data){
        mData.clear();
       if (data != null && !data.isEmpty()){
            mData.addAll(data);
       }
        notifyDataSetChanged();
    }

    public void addHeaderData(T data){
        if (data != null){
            if (mData.isEmpty()){
                mData.add(data);
            }else {
                mData.add(0,data);
            }
        }
        notifyDataSetChanged();
    }

    public void loadMorData(@Nullable List<T> data){
        if (data != null && !data.isEmpty()){
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<T> getDatas(){
        return mData;
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, the state row; 0 items give a count of 1, and 4
        // items give 4.
        return mData.isEmpty()? 1:mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position is ignored: all rows share one type, decided by whether the list is empty.
        return mData.isEmpty()? TYPE_STATE :TYPE_NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_STATE){
            View root = mInflater.inflate(R.layout.common_item_rv_state_holder,parent,false);
            return new StateHolder(root);
        }
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final int type = getItemViewType(position);
        if (type == TYPE_STATE){
            StateHolder stateHolder = (StateHolder) holder;
            if (mState == 1){
                stateHolder.statLayout.showEmpty(mEmptyDrawable,mEmptyDesc);
            }else if (mState == 2){
                // The listener reads mCallback at click time, so a callback set after binding is
                // still used; with none set, the click does nothing.
                stateHolder.statLayout.showError(mErrorDrawable, mErrorDesc,mErrorBtnDesc, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCallback != null){
                            mCallback.reloadData();
                        }
                    }
                });
            }else if (mState == 3){
                stateHolder.statLayout.showLoading();
            }else {
                // Covers the initial -1 state and any value other than 1, 2 or 3.
                stateHolder.statLayout.showContent();
            }
        }else {
            // Positions map straight to list indices because there is no header row.
            bindHolder((VH) holder,position,mData.get(position));
        }
    }

    /**
     * 对外提供回调接口
     * @param l
     */
    public void setStateListener(StateCallback l){
        mCallback = l;
    }

    /**
     * 创建holder，用于具体adapter 自己实现
     */
    public abstract VH createHolder(ViewGroup parent, int viewType);

    /**
     * 绑定数据
     */
    public abstract void bindHolder(VH holder,int pos, T data);

    static class StateHolder extends RecyclerView.ViewHolder{
        ProgressLayout statLayout;
        public StateHolder(@NonNull View itemView) {
            super(itemView);
            statLayout = itemView.findViewById(R.id.pl_common_state);
        }
    }
}
