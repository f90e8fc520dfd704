package com.rennenia.common.widget.dialog.vh;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import app.core.DialogAdapter;

/** A row with the item's label and a check box, checked on the selected row. */
public class CheckBoxViewHolder extends AbstractDialogViewHolder {
    public CheckBoxViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
    }

    @Override
    public void bind(DialogAdapter.AdapterItem item, boolean selected) {
        CheckedTextView view = (CheckedTextView) itemView;
        view.setText(item.label);
        view.setChecked(selected);
    }
}
