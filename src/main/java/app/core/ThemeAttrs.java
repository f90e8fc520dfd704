/*
 * Holds two public attribute id arrays and named int index constants that point at positions.
 * themeAttrIds has 37 entries sorted ascending, and styleableIds has 39 consecutive ascending
 * values. Every index constant is a literal equal to the number in its name.
 */
package app.core;

public final class ThemeAttrs {
    /**
     * Positions matter because the index constants name them; inserting or removing an id shifts
     * what every later constant points at. Valid indices run from 0 to 36.
     */
    public static final int[] themeAttrIds = {16842766, 2130968688, 2130968689, 2130968731, 2130969114, 2130969133,
            2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181,
            2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189,
            2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969285, 2130969301,
            2130969601, 2130969846, 2130969904, 2130969948, 2130969956, 2130969967, 2130970275};

    /**
     * styleableIndex5 through styleableIndex38 cover positions 5 to 38, all inside styleableIds'
     * 39 entries. styleableIndex37 and 38 lie beyond themeAttrIds' last index, 36.
     */
    public static final int styleableIndex5 = 5;
    public static final int styleableIndex6 = 6;
    public static final int styleableIndex7 = 7;
    public static final int styleableIndex8 = 8;
    public static final int styleableIndex9 = 9;
    public static final int styleableIndex10 = 10;
    public static final int styleableIndex11 = 11;
    public static final int styleableIndex12 = 12;
    public static final int styleableIndex13 = 13;
    public static final int styleableIndex14 = 14;
    public static final int styleableIndex15 = 15;
    public static final int styleableIndex16 = 16;
    public static final int styleableIndex17 = 17;
    public static final int styleableIndex18 = 18;
    public static final int styleableIndex19 = 19;
    public static final int styleableIndex20 = 20;
    public static final int styleableIndex21 = 21;
    public static final int styleableIndex22 = 22;
    public static final int styleableIndex23 = 23;
    public static final int styleableIndex24 = 24;
    public static final int styleableIndex25 = 25;
    public static final int styleableIndex26 = 26;
    public static final int styleableIndex27 = 27;
    public static final int styleableIndex28 = 28;
    public static final int styleableIndex29 = 29;
    public static final int styleableIndex30 = 30;
    public static final int styleableIndex31 = 31;
    /**
     * themeAttrIndex constants share values with styleableIndex constants of the same number, such
     * as 8. Each is only a position and does not tie itself to one array.
     */
    public static final int themeAttrIndex8 = 8;
    public static final int styleableIndex32 = 32;
    public static final int themeAttrIndex9 = 9;
    public static final int styleableIndex33 = 33;
    public static final int themeAttrIndex10 = 10;
    public static final int styleableIndex34 = 34;
    public static final int themeAttrIndex11 = 11;
    public static final int styleableIndex35 = 35;
    public static final int themeAttrIndex12 = 12;
    public static final int styleableIndex36 = 36;
    public static final int themeAttrIndex13 = 13;
    public static final int styleableIndex37 = 37;
    public static final int themeAttrIndex14 = 14;
    public static final int styleableIndex38 = 38;
    public static final int themeAttrIndex15 = 15;
    public static final int themeAttrIndex16 = 16;
    public static final int themeAttrIndex17 = 17;
    public static final int themeAttrIndex18 = 18;
    public static final int themeAttrIndex19 = 19;
    public static final int themeAttrIndex20 = 20;
    public static final int themeAttrIndex21 = 21;
    public static final int themeAttrIndex22 = 22;
    public static final int themeAttrIndex23 = 23;
    public static final int themeAttrIndex24 = 24;
    public static final int themeAttrIndex25 = 25;
    public static final int themeAttrIndex26 = 26;
    public static final int themeAttrIndex27 = 27;
    /**
     * themeAttrIndex0 through themeAttrIndex27 are valid positions in both arrays, since the
     * shorter one has 37 entries.
     */
    public static final int themeAttrIndex0 = 0;
    public static final int themeAttrIndex1 = 1;
    public static final int themeAttrIndex2 = 2;
    public static final int themeAttrIndex4 = 4;

    /**
     * Each value is one more than the one before, from 2130969658 to 2130969696, so position n
     * holds 2130969658 + n. For example, styleableIndex10 selects 2130969668.
     */
    public static final int[] styleableIds = {2130969658, 2130969659, 2130969660, 2130969661, 2130969662, 2130969663,
            2130969664, 2130969665, 2130969666, 2130969667, 2130969668, 2130969669, 2130969670, 2130969671,
            2130969672, 2130969673, 2130969674, 2130969675, 2130969676, 2130969677, 2130969678, 2130969679,
            2130969680, 2130969681, 2130969682, 2130969683, 2130969684, 2130969685, 2130969686, 2130969687,
            2130969688, 2130969689, 2130969690, 2130969691, 2130969692, 2130969693, 2130969694, 2130969695,
            2130969696};
}
