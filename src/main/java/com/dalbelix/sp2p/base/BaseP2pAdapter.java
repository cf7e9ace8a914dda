/*
 * Base for list adapters that holds the caller's list object itself, so addData and clearAdapter
 * change that same list and then refresh the view. Subclasses read list and inflater inside their
 * own getView.
 */
package com.dalbelix.sp2p.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有调用方传入的同一个 list，addData 追加后刷新
 */
public abstract class BaseP2pAdapter<T> extends BaseAdapter {

    protected Context ct;
    protected List<T> list;
    protected LayoutInflater inflater;

    public BaseP2pAdapter(Context ct) {
        this(ct, null);
    }

    public BaseP2pAdapter(Context ct, List<T> list) {
        this.ct = ct;
        this.list = list;
        this.inflater = LayoutInflater.from(ct);
    }

    public void addData(List<T> data) {
        // A null list is replaced by a new one on the first addData; a null data argument still
        // triggers a refresh.
        if (list == null) {
            list = new ArrayList<T>();
        }
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearAdapter() {
        if (list != null) {
            list.clear();
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so a view can be attached before any data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        // No null check here, unlike getCount; it relies on the view asking only for positions
        // below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable across inserts.
        return position;
    }
}
