/*
 * Declares a closeable store of PersistedEvent entries keyed by TransportContext, with per-key
 * listing, lookup by event, expiry and presence checks, batch store and delete, and a cleanUp that
 * returns an int. The WorkerThread annotation marks every call for a background thread.
 */
package app.core;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.io.Closeable;

@WorkerThread
public interface DiskCache extends Closeable {

  Iterable<TransportContext> getKeys();

  long getEntrySize(TransportContext key);

  Iterable<PersistedEvent> getEntriesFor(TransportContext key);

  void storeEntries(Iterable<PersistedEvent> entries);

  @Nullable
  PersistedEvent getEntry(TransportContext key, EventInternal metadata);

  void setExpiration(TransportContext key, long expiresAt);

  int cleanUp();

  void deleteEntries(Iterable<PersistedEvent> entries);

  boolean containsKey(TransportContext key);
}
