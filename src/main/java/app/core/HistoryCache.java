package app.core;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The folders the browser visited, newest first, and its back and forward stacks.
 */
public class HistoryCache {
    private static final HistoryCache instance = new HistoryCache();

    private final List<String> visitHistory = new ArrayList<>();
    private final Deque<String> backStack = new ArrayDeque<>();
    private final Deque<String> forwardStack = new ArrayDeque<>();

    public static HistoryCache getInstance() {
        return instance;
    }

    /**
     * Puts the path at the top; a path visited before moves up instead of standing twice.
     */
    public synchronized void addVisit(String path) {
        visitHistory.remove(path);
        visitHistory.add(0, path);
    }

    public synchronized List<String> getVisitHistory() {
        return new ArrayList<>(visitHistory);
    }

    public synchronized void clearVisitHistory() {
        visitHistory.clear();
    }

    public synchronized void clearBackStack() {
        backStack.clear();
    }

    public synchronized void clearForwardStack() {
        forwardStack.clear();
    }
}
