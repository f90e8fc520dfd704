package com.rennenia.common.widget.dialog.vh;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.core.DialogAdapter;

/**
 * A row of an ActionDialog's list. Subclasses have a (ViewGroup parent) constructor, through which
 * DialogAdapter makes them.
 */
public abstract class AbstractDialogViewHolder extends RecyclerView.ViewHolder {
    public AbstractDialogViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(DialogAdapter.AdapterItem item, boolean selected);
}
