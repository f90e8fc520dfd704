package app.core;

/**
 * The presenter of the transfer station, as its view holds it.
 */
public interface FileOpenContract {
}
