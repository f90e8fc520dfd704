// Stands in for firebase-common's LibraryVersion (package-private there): one library's name and
// version, as VersionInfoProvider reads them.
package app.core;

public interface LibraryVersionEntry {
    String getName();

    String getVersion();
}
