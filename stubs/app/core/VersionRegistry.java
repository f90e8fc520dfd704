// Stands in for firebase-common's GlobalLibraryVersionRegistrar, whose set of versions is
// package-private there: the versions registered at run time, read by VersionInfoProvider. Nothing
// in this app registers one, so the set stays empty.
package app.core;

import java.util.Collections;
import java.util.Set;

public class VersionRegistry {
    private static final VersionRegistry INSTANCE = new VersionRegistry();

    public static VersionRegistry getInstance() {
        return INSTANCE;
    }

    public Set<LibraryVersionEntry> getVersions() {
        return Collections.emptySet();
    }
}
