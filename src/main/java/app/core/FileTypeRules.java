package app.core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Named file-type rules: each rule, found by its name and mode, matches files by extension and
 * is in force while enabled or active.
 */
public final class FileTypeRules {
    private static final List<Rule> rules = new ArrayList<>();

    private FileTypeRules() {
    }

    public static class Rule {
        public final String name;
        public final int mode;
        public final Set<String> extensions = new HashSet<>();
        public boolean enabled;
        public boolean active;

        public Rule(String name, int mode) {
            this.name = name;
            this.mode = mode;
        }
    }

    public static synchronized Rule findRule(String name, int mode) {
        for (Rule rule : rules) {
            if (rule.mode == mode && rule.name.equals(name)) {
                return rule;
            }
        }
        return null;
    }

    public static boolean matches(Rule rule, FileItem f, int mode) {
        return rule.mode == mode && rule.extensions.contains(FileNames.extension(f.getPath()).toLowerCase(Locale.ROOT));
    }
}
