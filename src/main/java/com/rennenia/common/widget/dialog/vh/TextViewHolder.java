package com.rennenia.common.widget.dialog.vh;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.DialogAdapter;

/** A row showing the item's label. */
public class TextViewHolder extends AbstractDialogViewHolder {
    public TextViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void bind(DialogAdapter.AdapterItem item, boolean selected) {
        ((TextView) itemView).setText(item.label);
    }
}
