package com.rennenia.common.widget.dialog.vh;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.DialogAdapter;

/**
 * A row of an ActionDialog list. Subclasses have a (ViewGroup parent) constructor, by which
 * DialogAdapter creates them from the class registered for a view type.
 */
public abstract class AbstractDialogViewHolder extends RecyclerView.ViewHolder {
    public AbstractDialogViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void bind(DialogAdapter.AdapterItem item, boolean selected);
}
