package app.core;

/** The tables of one charset's verifying state machine (HzGb2312Charset). */
public abstract class CharsetModel {
    public abstract int[] getStateTable();

    public abstract int[] getCodeTable();

    public abstract String getCharsetName();

    public abstract boolean isStateful();

    public abstract int getMaxCharBytes();
}
