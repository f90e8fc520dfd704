package app.core;

/**
 * The order the audio player walks its queue in: one after another, the end going back to the
 * start when repeatMode is REPEAT_ALL. RandomPlaylist walks it shuffled.
 */
public class PlaylistOrder {
    public static final int REPEAT_OFF = 0;
    public static final int REPEAT_ONE = 1;
    public static final int REPEAT_ALL = 2;

    protected int currentIndex = -1;
    protected int count;
    protected int repeatMode = REPEAT_ALL;

    public void setCount(int count) {
        this.count = count;
        reset();
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
        updateIndex();
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    protected void updateIndex() {
    }

    public int getCurrent() {
        return currentIndex;
    }

    /**
     * The song after the current one when a song ends, or -1 to stop.
     */
    protected int nextIndex(int num) {
        if (count == 0) return -1;
        if (num == 0 && currentIndex == count - 1 && repeatMode == REPEAT_OFF) return -1;
        return num;
    }

    /**
     * The song that ends the current one; REPEAT_ONE plays it again.
     */
    public int afterCompletion() {
        if (repeatMode == REPEAT_ONE) return currentIndex;
        return nextIndex(count == 0 ? -1 : (currentIndex + 1) % count);
    }

    public int next() {
        if (count == 0) return -1;
        return (currentIndex + 1) % count;
    }

    public int previous() {
        if (count == 0) return -1;
        return (currentIndex - 1 + count) % count;
    }

    public void shuffle() {
    }

    protected void reset() {
    }
}
