package app.core;

import android.content.Context;

/**
 * The entries of an OverlayPopup centred on the screen, laid out as the bottom menu's.
 */
public abstract class CenterMenuContent extends BottomMenuContent {
    public CenterMenuContent(Context context, int maxItems) {
        super(context, maxItems);
    }
}
