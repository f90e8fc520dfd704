// Stand-in for the drives' OAuth token services (Google's code exchange among them), which can't
// be reached from here: it hands back the account that a test (or a build pointing at its own
// service) set for the type, and null, a failed exchange, otherwise.
package app.core;

import java.util.HashMap;
import java.util.Map;

public class DriveTokenService {
    public static final Map<String, String> accounts = new HashMap<>();

    public static String exchange(String type, String code) {
        return accounts.get(type);
    }
}
