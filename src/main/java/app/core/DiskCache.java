package app.core;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.io.Closeable;

@WorkerThread
public interface DiskCache extends Closeable {

  Iterable<StyleContext> getKeys();

  long getEntrySize(StyleContext key);

  Iterable<CacheEntry> getEntriesFor(StyleContext key);

  void storeEntries(Iterable<CacheEntry> entries);

  @Nullable
  CacheEntry getEntry(StyleContext key, StyleHolder metadata);

  void setExpiration(StyleContext key, long expiresAt);

  int cleanUp();

  void deleteEntries(Iterable<CacheEntry> entries);

  boolean containsKey(StyleContext key);
}
