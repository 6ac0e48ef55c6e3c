/*
 * A generic RecyclerView adapter in which subclasses give one item layout through getLayoutId and
 * fill each row in convert. This class inflates the rows, binds them by position and passes row
 * clicks to an optional listener. Rows are held in VH, which caches child views by id so that
 * repeated lookups in convert skip findViewById. The data list is kept by reference, so changes to
 * it appear only after the caller notifies the adapter.
 */
package com.eldero.qftl.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.VH> {
    public List<T> mDatas;
    public Context mContext;

    public BaseRecyclerAdapter(Context context, List<T> datas) {
        this.mDatas = datas;
        this.mContext = context;
    }

    public abstract void convert(VH ViewHolder, T item, int position);

    public abstract int getLayoutId();

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same layout, because viewType is ignored.
        return VH.get(parent, getLayoutId());
    }


    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        convert(holder, mDatas.get(position), position);
        // A new listener is attached on each bind, and it reports the position that was passed to
        // that bind.
        holder.mConvertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.OnItemClickListener(BaseRecyclerAdapter.this, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        public void OnItemClickListener(BaseRecyclerAdapter adapter, int position);
    }

    public static class VH extends RecyclerView.ViewHolder {

        private SparseArray<View> mViews;
        private View mConvertView;

        private VH(View itemView) {
            super(itemView);
            mConvertView = itemView;
            mViews = new SparseArray<View>();
        }

        public static VH get(ViewGroup parent, int layoutId) {
            // Inflating with attachToRoot set to false lets the RecyclerView add the row itself
            // while still applying the parent's layout params.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return new VH(itemView);
        }

        public <T extends View> T getView(int viewId) {
            View view = mViews.get(viewId);
            // When the cache has no entry, the row is searched and the result is stored for later
            // binds of the same holder.
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            // This is an unchecked cast, so the caller's target type must match the real view
            // class or the assignment throws ClassCastException.
            return (T) view;
        }
    }
}
