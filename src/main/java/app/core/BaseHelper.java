package app.core;

/** The base of FallbackHelper and ExplorerPage; the first commit names it and holds no members for it. */
public class BaseHelper {
}
