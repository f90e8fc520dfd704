package com.rennenia.common.widget.dialog.vh;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.pelsarel.files.manager.R;

import app.core.DialogAdapter;

/** A row with a radio button, checked on the selected item (view type 2). */
public class RadioBtnViewHolder extends AbstractDialogViewHolder {
    public RadioBtnViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_item_radio, parent, false));
    }

    @Override
    public void bind(DialogAdapter.AdapterItem item, boolean selected) {
        ((RadioButton) itemView).setText(item.label);
        ((RadioButton) itemView).setChecked(selected);
    }
}
