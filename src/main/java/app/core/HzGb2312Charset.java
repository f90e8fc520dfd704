/*
 * Supplies CharsetModel with the HZ-GB-2312 name, a state table, a code table and a maximum of six
 * bytes per character, and reports itself as not stateful.
 */
package app.core;

public class HzGb2312Charset extends CharsetModel {
    /**
     * The fields are static but set in the constructor. They stay null until the first instance
     * exists, and each new instance replaces the arrays that every instance returns.
     */
    static int[] stateTable;
    static int[] codeTable;
    static String charsetName;
    static int maxCharBytes;

    public HzGb2312Charset() {
        stateTable = new int[]{0x00000001, 0x00000000, 0x00000000, 0x00001000,
                0x00000000, 0x00000000, 0x00000000, 0x00000000,
                0x00000000, 0x00000000, 0x00000000, 0x00000000,
                0x00000000, 0x00000000, 0x00000000, 0x02504000,
                0x11111111, 0x11111111, 0x11111111, 0x11111111,
                0x11111111, 0x11111111, 0x11111111, 0x11111111,
                0x11111111, 0x11111111, 0x11111111, 0x11111111,
                0x11111111, 0x11111111, 0x11111111, 0x11111111};

        codeTable = new int[]{0x11000310, 0x22221111, 0x14001122, 0x14551615,
                0x14144414, 0x00000024};

        charsetName = "HZ-GB-2312";
        maxCharBytes = 6;
    }

    @Override
    public int[] getStateTable() {
        return this.stateTable;
    }

    @Override
    public String getCharsetName() {
        return this.charsetName;
    }

    @Override
    public boolean isStateful() {
        return false;
    }

    @Override
    public int getMaxCharBytes() {
        return this.maxCharBytes;
    }

    @Override
    public int[] getCodeTable() {
        return this.codeTable;
    }
}
