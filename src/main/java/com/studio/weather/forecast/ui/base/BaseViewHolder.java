/*
 * RecyclerView holder base: bindItem records the position in a private field, then calls
 * onBindItem, which subclasses implement to fill the item view.
 */
package com.studio.weather.forecast.ui.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    private int position;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void bindItem(int position) {
        this.position = position;
        onBindItem();
    }

    protected abstract void onBindItem();

}
