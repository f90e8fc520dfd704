/*
 * Holds fixed integer values for other code to read. A long block of small int constants, each
 * between 0 and 73, is followed by int arrays whose entries fall in two bands: one just above 16.8
 * million and one just above 2.13 billion. Nothing is computed and there is no per-instance state;
 * every member is a static field read through the class name. The scalars are compile-time
 * constants copied into calling code, while the arrays are built once when the class is
 * initialized and then shared by every reader. Every non-empty array lists its entries in
 * ascending order, so lower-band entries always precede upper-band ones.
 */
package app.core;

/**
 * Declared final with no explicit constructor, so the compiler supplies a public no-argument one:
 * instances can be created but carry no state, since every member is static, and the class cannot
 * be subclassed. Adding a field changes nothing for existing readers, but renaming or deleting one
 * breaks every caller that names it.
 */
public final class ResourceIds2 {
   /**
    * Each scalar below is static final, of type int and set from a literal, which makes it a
    * compile-time constant: javac copies the value into every class that reads it instead of
    * reading this field at run time. If resA0 were changed from 6, classes compiled earlier would
    * keep using 6 until they are recompiled. Reading one of these constants also does not trigger
    * initialization of this class, so it does not build the arrays further down.
    */
   public static final int resA0 = 6;
   public static final int resA1 = 28;
   /**
    * The value 0 is shared by many names, among them resA4, resD6, resF5, resG, resH6, resL3 and
    * resM2. A stored 0 therefore cannot be traced back to one name; comparing against these
    * constants only shows that the number matched, not which name was meant.
    */
   public static final int resA4 = 0;
   /**
    * The uppercase names ending in 7 equal the letter's position in the alphabet counted from 1:
    * resA7 is 1, resG7 is 7 and resZ7 is 26, so for this column the value can be worked out as the
    * letter offset from A plus one.
    */
   public static final int resA7 = 1;
   public static final int resA8 = 53;
   /**
    * The uppercase names ending in 0, from resA0 through resP0, count up by one in letter order
    * from 6 to 21: resB0 - resA0 is 1 and resP0 - resA0 is 15. The step of one does not carry on
    * past resP0, as resQ0 shows.
    */
   public static final int resB0 = 7;
   public static final int resB1 = 29;
   /**
    * resB3 and resB4 both hold 1, and the same pairing of equal values holds for resC3/resC4 at 2,
    * resD3/resD4 at 3 and resE3/resE4 at 4. Two equal names cannot both be case labels in one
    * switch, because Java rejects duplicate case constants at compile time.
    */
   public static final int resB3 = 1;
   public static final int resB4 = 1;
   public static final int resB7 = 2;
   public static final int resB8 = 54;
   public static final int resC0 = 8;
   public static final int resC1 = 30;
   public static final int resC3 = 2;
   public static final int resC4 = 2;
   public static final int resC7 = 3;
   public static final int resC8 = 55;
   public static final int resD0 = 9;
   public static final int resD1 = 31;
   public static final int resD3 = 3;
   public static final int resD4 = 3;
   public static final int resD6 = 0;
   public static final int resD7 = 4;
   public static final int resD8 = 56;
   public static final int resE0 = 10;
   public static final int resE1 = 32;
   public static final int resE3 = 4;
   public static final int resE4 = 4;
   public static final int resE6 = 1;
   public static final int resE7 = 5;
   public static final int resE8 = 57;
   public static final int resF0 = 11;
   public static final int resF1 = 33;
   public static final int resF3 = 5;
   public static final int resF5 = 0;
   public static final int resF6 = 2;
   public static final int resF7 = 6;
   public static final int resF8 = 58;
   /**
    * The uppercase names with no digit take 0 to 19 in letter order: resG is 0, resM is 6 and resZ
    * is 19. So resZ - resG gives 19, and any of them minus resG gives its letter's distance from
    * G.
    */
   public static final int resG = 0;
   public static final int resG0 = 12;
   public static final int resG1 = 34;
   public static final int resG3 = 7;
   public static final int resG7 = 7;
   public static final int resG8 = 59;
   public static final int resH = 1;
   public static final int resH0 = 13;
   public static final int resH1 = 35;
   public static final int resH3 = 8;
   /**
    * The names ending in 6 restart here. resD6, resE6 and resF6 hold 0, 1 and 2, then resH6 begins
    * again at 0 and counts up by one to resZ6 at 18, so this column has at least two names for
    * each of 0, 1 and 2.
    */
   public static final int resH6 = 0;
   public static final int resH7 = 8;
   public static final int resH8 = 60;
   public static final int resI = 2;
   public static final int resI0 = 14;
   public static final int resI1 = 36;
   public static final int resI3 = 9;
   public static final int resI6 = 1;
   public static final int resI7 = 9;
   public static final int resI8 = 61;
   public static final int resJ = 3;
   public static final int resJ0 = 15;
   public static final int resJ1 = 37;
   public static final int resJ3 = 10;
   public static final int resJ5 = 0;
   public static final int resJ6 = 2;
   public static final int resJ7 = 10;
   /**
    * resJ8 is 64 while resI8 is 61. The uppercase names ending in 8 therefore step by one from
    * resA8 at 53 to resI8 at 61, and again from resJ8 at 64 to resS8 at 73. Deriving a value as
    * resA8 plus a letter offset gives 53 + 9 = 62 for J, not the 64 stored here.
    */
   public static final int resJ8 = 64;
   public static final int resK = 4;
   public static final int resK0 = 16;
   /**
    * resK1 is 39 while resJ1 is 37. The uppercase names ending in 1 climb by one from resA1 at 28
    * to resJ1 at 37, then continue from resK1 at 39 up to resM1 at 41, so a letter-offset formula
    * fails from K onward.
    */
   public static final int resK1 = 39;
   public static final int resK6 = 3;
   public static final int resK7 = 11;
   public static final int resK8 = 65;
   public static final int resL = 5;
   public static final int resL0 = 17;
   public static final int resL1 = 40;
   public static final int resL3 = 0;
   public static final int resL5 = 0;
   public static final int resL6 = 4;
   public static final int resL7 = 12;
   public static final int resL8 = 66;
   public static final int resM = 6;
   public static final int resM0 = 18;
   public static final int resM1 = 41;
   public static final int resM2 = 0;
   public static final int resM3 = 1;
   public static final int resM6 = 5;
   public static final int resM7 = 13;
   public static final int resM8 = 67;
   public static final int resN = 7;
   public static final int resN0 = 19;
   public static final int resN2 = 1;
   public static final int resN3 = 2;
   /**
    * resF5, resJ5, resL5, resN5 and resR5 all hold 0, while resS5 starts a separate run at 1 that
    * reaches resZ5 at 8. Five uppercase names in this column share the value 0.
    */
   public static final int resN5 = 0;
   public static final int resN6 = 6;
   public static final int resN7 = 14;
   public static final int resN8 = 68;
   public static final int resO = 8;
   public static final int resO0 = 20;
   public static final int resO2 = 2;
   public static final int resO3 = 3;
   public static final int resO6 = 7;
   public static final int resO7 = 15;
   public static final int resO8 = 69;
   public static final int resP = 9;
   public static final int resP0 = 21;
   public static final int resP3 = 4;
   public static final int resP6 = 8;
   public static final int resP7 = 16;
   public static final int resP8 = 70;
   public static final int resQ = 10;
   /**
    * resQ0 is 23, the same as resd0, and resc0 holds the 22 that resP0 + 1 would give. The
    * uppercase and lowercase names ending in 0 overlap: resa0 through resg0 hold 20 through 26,
    * re-using numbers already given to resO0, resP0 and resQ0.
    */
   public static final int resQ0 = 23;
   /**
    * From resQ1 the names ending in 1 restart at small values: resQ1 and resT1 hold 0, resR1 and
    * resU1 hold 1, and resV1 holds 2. That 2 equals resa1, so the same number appears under both
    * an uppercase and a lowercase name.
    */
   public static final int resQ1 = 0;
   public static final int resQ3 = 5;
   public static final int resQ6 = 9;
   public static final int resQ7 = 17;
   public static final int resQ8 = 71;
   public static final int resR = 11;
   public static final int resR1 = 1;
   public static final int resR3 = 6;
   public static final int resR5 = 0;
   public static final int resR6 = 10;
   public static final int resR7 = 18;
   public static final int resR8 = 72;
   public static final int resS = 12;
   public static final int resS3 = 7;
   public static final int resS4 = 1;
   public static final int resS5 = 1;
   public static final int resS6 = 11;
   public static final int resS7 = 19;
   public static final int resS8 = 73;
   public static final int resT = 13;
   public static final int resT1 = 0;
   /**
    * The uppercase names ending in 2 count up by one from resT2 at 0 to resZ2 at 6, while resM2,
    * resN2 and resO2 form an earlier run at 0, 1 and 2. Counting the lowercase ones too, 0 in this
    * column belongs to five names: resM2, resT2, resl2, resp2 and resu2.
    */
   public static final int resT2 = 0;
   public static final int resT3 = 8;
   public static final int resT4 = 2;
   public static final int resT5 = 2;
   public static final int resT6 = 12;
   public static final int resT7 = 20;
   public static final int resU = 14;
   public static final int resU1 = 1;
   public static final int resU2 = 1;
   public static final int resU3 = 9;
   public static final int resU4 = 3;
   public static final int resU5 = 3;
   public static final int resU6 = 13;
   public static final int resU7 = 21;
   /**
    * resU8, resV8 and resW8 hold 0, 1 and 2. The lowercase names ending in 8 run from resa8 at 27
    * to resz8 at 52, one per letter, and resA8 follows at 53. In that lowercase run a value is 27
    * plus the letter's distance from a, for example resm8 = 27 + 12 = 39.
    */
   public static final int resU8 = 0;
   public static final int resV = 15;
   public static final int resV0 = 0;
   public static final int resV1 = 2;
   public static final int resV2 = 2;
   public static final int resV4 = 4;
   public static final int resV5 = 4;
   public static final int resV6 = 14;
   public static final int resV7 = 22;
   public static final int resV8 = 1;
   public static final int resW = 16;
   public static final int resW2 = 3;
   public static final int resW4 = 5;
   public static final int resW5 = 5;
   public static final int resW6 = 15;
   public static final int resW7 = 23;
   public static final int resW8 = 2;
   public static final int resX = 17;
   public static final int resX2 = 4;
   public static final int resX3 = 0;
   public static final int resX4 = 6;
   public static final int resX5 = 6;
   public static final int resX6 = 16;
   public static final int resX7 = 24;
   public static final int resY = 18;
   public static final int resY0 = 0;
   public static final int resY2 = 5;
   public static final int resY3 = 1;
   public static final int resY4 = 7;
   public static final int resY5 = 7;
   public static final int resY6 = 17;
   public static final int resY7 = 25;
   public static final int resZ = 19;
   public static final int resZ0 = 1;
   public static final int resZ2 = 6;
   public static final int resZ3 = 2;
   public static final int resZ4 = 8;
   public static final int resZ5 = 8;
   public static final int resZ6 = 18;
   public static final int resZ7 = 26;
   public static final int resa0 = 20;
   public static final int resa1 = 2;
   public static final int resa4 = 3;
   public static final int resa5 = 9;
   public static final int resa6 = 9;
   /**
    * resa7 through resh7 hold 19 through 26, exactly the values of resS7 through resZ7, so each of
    * these eight numbers has both an uppercase and a lowercase name.
    */
   public static final int resa7 = 19;
   public static final int resa8 = 27;
   public static final int resb0 = 21;
   public static final int resb1 = 3;
   public static final int resb3 = 0;
   public static final int resb4 = 4;
   public static final int resb5 = 10;
   public static final int resb7 = 20;
   public static final int resb8 = 28;
   public static final int resc0 = 22;
   public static final int resc1 = 4;
   public static final int resc3 = 1;
   /**
    * resc4 is 6 while resb4 is 4. The lowercase names ending in 4 step from resa4 at 3 to resb4 at
    * 4, then run by one from resc4 at 6 to resg4 at 10; in this column 5 is held only by resW4.
    */
   public static final int resc4 = 6;
   public static final int resc5 = 11;
   public static final int resc7 = 21;
   public static final int resc8 = 29;
   public static final int resd0 = 23;
   public static final int resd1 = 5;
   public static final int resd3 = 2;
   public static final int resd4 = 7;
   public static final int resd5 = 12;
   /**
    * resd6 through resh6 hold 2 through 6, and resl6 through rest6 later run 0 to 8, so values
    * repeat within this column. The number 2 alone is named by resF6, resJ6, resd6 and resn6.
    */
   public static final int resd6 = 2;
   public static final int resd7 = 22;
   public static final int resd8 = 30;
   public static final int rese0 = 24;
   public static final int rese1 = 6;
   public static final int rese3 = 3;
   public static final int rese4 = 8;
   public static final int rese5 = 13;
   public static final int rese6 = 3;
   public static final int rese7 = 23;
   public static final int rese8 = 31;
   public static final int resf0 = 25;
   public static final int resf1 = 7;
   public static final int resf3 = 4;
   public static final int resf4 = 9;
   public static final int resf5 = 14;
   public static final int resf6 = 4;
   public static final int resf7 = 24;
   public static final int resf8 = 32;
   public static final int resg0 = 26;
   public static final int resg1 = 8;
   public static final int resg3 = 5;
   public static final int resg4 = 10;
   public static final int resg5 = 15;
   public static final int resg6 = 5;
   public static final int resg7 = 25;
   public static final int resg8 = 33;
   public static final int resh1 = 9;
   public static final int resh3 = 6;
   public static final int resh5 = 16;
   public static final int resh6 = 6;
   public static final int resh7 = 26;
   public static final int resh8 = 34;
   public static final int resi0 = 1;
   public static final int resi1 = 10;
   public static final int resi3 = 7;
   public static final int resi5 = 17;
   public static final int resi8 = 35;
   public static final int resj0 = 2;
   public static final int resj1 = 11;
   public static final int resj3 = 8;
   public static final int resj5 = 18;
   public static final int resj7 = 0;
   public static final int resj8 = 36;
   public static final int resk0 = 3;
   public static final int resk1 = 12;
   public static final int resk3 = 9;
   public static final int resk4 = 0;
   public static final int resk5 = 19;
   public static final int resk7 = 1;
   public static final int resk8 = 37;
   /**
    * resl through rest hold 0 to 8 in letter order, and resw through resy hold 0 to 2. These
    * lowercase names without a digit repeat the low values of resG through resO; for example resl
    * equals resG at 0 and rest equals resO at 8.
    */
   public static final int resl = 0;
   public static final int resl0 = 4;
   public static final int resl1 = 13;
   public static final int resl2 = 0;
   public static final int resl3 = 10;
   public static final int resl4 = 1;
   public static final int resl5 = 20;
   public static final int resl6 = 0;
   public static final int resl7 = 2;
   public static final int resl8 = 38;
   public static final int resm = 1;
   public static final int resm0 = 5;
   public static final int resm1 = 14;
   public static final int resm2 = 1;
   public static final int resm3 = 11;
   public static final int resm5 = 21;
   public static final int resm6 = 1;
   public static final int resm7 = 3;
   public static final int resm8 = 39;
   public static final int resn = 2;
   public static final int resn0 = 6;
   public static final int resn1 = 15;
   public static final int resn3 = 12;
   public static final int resn4 = 0;
   public static final int resn5 = 22;
   public static final int resn6 = 2;
   /**
    * resn7 is 5 while resm7 is 3. The steps in this lowercase run vary: 2 from m to n, then 1 up
    * to ress7 at 10, then 2 for each of rest7 at 12, resu7 at 14 and resv7 at 16. No single base
    * plus letter offset reproduces the values after resm7.
    */
   public static final int resn7 = 5;
   public static final int resn8 = 40;
   public static final int reso = 3;
   public static final int reso0 = 7;
   public static final int reso1 = 16;
   public static final int reso3 = 13;
   public static final int reso4 = 1;
   public static final int reso5 = 23;
   public static final int reso6 = 3;
   public static final int reso7 = 6;
   public static final int reso8 = 41;
   public static final int resp = 4;
   public static final int resp0 = 8;
   public static final int resp1 = 17;
   public static final int resp2 = 0;
   public static final int resp3 = 14;
   public static final int resp5 = 24;
   public static final int resp6 = 4;
   public static final int resp7 = 7;
   public static final int resp8 = 42;
   public static final int resq = 5;
   public static final int resq0 = 9;
   public static final int resq1 = 18;
   public static final int resq3 = 15;
   public static final int resq5 = 25;
   public static final int resq6 = 5;
   public static final int resq7 = 8;
   public static final int resq8 = 43;
   public static final int resr = 6;
   public static final int resr1 = 19;
   public static final int resr3 = 16;
   public static final int resr4 = 0;
   public static final int resr5 = 26;
   public static final int resr6 = 6;
   public static final int resr7 = 9;
   public static final int resr8 = 44;
   public static final int ress = 7;
   public static final int ress1 = 20;
   /**
    * ress3 is 19 while resr3 is 16. The lowercase names ending in 3 count up by one from resb3 at
    * 0 to resr3 at 16, then from ress3 at 19 to resu3 at 21.
    */
   public static final int ress3 = 19;
   public static final int ress4 = 1;
   public static final int ress5 = 27;
   public static final int ress6 = 7;
   public static final int ress7 = 10;
   public static final int ress8 = 45;
   public static final int rest = 8;
   public static final int rest1 = 21;
   public static final int rest3 = 20;
   public static final int rest4 = 2;
   public static final int rest5 = 28;
   public static final int rest6 = 8;
   public static final int rest7 = 12;
   public static final int rest8 = 46;
   public static final int resu0 = 0;
   public static final int resu1 = 22;
   public static final int resu2 = 0;
   public static final int resu3 = 21;
   /**
    * resu5 is 31 while rest5 is 28. The lowercase names ending in 5 run from resa5 at 9 to rest5
    * at 28, one step per letter (9 + 19 = 28), then continue from resu5 at 31 to resy5 at 35.
    */
   public static final int resu5 = 31;
   public static final int resu6 = 9;
   public static final int resu7 = 14;
   public static final int resu8 = 47;
   public static final int resv0 = 1;
   public static final int resv1 = 23;
   public static final int resv2 = 1;
   public static final int resv4 = 0;
   public static final int resv5 = 32;
   public static final int resv7 = 16;
   public static final int resv8 = 48;
   public static final int resw = 0;
   public static final int resw0 = 2;
   public static final int resw1 = 24;
   public static final int resw2 = 2;
   public static final int resw3 = 0;
   public static final int resw4 = 1;
   public static final int resw5 = 33;
   public static final int resw8 = 49;
   public static final int resx = 1;
   public static final int resx0 = 3;
   public static final int resx1 = 25;
   public static final int resx3 = 1;
   public static final int resx4 = 2;
   public static final int resx5 = 34;
   public static final int resx7 = 0;
   public static final int resx8 = 50;
   public static final int resy = 2;
   public static final int resy0 = 4;
   public static final int resy1 = 26;
   public static final int resy3 = 2;
   public static final int resy5 = 35;
   public static final int resy8 = 51;
   public static final int resz0 = 5;
   public static final int resz1 = 27;
   public static final int resz3 = 3;
   /**
    * resj7, resx7 and resz7 all hold 0, so the value 0 among the names ending in 7 has three
    * owners.
    */
   public static final int resz7 = 0;
   public static final int resz8 = 52;
   /**
    * Each array field below is static final, which fixes only the reference: any caller can still
    * assign elements, and such a write is seen by every other reader because all of them share the
    * one array. The arrays are built by this class's static initializer, which runs once, no later
    * than the first read of an array field. attrs1 has 29 entries, so its valid indices are 0
    * through 28.
    */
   public static final int[] attrs1 = new int[]{2130968679, 2130968686, 2130968687, 2130968993, 2130968994, 2130968995, 2130968996, 2130968997, 2130968998, 2130969040, 2130969076, 2130969077, 2130969114, 2130969279, 2130969287, 2130969295, 2130969296, 2130969302, 2130969324, 2130969354, 2130969531, 2130969766, 2130969828, 2130969849, 2130969850, 2130970053, 2130970057, 2130970217, 2130970231};
   /**
    * attrs2 holds one value. The same 16842931 is also the first entry of attrs44, attrs69 and
    * attrs102, so it sits at index 0 in all four arrays.
    */
   public static final int[] attrs2 = new int[]{16842931};
   /**
    * 16843071 is at index 0 here and in attrs27, but at index 11 in attrs39, because attrs39 lists
    * eleven smaller values before it. The position of a value therefore has to be looked up in the
    * specific array being used.
    */
   public static final int[] attrs3 = new int[]{16843071};
   /**
    * A zero-length array: its length is 0, loops over it run no iterations, any index throws
    * ArrayIndexOutOfBoundsException, and Arrays.binarySearch on it returns -1 for every key, that
    * is, insertion point 0 negated minus one.
    */
   public static final int[] attrs4 = new int[0];
   public static final int[] attrs5 = new int[]{2130968679, 2130968686, 2130968905, 2130969279, 2130970057, 2130970231};
   public static final int[] attrs6 = new int[]{2130969146, 2130969336};
   public static final int[] attrs7 = new int[]{16842994, 2130968761, 2130968764, 2130969520, 2130969521, 2130969758, 2130969971, 2130969991};
   /**
    * attrs8 and attrs124 hold the same six values in the same order but are separate objects. ==
    * between them is false, Arrays.equals is true, and assigning an element of one leaves the
    * other unchanged.
    */
   public static final int[] attrs8 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
   /**
    * Because the entries are ascending, Arrays.binarySearch works here. Searching attrs9 for
    * 16843161 returns 1. Searching for 16843000, which is absent, returns -2, since its insertion
    * point is 1 and the result is -(1) - 1.
    */
   public static final int[] attrs9 = new int[]{16842960, 16843161};
   /**
    * 16843161 opens attrs10 at index 0, closes attrs9 at index 1 and is the only entry of
    * attrs125, so one value has a different position in each of these arrays.
    */
   public static final int[] attrs10 = new int[]{16843161, 16843849, 16843850, 16843851};
   public static final int[] attrs11 = new int[]{16842964, 16843919, 16844096, 2130969114, 2130969147, 2130969508, 2130969509, 2130969510, 2130970043};
   public static final int[] attrs12 = new int[]{2130970034, 2130970035, 2130970039, 2130970040};
   public static final int[] attrs13 = new int[]{2130969501, 2130969502, 2130969503};
   /**
    * attrs14 and attrs4 are both empty but are two distinct array objects, so == between them is
    * false even though Arrays.equals returns true.
    */
   public static final int[] attrs14 = new int[0];
   public static final int[] attrs15 = new int[]{16843033, 2130970020, 2130970214, 2130970215};
   public static final int[] attrs16 = new int[]{16843074, 2130970206, 2130970207, 2130970208};
   public static final int[] attrs17 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
   /**
    * attrs18 and attrs131 both contain 2130969242, 2130969251, 2130970119 and 2130970175. In
    * attrs131 these are the last four entries, while in attrs18 two other values fall among them,
    * so their indices differ between the arrays.
    */
   public static final int[] attrs18 = new int[]{16842804, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130969091, 2130969092, 2130969093, 2130969094, 2130969096, 2130969097, 2130969098, 2130969099, 2130969118, 2130969204, 2130969242, 2130969251, 2130969428, 2130969513, 2130970119, 2130970175};
   /**
    * attrs19 has only two lower-band entries, at indices 0 and 1. Its first upper-band entry,
    * 2130968583, is therefore at index 2, and every later entry is from the upper band.
    */
   public static final int[] attrs19 = new int[]{16842839, 16842926, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968612, 2130968613, 2130968614, 2130968615, 2130968621, 2130968628, 2130968629, 2130968630, 2130968631, 2130968669, 2130968732, 2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968766, 2130968767, 2130968847, 2130968858, 2130968918, 2130968920, 2130968921, 2130968923, 2130968924, 2130968925, 2130968926, 2130968951, 2130968953, 2130968976, 2130969008, 2130969066, 2130969071, 2130969072, 2130969079, 2130969086, 2130969104, 2130969105, 2130969110, 2130969111, 2130969113, 2130969295, 2130969317, 2130969516, 2130969517, 2130969518, 2130969519, 2130969522, 2130969523, 2130969524, 2130969525, 2130969526, 2130969527, 2130969528, 2130969529, 2130969530, 2130969798, 2130969799, 2130969800, 2130969827, 2130969830, 2130969869, 2130969872, 2130969873, 2130969874, 2130969936, 2130969941, 2130969943, 2130969944, 2130970002, 2130970003, 2130970072, 2130970142, 2130970144, 2130970145, 2130970146, 2130970148, 2130970149, 2130970150, 2130970151, 2130970162, 2130970164, 2130970234, 2130970235, 2130970238, 2130970239, 2130970284, 2130970302, 2130970303, 2130970304, 2130970305, 2130970306, 2130970307, 2130970308, 2130970309, 2130970310, 2130970311};
   public static final int[] attrs20 = new int[]{2130968667, 2130968680, 2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130968696, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130969299, 2130969300, 2130969427, 2130969599, 2130969603, 2130969774, 2130969776, 2130970282, 2130970283};
   public static final int[] attrs21 = new int[]{16843065, 2130969284, 2130969326, 2130969335, 2130969700, 2130969962, 2130969964, 2130970249, 2130970252, 2130970259};
   public static final int[] attrs22 = new int[]{2130968625, 2130968688, 2130969114, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969288, 2130969656, 2130969765, 2130969789, 2130969791, 2130969792, 2130969889};
   public static final int[] attrs23 = new int[]{16843072, 2130968983, 2130969348, 2130969948, 2130969956};
   public static final int[] attrs24 = new int[]{16843039, 16843040, 16843840, 2130968688, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719, 2130968721, 2130968722, 2130968723, 2130968724, 2130969261, 2130969546, 2130969547, 2130969548, 2130969789, 2130969791, 2130969792, 2130969796, 2130969948, 2130969956, 2130969961};
   public static final int[] attrs25 = new int[]{2130968636};
   public static final int[] attrs26 = new int[]{2130969867, 2130969959};
   public static final int[] attrs27 = new int[]{16843071, 16843072, 2130968770, 2130968771, 2130968772, 2130968774, 2130968775, 2130968776, 2130968999, 2130969000, 2130969002, 2130969003, 2130969005};
   public static final int[] attrs28 = new int[]{2130968778, 2130968779, 2130968780, 2130968781, 2130968782, 2130968783, 2130968784, 2130968785, 2130968786, 2130968787, 2130968788};
   public static final int[] attrs29 = new int[]{16843016, 2130968842, 2130968843, 2130968844};
   public static final int[] attrs30 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968850, 2130968851, 2130968855, 2130968856, 2130968859, 2130968860, 2130968861, 2130968863, 2130968864, 2130968865, 2130968866, 2130968867, 2130968868, 2130968869, 2130968874, 2130968875, 2130968876, 2130968878, 2130968898, 2130968899, 2130968900, 2130968901, 2130968902, 2130968903, 2130968904, 2130969133, 2130969285, 2130969303, 2130969308, 2130969904, 2130969948, 2130969956, 2130969967, 2130970165, 2130970180};
   public static final int[] attrs31 = new int[]{2130968849, 2130968870, 2130968871, 2130968872, 2130969945, 2130969992, 2130969994};
   public static final int[] attrs32 = new int[]{2130969327, 2130969329, 2130969333};
   public static final int[] attrs33 = new int[]{2130968894, 2130968897};
   public static final int[] attrs34 = new int[]{2130968895, 2130969577, 2130969946};
   public static final int[] attrs35 = new int[]{2130968909, 2130968910, 2130968911, 2130969006, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969166, 2130969253, 2130969602, 2130969924, 2130969926, 2130970044, 2130970217, 2130970219, 2130970220, 2130970227, 2130970230, 2130970233};
   public static final int[] attrs36 = new int[]{2130969438, 2130969439};
   public static final int[] attrs37 = new int[]{16843173, 16843551, 16844359, 2130968637, 2130969423};
   public static final int[] attrs38 = new int[]{16843015, 2130968758, 2130968768, 2130968769};
   /**
    * The same value lands at different indices in the long related arrays. 2130968710 is at index
    * 29 in attrs39, at index 25 in attrs40 and at index 9 in attrs67, because each array has a
    * different number of smaller entries ahead of it.
    */
   public static final int[] attrs39 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968651, 2130968655, 2130968710, 2130968711, 2130968712, 2130968840, 2130968988, 2130968989, 2130969090, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969274, 2130969440, 2130969441, 2130969442, 2130969443, 2130969444, 2130969445, 2130969446, 2130969447, 2130969448, 2130969449, 2130969450, 2130969451, 2130969452, 2130969453, 2130969454, 2130969455, 2130969456, 2130969457, 2130969458, 2130969459, 2130969460, 2130969461, 2130969462, 2130969463, 2130969464, 2130969465, 2130969466, 2130969467, 2130969468, 2130969469, 2130969470, 2130969471, 2130969472, 2130969473, 2130969474, 2130969475, 2130969476, 2130969477, 2130969478, 2130969479, 2130969480, 2130969481, 2130969482, 2130969483, 2130969484, 2130969485, 2130969487, 2130969488, 2130969489, 2130969490, 2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969498, 2130969505, 2130969750, 2130969751, 2130969806, 2130969815, 2130969825, 2130969862, 2130969863, 2130969864, 2130970262, 2130970264, 2130970266, 2130970290};
   /**
    * 2130969500 appears in attrs40 but not in attrs39, attrs42 or attrs67, so a membership test
    * that succeeds on attrs40 can fail on its neighbours.
    */
   public static final int[] attrs40 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968710, 2130968711, 2130968712, 2130968840, 2130968885, 2130968886, 2130968887, 2130968888, 2130968889, 2130968985, 2130968988, 2130968989, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969274, 2130969431, 2130969440, 2130969441, 2130969442, 2130969443, 2130969444, 2130969445, 2130969446, 2130969447, 2130969448, 2130969449, 2130969450, 2130969451, 2130969452, 2130969453, 2130969454, 2130969455, 2130969456, 2130969457, 2130969458, 2130969459, 2130969460, 2130969461, 2130969462, 2130969463, 2130969464, 2130969465, 2130969466, 2130969467, 2130969468, 2130969469, 2130969470, 2130969471, 2130969472, 2130969473, 2130969474, 2130969475, 2130969476, 2130969477, 2130969478, 2130969479, 2130969480, 2130969481, 2130969482, 2130969483, 2130969484, 2130969485, 2130969487, 2130969488, 2130969489, 2130969490, 2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969498, 2130969500, 2130969505};
   public static final int[] attrs41 = new int[]{2130968991, 2130969820};
   /**
    * attrs42 lacks 2130969458 and 2130969481, which attrs39 has, and adds 16843189 and 16843190,
    * which attrs39 does not. A value found in one of the two is not necessarily in the other.
    */
   public static final int[] attrs42 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968651, 2130968655, 2130968710, 2130968711, 2130968712, 2130968840, 2130968984, 2130968988, 2130968989, 2130969065, 2130969090, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969274, 2130969440, 2130969441, 2130969442, 2130969443, 2130969444, 2130969445, 2130969446, 2130969447, 2130969448, 2130969449, 2130969450, 2130969451, 2130969452, 2130969453, 2130969454, 2130969455, 2130969456, 2130969457, 2130969459, 2130969460, 2130969461, 2130969462, 2130969463, 2130969464, 2130969465, 2130969466, 2130969467, 2130969468, 2130969469, 2130969470, 2130969471, 2130969472, 2130969473, 2130969474, 2130969475, 2130969476, 2130969477, 2130969478, 2130969479, 2130969480, 2130969482, 2130969483, 2130969484, 2130969485, 2130969487, 2130969488, 2130969489, 2130969490, 2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969498, 2130969505, 2130969750, 2130969751, 2130969806, 2130969815, 2130969825, 2130969864, 2130970032, 2130970264, 2130970266};
   public static final int[] attrs43 = new int[]{2130969422, 2130970042};
   public static final int[] attrs44 = new int[]{16842931, 2130969435, 2130969436, 2130969437, 2130969486, 2130969496, 2130969497};
   public static final int[] attrs45 = new int[]{2130968666, 2130969034, 2130969035, 2130969036, 2130969037, 2130969038, 2130969039, 2130969041, 2130969042, 2130969043, 2130969697};
   public static final int[] attrs46 = new int[]{2130968662, 2130968663, 2130968707, 2130968917, 2130969095, 2130969260, 2130970001, 2130970187};
   /**
    * attrs47's only entry, 2130969114, also occurs in attrs1, attrs11, attrs22, attrs48, attrs50
    * and several later arrays. It is at index 0 here but at index 1 in attrs48, behind 2130968908.
    */
   public static final int[] attrs47 = new int[]{2130969114};
   public static final int[] attrs48 = new int[]{2130968908, 2130969114, 2130969157, 2130969158, 2130969285, 2130969967, 2130969981};
   public static final int[] attrs49 = new int[]{2130968713, 2130968714};
   public static final int[] attrs50 = new int[]{16842766, 2130968688, 2130968689, 2130968731, 2130969114, 2130969133, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969285, 2130969301, 2130969601, 2130969846, 2130969904, 2130969948, 2130969956, 2130969967, 2130970275};
   public static final int[] attrs51 = new int[]{2130968713};
   public static final int[] attrs52 = new int[]{2130969368, 2130969514};
   public static final int[] attrs53 = new int[]{2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249};
   public static final int[] attrs54 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969241, 2130969250, 2130969251, 2130969252, 2130970271};
   public static final int[] attrs55 = new int[]{16843017, 16843264, 2130969255};
   /**
    * attrs56 is {16842755, 16842960, 16842961} and attrs57 drops the middle value, so 16842961 is
    * at index 2 in attrs56 but at index 1 in attrs57.
    */
   public static final int[] attrs56 = new int[]{16842755, 16842960, 16842961};
   public static final int[] attrs57 = new int[]{16842755, 16842961};
   public static final int[] attrs58 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
   public static final int[] attrs59 = new int[]{16843173, 16844052};
   public static final int[] attrs60 = new int[]{2130968639, 2130968728, 2130968751, 2130969007, 2130969029, 2130969318, 2130969319, 2130969320, 2130969321, 2130969787, 2130969918, 2130969919, 2130969921, 2130970293};
   public static final int[] attrs61 = new int[]{2130969546, 2130969547, 2130969548, 2130969789, 2130969791, 2130969792, 2130969794, 2130969796};
   public static final int[] attrs62 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969033, 2130969257, 2130969750, 2130969752, 2130970262, 2130970264, 2130970266};
   public static final int[] attrs63 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969033, 2130969257, 2130969750, 2130969752, 2130970264, 2130970266, 2130970295, 2130970296, 2130970297, 2130970298, 2130970299};
   public static final int[] attrs64 = new int[]{2130969033, 2130969090, 2130969257, 2130969420, 2130969752, 2130969806, 2130969809, 2130969810, 2130969811, 2130969812, 2130969995, 2130970264};
   /**
    * attrs63 and attrs65 share their first 16 entries and both have 21. attrs63 ends with
    * 2130970295 through 2130970299 and attrs65 with 2130970294 through 2130970298, so 2130970295
    * is at index 16 in attrs63 and at index 17 in attrs65.
    */
   public static final int[] attrs65 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969033, 2130969257, 2130969750, 2130969752, 2130970264, 2130970266, 2130970294, 2130970295, 2130970296, 2130970297, 2130970298};
   public static final int[] attrs66 = new int[]{2130969257, 2130969752, 2130969753, 2130969754, 2130969777, 2130969779, 2130969780, 2130970268, 2130970269, 2130970270, 2130970287, 2130970288, 2130970289};
   public static final int[] attrs67 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968710, 2130968711, 2130968712, 2130968840, 2130968988, 2130968989, 2130969274, 2130969440, 2130969441, 2130969442, 2130969443, 2130969444, 2130969445, 2130969446, 2130969447, 2130969448, 2130969449, 2130969450, 2130969451, 2130969452, 2130969453, 2130969454, 2130969455, 2130969456, 2130969457, 2130969458, 2130969459, 2130969460, 2130969461, 2130969462, 2130969463, 2130969464, 2130969465, 2130969466, 2130969467, 2130969468, 2130969469, 2130969470, 2130969471, 2130969472, 2130969473, 2130969475, 2130969476, 2130969477, 2130969478, 2130969479, 2130969480, 2130969481, 2130969482, 2130969483, 2130969484, 2130969485, 2130969487, 2130969488, 2130969489, 2130969490, 2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969498, 2130969505, 2130969600, 2130969605, 2130969699, 2130969703};
   public static final int[] attrs68 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130969077, 2130969084, 2130969623, 2130969965};
   public static final int[] attrs69 = new int[]{16842931, 16842996, 16842997, 16843137};
   public static final int[] attrs70 = new int[]{2130969323, 2130969328, 2130970258};
   public static final int[] attrs71 = new int[]{16843436, 16843437};
   public static final int[] attrs72 = new int[]{2130968681, 2130968682, 2130968683, 2130968684, 2130968688};
   public static final int[] attrs73 = new int[]{2130969549, 2130969550, 2130969551, 2130969552, 2130969553, 2130969554};
   public static final int[] attrs74 = new int[]{16843296, 16843916, 2130969103, 2130969987, 2130969988, 2130969989, 2130969990};
   public static final int[] attrs75 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968688, 2130968689, 2130969017, 2130969114, 2130969302, 2130969304, 2130969305, 2130969306, 2130969309, 2130969311, 2130969904, 2130969948, 2130969956, 2130970045, 2130970046, 2130970232};
   public static final int[] attrs76 = new int[]{16842766, 2130968848, 2130969945, 2130969994};
   /**
    * Upper-band entries are close to Integer.MAX_VALUE, 2147483647. The largest entry in these
    * arrays, 2130970314 here, leaves room for only 16513333 more before int addition wraps to a
    * negative number; doing such arithmetic in long avoids the wrap.
    */
   public static final int[] attrs77 = new int[]{16843277, 2130968688, 2130969044, 2130969045, 2130969046, 2130969047, 2130969772, 2130969871, 2130970312, 2130970313, 2130970314};
   public static final int[] attrs78 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969346, 2130969361, 2130969362, 2130969369, 2130969370, 2130969375};
   public static final int[] attrs79 = new int[]{16843237, 2130968773, 2130968850, 2130968852, 2130968853, 2130968854, 2130968855, 2130969904, 2130969948, 2130969956, 2130970036, 2130970045, 2130970046};
   public static final int[] attrs80 = new int[]{16843015, 2130968758, 2130968760, 2130968762, 2130968763, 2130968768, 2130968839, 2130968857, 2130969136, 2130969143, 2130970277};
   public static final int[] attrs81 = new int[]{2130970037, 2130970038};
   public static final int[] attrs82 = new int[]{2130969078, 2130969080, 2130969081, 2130969085, 2130969429};
   public static final int[] attrs83 = new int[]{2130968768, 2130970277};
   /**
    * attrs84 holds just 2130969948 and 2130969956, at indices 0 and 1. The same pair also appears
    * side by side in attrs23, attrs30 and attrs133, among others, where the smaller entries ahead
    * of it push it to later indices.
    */
   public static final int[] attrs84 = new int[]{2130969948, 2130969956};
   public static final int[] attrs85 = new int[]{2130970191, 2130970192, 2130970193, 2130970194, 2130970253, 2130970254, 2130970255};
   public static final int[] attrs86 = new int[]{16843958, 16844159, 2130969513};
   public static final int[] attrs87 = new int[]{16842804, 16844159, 2130969513};
   public static final int[] attrs88 = new int[]{2130968688, 2130968896, 2130969421};
   public static final int[] attrs89 = new int[]{2130969532, 2130969534, 2130969765, 2130970054, 2130970218};
   public static final int[] attrs90 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
   public static final int[] attrs91 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968596, 2130968616, 2130968618, 2130968638, 2130968992, 2130969309, 2130969311, 2130969775, 2130969963, 2130970241};
   public static final int[] attrs92 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969845, 2130970047};
   public static final int[] attrs93 = new int[]{2130969704, 2130969705, 2130969706, 2130969707, 2130969708, 2130969709};
   public static final int[] attrs94 = new int[]{2130968651, 2130968655, 2130969090, 2130969749, 2130969751, 2130969806, 2130969862, 2130969863, 2130969864, 2130970264};
   public static final int[] attrs95 = new int[]{2130969778, 2130969781};
   public static final int[] attrs96 = new int[]{2130968660, 2130969030, 2130969431, 2130969710, 2130969750, 2130969968};
   public static final int[] attrs97 = new int[]{2130969049, 2130969433};
   public static final int[] attrs98 = new int[]{2130970116, 2130970117, 2130970118};
   public static final int[] attrs99 = new int[]{16843093, 16843097, 16843173, 2130969545, 2130969948};
   public static final int[] attrs100 = new int[]{2130968619, 2130968688, 2130969114, 2130969344, 2130969345, 2130969350, 2130969351, 2130969355, 2130969356, 2130969360, 2130969372, 2130969373, 2130969374, 2130969375, 2130969426, 2130969655};
   public static final int[] attrs101 = new int[]{2130969278, 2130969353, 2130969657, 2130969789, 2130969794, 2130969796, 2130969948, 2130969956};
   public static final int[] attrs102 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968734, 2130969080, 2130969081, 2130969101, 2130969114, 2130969278, 2130969345, 2130969347, 2130969349, 2130969350, 2130969351, 2130969352, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969371, 2130969373, 2130969375, 2130969376, 2130969655, 2130969948, 2130969956, 2130970048, 2130970049, 2130970050, 2130970051, 2130970242};
   public static final int[] attrs103 = new int[]{2130968892, 2130970108};
   public static final int[] attrs104 = new int[]{2130968668, 2130969087, 2130969088, 2130969089, 2130969511, 2130969596, 2130969604, 2130969755, 2130969770, 2130969783, 2130969917, 2130970014, 2130970015, 2130970016, 2130970017, 2130970018, 2130970244, 2130970245, 2130970246};
   public static final int[] attrs105 = new int[]{16843126, 16843465, 2130969786};
   public static final int[] attrs106 = new int[]{2130970033};
   public static final int[] attrs107 = new int[]{16842972, 16843551, 2130969474, 2130969750, 2130970290};
   public static final int[] attrs108 = new int[]{2130969577};
   public static final int[] attrs109 = new int[]{2130969701, 2130970281};
   public static final int[] attrs110 = new int[]{2130969788, 2130969795};
   public static final int[] attrs111 = new int[]{16842948, 16842987, 16842993, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969434, 2130969895, 2130970000, 2130970021};
   public static final int[] attrs112 = new int[]{2130969338};
   public static final int[] attrs113 = new int[]{2130968720};
   public static final int[] attrs114 = new int[]{16842804, 16843087, 16843088, 2130968688, 2130969050, 2130969052, 2130969114, 2130969254, 2130969286, 2130969765, 2130970045, 2130970046, 2130970216};
   public static final int[] attrs115 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968652, 2130968653, 2130968670, 2130968678, 2130968688, 2130968898, 2130968982, 2130969051, 2130969262, 2130969278, 2130969286, 2130969312, 2130969430, 2130969865, 2130969866, 2130969932, 2130969933, 2130969934, 2130970052, 2130970063, 2130970276, 2130970291};
   public static final int[] attrs116 = new int[]{2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969018, 2130969019, 2130969020, 2130969021, 2130969022};
   public static final int[] attrs117 = new int[]{2130968999, 2130969000, 2130969001, 2130969002, 2130969003, 2130969004, 2130969005, 2130969948, 2130969956, 2130970045, 2130970046};
   public static final int[] attrs118 = new int[]{16843039, 16843040, 16843840, 2130968688, 2130968715, 2130969011, 2130969948, 2130969956};
   public static final int[] attrs119 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969275, 2130969276, 2130969424, 2130969425, 2130969702, 2130970188, 2130970189, 2130970190, 2130970195, 2130970196, 2130970197, 2130970201, 2130970202, 2130970203, 2130970204, 2130970205, 2130970209, 2130970210, 2130970211, 2130970249, 2130970250, 2130970251, 2130970256, 2130970257, 2130970258};
   public static final int[] attrs120 = new int[]{2130969997, 2130969998, 2130969999};
   public static final int[] attrs121 = new int[]{16843039, 2130968617, 2130968657, 2130968685, 2130968688, 2130968689, 2130969114, 2130969597, 2130969948, 2130969956};
   public static final int[] attrs122 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969828};
   public static final int[] attrs123 = new int[]{16842960, 2130968990};
   public static final int[] attrs124 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
   public static final int[] attrs125 = new int[]{16843161};
   public static final int[] attrs126 = new int[]{2130969053};
   public static final int[] attrs127 = new int[]{16843044, 16843045, 16843074, 2130969970, 2130970013, 2130970068, 2130970069, 2130970073, 2130970198, 2130970199, 2130970200, 2130970248, 2130970260, 2130970261};
   public static final int[] attrs128 = new int[]{2130970277};
   public static final int[] attrs129 = new int[]{16842754, 16842994, 16843087};
   /**
    * attrs130 has 27 entries, all in the upper band, so no lower-band value can be found in it.
    * 2130970076 through 2130970097 are consecutive and fill indices 0 to 21.
    */
   public static final int[] attrs130 = new int[]{2130970076, 2130970077, 2130970078, 2130970079, 2130970080, 2130970081, 2130970082, 2130970083, 2130970084, 2130970085, 2130970086, 2130970087, 2130970088, 2130970089, 2130970090, 2130970091, 2130970092, 2130970093, 2130970094, 2130970095, 2130970096, 2130970097, 2130970099, 2130970100, 2130970102, 2130970103, 2130970104};
   public static final int[] attrs131 = new int[]{16842901, 16842902, 16842903, 16842904, 16842905, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843660, 16843692, 16844165, 2130969242, 2130969251, 2130970119, 2130970175};
   public static final int[] attrs132 = new int[]{2130970170};
   /**
    * attrs133 opens with seven lower-band entries at indices 0 to 6, so its first upper-band
    * entry, 2130968740, is at index 7.
    */
   public static final int[] attrs133 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968740, 2130968741, 2130968742, 2130968743, 2130968744, 2130968745, 2130968746, 2130968747, 2130968748, 2130968749, 2130968750, 2130969023, 2130969024, 2130969025, 2130969026, 2130969027, 2130969028, 2130969031, 2130969032, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969144, 2130969145, 2130969148, 2130969280, 2130969281, 2130969282, 2130969283, 2130969291, 2130969292, 2130969293, 2130969294, 2130969801, 2130969802, 2130969803, 2130969804, 2130969805, 2130969817, 2130969818, 2130969819, 2130969842, 2130969843, 2130969844, 2130969948, 2130969956, 2130970024, 2130970025, 2130970026, 2130970027, 2130970028, 2130970029, 2130970030, 2130970060, 2130970061, 2130970062};
   public static final int[] attrs134 = new int[]{16842804, 2130969131, 2130969132};
   public static final int[] attrs135 = new int[]{16842927, 16843072, 2130968759, 2130968906, 2130968907, 2130968993, 2130968994, 2130968995, 2130968996, 2130968997, 2130968998, 2130969531, 2130969533, 2130969598, 2130969655, 2130969762, 2130969764, 2130969828, 2130970053, 2130970055, 2130970056, 2130970217, 2130970221, 2130970222, 2130970223, 2130970224, 2130970225, 2130970226, 2130970228, 2130970229};
   public static final int[] attrs136 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968688, 2130969966};
   public static final int[] attrs137 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130970262};
   public static final int[] attrs138 = new int[]{16842960, 2130968676, 2130968986, 2130968987, 2130969107, 2130969433, 2130969747, 2130969806, 2130970022, 2130970263, 2130970265};
   public static final int[] attrs139 = new int[]{2130968990, 2130969885, 2130969886, 2130969887, 2130969888};
   public static final int[] attrs140 = new int[]{16842752, 16842970, 2130969790, 2130969793, 2130970185};
   public static final int[] attrs141 = new int[]{16842964, 2130968688, 2130968689};
   /**
    * 16842948 is the first entry of attrs39, attrs40, attrs42, attrs67 and attrs111, and the
    * second of attrs68 after 16842927. It is therefore at index 0 in those five arrays and at
    * index 1 in attrs68.
    */
   public static final int[] attrs142 = new int[]{16842948};
   /**
    * Arrays.binarySearch on attrs143 returns 1 for 16842994. For 16842996, which is larger than
    * every entry, the insertion point is 3, so the search returns -(3) - 1 = -4.
    */
   public static final int[] attrs143 = new int[]{16842960, 16842994, 16842995};
}
