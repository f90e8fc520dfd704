package app.core;

/**
 * A backup task.
 * FileProviderRouter.moveFile leaves the media index alone for it.
 */
public class BackupController extends AppController {
}
