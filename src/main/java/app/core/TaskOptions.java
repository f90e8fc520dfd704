package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A copy or move task's options: the paths it opened, and whether each clash asks the user
 * (the conflict dialog then offers skip, keep both and replace).
 */
public class TaskOptions extends AppController {
    public final List<String> openedPaths = new ArrayList<>();
    private final boolean confirmRequired;

    public TaskOptions(boolean confirmRequired) {
        this.confirmRequired = confirmRequired;
    }

    public boolean isConfirmRequired() {
        return confirmRequired;
    }
}
