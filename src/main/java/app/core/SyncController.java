package app.core;

/**
 * A folder sync task.
 * FileProviderRouter.moveFile leaves the media index alone for it.
 */
public class SyncController extends AppController {
}
