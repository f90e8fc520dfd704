package com.rennenia.common.widget.dialog.vh;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.pelsarel.files.manager.R;

import app.core.DialogAdapter;

/** A row with a check box, checked on the selected item (view type 3). */
public class CheckBoxViewHolder extends AbstractDialogViewHolder {
    public CheckBoxViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_item_checkbox, parent, false));
    }

    @Override
    public void bind(DialogAdapter.AdapterItem item, boolean selected) {
        ((CheckBox) itemView).setText(item.label);
        ((CheckBox) itemView).setChecked(selected);
    }
}
