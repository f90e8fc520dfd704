/*
 * Two-call contract: disable and enable, each without arguments or results.
 */
package app.core;

public interface Switchable {
	public void disable();
	public void enable();
}
