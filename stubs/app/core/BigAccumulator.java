// Stands in for fastdoubleparser's BigSignificand (package-private there): a big integer built up
// from an initial value by multiply-add steps, as BigIntegerParser drives it.
package app.core;

import java.math.BigInteger;

class BigAccumulator {
    private BigInteger value = BigInteger.ZERO;

    BigAccumulator(long numBits) {
    }

    void setInitial(int initial) {
        value = BigInteger.valueOf(initial);
    }

    void multiplyAdd(int factor, int addend) {
        value = value.multiply(BigInteger.valueOf(factor)).add(BigInteger.valueOf(addend));
    }

    BigInteger result() {
        return value;
    }
}
