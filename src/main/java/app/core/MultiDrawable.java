/*
 * Composite drawable that creates its child Animator2 drawables once, in the constructor. It
 * registers itself as each child's callback, then lets subclasses configure the children in
 * initChildren. Drawing, bounds, alpha, start, stop and isRunning all fan out to the children,
 * while the composite draws nothing itself and provides no animator.
 */
package app.core;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Rect;

import androidx.annotation.NonNull;

/**
 * 由多个子Drawable组成的Drawable，子Drawable在创建时一次性生成，
 * 并随本Drawable一起绘制、设置边界、启动和停止
 */
public abstract class MultiDrawable extends Animator2 {

    private Animator2[] children;
    private int alpha;

    public MultiDrawable() {
        // createChildren runs inside this constructor, before a subclass's field initializers, so
        // overrides must not depend on the subclass's own instance fields.
        this.children = createChildren();
        attachChildren();
        initChildren(children);
    }

    private void attachChildren() {
        if (children != null) {
            for (Animator2 child : children) {
                // With this drawable as their callback, the children's invalidation requests pass
                // through it.
                child.setCallback(this);
            }
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        super.draw(canvas);
        drawChildren(canvas);
    }

    @Override
    protected void drawSelf(@NonNull Canvas canvas) {
        // nothing todo
    }

    public void drawChildren(@NonNull Canvas canvas) {
        if (children != null) {
            for (Animator2 child : children) {
                // The canvas is saved and restored around each child, so one child's transforms or
                // clips do not carry over to the next.
                int save = canvas.save();
                child.draw(canvas);
                canvas.restoreToCount(save);
            }
        }
    }

    public void initChildren(Animator2... children) {

    }

    public abstract Animator2[] createChildren();

    public Animator2 getChild(int index) {
        return children == null ? null : children[index];
    }

    public int getChildCount() {
        return children == null ? 0 : children.length;
    }

    /**
     * 是否正在运行，包含了子部件是否正在运行的判断
     */
    @Override
    public boolean isRunning() {
        return DrawableArrays.anyRunning(children) || super.isRunning();
    }

    @Override
    protected void onBoundsChange(@NonNull Rect bounds) {
        super.onBoundsChange(bounds);
        // Every child receives the composite's full bounds.
        for (Animator2 child : children) {
            child.setBounds(bounds);
        }
    }

    @Override
    public void applyAlpha(int alpha) {
        // The stored value is what getAppliedAlpha returns; each child gets the same alpha.
        this.alpha = alpha;
        for (int i = 0; i < getChildCount(); i++) {
            getChild(i).applyAlpha(alpha);
        }
    }

    /**
     * 获取当前透明度
     */
    @Override
    public int getAppliedAlpha() {
        return this.alpha;
    }

    /**
     * 本身不提供动画
     */
    @Override
    public ValueAnimator createAnimator() {
        return null;
    }

    /**
     * 启动动画，除了这个类本身的动画以外，还会自动启动所有children动画
     */
    @Override
    public void start() {
        super.start();
        DrawableArrays.startAll(children);
    }

    /**
     * 停止动画，除了这个类本身的动画以外，还会自动停止所有children动画
     */
    @Override
    public void stop() {
        super.stop();
        DrawableArrays.stopAll(children);
    }

}
