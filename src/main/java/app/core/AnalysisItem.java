package app.core;

/**
 * A card of the analyzer's list that reads what it shows when loaded, with a summary line.
 */
public interface AnalysisItem {
    String getSummary();

    void load();
}
