package app.core;

import android.os.Bundle;

/**
 * A task over the files that match a pattern; params carries its "pattern" when one is set.
 */
public class PatternTask extends AppController {
    public final Bundle params = new Bundle();
}
