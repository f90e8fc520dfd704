/*
 * Declares an empty final class with no members or constants.
 */
package app.core;

public final class FilterConstants {
}
