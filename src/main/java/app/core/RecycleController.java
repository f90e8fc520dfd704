package app.core;

/**
 * A task that moves files to or from the recycle bin.
 * FileProviderRouter.moveFile leaves the media index alone for it.
 */
public class RecycleController extends AppController {
}
