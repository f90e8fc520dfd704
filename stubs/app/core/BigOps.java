// Stands in for fastdoubleparser's FftMultiplier (package-private there): the product of two big
// integers.
package app.core;

import java.math.BigInteger;

final class BigOps {
    static BigInteger multiply(BigInteger a, BigInteger b) {
        return a.multiply(b);
    }
}
