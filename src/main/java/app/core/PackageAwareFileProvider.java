package app.core;

/**
 * The document provider route from Android 13 for document paths that are not tree URIs: the same
 * operations as SafFileProvider on the trees granted per folder.
 */
public class PackageAwareFileProvider extends SafFileProvider {
}
