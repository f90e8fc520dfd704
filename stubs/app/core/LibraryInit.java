// Stand-in for app.core.LibraryInit, the loader of the 7-Zip binding's native library: the binding's
// stand-in (stubs/com/github/szbinding) runs on the JVM and has nothing to load.
package app.core;

public final class LibraryInit {
    private LibraryInit() {
    }

    public static void ensureInitialized() {
    }
}
