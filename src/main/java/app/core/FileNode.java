/*
 * Declares a closeable node in a file tree. It covers the name, parent links, size and timestamps,
 * listing and creating children, renaming, moving and deletion, and reads and writes at a given
 * position through ByteBuffers. It also declares flush and a current position.
 */
package app.core;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;

public interface FileNode extends Closeable {
    String getName() ;
    boolean isDirectory() ;
    boolean isHidden();
    FileNode getParent();
    void setParent(FileNode parent);
    FileNode child(String name) throws IOException;
    void setName(String newName) throws IOException;
    long getLength();
    long getLastModified();
    String[] list() throws IOException;
    void moveTo(FileNode dest) throws IOException;
    boolean isReadOnly() ;
    void flush() throws IOException;
    FileNode createDirectory(String name) throws IOException;
    void writeAt(long pos, ByteBuffer buf) throws IOException;
    FileNode[] listFiles() throws IOException;
    void readAt(long pos, ByteBuffer buf) throws IOException;
    @Override
    void close() throws IOException;
    void delete() throws IOException;
    long getPosition();
}
