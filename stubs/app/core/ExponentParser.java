// Stands in for a part of fastdoubleparser's BigDecimal parser that DecimalParser holds but never
// calls.
package app.core;

class ExponentParser {
}
