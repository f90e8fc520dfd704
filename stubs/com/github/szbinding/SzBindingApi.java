// Stand-in for com.github.szbinding.SzBindingApi (the 7-Zip binding, not served): opens and
// extracts archives by handing on to served libraries (see ArchiveReader).
package com.github.szbinding;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

public class SzBindingApi {

    /** Opens the archive to list it; the callback is asked for a password when the listing needs one. */
    public static OpenArchive listArchiver(String path, String password, OpenCallback callback) {
        return open(path, password == null || password.isEmpty() ? null : password, callback, null, null);
    }

    /** Opens the archive to extract from it into bean's output folder. */
    public static OpenArchive openInArchie(ExtractBean bean, ExtractCallback callback) {
        return open(bean.archivePath, bean.password, callback, callback, bean.outputPath);
    }

    /** Extracts every item under its full path; the result as InArchive's, or the open's code. */
    public static int extract(ExtractBean bean, ExtractCallback callback) {
        OpenArchive archive = openInArchie(bean, callback);
        try {
            return archive.getInArchive() == null ? archive.getResultCode() : archive.getInArchive().extractAll();
        } finally {
            archive.close();
        }
    }

    private static Charset charset(String encoding) {
        try {
            return encoding == null || !Charset.isSupported(encoding) ? null : Charset.forName(encoding);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static OpenArchive open(String path, String password, OpenCallback callback, ExtractCallback extractCallback, String outputPath) {
        ArchiveReader reader;
        try {
            reader = ArchiveReader.forFile(new File(path), charset(callback.getDefaultEncoding()));
        } catch (IOException e) {
            return new OpenArchive(null, InArchive.HEADERS_ERROR, false, true, path);
        }
        if (reader == null) return new OpenArchive(null, InArchive.NOT_ARCHIVE, false, false, path);
        String usedPassword = password;
        try {
            List<ArchiveReader.Item> items;
            try {
                items = reader.list(usedPassword);
            } catch (ArchiveReader.PasswordNeeded e) {
                usedPassword = callback.cryptoGetTextPassword();
                if (usedPassword == null) return new OpenArchive(null, InArchive.WRONG_PASSWORD, false, false, path);
                items = reader.list(usedPassword);
            }
            return new OpenArchive(new InArchive(reader, items, usedPassword, extractCallback, outputPath), InArchive.OK, false, false, path);
        } catch (ArchiveReader.WrongPassword e) {
            return new OpenArchive(null, InArchive.WRONG_PASSWORD, true, false, path);
        } catch (IOException | RuntimeException e) {
            return new OpenArchive(null, InArchive.HEADERS_ERROR, false, true, path);
        }
    }
}
