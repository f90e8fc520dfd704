/*
 * Turns a range of decimal characters into a BigInteger. Ranges of up to 400 digits are read
 * directly in 8-digit groups; longer ranges are split in half recursively and joined again with
 * precomputed powers of ten from powDict.
 */
package app.core;

import java.math.BigInteger;
import java.util.Map;

class BigIntegerParser {

    // 解析 [from, to) 内的十进制数字：先读开头不足 8 位的部分，之后每 8 位一组累加
    static BigInteger parseDigits(CharSequence input, int from, int to) {
        int digitLength = to - from;
        BigAccumulator acc = new BigAccumulator(MathUtils.capacityFor(digitLength));
        // digitLength & 7 is the remainder modulo 8; for 19 digits this gives a 3-digit head
        // followed by two 8-digit groups.
        int headEnd = from + (digitLength & 7);
        boolean combinedValid = true;
        int initial = DigitCodec.parseDecimal(input, from, headEnd);
        combinedValid = combinedValid && (initial >= 0);
        acc.setInitial(initial);
        for (int i = headEnd; i < to; i += 8) {
            int intVal = DigitCodec.parseEightPackedDigits(input, i);
            combinedValid = combinedValid && (intVal >= 0);
            acc.multiplyAdd(100000000, intVal);
        }
        // Validity is checked only after the loop, so the whole range is read first; a negative
        // return from either digit parser makes the range invalid.
        if (!combinedValid) throw new NumberFormatException("illegal syntax");
        return acc.result();
    }

    // 较长的数字串在中点处递归拆分，高位部分乘以 powDict 中按低位长度取出的因子后与低位相加
    static BigInteger parseRecursive(CharSequence input, int from, int to, Map<Integer, BigInteger> powDict) {
        if (to - from <= 400) return parseDigits(input, from, to);
        int mid = MathUtils.midpoint(from, to);
        BigInteger hiPart = parseRecursive(input, from, mid, powDict);
        BigInteger loPart = parseRecursive(input, mid, to, powDict);
        // powDict must be keyed by low-part length: with to - mid = 250 it must hold the factor
        // for 250 digits.
        return loPart.add(BigOps.multiply(hiPart, powDict.get(to - mid)));
    }
}
