/*
 * Subclass of FallbackHelper that declares nothing of its own and takes all its behavior from the
 * parent.
 */
package app.core;

public class ExplorerPage extends FallbackHelper {
}
