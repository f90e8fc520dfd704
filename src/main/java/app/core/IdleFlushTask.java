/*
 * Posts a what=1 message with event id 100 and no path through the dispatcher, which counts it
 * toward the batched update. scheduleFlush posts this task 30 seconds later and cancels any
 * earlier pending run.
 */
package app.core;

import android.os.Bundle;
import android.os.Message;

class IdleFlushTask implements Runnable
{
    final FileEventDispatcher dispatcher;

    IdleFlushTask(FileEventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run()
    {
        Bundle b = new Bundle();
        b.putInt("event_id", 100);
        Message m= Message.obtain(null, 1);
        m.setData(b);
        this.dispatcher.enqueueMessage(m);
    }
}
