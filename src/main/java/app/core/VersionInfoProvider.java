/*
 * Publishes a Firebase user-agent string made of library name/version pairs. component() registers
 * it with a factory that takes every LibraryVersionEntry in the container plus the VersionRegistry
 * singleton. The container's set is formatted once in the constructor, while registry entries are
 * formatted again on each getUserAgent call and appended after it.
 */
package app.core;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;
import com.google.firebase.platforminfo.UserAgentPublisher;

import java.util.Iterator;
import java.util.Set;

public class VersionInfoProvider implements UserAgentPublisher {
    private final String versionInfo;
    private final VersionRegistry registry;

    VersionInfoProvider(Set<LibraryVersionEntry> set, VersionRegistry registry) {
        this.versionInfo = formatVersions(set);
        this.registry = registry;
    }

    public static Component<UserAgentPublisher> component() {
        return Component.builder(UserAgentPublisher.class).add(Dependency.setOf(LibraryVersionEntry.class)).factory(VersionInfoProvider::create).build();
    }

    private static UserAgentPublisher create(ComponentContainer serviceLocator) {
        return new VersionInfoProvider(serviceLocator.setOf(LibraryVersionEntry.class), VersionRegistry.getInstance());
    }

    /**
     * Joins entries as name/version, separated by single spaces; entries a 1.0 and b 2 give "a/1.0
     * b/2". Order follows the set's iterator, and an empty set gives an empty string.
     */
    private static String formatVersions(Set<LibraryVersionEntry> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersionEntry> it = set.iterator();
        while (it.hasNext()) {
            LibraryVersionEntry next = it.next();
            sb.append(next.getName());
            sb.append('/');
            sb.append(next.getVersion());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override
    public String getUserAgent() {
        // An empty registry returns the stored string alone, so no trailing space is added.
        if (this.registry.getVersions().isEmpty()) {
            return this.versionInfo;
        }
        return this.versionInfo + ' ' + formatVersions(this.registry.getVersions());
    }
}
