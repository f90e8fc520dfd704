package app.core;

/**
 * An entry of a listing that the analyzer keeps by name.
 */
public interface EntryInfo {
}
