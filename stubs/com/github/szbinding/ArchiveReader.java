// Part of the stand-in for the 7-Zip binding (com.github.szbinding, not served): reads one archive
// format through a served library. zip (plain and encrypted): zip4j; 7z (with AES): Commons
// Compress; tar, also inside gzip/bzip2/xz/lz4, and a single gzip/bzip2/xz/lz4 file: Commons
// Compress; rar (RAR4): junrar.
package com.github.szbinding;

import com.github.junrar.exception.RarException;
import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import org.apache.commons.compress.PasswordRequiredException;
import org.apache.commons.compress.archivers.ArchiveException;
import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.archivers.sevenz.SevenZMethod;
import org.apache.commons.compress.archivers.sevenz.SevenZMethodConfiguration;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.CompressorException;
import org.apache.commons.compress.compressors.CompressorStreamFactory;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

abstract class ArchiveReader {

    static final class Item {
        final String path;
        final long size;
        final boolean dir;
        final boolean encrypted;
        final long time;

        Item(String path, long size, boolean dir, boolean encrypted, long time) {
            this.path = path;
            this.size = size;
            this.dir = dir;
            this.encrypted = encrypted;
            this.time = time;
        }
    }

    /** The listing needs a password and none was given. */
    static class PasswordNeeded extends IOException {
    }

    /** The password given does not open the archive or the entry. */
    static class WrongPassword extends IOException {
    }

    final File file;
    final Charset charset;

    ArchiveReader(File file, Charset charset) {
        this.file = file;
        this.charset = charset;
    }

    abstract String format();

    abstract List<Item> list(String password) throws IOException;

    /** The entry's bytes; closing the stream closes the archive. */
    abstract InputStream open(int index, String password) throws IOException;

