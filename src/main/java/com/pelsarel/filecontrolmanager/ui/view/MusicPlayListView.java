package com.pelsarel.filecontrolmanager.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import app.core.MusicItem;
import app.core.PlayList;
import app.core.PlayerControls;

/**
 * The queue under the music page's mini player. Tapping a song hands its position to the page's
 * handler (message 1200003), which plays it.
 */
public class MusicPlayListView extends ListView {
    public static final int MSG_PLAY_ITEM = 1200003;

    private final ArrayAdapter<String> adapter;
    private Handler handler;
    private PlayerControls controls;
    private PlayList playList;

    public MusicPlayListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, new ArrayList<>());
        setAdapter(adapter);
        setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        setOnItemClickListener((parent, view, position, id) -> {
            if (handler != null) {
                Message message = handler.obtainMessage(MSG_PLAY_ITEM);
                message.arg1 = position;
                message.arg2 = 0;
                handler.sendMessage(message);
            }
        });
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    /** The list takes no taps until refresh has shown the queue. */
    public void setLoading(boolean loading) {
        setEnabled(!loading);
    }

    /** The service's queue is shown from now on. */
    public void setTrack(PlayerControls controls) {
        this.controls = controls;
        refresh();
    }

    /** Shows the service's queue again, with its current song checked. */
    public void refresh() {
        if (controls == null) {
            return;
        }
        playList = controls.getPlaylistItems();
        List<String> titles = new ArrayList<>();
        for (MusicItem item : playList.getItems()) {
            titles.add(item.title);
        }
        adapter.clear();
        adapter.addAll(titles);
        int current = controls.getCurrentIndex();
        if (current >= 0 && current < titles.size()) {
            setItemChecked(current, true);
        }
        setEnabled(true);
    }

    public void release() {
        controls = null;
    }

    public PlayList getPlayList() {
        return playList;
    }
}
