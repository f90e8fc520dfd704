package app.core;

/**
 * The audio player's queue with the song it is on, as PlayerControls hands it out and back.
 */
public class PlaybackState {
    public final PlayList playList;
    public final int index;

    public PlaybackState(PlayList playList, int index) {
        this.playList = playList;
        this.index = index;
    }
}
