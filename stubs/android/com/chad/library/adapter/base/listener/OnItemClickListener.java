// Small working replacement for BaseRecyclerViewAdapterHelper's OnItemClickListener (not served
// here): told which item of a BaseQuickAdapter was clicked.
package com.chad.library.adapter.base.listener;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemClickListener {
    void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position);
}
