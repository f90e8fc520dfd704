package app.core;

/** The tables of one charset's verifying state machine (EucJpModel). */
public abstract class StateMachineModel {
    public abstract int[] getClassTable();

    public abstract int[] getStateTable();

    public abstract String getCharsetName();

    public abstract boolean isSingleByte();

    public abstract int getMaxCharLength();
}
