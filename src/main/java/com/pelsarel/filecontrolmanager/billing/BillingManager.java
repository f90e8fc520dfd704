package com.pelsarel.filecontrolmanager.billing;

import android.app.Activity;
import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's purchase state over the billing service: set up from the splash, asked by the screens
 * that offer paid features, and telling its listeners when the state changes.
 */
public class BillingManager {
    private static final BillingManager instance = new BillingManager();

    public interface Listener {
        void onPurchaseChanged(boolean purchased);
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private Context context;
    private boolean purchased;

    public static BillingManager getInstance() {
        return instance;
    }

    /**
     * Reads the purchase state from the billing service and tells the listeners if it changed.
     */
    public static void initialize(Context context) {
        instance.context = context.getApplicationContext();
        instance.refresh();
    }

    /**
     * A screen that can start a purchase attaches itself; the state is read again.
     */
    public static void attach(Activity activity) {
        initialize(activity);
    }

    public boolean isPurchased() {
        return purchased;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    private void refresh() {
        boolean now = BillingService.isPurchased();
        if (now != purchased) {
            purchased = now;
            for (Listener listener : listeners) {
                listener.onPurchaseChanged(now);
            }
        }
    }
}
