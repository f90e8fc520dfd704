package com.rennenia.common.widget.dialog.vh;

import android.view.View;
import android.view.ViewGroup;

import app.core.DialogAdapter;

/** A blank row. */
public class EmptyViewHolder extends AbstractDialogViewHolder {
    public EmptyViewHolder(ViewGroup parent) {
        super(new View(parent.getContext()));
    }

    @Override
    public void bind(DialogAdapter.AdapterItem item, boolean selected) {
    }
}
