/*
 * Single-method interface whose apply receives a TransportContext, an EventInternal and a
 * TransportScheduleCallback and returns nothing.
 */
package app.core;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

public interface StyleApplier {
    void apply(TransportContext styleContext, EventInternal styleHolder, TransportScheduleCallback styleOutput);
}
