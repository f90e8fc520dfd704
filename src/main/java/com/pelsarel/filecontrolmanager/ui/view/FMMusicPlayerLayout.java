/*
 * Builds a bottom mini-player bar and routes taps on it. The bar inflates its layout and sends
 * clicks from four children to one onClick. Taps on the play frame go to OnPlayerViewListener,
 * taps on the play-list frame go to OnPlayListViewListener, and taps on the name or icon open
 * FMAudioPlayerActivity. The host pushes state in through setters: setPlayItem, or setName,
 * setAuthor and setMusicPath for track details; setPlaying for the button icon; setProgress, which
 * passes through to MusicProgressView; and resetPlayer to clear everything. Both listeners are
 * optional, and a null listener makes taps on its frame do nothing.
 */
package com.pelsarel.filecontrolmanager.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsarel.filecontrolmanager.module.activity.FMAudioPlayerActivity;
import com.pelsarel.files.manager.R;

import app.core.AudioCoverFetcher;
import app.core.ImageLoader;
import app.core.MusicItem;
import app.core.PathUtils4;
import app.core.ViewFinder;

import java.io.File;

public class FMMusicPlayerLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Lets the host react to the play control; the view itself holds no playback logic.
     */
    public interface OnPlayerViewListener {
        void onPlayerViewClick();

        /** Shows the player's state again. */
        void updatePlayerState();
    }

    public interface OnPlayListViewListener {
        void onPlayListViewClick();
    }

    private OnPlayerViewListener playerViewListener;
    private OnPlayListViewListener playListListener;
    private ImageView iconView;
    private TextView nameView;
    private ImageView playButton;
    private MusicProgressView progressView;
    private FrameLayout playFrame;
    private FrameLayout playListFrame;
    private Drawable playDrawable;
    private Drawable pauseDrawable;
    private TextView authorView;
    private View nameLayout;
    /**
     * The constructor's context, used to start the player activity and to load the default cover.
     */
    private Context context;
    /**
     * The last item passed to setPlayItem, stored even when it is null.
     */
    private MusicItem playItem;

    public FMMusicPlayerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FMMusicPlayerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The null check makes the listener optional; with none set, tapping the play frame has no
     * effect.
     */
    private void notifyPlayerViewClick(){
        if (this.playerViewListener != null){
            playerViewListener.onPlayerViewClick();
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void initView(Context context) {
        this.context = context;
        // Attaches the layout to this view, so the ViewFinder lookups below search within it.
        inflate(context, getLayout(), this);
        iconView = (ImageView) ViewFinder.find(this, R.id.bottom_player_icon);
        nameView = (TextView) ViewFinder.find(this, R.id.bottom_player_name);
        authorView = (TextView) ViewFinder.find(this, R.id.bottom_player_author);
        playButton = (ImageView) ViewFinder.find(this, R.id.bottom_player_play);
        playFrame = (FrameLayout) ViewFinder.find(this, R.id.fl_bottom_player_play);
        playListFrame = (FrameLayout) ViewFinder.find(this, R.id.fl_pl_play_list);
        nameLayout = ViewFinder.find(this, R.id.bottom_player_name_layout);
        progressView = (MusicProgressView) ViewFinder.find(this, R.id.progress_view);

        // All four clickable children share onClick, which tells them apart by identity.
        nameLayout.setOnClickListener(this);
        iconView.setOnClickListener(this);
        playFrame.setOnClickListener(this);
        playListFrame.setOnClickListener(this);
        // The play icon shows first; setPlaying switches to the pause icon.
        playDrawable = getResources().getDrawable(R.drawable.ut);
        pauseDrawable = getResources().getDrawable(R.drawable.ur);
        playButton.setImageDrawable(playDrawable);
    }

    private void openAudioPlayer() {
        Intent intent = new Intent(context, FMAudioPlayerActivity.class);
        // Tells the activity it was opened from the audio page.
        intent.putExtra("from_audio_page", true);
        context.startActivity(intent);
    }

    private int getLayout() {
        return R.layout.b7;
    }

    public void resetPlayer(){
        nameView.setText("");
        authorView.setText("");
        // Zero out of a non-zero max of 1000 gives an empty progress bar.
        setProgress(0, 1000);
        ImageLoader.displayResource(R.drawable.ic_outer_audio,iconView);
    }

    public void setPlaying(boolean playing) {
        // The button shows the next action: pause while playing, play while paused.
        if (playing) {
            playButton.setImageDrawable(pauseDrawable);
        } else {
            playButton.setImageDrawable(playDrawable);
        }
    }


    public void setProgress(long progress, long max) {
        progressView.setProgress(progress, max);
    }

    public void setPlayListVisible(boolean visible){
        if (visible){
            playListFrame.setVisibility(VISIBLE);
            playFrame.setVisibility(VISIBLE);
        }else{
            // INVISIBLE keeps the frames' space in the layout, so the name and icon do not shift
            // when the frames hide.
            playListFrame.setVisibility(INVISIBLE);
            playFrame.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == playFrame) {
            notifyPlayerViewClick();
        }else if (v == playListFrame){
            if (playListListener != null){
                playListListener.onPlayListViewClick();
            }
        } else if (v == nameLayout || v == iconView) {
            openAudioPlayer();
        }
    }

    public void setAuthor(String author) {
        authorView.setText(author);
    }

    public void setMusicPath(String path) {
        // A cover is extracted only for a non-empty local path; anything else gets the default
        // audio icon.
        if (!TextUtils.isEmpty(path) && PathUtils4.isLocalPath(path)) {
            ImageLoader.display(new AudioCoverFetcher(new File(path)), iconView, R.drawable.ic_outer_audio);
        } else {
            iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_outer_audio));
        }
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setOnPlayerViewListener(OnPlayerViewListener listener){
        this.playerViewListener = listener;
    }

    public void setOnShowPlayListViewListener(OnPlayListViewListener listener){
        this.playListListener = listener;
    }

    public void setPlayItem(MusicItem item) {
        this.playItem = item;
        // A null item is stored but leaves the shown name, author and icon unchanged; resetPlayer
        // clears them.
        if (item != null){
            nameView.setText(item.title);
            authorView.setText(item.getArtist(getContext()));
            // Unlike setMusicPath, this builds a cover fetcher from item.path without checking
            // whether the path is local.
            ImageLoader.display(new AudioCoverFetcher(new File(item.path)), iconView,R.drawable.ic_outer_audio);
        }
    }

}
