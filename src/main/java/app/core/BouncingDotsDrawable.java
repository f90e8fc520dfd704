/*
 * Draws three dots in a row that each grow and then shrink. Start delays of 0, 160 and 320 ms make
 * them pulse one after another. onBoundsChange sets where each child draws, and each child runs
 * its own 1400 ms scale cycle.
 */
package app.core;

import android.animation.ValueAnimator;
import android.graphics.Rect;

public class BouncingDotsDrawable extends MultiDrawable {

  @Override
  public Animator2[] createChildren() {
    return new Animator2[]{new DotAnimator(), new DotAnimator(), new DotAnimator()};
  }

  @Override
  public void initChildren(Animator2... dots) {
    super.initChildren(dots);
    dots[1].setAnimationDelay(160);
    dots[2].setAnimationDelay(320);
  }

  @Override
  protected void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    bounds = toSquareBounds(bounds);

    // Each dot is a square with side 2*radius, which is a quarter of the width. For a 100 px
    // square the radius is 12 after integer division, and the dots start 0, 33 and 66 px from the
    // left edge.
    int radius = bounds.width() / 8;
    int top = bounds.centerY() - radius;
    int bottom = bounds.centerY() + radius;
    for (int i = 0; i < getChildCount(); i++) {
      int left = bounds.width() * i / 3 + bounds.left;
      getChild(i).setDrawBounds(left, top, left + radius * 2, bottom);
    }
  }

  private class DotAnimator extends DotAnimatorBase {
    DotAnimator() {
      // Dots start at scale 0, so a delayed dot stays invisible until its animation begins.
      setScale(0.0f);
    }

    @Override
    public ValueAnimator createAnimator() {
      // Scale rises from 0 to 1 over the first 40% of the cycle and falls back to 0 by 80%. It
      // then stays at 0 for the last 20% before the cycle repeats.
      float[] animationPositions = {0f, 0.4f, 0.8f, 1f};
      return new KeyframeBuilder(this)
          .scale(animationPositions, 0f, 1f, 0f, 0f)
          .duration(1400)
          .easing(animationPositions)
          .build();
    }
  }
}
