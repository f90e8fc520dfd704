package app.core;

/**
 * The look of the app's notifications, following the chosen theme.
 */
public final class NotificationConfig {
    private static volatile boolean dark;

    private NotificationConfig() {
    }

    public static void apply(String themeSetting) {
        dark = "Dark".equals(themeSetting) || "Black".equals(themeSetting);
    }

    public static boolean isDark() {
        return dark;
    }
}
