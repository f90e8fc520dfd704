package app.core;

/**
 * Options of a cloud drive listing (YandexDiskDriver.listDirectory); paging travels in the map
 * beside it.
 */
public class ListOptions {
}
