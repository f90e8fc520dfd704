/*
 * Parses decimal text to BigDecimal through one shared static ScaleParser. parseDecimal passes the
 * whole sequence as the range from 0 to its length, and parseDecimalRange passes start and end
 * unchanged.
 */
package app.core;

import java.math.BigDecimal;

public class DecimalParser {

  private static final SignParser signParser = new SignParser();
  private static final ExponentParser        exponentStack = new ExponentParser();
  private static final ScaleParser        rangeParser = new ScaleParser();


  public static BigDecimal parseDecimal(CharSequence input) {
    return parseDecimalRange(input, 0, input.length());
  }

  public static BigDecimal parseDecimalRange(CharSequence input, int start, int end) {
   return rangeParser.parse(input, start, end);
  }
}
