/*
 * Runnable that builds a scanner's full app list and then, whether or not that succeeded, releases
 * its list latch and reports stage 11 if a callback is set.
 */
package app.core;

class Refresher implements Runnable {

    final PackageSizeScanner owner;

    Refresher(PackageSizeScanner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            PackageSizeScanner.runMeasureAllApps(this.owner);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Counting down in finally keeps groupByKnownName from blocking forever after a
            // failure.
            PackageSizeScanner.getListLatch(this.owner).countDown();
            if (PackageSizeScanner.getCallback(this.owner) != null) {
                PackageSizeScanner.getCallback(this.owner).onStep(PackageSizeScanner.getTaskKey(this.owner), 11, false);
            }
        }
    }
}