    /** Null when the file is in no format read here. */
    static ArchiveReader forFile(File file, Charset charset) throws IOException {
        byte[] head = new byte[6];
        int n;
        try (InputStream in = new FileInputStream(file)) {
            n = in.readNBytes(head, 0, head.length);
        }
        if (n >= 2 && head[0] == 'P' && head[1] == 'K') return new Zip(file, charset);
        if (n == 6 && head[0] == '7' && head[1] == 'z' && (head[2] & 0xff) == 0xBC && (head[3] & 0xff) == 0xAF
                && head[4] == 0x27 && head[5] == 0x1C) return new SevenZ(file, charset);
        if (n >= 4 && head[0] == 'R' && head[1] == 'a' && head[2] == 'r' && head[3] == '!') return new Rar(file, charset);
        String compression = null;
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            compression = CompressorStreamFactory.detect(in);
        } catch (CompressorException e) {
            // not compressed
        }
        if (compression != null) {
            try (InputStream in = Tar.decompress(file, compression)) {
                if (Tar.isTar(in)) return new Tar(file, charset, compression);
            } catch (IOException e) {
                // fall back to the single compressed file
            }
            return new Single(file, compression);
        }
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            if (Tar.isTar(in)) return new Tar(file, charset, null);
        }
        return null;
    }

    static String trimPath(String name) {
        String path = name.replace('\\', '/');
        while (path.startsWith("./")) path = path.substring(2);
        while (path.startsWith("/")) path = path.substring(1);
        while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
        return path;
    }

    /** A stream that also closes the archive it was read from. */
    static InputStream closing(InputStream in, Closeable owner) {
        return new FilterInputStream(in) {
            @Override
            public void close() throws IOException {
                try {
                    super.close();
                } finally {
                    owner.close();
                }
            }
        };
    }

    static final class Zip extends ArchiveReader {
        Zip(File file, Charset charset) {
            super(file, charset);
        }

        @Override
        String format() {
            return "zip";
        }

        private ZipFile zip(String password) {
            ZipFile zip = new ZipFile(file, password == null ? null : password.toCharArray());
            if (charset != null) zip.setCharset(charset);
            return zip;
        }

        @Override
        List<Item> list(String password) throws IOException {
            List<Item> items = new ArrayList<>();
            try (ZipFile zip = zip(password)) {
                for (FileHeader h : zip.getFileHeaders()) {
                    items.add(new Item(trimPath(h.getFileName()), h.getUncompressedSize(), h.isDirectory(),
                            h.isEncrypted(), h.getLastModifiedTimeEpoch()));
                }
            }
            return items;
        }

        @Override
        InputStream open(int index, String password) throws IOException {
            ZipFile zip = zip(password);
            try {
                return closing(zip.getInputStream(zip.getFileHeaders().get(index)), zip);
            } catch (ZipException e) {
                zip.close();
                if (e.getType() == ZipException.Type.WRONG_PASSWORD) throw new WrongPassword();
                throw e;
            }
        }
    }

    static final class SevenZ extends ArchiveReader {
        SevenZ(File file, Charset charset) {
            super(file, charset);
        }

        @Override
        String format() {
            return "7z";
        }

        private SevenZFile sevenZ(String password) throws IOException {
            SevenZFile.Builder builder = SevenZFile.builder().setFile(file);
            if (password != null) builder.setPassword(password.toCharArray());
            return builder.get();
        }

        @Override
        List<Item> list(String password) throws IOException {
            boolean headersEncrypted = false;
            SevenZFile sevenZ;
            try {
                sevenZ = sevenZ(null);
            } catch (PasswordRequiredException e) {
                if (password == null) throw new PasswordNeeded();
                headersEncrypted = true;
                try {
                    sevenZ = sevenZ(password);
                } catch (IOException | RuntimeException wrong) {
                    throw new WrongPassword();
                }
            }
            List<Item> items = new ArrayList<>();
            try (SevenZFile archive = sevenZ) {
                SevenZArchiveEntry e;
                // getNextEntry, unlike getEntries, fills in each entry's content methods
                while ((e = archive.getNextEntry()) != null) {
                    boolean encrypted = headersEncrypted;
                    Iterable<? extends SevenZMethodConfiguration> methods = e.getContentMethods();
                    if (methods != null) {
                        for (SevenZMethodConfiguration m : methods) {
                            if (m.getMethod() == SevenZMethod.AES256SHA256) encrypted = true;
                        }
                    }
                    long time = e.getHasLastModifiedDate() ? e.getLastModifiedDate().getTime() : 0;
                    items.add(new Item(trimPath(e.getName()), e.getSize(), e.isDirectory(), encrypted, time));
                }
            }
            return items;
        }

        @Override
        InputStream open(int index, String password) throws IOException {
            SevenZFile sevenZ = sevenZ(password);
            int i = 0;
            for (SevenZArchiveEntry e : sevenZ.getEntries()) {
                if (i++ == index) return closing(sevenZ.getInputStream(e), sevenZ);
            }
            sevenZ.close();
            throw new IOException("no entry " + index);
        }
    }

    static final class Tar extends ArchiveReader {
        private final String compression;

        Tar(File file, Charset charset, String compression) {
            super(file, charset);
            this.compression = compression;
        }

        static InputStream decompress(File file, String compression) throws IOException {
            InputStream in = new BufferedInputStream(new FileInputStream(file));
            try {
                return new BufferedInputStream(new CompressorStreamFactory().createCompressorInputStream(compression, in));
            } catch (CompressorException e) {
                in.close();
                throw new IOException(e);
            }
        }

        static boolean isTar(InputStream in) {
            try {
                return ArchiveStreamFactory.TAR.equals(ArchiveStreamFactory.detect(in));
            } catch (ArchiveException e) {
                return false;
            }
        }

        @Override
        String format() {
            return "tar";
        }

        private TarArchiveInputStream tar() throws IOException {
            InputStream in = compression == null ? new BufferedInputStream(new FileInputStream(file)) : decompress(file, compression);
            return new TarArchiveInputStream(in, charset == null ? null : charset.name());
        }

        @Override
        List<Item> list(String password) throws IOException {
            List<Item> items = new ArrayList<>();
            try (TarArchiveInputStream tar = tar()) {
                TarArchiveEntry e;
                while ((e = tar.getNextEntry()) != null) {
                    items.add(new Item(trimPath(e.getName()), e.getSize(), e.isDirectory(), false, e.getModTime().getTime()));
                }
            }
            return items;
        }

        @Override
        InputStream open(int index, String password) throws IOException {
            TarArchiveInputStream tar = tar();
            for (int i = 0; i <= index; i++) {
                if (tar.getNextEntry() == null) {
                    tar.close();
                    throw new IOException("no entry " + index);
                }
            }
            return tar;
        }
    }

    /** One compressed file (name.gz, name.bz2, ...): one entry, named without the extension. */
    static final class Single extends ArchiveReader {
        private final String compression;

        Single(File file, String compression) {
            super(file, null);
            this.compression = compression;
        }

        @Override
        String format() {
            switch (compression) {
                case CompressorStreamFactory.GZIP: return "gzip";
                case CompressorStreamFactory.LZ4_FRAMED: return "lz4";
                default: return compression;
            }
        }

        @Override
        List<Item> list(String password) throws IOException {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            if (dot > 0) name = name.substring(0, dot);
            long size = 0;
            if (CompressorStreamFactory.GZIP.equals(compression)) {
                // gzip keeps the original size (mod 2^32) in its last four bytes
                try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
                    raf.seek(raf.length() - 4);
                    size = Integer.toUnsignedLong(Integer.reverseBytes(raf.readInt()));
                }
            }
            List<Item> items = new ArrayList<>();
            items.add(new Item(name, size, false, false, file.lastModified()));
            return items;
        }

        @Override
        InputStream open(int index, String password) throws IOException {
            return Tar.decompress(file, compression);
        }
    }

    static final class Rar extends ArchiveReader {
        Rar(File file, Charset charset) {
            super(file, charset);
        }

        @Override
        String format() {
            return "rar";
        }

        private com.github.junrar.Archive rar(String password) throws IOException {
            try {
                return new com.github.junrar.Archive(file, password);
            } catch (RarException e) {
                throw new IOException(e);
            }
        }

        @Override
        List<Item> list(String password) throws IOException {
            List<Item> items = new ArrayList<>();
            try (com.github.junrar.Archive rar = rar(password)) {
                for (com.github.junrar.rarfile.FileHeader h : rar.getFileHeaders()) {
                    long time = h.getMTime() == null ? 0 : h.getMTime().getTime();
                    items.add(new Item(trimPath(h.getFileName()), h.getFullUnpackSize(), h.isDirectory(), h.isEncrypted(), time));
                }
            }
            return items;
        }

        @Override
        InputStream open(int index, String password) throws IOException {
            com.github.junrar.Archive rar = rar(password);
            return closing(rar.getInputStream(rar.getFileHeaders().get(index)), rar);
        }
    }
}
