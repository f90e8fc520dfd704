// Stands in for fastdoubleparser's BigDecimal parser of a char span (package-private there), as
// DecimalParser calls it: the characters [start, end) read as a BigDecimal.
package app.core;

import java.math.BigDecimal;

class ScaleParser {
    BigDecimal parse(CharSequence input, int start, int end) {
        return new BigDecimal(input.subSequence(start, end).toString());
    }
}
