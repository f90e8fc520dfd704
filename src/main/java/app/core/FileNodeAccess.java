/*
 * Abstracts navigation and stream access over a tree of FileNode objects: callers start at the
 * root, move to a parent, child or sibling, create nodes, and open input or output streams, with
 * I/O failures reported as IOException.
 */
package app.core;

import java.io.IOException;

public interface FileNodeAccess extends FsObject {
    /**
     * @return 打开的输入流
     */
    NodeStream openInput(FileNode inputFile) throws IOException;

    FileNode getParent(FileNode fileNode)throws IOException ;

    NodeStream openOutput(FileNode outputFile)throws IOException;

    FileNode getChild(FileNode parent) throws IOException;

    FileNode createNode(FileNode parent, boolean file, boolean start) throws IOException;

    FileNode getSibling(FileNode node) throws IOException;

    void setPosition(long pos);

    FileNode getRoot();
}
