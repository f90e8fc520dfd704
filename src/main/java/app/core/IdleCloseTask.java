/*
 * Timer task that takes the lock IdleTimer gives for the owner's timer, then closes and clears
 * that timer's owner when nothing is pending.
 */
package app.core;

import java.util.TimerTask;

class IdleCloseTask extends TimerTask {

    final IdleTimer.IdleTimerOwner owner;

    IdleCloseTask(IdleTimer.IdleTimerOwner owner) {
        super();

        this.owner = owner;
    }

    @Override
    public void run() {
        synchronized (IdleTimer.lockObject(owner.timer)) {
            if (IdleTimer.getPendingCount(owner.timer) == 0 && IdleTimer.getOwner(owner.timer) != null) {
                IdleTimer.getOwner(owner.timer).close();
                IdleTimer.setOwner(owner.timer, null);
            }
        }
    }
}
