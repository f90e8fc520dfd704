// Stands in for sardine-android's de.aflx.sardine.SardineFactory: a client logged on with a user
// name and password.
package de.aflx.sardine;

import de.aflx.sardine.impl.OkHttpSardine;

public class SardineFactory {
    public static Sardine begin(String username, String password) {
        return new OkHttpSardine(username, password);
    }
}
