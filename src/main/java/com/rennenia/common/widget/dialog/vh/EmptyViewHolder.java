package com.rennenia.common.widget.dialog.vh;

import android.view.View;
import android.view.ViewGroup;

import app.core.DialogAdapter;

/** A row that shows nothing (view type 0). */
public class EmptyViewHolder extends AbstractDialogViewHolder {
    public EmptyViewHolder(ViewGroup parent) {
        super(new View(parent.getContext()));
    }

    @Override
    public void bind(DialogAdapter.AdapterItem item, boolean selected) {
    }
}
