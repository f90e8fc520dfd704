/*
 * Classifies an entry whose extension is in its set, marking it with file type 589840 and category
 * 7, the same category id passed to the parent rule.
 */
package app.core;

import java.util.HashSet;

public class EncryptMarkerRule extends FileCategoryRule {
    private final HashSet<String> encryptionNames = new HashSet<>();

    public EncryptMarkerRule() {
        super(7, "encrypt");
        this.encryptionNames.add(".abcedefllajflajflajflajflajflajf");
    }

    @Override
    protected boolean handleEntry(FileEntity fileEntity) {
        if (fileEntity == null) {
            return false;
        }
        String extension = fileEntity.getExtension();
        if (extension == null) {
            return false;
        }
        // Matching is exact and case-sensitive against the single extension added in the
        // constructor. A null entry or null extension is rejected before this point.
        if (!this.encryptionNames.contains(extension)) {
            return false;
        }
        fileEntity.setFileType(589840);
        fileEntity.setCategory(7);
        return true;
    }
}
