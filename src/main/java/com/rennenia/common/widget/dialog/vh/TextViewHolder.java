package com.rennenia.common.widget.dialog.vh;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsarel.files.manager.R;

import app.core.DialogAdapter;

/** A row with the item's label (view type 1). */
public class TextViewHolder extends AbstractDialogViewHolder {
    public TextViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_item_text, parent, false));
    }

    @Override
    public void bind(DialogAdapter.AdapterItem item, boolean selected) {
        ((TextView) itemView).setText(item.label);
        itemView.setSelected(selected);
    }
}
