/*
 * Defines an abstract set of playback operations, covering queue changes, transport, seeking, mode
 * settings and track metadata queries, plus one implementation, ServiceControls. ServiceControls
 * forwards each operation to the FMAudioPlayerService it was built with. Callers can hold a
 * PlayerControls reference without depending on the service type, while every result and all
 * playback state come from the service. ServiceControls also adds setPlaylist, which the abstract
 * type does not declare.
 */
package app.core;

import android.graphics.Bitmap;

import com.pelsarel.filecontrolmanager.module.activity.FMAudioPlayerActivity;
import com.pelsarel.filecontrolmanager.module.audio.FMAudioPlayerService;

import java.util.List;

/**
 * Every method is abstract, so a subclass must supply the whole contract; ServiceControls is the
 * implementation here.
 */
public abstract class PlayerControls {

    public abstract boolean enqueue(PlayList list);

    public abstract void setPlayMode(int mode);

    public abstract void setShuffle(boolean shuffle);

    public abstract void setPlaybackSpeed(int speed);

    public abstract void setListener(FMAudioPlayerActivity.PlaybackListener listener);

    public abstract void pause();

    public abstract boolean isPlaying();

    public abstract void next();

    public abstract void previous();

    /**
     * getPlaylist returns a PlaybackState, while getPlaylistItems returns the PlayList; they are
     * separate queries.
     */
    public abstract PlaybackState getPlaylist();

    public abstract void addPaths(List<String> paths);

    public abstract void stop();

    public abstract void setQueue(List<MusicItem> items);

    public abstract Bitmap getArtwork();

    public abstract String getTitle();

    public abstract long getDuration();

    public abstract MusicItem getCurrentItem();

    public abstract long getPosition();

    public abstract int getCurrentIndex();

    public abstract String getArtist();

    public abstract int getPlaybackState();

    public abstract PlayList getPlaylistItems();

    public abstract String getAlbum();

    public abstract int getAudioSessionId();

    public abstract int getBufferedProgress();

    public abstract int getShuffleIndex();

    public abstract int getSpeedIndex();

    public abstract boolean isShuffleOn();

    public abstract boolean isRepeatOn();

    public abstract boolean isMuted();

    public abstract void release();

    public abstract boolean isPrepared();

    public abstract boolean isIndexValid(int index);

    public abstract boolean removeAt(int position);

    public abstract void reset();

    /**
     * Takes a long position; ServiceControls narrows it to int before forwarding.
     */
    public abstract void seek(long position);

    /**
     * controlling FMAudioPlayerService by this adapter
     */
    public static class ServiceControls extends PlayerControls {

        /**
         * Assigned only in the constructor and used by every method without a null check, so a
         * null service fails on the first call with a NullPointerException.
         */
        private FMAudioPlayerService service;

        /**
         * Stores the given service as is; no check is made on it.
         */
        public ServiceControls(FMAudioPlayerService service) {
            this.service = service;
        }

        @Override
        public void seek(long v) {
            // The int cast keeps only the low 32 bits: 3,000,000,000 becomes -1,294,967,296, so
            // positions above Integer.MAX_VALUE reach the service with a different value.
            service.seek((int) v);
        }

        @Override
        public boolean enqueue(PlayList list) {
            // Returns the service's boolean result unchanged, as do isIndexValid and removeAt.
            return service.enqueue(list);
        }

        @Override
        public void setPlayMode(int mode) {
            service.setPlayMode(mode);
        }

        @Override
        public void setShuffle(boolean mode) {
            service.setShuffle(mode);
        }

        @Override
        public void setPlaybackSpeed(int mode) {
            service.setPlaybackSpeed(mode);
        }

        @Override
        public void setListener(FMAudioPlayerActivity.PlaybackListener pl) {
            service.setListener(pl);
        }

        @Override
        public void pause() {
            service.pause();
        }

        @Override
        public boolean isPlaying() {
            return service.isPlaying();
        }

        @Override
        public void next() {
            service.next();
        }

        @Override
        public void previous() {
            service.previous();
        }

        @Override
        public PlaybackState getPlaylist() {
            return service.getPlaylist();
        }

        /**
         * Not declared in PlayerControls, so it can only be called through a ServiceControls
         * reference.
         */
        public void setPlaylist(PlaybackState pl){
            service.setPlaylist(pl);
        }

        @Override
        public void addPaths(List<String> paths) {
            service.addPaths(paths);
        }

        @Override
        public void stop() {
            service.stop();
        }

        @Override
        public void setQueue(List<MusicItem> items) {
            service.setQueue(items);
        }

        @Override
        public Bitmap getArtwork() {
            return service.getArtwork();
        }

        @Override
        public String getTitle() {
            return service.getTitle();
        }

        @Override
        public long getDuration() {
            return service.getDuration();
        }

        @Override
        public MusicItem getCurrentItem() {
            return service.getCurrentItem();
        }

        @Override
        public long getPosition() {
            return service.getPosition();
        }

        @Override
        public int getCurrentIndex() {
            return service.getCurrentIndex();
        }

        @Override
        public String getArtist() {
            return service.getArtist();
        }

        @Override
        public int getPlaybackState() {
            return service.getPlaybackState();
        }

        @Override
        public PlayList getPlaylistItems() {
            return service.getPlaylistItems();
        }

        @Override
        public String getAlbum() {
            return service.getAlbum();
        }

        @Override
        public int getAudioSessionId() {
            return service.getAudioSessionId();
        }

        @Override
        public int getBufferedProgress() {
            return service.getBufferedProgress();
        }

        @Override
        public int getShuffleIndex() {
            return service.getShuffleIndex();
        }

        @Override
        public int getSpeedIndex() {
            return service.getSpeedIndex();
        }

        @Override
        public boolean isShuffleOn() {
            return service.isShuffleOn();
        }

        @Override
        public boolean isRepeatOn() {
            return service.isRepeatOn();
        }

        @Override
        public boolean isMuted() {
            return service.isMuted();
        }

        @Override
        public void release() {
            service.release();
        }

        @Override
        public boolean isPrepared() {
            return service.isPrepared();
        }

        @Override
        public boolean isIndexValid(int index) {
            return service.isIndexValid(index);
        }

        @Override
        public boolean removeAt(int position) {
            return service.removeAt(position);
        }

        @Override
        public void reset() {
            service.reset();
        }
    }

}
