package app.core;

/** The base of FallbackTheme; the first commit names it and holds no members for it. */
public class BaseTheme {
}
