// Stand-in for com.github.szbinding.ExtractCallback (the 7-Zip binding, not served): what the
// binding reports and asks while it extracts. Long results follow 7-Zip: 0 goes on, another value
// from prepareOperation or setCompleted cancels; askOverwrite answers 0/1 overwrite, 2/3 skip,
// 4 rename, 5 cancel.
package com.github.szbinding;

public interface ExtractCallback extends OpenCallback {
    long setTotal(long total);

    long setCompleted(long completed);

    long setPassword(String password);

    long beforeOpen(String name, boolean isdir);

    long openResult(String name, long result);

    long thereAreNoFiles();

    /** After each entry: 0 done, 2 data error, 9 wrong password; encrypted 1 for an encrypted entry. */
    long setOperationResult(int operationResult, int encrypted);

    /** Before each entry, with its path in the archive; op 0 for a file, 1 for a folder. */
    long prepareOperation(String filepath, int op, int isdir);

    long askOverwrite(String existName, long existInfo, String inArchiveName, long inArchiveInfo);

    long extractResult(long result);

    long reportExtractResult(int opRes, int isEnc, String srcName);

    default long messageError(String message) {
        return 0;
    }

    @Override
    default String getDefaultEncoding() {
        return "AUTO";
    }

    /** Asked before the first encrypted entry is read. */
    @Override
    default String cryptoGetTextPassword() {
        return null;
    }
}
