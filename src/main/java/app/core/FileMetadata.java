/*
 * Declares read access to a file's name, size, modification time and attributes.
 */
package app.core;

public interface FileMetadata {
	String getName();
	long getSize();
	long getLastModified();
	FileNode getAttributes();
}
