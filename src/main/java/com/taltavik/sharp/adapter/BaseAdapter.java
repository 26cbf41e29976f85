package com.taltavik.sharp.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类
 * Holds the rows as a typed list; subclasses only write getView. setNewData replaces the list and
 * addData appends a page to it, and both refresh the list view.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected Context mContext;
    protected List<T> mList;

    public BaseAdapter(List<T> list) {
        this(null, list);
    }

    public BaseAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getList() {
        return mList;
    }

    /**
     * A null list is taken as empty, so getList().size() stays safe.
     */
    public void setNewData(List<T> data) {
        mList = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        mList.addAll(data);
        notifyDataSetChanged();
    }
}
