package app.core;

/** The base of AbstractReservedBase; the first commit names it and holds no members for it. */
public abstract class ReservedBase {
}
