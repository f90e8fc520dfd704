package app.core;

/** The syntax modes the editor offers: a name, and its Ace mode path (as EditorThemes does for themes). */
public class ModeRegistry {
    public static class Mode {
        public final String name;
        public final String path;

        public Mode(String name, String path) {
            this.name = name;
            this.path = path;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public static final Mode[] MODES = new Mode[]{
            new Mode("Text", "ace/mode/text"),
            new Mode("C/C++", "ace/mode/c_cpp"),
            new Mode("CSS", "ace/mode/css"),
            new Mode("HTML", "ace/mode/html"),
            new Mode("Java", "ace/mode/java"),
            new Mode("JavaScript", "ace/mode/javascript"),
            new Mode("JSON", "ace/mode/json"),
            new Mode("Kotlin", "ace/mode/kotlin"),
            new Mode("Markdown", "ace/mode/markdown"),
            new Mode("Python", "ace/mode/python"),
            new Mode("Shell", "ace/mode/sh"),
            new Mode("XML", "ace/mode/xml")
    };
}
