/*
 * Plays indices 0..count-1 in a shuffled order. shuffle builds a fresh random permutation of those
 * indices. position tracks where currentIndex sits in that order, and next and previous step
 * through it. When stepping forward would land on current, the order is reshuffled unless
 * repeatMode is 1. After that reshuffle, repeatMode 2 continues straight into the new order.
 */
package app.core;

import java.util.LinkedList;
import java.util.Random;

public class RandomPlaylist extends PlaylistOrder {

  private LinkedList<Integer> order = new LinkedList<Integer>();
  private int position;
  private int current;

  @Override
  protected void updateIndex() {
    // Finds currentIndex in the shuffled order. The first call after a shuffle also records it in
    // current.
    if (currentIndex != -1) {
      for (int i = 0; i < order.size(); i++) {
        if (order.get(i) == currentIndex) {
          position = i;
          break;
        }
      }
      if (current == -1) {
        current = currentIndex;
      }
    }
  }

  @Override
  public int getCurrent() {
    if (current != -1) return current;
    return 0;
  }

  @Override
  protected int nextIndex(int num) {
    if (count == 0) return -1;
    if (num == -1) num = count - 1;
    if (order.size() > 0) {
      // Wraps to the front of the order. For example, order [2,0,1] at position 2 gives pos 0 and
      // returns 2, unless 2 is current and repeatMode is not 1.
      int pos = (position + 1) % order.size();
      if (order.get(pos) != current || repeatMode == 1) {
        return order.get(pos);
      }
    }
    shuffle();
    // The shuffle sets current to -1, which matches no index, so this retry returns the entry at
    // the same position in the new order.
    if (repeatMode == 2) return nextIndex(num);
    return -1;
  }

  @Override
  public int next() {
    if (count == 0) return -1;
    int num = (currentIndex + 1) % count;
    int idx = nextIndex(num);
    if (idx == -1) {
      shuffle();
      updateIndex();
      idx = nextIndex(num);
    }
    return idx;
  }

  @Override
  public int previous() {
    if (count == 0) return -1;
    // At the start of the order, previous stays at position 0 instead of wrapping around.
    final int pos = position <= 0 ? 0 : (position - 1) % order.size();
    return order.get(pos);
  }

  @Override
  public void shuffle() {
    order.clear();
    LinkedList<Integer> list = new LinkedList<Integer>();
    for (int i = 0; i < count; i++) {
      list.add(i);
    }
    Random random = new Random();
    while (list.size() > 0) {
      int idx = random.nextInt(list.size());
      int val = list.remove(idx);
      order.add(val);
    }
    // -1 means no starting track has been recorded for this order yet.
    current = -1;
  }

  @Override
  protected void reset() {
    shuffle();
  }
}
