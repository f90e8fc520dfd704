package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsarel.files.manager.R;

/**
 * A fast scroller beside a RecyclerView: the handle follows the list's scroll position, and
 * dragging the handle or touching the bar scrolls the list. Subclasses give the layout (with the
 * views scroll_bar and scroll_handle), the calculators and the handle's movement.
 */
public abstract class FMBaseScroller extends FrameLayout {
    protected final View bar;
    protected final View handle;
    protected boolean applyTopInset;
    @Nullable
    private RecyclerView recyclerView;

    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            int range = view.computeVerticalScrollRange() - view.computeVerticalScrollExtent();
            moveHandle(range <= 0 ? 0 : (float) view.computeVerticalScrollOffset() / range);
        }
    };

    public FMBaseScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getLayoutResourceId(), this, true);
        bar = findViewById(R.id.scroll_bar);
        handle = findViewById(R.id.scroll_handle);
        setOnTouchListener(new TouchListener());
    }

    protected abstract int getLayoutResourceId();

    @Nullable
    protected abstract ProgressCalculator getScrollProgressCalculator();

    public abstract void moveHandle(float scrollProgress);

    protected abstract void createScrollCalculators();

    /** Set where the page shows the address bar over the list. */
    public void setIsShowAdressBar(boolean show) {
        applyTopInset = show;
    }

    public RecyclerView.OnScrollListener getOnScrollListener() {
        return onScrollListener;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The calculators depend on where the bar and the handle were laid out.
        createScrollCalculators();
    }

    private class TouchListener implements OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ProgressCalculator calculator = getScrollProgressCalculator();
            if (recyclerView == null || calculator == null || recyclerView.getAdapter() == null) {
                return false;
            }
            float progress = calculator.calculateScrollProgress(event);
            int count = recyclerView.getAdapter().getItemCount();
            recyclerView.scrollToPosition(Math.min(count - 1, (int) (progress * count)));
            moveHandle(progress);
            return true;
        }
    }
}
