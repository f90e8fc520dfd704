/*
 * Supplies the EUC-JP tables and settings that StateMachineModel reads through the overridden
 * getters, and reports the model as not single-byte.
 */
package app.core;

public class EucJpModel extends StateMachineModel {
  /**
   * These fields are static, so all instances share them; each constructor call rebuilds the
   * arrays and overwrites them.
   */
  static int[] classTable;
  static int maxCharLength;
  static int[] stateTable;
  static String charsetName;

  /**
   * The tables are packed ints kept exactly as given, and changing any one value alters what the
   * base class receives.
   */
  public EucJpModel() {
    classTable = new int[32];
    classTable[0] = 1145324612; classTable[1] = 1430537284; classTable[2] = 1145324612; classTable[3] = 1145328708;
    classTable[4] = 1145324612; classTable[5] = 1145324612; classTable[6] = 1145324612; classTable[7] = 1145324612;
    classTable[8] = 1145324612; classTable[9] = 1145324612; classTable[10] = 1145324612; classTable[11] = 1145324612;
    classTable[12] = 1145324612; classTable[13] = 1145324612; classTable[14] = 1145324612; classTable[15] = 1145324612;
    classTable[16] = 1431655765; classTable[17] = 827675989; classTable[18] = 1431655765; classTable[19] = 1431655765;
    classTable[20] = 572662309; classTable[21] = 572662306; classTable[22] = 572662306; classTable[23] = 572662306;
    classTable[24] = 572662306; classTable[25] = 572662306; classTable[26] = 572662306; classTable[27] = 572662306;
    classTable[28] = 0; classTable[29] = 0; classTable[30] = 0; classTable[31] = 1342177280;

    stateTable = new int[5];
    stateTable[0] = 286282563; stateTable[1] = 572657937; stateTable[2] = 286265378; stateTable[3] = 319885329; stateTable[4] = 4371;

    charsetName = "EUC-JP";
    maxCharLength = 6;
  }

  @Override
  public int[] getClassTable() { return classTable; }
  @Override
  public String getCharsetName() { return charsetName; }
  @Override
  public boolean isSingleByte() { return false; }
  @Override
  public int getMaxCharLength() { return maxCharLength; }
  @Override
  public int[] getStateTable() { return stateTable; }
}
