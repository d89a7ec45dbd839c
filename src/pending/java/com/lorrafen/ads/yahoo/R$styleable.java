/*
 * Holds 160 public static final int arrays and nothing else; no method here reads them, so every
 * reader is outside the class. Each array literal creates its own object, even where two arrays
 * hold the same values. The final modifier fixes only the reference, so a write to an element
 * would be seen by every other reader of that array. Every non-empty array is strictly ascending,
 * which places values below 2130968576 ahead of the rest and lets Arrays.binarySearch return a
 * value's position; two of the arrays are empty.
 */
package com.lorrafen.ads.yahoo;

/**
 * Final, and its constructor is private, so it is never subclassed or instantiated; the arrays are
 * reached only through static access.
 */
public final class R$styleable {
    /**
     * 29 values; the consecutive run 2130968859 to 2130968864 occupies positions 3 to 8 here.
     * styleableAttrIds151 holds the same run at positions 5 to 10, so a position taken from one
     * array does not carry over to the other.
     */
    public static final int[] styleableAttrIds01 = {
                2130968691, 2130968698, 2130968699, 2130968859,
                2130968860, 2130968861, 2130968862, 2130968863,
                2130968864, 2130968903, 2130968930, 2130968942,
                2130968981, 2130969083, 2130969090, 2130969096,
                2130969097, 2130969100, 2130969117, 2130969137,
                2130969259, 2130969351, 2130969404, 2130969423,
                2130969424, 2130969529, 2130969533, 2130969641,
                2130969653
        };
    /**
     * A single value, so 0 is its only valid position; the same value opens styleableAttrIds52 and
     * styleableAttrIds78.
     */
    public static final int[] styleableAttrIds02 = {
                16842931
        };
    /**
     * A single value; it also opens styleableAttrIds35, but in styleableAttrIds47 it sits at
     * position 11.
     */
    public static final int[] styleableAttrIds03 = {
                16843071
        };
    /**
     * Empty: its length is 0, a loop over it runs no iterations, and reading any position throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] styleableAttrIds04 = {
        };
    /**
     * Six values; all but 2130968815 also appear in styleableAttrIds01.
     */
    public static final int[] styleableAttrIds05 = {
                2130968691, 2130968698, 2130968815, 2130969083,
                2130969533, 2130969653
        };
    public static final int[] styleableAttrIds06 = {
                2130969009, 2130969123
        };
    /**
     * Three values; 2130968617 is absent, so 2130968618 sits at position 2 rather than 3.
     */
    public static final int[] styleableAttrIds07 = {
                2130968615, 2130968616, 2130968618
        };
    /**
     * Eight values: one below 2130968576 at position 0, followed by seven above it.
     */
    public static final int[] styleableAttrIds08 = {
                16842994, 2130968747, 2130968748, 2130969248,
                2130969249, 2130969344, 2130969482, 2130969484
        };
    /**
     * Six values, element for element the same as styleableAttrIds138; because they are separate
     * objects, == between them is false while Arrays.equals is true.
     */
    public static final int[] styleableAttrIds09 = {
                16843036, 16843156, 16843157, 16843158,
                16843532, 16843533
        };
    /**
     * Two values; the second, 16843161, also opens styleableAttrIds11 and is the only value of
     * styleableAttrIds139.
     */
    public static final int[] styleableAttrIds10 = {
                16842960, 16843161
        };
    /**
     * Four values; the last three, 16843849 to 16843851, are consecutive.
     */
    public static final int[] styleableAttrIds11 = {
                16843161, 16843849, 16843850, 16843851
        };
    /**
     * Eight values: three below 2130968576 first, then five from 2130968981 up.
     */
    public static final int[] styleableAttrIds12 = {
                16842964, 16843919, 16844096, 2130968981,
                2130969010, 2130969238, 2130969239, 2130969523
        };
    /**
     * Four values; 2130969519 is skipped, so 2130969520 sits at position 2.
     */
    public static final int[] styleableAttrIds13 = {
                2130969517, 2130969518, 2130969520, 2130969521
        };
    /**
     * Two consecutive values.
     */
    public static final int[] styleableAttrIds14 = {
                2130969235, 2130969236
        };
    /**
     * Empty like styleableAttrIds04, but it is a separate zero-length object.
     */
    public static final int[] styleableAttrIds15 = {
        };
    /**
     * Four values; the last two, 2130969639 and 2130969640, are consecutive.
     */
    public static final int[] styleableAttrIds16 = {
                16843033, 2130969507, 2130969639, 2130969640
        };
    /**
     * Four values: one below 2130968576, then the consecutive run 2130969635 to 2130969637.
     */
    public static final int[] styleableAttrIds17 = {
                16843074, 2130969635, 2130969636, 2130969637
        };
    /**
     * Seven values, all below 2130968576; 16843117 to 16843120 fill positions 1 to 4.
     */
    public static final int[] styleableAttrIds18 = {
                16842804, 16843117, 16843118, 16843119,
                16843120, 16843666, 16843667
        };
    /**
     * 22 values; its last four, 2130969060, 2130969069, 2130969587 and 2130969619, are also the
     * last four of styleableAttrIds147, where they sit at positions 12 to 15 instead of 18 to 21.
     */
    public static final int[] styleableAttrIds19 = {
                16842804, 2130968685, 2130968686, 2130968687,
                2130968688, 2130968689, 2130968953, 2130968954,
                2130968955, 2130968956, 2130968958, 2130968959,
                2130968960, 2130968961, 2130968986, 2130969036,
                2130969060, 2130969069, 2130969162, 2130969241,
                2130969587, 2130969619
        };
    /**
     * 127 values, the longest array here. Two values below 2130968576 come first, so 2130968576 is
     * at position 2. From there 2130968576 to 2130968588 run consecutively, 2130968589 is skipped,
     * and 2130968590 lands at position 15 rather than 16.
     */
    public static final int[] styleableAttrIds20 = {
                16842839, 16842926, 2130968576, 2130968577,
                2130968578, 2130968579, 2130968580, 2130968581,
                2130968582, 2130968583, 2130968584, 2130968585,
                2130968586, 2130968587, 2130968588, 2130968590,
                2130968591, 2130968592, 2130968593, 2130968594,
                2130968595, 2130968596, 2130968597, 2130968598,
                2130968599, 2130968600, 2130968601, 2130968602,
                2130968603, 2130968604, 2130968605, 2130968606,
                2130968607, 2130968608, 2130968613, 2130968660,
                2130968661, 2130968662, 2130968663, 2130968684,
                2130968722, 2130968740, 2130968741, 2130968742,
                2130968743, 2130968744, 2130968750, 2130968751,
                2130968769, 2130968778, 2130968824, 2130968827,
                2130968829, 2130968830, 2130968831, 2130968832,
                2130968833, 2130968841, 2130968842, 2130968849,
                2130968874, 2130968920, 2130968925, 2130968926,
                2130968946, 2130968948, 2130968963, 2130968964,
                2130968977, 2130968978, 2130968980, 2130969096,
                2130969113, 2130969244, 2130969245, 2130969246,
                2130969247, 2130969250, 2130969251, 2130969252,
                2130969253, 2130969254, 2130969255, 2130969256,
                2130969257, 2130969258, 2130969380, 2130969381,
                2130969382, 2130969403, 2130969405, 2130969429,
                2130969431, 2130969432, 2130969433, 2130969453,
                2130969458, 2130969460, 2130969461, 2130969500,
                2130969501, 2130969545, 2130969599, 2130969601,
                2130969602, 2130969603, 2130969605, 2130969606,
                2130969607, 2130969608, 2130969614, 2130969615,
                2130969656, 2130969657, 2130969658, 2130969659,
                2130969689, 2130969699, 2130969700, 2130969701,
                2130969702, 2130969703, 2130969704, 2130969705,
                2130969706, 2130969707, 2130969708
        };
    /**
     * One value, which sits at position 14 in styleableAttrIds24 and at position 16 in
     * styleableAttrIds26.
     */
    public static final int[] styleableAttrIds21 = {
                2130968638
        };
    /**
     * 14 values; every one of them is also in styleableAttrIds23, which adds nine more.
     */
    public static final int[] styleableAttrIds22 = {
                2130968621, 2130968622, 2130968626, 2130968627,
                2130968628, 2130968634, 2130968635, 2130968639,
                2130968640, 2130968641, 2130968642, 2130968643,
                2130968656, 2130968657
        };
    /**
     * 23 values: styleableAttrIds22 plus 2130968629, 2130968637, 2130968645 to 2130968649,
     * 2130968651 and 2130968655. Shared values change position as a result; for example,
     * 2130968634 is at position 5 in styleableAttrIds22 but at 6 here.
     */
    public static final int[] styleableAttrIds23 = {
                2130968621, 2130968622, 2130968626, 2130968627,
                2130968628, 2130968629, 2130968634, 2130968635,
                2130968637, 2130968639, 2130968640, 2130968641,
                2130968642, 2130968643, 2130968645, 2130968646,
                2130968647, 2130968648, 2130968649, 2130968651,
                2130968655, 2130968656, 2130968657
        };
    /**
     * 30 values, all contained in styleableAttrIds26; 2130968645 to 2130968648, present in
     * styleableAttrIds23 and 25, are absent here.
     */
    public static final int[] styleableAttrIds24 = {
                2130968621, 2130968622, 2130968624, 2130968627,
                2130968628, 2130968629, 2130968630, 2130968631,
                2130968632, 2130968633, 2130968634, 2130968635,
                2130968636, 2130968637, 2130968638, 2130968639,
                2130968640, 2130968641, 2130968642, 2130968643,
                2130968644, 2130968649, 2130968651, 2130968653,
                2130968654, 2130968655, 2130968656, 2130968657,
                2130968658, 2130968659
        };
    /**
     * 26 values: styleableAttrIds23 plus 2130968623, 2130968650 and 2130968652.
     */
    public static final int[] styleableAttrIds25 = {
                2130968621, 2130968622, 2130968623, 2130968626,
                2130968627, 2130968628, 2130968629, 2130968634,
                2130968635, 2130968637, 2130968639, 2130968640,
                2130968641, 2130968642, 2130968643, 2130968645,
                2130968646, 2130968647, 2130968648, 2130968649,
                2130968650, 2130968651, 2130968652, 2130968655,
                2130968656, 2130968657
        };
    /**
     * 34 values: styleableAttrIds24 plus 2130968623, 2130968626, 2130968650 and 2130968652. This
     * makes it the longest of the five arrays that open with 2130968621 and 2130968622.
     */
    public static final int[] styleableAttrIds26 = {
                2130968621, 2130968622, 2130968623, 2130968624,
                2130968626, 2130968627, 2130968628, 2130968629,
                2130968630, 2130968631, 2130968632, 2130968633,
                2130968634, 2130968635, 2130968636, 2130968637,
                2130968638, 2130968639, 2130968640, 2130968641,
                2130968642, 2130968643, 2130968644, 2130968649,
                2130968650, 2130968651, 2130968652, 2130968653,
                2130968654, 2130968655, 2130968656, 2130968657,
                2130968658, 2130968659
        };
    /**
     * Two values; 2130969460 also appears in styleableAttrIds20.
     */
    public static final int[] styleableAttrIds27 = {
                16843534, 2130969460
        };
    public static final int[] styleableAttrIds28 = {
                2130968692, 2130968702, 2130968704, 2130969098,
                2130969292, 2130969358, 2130969688
        };
    /**
     * Nine values: one below 2130968576 at position 0, then eight larger ones.
     */
    public static final int[] styleableAttrIds29 = {
                16843065, 2130969088, 2130969118, 2130969311,
                2130969471, 2130969473, 2130969666, 2130969669,
                2130969671
        };
    /**
     * 11 values; the consecutive run 2130969022 to 2130969026 fills positions 2 to 6, and the last
     * three values also open styleableAttrIds70.
     */
    public static final int[] styleableAttrIds30 = {
                2130968700, 2130968981, 2130969022, 2130969023,
                2130969024, 2130969025, 2130969026, 2130969091,
                2130969373, 2130969375, 2130969376
        };
    public static final int[] styleableAttrIds31 = {
                2130969132
        };
    /**
     * 18 values. Its 2130969373, 2130969375, 2130969376 and 2130969379 make up all of
     * styleableAttrIds70, at positions 12 to 15 here against 0 to 3 there.
     */
    public static final int[] styleableAttrIds32 = {
                16843039, 16843840, 2130968700, 2130968712,
                2130968713, 2130968714, 2130968715, 2130968716,
                2130968718, 2130968719, 2130968720, 2130969076,
                2130969373, 2130969375, 2130969376, 2130969379,
                2130969464, 2130969467
        };
    public static final int[] styleableAttrIds33 = {
                2130968669
        };
    public static final int[] styleableAttrIds34 = {
                2130969428, 2130969469
        };
    /**
     * 13 values; its last five all appear in styleableAttrIds131, which also holds 2130968867 and
     * 2130968870 between them.
     */
    public static final int[] styleableAttrIds35 = {
                16843071, 16843072, 2130968755, 2130968756,
                2130968757, 2130968759, 2130968760, 2130968761,
                2130968865, 2130968866, 2130968868, 2130968869,
                2130968871
        };
    /**
     * Six values, all contained in styleableAttrIds143 and styleableAttrIds144, which each add
     * four more.
     */
    public static final int[] styleableAttrIds36 = {
                16843247, 16843248, 16843249, 2130968929,
                2130969539, 2130969540
        };
    /**
     * Four values: one below 2130968576, then the consecutive run 2130968766 to 2130968768.
     */
    public static final int[] styleableAttrIds37 = {
                16843016, 2130968766, 2130968767, 2130968768
        };
    /**
     * 42 values; the first seven are below 2130968576, so the first larger value, 2130968772, is
     * at position 7.
     */
    public static final int[] styleableAttrIds38 = {
                16842804, 16842901, 16842904, 16842923,
                16843039, 16843087, 16843237, 2130968772,
                2130968773, 2130968776, 2130968777, 2130968779,
                2130968780, 2130968781, 2130968783, 2130968784,
                2130968785, 2130968786, 2130968787, 2130968788,
                2130968789, 2130968794, 2130968795, 2130968796,
                2130968798, 2130968808, 2130968809, 2130968810,
                2130968811, 2130968812, 2130968813, 2130968814,
                2130968999, 2130969089, 2130969101, 2130969106,
                2130969443, 2130969464, 2130969467, 2130969478,
                2130969616, 2130969620
        };
    /**
     * Seven values; 2130969462 and 2130969487 are shared with styleableAttrIds87.
     */
    public static final int[] styleableAttrIds39 = {
                2130968771, 2130968790, 2130968791, 2130968792,
                2130969462, 2130969485, 2130969487
        };
    public static final int[] styleableAttrIds40 = {
                2130969119, 2130969121, 2130969122
        };
    public static final int[] styleableAttrIds41 = {
                2130968804, 2130968807
        };
    /**
     * Three values; the middle one, 2130969284, is the entire content of styleableAttrIds122.
     */
    public static final int[] styleableAttrIds42 = {
                2130968805, 2130969284, 2130969463
        };
    /**
     * 20 values; positions 3 to 9 hold the consecutive run 2130969012 to 2130969018.
     */
    public static final int[] styleableAttrIds43 = {
                2130968819, 2130968820, 2130968872, 2130969012,
                2130969013, 2130969014, 2130969015, 2130969016,
                2130969017, 2130969018, 2130969021, 2130969071,
                2130969296, 2130969448, 2130969450, 2130969524,
                2130969641, 2130969643, 2130969644, 2130969655
        };
    public static final int[] styleableAttrIds44 = {
                2130969171, 2130969172
        };
    /**
     * Five values: three below 2130968576 first, then two larger; its first value also opens
     * styleableAttrIds68.
     */
    public static final int[] styleableAttrIds45 = {
                16843173, 16843551, 16844359, 2130968670,
                2130969158
        };
    public static final int[] styleableAttrIds46 = {
                16843015, 2130968745, 2130968752, 2130968753
        };
    /**
     * 110 values, 27 of them below 2130968576. It matches styleableAttrIds50 except that it lacks
     * 16843189, 16843190 and 2130968918 and has 2130969690. Positions 0 to 12 agree between the
     * two arrays, but from position 13 they differ.
     */
    public static final int[] styleableAttrIds47 = {
                16842948, 16842960, 16842972, 16842996,
                16842997, 16842999, 16843000, 16843001,
                16843002, 16843039, 16843040, 16843071,
                16843072, 16843551, 16843552, 16843553,
                16843554, 16843555, 16843556, 16843557,
                16843558, 16843559, 16843560, 16843701,
                16843702, 16843770, 16843840, 2130968674,
                2130968707, 2130968708, 2130968709, 2130968764,
                2130968854, 2130968855, 2130968952, 2130969040,
                2130969041, 2130969042, 2130969043, 2130969044,
                2130969045, 2130969046, 2130969047, 2130969048,
                2130969049, 2130969050, 2130969051, 2130969052,
                2130969054, 2130969055, 2130969056, 2130969057,
                2130969058, 2130969173, 2130969174, 2130969175,
                2130969176, 2130969177, 2130969178, 2130969179,
                2130969180, 2130969181, 2130969182, 2130969183,
                2130969184, 2130969185, 2130969186, 2130969187,
                2130969188, 2130969189, 2130969190, 2130969191,
                2130969192, 2130969193, 2130969194, 2130969195,
                2130969196, 2130969197, 2130969198, 2130969199,
                2130969200, 2130969201, 2130969202, 2130969203,
                2130969204, 2130969205, 2130969206, 2130969207,
                2130969208, 2130969209, 2130969210, 2130969211,
                2130969212, 2130969213, 2130969214, 2130969216,
                2130969217, 2130969221, 2130969222, 2130969223,
                2130969224, 2130969225, 2130969226, 2130969338,
                2130969339, 2130969388, 2130969396, 2130969675,
                2130969677, 2130969690
        };
    /**
     * 91 values, 14 of them below 2130968576. It shares the long run from 2130969173 with
     * styleableAttrIds47 and 50, but it includes 16842965 to 16842969, which those two lack.
     */
    public static final int[] styleableAttrIds48 = {
                16842948, 16842965, 16842966, 16842967,
                16842968, 16842969, 16842972, 16843039,
                16843040, 16843071, 16843072, 16843699,
                16843700, 16843840, 2130968707, 2130968708,
                2130968709, 2130968764, 2130968851, 2130968854,
                2130968855, 2130969040, 2130969041, 2130969042,
                2130969043, 2130969044, 2130969045, 2130969046,
                2130969047, 2130969048, 2130969049, 2130969050,
                2130969051, 2130969052, 2130969054, 2130969055,
                2130969056, 2130969057, 2130969058, 2130969164,
                2130969173, 2130969174, 2130969175, 2130969176,
                2130969177, 2130969178, 2130969179, 2130969180,
                2130969181, 2130969182, 2130969183, 2130969184,
                2130969185, 2130969186, 2130969187, 2130969188,
                2130969189, 2130969190, 2130969191, 2130969192,
                2130969193, 2130969194, 2130969195, 2130969196,
                2130969197, 2130969198, 2130969199, 2130969200,
                2130969201, 2130969202, 2130969203, 2130969204,
                2130969205, 2130969206, 2130969207, 2130969208,
                2130969209, 2130969210, 2130969211, 2130969212,
                2130969213, 2130969214, 2130969216, 2130969217,
                2130969221, 2130969222, 2130969223, 2130969224,
                2130969225, 2130969226, 2130969233
        };
    public static final int[] styleableAttrIds49 = {
                2130968857, 2130969401
        };
    /**
     * 112 values: styleableAttrIds47 plus 16843189, 16843190 and 2130968918, without 2130969690.
     * Here 16843189 is at position 13, where styleableAttrIds47 has 16843551.
     */
    public static final int[] styleableAttrIds50 = {
                16842948, 16842960, 16842972, 16842996,
                16842997, 16842999, 16843000, 16843001,
                16843002, 16843039, 16843040, 16843071,
                16843072, 16843189, 16843190, 16843551,
                16843552, 16843553, 16843554, 16843555,
                16843556, 16843557, 16843558, 16843559,
                16843560, 16843701, 16843702, 16843770,
                16843840, 2130968674, 2130968707, 2130968708,
                2130968709, 2130968764, 2130968854, 2130968855,
                2130968918, 2130968952, 2130969040, 2130969041,
                2130969042, 2130969043, 2130969044, 2130969045,
                2130969046, 2130969047, 2130969048, 2130969049,
                2130969050, 2130969051, 2130969052, 2130969054,
                2130969055, 2130969056, 2130969057, 2130969058,
                2130969173, 2130969174, 2130969175, 2130969176,
                2130969177, 2130969178, 2130969179, 2130969180,
                2130969181, 2130969182, 2130969183, 2130969184,
                2130969185, 2130969186, 2130969187, 2130969188,
                2130969189, 2130969190, 2130969191, 2130969192,
                2130969193, 2130969194, 2130969195, 2130969196,
                2130969197, 2130969198, 2130969199, 2130969200,
                2130969201, 2130969202, 2130969203, 2130969204,
                2130969205, 2130969206, 2130969207, 2130969208,
                2130969209, 2130969210, 2130969211, 2130969212,
                2130969213, 2130969214, 2130969216, 2130969217,
                2130969221, 2130969222, 2130969223, 2130969224,
                2130969225, 2130969226, 2130969338, 2130969339,
                2130969388, 2130969396, 2130969675, 2130969677
        };
    public static final int[] styleableAttrIds51 = {
                2130969157, 2130969522
        };
    /**
     * Seven values; 2130969215 at position 4 is the value that the long runs of
     * styleableAttrIds47, 48, 50 and 76 skip.
     */
    public static final int[] styleableAttrIds52 = {
                16842931, 2130969168, 2130969169, 2130969170,
                2130969215, 2130969227, 2130969228
        };
    /**
     * Nine values; 2130968897 to 2130968902 run consecutively at positions 1 to 6.
     */
    public static final int[] styleableAttrIds53 = {
                2130968683, 2130968897, 2130968898, 2130968899,
                2130968900, 2130968901, 2130968902, 2130968904,
                2130968906
        };
    /**
     * 12 values; the first six run consecutively from 16843250 to 16843255.
     */
    public static final int[] styleableAttrIds54 = {
                16843250, 16843251, 16843252, 16843253,
                16843254, 16843255, 2130968921, 2130968922,
                2130968923, 2130968927, 2130969354, 2130969406
        };
    public static final int[] styleableAttrIds55 = {
                2130968679, 2130968680, 2130968706, 2130968823,
                2130968957, 2130969075, 2130969499, 2130969623
        };
    /**
     * One value, also the last entry of styleableAttrIds81.
     */
    public static final int[] styleableAttrIds56 = {
                2130969686
        };
    public static final int[] styleableAttrIds57 = {
                2130968818, 2130968981, 2130969019, 2130969089,
                2130969478, 2130969483
        };
    /**
     * Two consecutive values; the first one is the entire content of styleableAttrIds60.
     */
    public static final int[] styleableAttrIds58 = {
                2130968710, 2130968711
        };
    /**
     * 17 values; 16842766 at position 0 is the only one below 2130968576.
     */
    public static final int[] styleableAttrIds59 = {
                16842766, 2130968700, 2130968701, 2130968721,
                2130968981, 2130968999, 2130969027, 2130969028,
                2130969089, 2130969099, 2130969294, 2130969421,
                2130969443, 2130969464, 2130969467, 2130969478,
                2130969684
        };
    /**
     * One value, equal to position 0 of styleableAttrIds58.
     */
    public static final int[] styleableAttrIds60 = {
                2130968710
        };
    public static final int[] styleableAttrIds61 = {
                2130969146, 2130969242
        };
    /**
     * Seven consecutive values, so a value's position is the value minus 2130969061; for example,
     * 2130969064 is at position 3.
     */
    public static final int[] styleableAttrIds62 = {
                2130969061, 2130969062, 2130969063, 2130969064,
                2130969065, 2130969066, 2130969067
        };
    /**
     * Ten values: five below 2130968576, then five larger.
     */
    public static final int[] styleableAttrIds63 = {
                16844082, 16844083, 16844095, 16844143,
                16844144, 2130969059, 2130969068, 2130969069,
                2130969070, 2130969682
        };
    public static final int[] styleableAttrIds64 = {
                16843017, 16843264, 2130969072
        };
    /**
     * Three values. styleableAttrIds66 is the same without 16842960, so 16842961 is at position 2
     * here but at position 1 there.
     */
    public static final int[] styleableAttrIds65 = {
                16842755, 16842960, 16842961
        };
    /**
     * Two values: styleableAttrIds65 without its middle entry.
     */
    public static final int[] styleableAttrIds66 = {
                16842755, 16842961
        };
    /**
     * 12 values, all below 2130968576; the last four run from 16844048 to 16844051.
     */
    public static final int[] styleableAttrIds67 = {
                16843165, 16843166, 16843169, 16843170,
                16843171, 16843172, 16843265, 16843275,
                16844048, 16844049, 16844050, 16844051
        };
    /**
     * Two values; the first also opens styleableAttrIds45.
     */
    public static final int[] styleableAttrIds68 = {
                16843173, 16844052
        };
    /**
     * Nine values; 2130969444 to 2130969446 are consecutive at positions 5 to 7.
     */
    public static final int[] styleableAttrIds69 = {
                2130968672, 2130968739, 2130968873, 2130968894,
                2130969371, 2130969444, 2130969445, 2130969446,
                2130969692
        };
    /**
     * Four values, all of which recur in styleableAttrIds32; the first three also end
     * styleableAttrIds30.
     */
    public static final int[] styleableAttrIds70 = {
                2130969373, 2130969375, 2130969376, 2130969379
        };
    /**
     * 18 values: twelve below 2130968576, starting with the run 16843551 to 16843560, then six
     * larger.
     */
    public static final int[] styleableAttrIds71 = {
                16843551, 16843552, 16843553, 16843554,
                16843555, 16843556, 16843557, 16843558,
                16843559, 16843560, 16843770, 16843840,
                2130968896, 2130969074, 2130969338, 2130969340,
                2130969675, 2130969677
        };
    /**
     * 20 values. It matches styleableAttrIds74 except that it ends with 2130969697 where that
     * array has 2130969693 at position 16. As a result, 2130969694 is at position 16 here but 17
     * there.
     */
    public static final int[] styleableAttrIds72 = {
                16843551, 16843554, 16843555, 16843556,
                16843557, 16843558, 16843559, 16843560,
                16843770, 16843840, 2130968896, 2130969074,
                2130969338, 2130969340, 2130969675, 2130969677,
                2130969694, 2130969695, 2130969696, 2130969697
        };
    /**
     * 12 values; 2130969390 to 2130969393 are consecutive at positions 6 to 9.
     */
    public static final int[] styleableAttrIds73 = {
                2130968896, 2130968952, 2130969074, 2130969155,
                2130969340, 2130969388, 2130969390, 2130969391,
                2130969392, 2130969393, 2130969488, 2130969675
        };
    /**
     * 20 values; its first 16 are the same as those of styleableAttrIds72, and it differs only in
     * holding 2130969693 instead of 2130969697.
     */
    public static final int[] styleableAttrIds74 = {
                16843551, 16843554, 16843555, 16843556,
                16843557, 16843558, 16843559, 16843560,
                16843770, 16843840, 2130968896, 2130969074,
                2130969338, 2130969340, 2130969675, 2130969677,
                2130969693, 2130969694, 2130969695, 2130969696
        };
    /**
     * Ten values, containing three consecutive runs: 2130969340 to 2130969342, 2130969362 to
     * 2130969363, and 2130969679 to 2130969681.
     */
    public static final int[] styleableAttrIds75 = {
                2130969074, 2130969340, 2130969341, 2130969342,
                2130969360, 2130969362, 2130969363, 2130969679,
                2130969680, 2130969681
        };
    /**
     * 68 values, nine of them below 2130968576. Its long run goes from 2130969173 to 2130969203
     * and resumes at 2130969205, so 2130969204, which is present in styleableAttrIds47 and 50, is
     * absent here.
     */
    public static final int[] styleableAttrIds76 = {
                16842948, 16842996, 16842997, 16842999,
                16843000, 16843001, 16843002, 16843701,
                16843702, 2130968707, 2130968708, 2130968709,
                2130968764, 2130968854, 2130968855, 2130969173,
                2130969174, 2130969175, 2130969176, 2130969177,
                2130969178, 2130969179, 2130969180, 2130969181,
                2130969182, 2130969183, 2130969184, 2130969185,
                2130969186, 2130969187, 2130969188, 2130969189,
                2130969190, 2130969191, 2130969192, 2130969193,
                2130969194, 2130969195, 2130969196, 2130969197,
                2130969198, 2130969199, 2130969200, 2130969201,
                2130969202, 2130969203, 2130969205, 2130969206,
                2130969207, 2130969208, 2130969209, 2130969210,
                2130969211, 2130969212, 2130969213, 2130969214,
                2130969216, 2130969217, 2130969221, 2130969222,
                2130969223, 2130969224, 2130969225, 2130969226,
                2130969293, 2130969298, 2130969310, 2130969314
        };
    /**
     * Nine values: five below 2130968576, then four larger.
     */
    public static final int[] styleableAttrIds77 = {
                16842927, 16842948, 16843046, 16843047,
                16843048, 2130968942, 2130968947, 2130969305,
                2130969477
        };
    /**
     * Four values, all below 2130968576; it opens with the same value as styleableAttrIds02.
     */
    public static final int[] styleableAttrIds78 = {
                16842931, 16842996, 16842997, 16843137
        };
    public static final int[] styleableAttrIds79 = {
                2130969116, 2130969120
        };
    public static final int[] styleableAttrIds80 = {
                16843436, 16843437
        };
    /**
     * Five values: styleableAttrIds107 followed by 2130969686, which is also the only value of
     * styleableAttrIds56.
     */
    public static final int[] styleableAttrIds81 = {
                16842930, 16843256, 2130969000, 2130969001,
                2130969686
        };
    public static final int[] styleableAttrIds82 = {
                2130968799, 2130969111, 2130969112
        };
    /**
     * Four consecutive values, 2130968693 to 2130968696.
     */
    public static final int[] styleableAttrIds83 = {
                2130968693, 2130968694, 2130968695, 2130968696
        };
    /**
     * Five consecutive values, 2130969261 to 2130969265.
     */
    public static final int[] styleableAttrIds84 = {
                2130969261, 2130969262, 2130969263, 2130969264,
                2130969265
        };
    /**
     * One value, also found at position 2 of styleableAttrIds128.
     */
    public static final int[] styleableAttrIds85 = {
                16843296
        };
    /**
     * 21 values, six of them below 2130968576; 16843191 to 16843194 sit at positions 1 to 4, the
     * same run that opens styleableAttrIds89.
     */
    public static final int[] styleableAttrIds86 = {
                16842964, 16843191, 16843192, 16843193,
                16843194, 16843237, 2130968700, 2130968701,
                2130968882, 2130968981, 2130969100, 2130969102,
                2130969103, 2130969104, 2130969107, 2130969108,
                2130969443, 2130969464, 2130969467, 2130969525,
                2130969526
        };
    /**
     * Three values; the last two also appear in styleableAttrIds39.
     */
    public static final int[] styleableAttrIds87 = {
                2130968770, 2130969462, 2130969487
        };
    /**
     * Ten values; 2130968907 to 2130968910 fill positions 1 to 4, and the last three are
     * consecutive.
     */
    public static final int[] styleableAttrIds88 = {
                16843277, 2130968907, 2130968908, 2130968909,
                2130968910, 2130969357, 2130969430, 2130969722,
                2130969723, 2130969724
        };
    /**
     * Ten values, opening with the four values found at positions 1 to 4 of styleableAttrIds86.
     */
    public static final int[] styleableAttrIds89 = {
                16843191, 16843192, 16843193, 16843194,
                2130969130, 2130969139, 2130969140, 2130969147,
                2130969148, 2130969152
        };
    /**
     * 12 values; 16843237 at position 0 is the only one below 2130968576.
     */
    public static final int[] styleableAttrIds90 = {
                16843237, 2130968758, 2130968772, 2130968774,
                2130968775, 2130968776, 2130969443, 2130969464,
                2130969467, 2130969519, 2130969525, 2130969526
        };
    /**
     * Two values, element for element equal to styleableAttrIds92, yet it is a separate array
     * object.
     */
    public static final int[] styleableAttrIds91 = {
                2130968752, 2130969685
        };
    /**
     * Same contents as styleableAttrIds91; its second value alone makes up styleableAttrIds142.
     */
    public static final int[] styleableAttrIds92 = {
                2130968752, 2130969685
        };
    /**
     * Two values, a pair that also appears in styleableAttrIds32, 38, 59, 86, 90, 110, 131 and
     * 149.
     */
    public static final int[] styleableAttrIds93 = {
                2130969464, 2130969467
        };
    /**
     * Three values; styleableAttrIds95 differs from it only at position 0.
     */
    public static final int[] styleableAttrIds94 = {
                16843958, 16844159, 2130969241
        };
    /**
     * Three values, matching styleableAttrIds94 at positions 1 and 2.
     */
    public static final int[] styleableAttrIds95 = {
                16842804, 16844159, 2130969241
        };
    public static final int[] styleableAttrIds96 = {
                2130968806, 2130969156
        };
    public static final int[] styleableAttrIds97 = {
                2130969350, 2130969530, 2130969642
        };
    /**
     * Six values, all below 2130968576.
     */
    public static final int[] styleableAttrIds98 = {
                16842766, 16842960, 16843156, 16843230,
                16843231, 16843232
        };
    /**
     * 23 values; the first 13 are below 2130968576, so 2130968589 is at position 13.
     */
    public static final int[] styleableAttrIds99 = {
                16842754, 16842766, 16842960, 16843014,
                16843156, 16843230, 16843231, 16843233,
                16843234, 16843235, 16843236, 16843237,
                16843375, 2130968589, 2130968609, 2130968611,
                2130968671, 2130968858, 2130969107, 2130969108,
                2130969359, 2130969472, 2130969661
        };
    /**
     * Nine values; 16843052 to 16843057 are consecutive at positions 1 to 6.
     */
    public static final int[] styleableAttrIds100 = {
                16842926, 16843052, 16843053, 16843054,
                16843055, 16843056, 16843057, 2130969420,
                2130969527
        };
    /**
     * Six consecutive values, 2130969317 to 2130969322.
     */
    public static final int[] styleableAttrIds101 = {
                2130969317, 2130969318, 2130969319, 2130969320,
                2130969321, 2130969322
        };
    public static final int[] styleableAttrIds102 = {
                2130968674, 2130968952, 2130969337, 2130969339,
                2130969388, 2130969675
        };
    public static final int[] styleableAttrIds103 = {
                2130969361, 2130969364
        };
    public static final int[] styleableAttrIds104 = {
                2130968677, 2130968895, 2130969164, 2130969323,
                2130969338, 2130969479
        };
    public static final int[] styleableAttrIds105 = {
                2130968911, 2130969165
        };
    /**
     * Three consecutive values.
     */
    public static final int[] styleableAttrIds106 = {
                2130969584, 2130969585, 2130969586
        };
    /**
     * Four values, identical to the first four of styleableAttrIds81.
     */
    public static final int[] styleableAttrIds107 = {
                16842930, 16843256, 2130969000, 2130969001
        };
    /**
     * 11 values; 2130969150 to 2130969152 sit at positions 6 to 8.
     */
    public static final int[] styleableAttrIds108 = {
                2130968700, 2130968981, 2130969129, 2130969134,
                2130969135, 2130969138, 2130969150, 2130969151,
                2130969152, 2130969161, 2130969307
        };
    public static final int[] styleableAttrIds109 = {
                2130969082, 2130969308
        };
    /**
     * 23 values; 2130969139 to 2130969145 run consecutively at positions 11 to 17.
     */
    public static final int[] styleableAttrIds110 = {
                16842964, 16842973, 16843039, 2130968981,
                2130969082, 2130969129, 2130969131, 2130969133,
                2130969134, 2130969135, 2130969136, 2130969139,
                2130969140, 2130969141, 2130969142, 2130969143,
                2130969144, 2130969145, 2130969149, 2130969152,
                2130969307, 2130969464, 2130969467
        };
    public static final int[] styleableAttrIds111 = {
                2130968803, 2130969583
        };
    /**
     * 12 values, all from 2130968949 up; the first three and the last three form consecutive runs.
     */
    public static final int[] styleableAttrIds112 = {
                2130968949, 2130968950, 2130968951, 2130969240,
                2130969289, 2130969297, 2130969343, 2130969355,
                2130969365, 2130969662, 2130969663, 2130969664
        };
    public static final int[] styleableAttrIds113 = {
                16843126, 16843465, 2130969370
        };
    public static final int[] styleableAttrIds114 = {
                2130969516
        };
    /**
     * 36 values: 16 below 2130968576, with 16843240 to 16843246 at positions 6 to 12, followed by
     * 20 larger values.
     */
    public static final int[] styleableAttrIds115 = {
                16842754, 16842765, 16842766, 16842994,
                16843233, 16843238, 16843240, 16843241,
                16843242, 16843243, 16843244, 16843245,
                16843246, 16843491, 16844124, 16844129,
                2130968666, 2130968668, 2130968914, 2130968917,
                2130968987, 2130968989, 2130969073, 2130969100,
                2130969105, 2130969128, 2130969154, 2130969163,
                2130969366, 2130969395, 2130969459, 2130969470,
                2130969486, 2130969538, 2130969641, 2130969698
        };
    /**
     * Four values, element for element equal to styleableAttrIds117.
     */
    public static final int[] styleableAttrIds116 = {
                16842994, 16843049, 16843050, 2130968667
        };
    /**
     * Same contents as styleableAttrIds116, held in a separate array object.
     */
    public static final int[] styleableAttrIds117 = {
                16842994, 16843049, 16843050, 2130968667
        };
    public static final int[] styleableAttrIds118 = {
                16843239, 2130969124, 2130969367
        };
    public static final int[] styleableAttrIds119 = {
                16843039, 16843040, 2130969293, 2130969298
        };
    /**
     * 17 values; 2130969407 to 2130969416 fill positions 4 to 13.
     */
    public static final int[] styleableAttrIds120 = {
                2130968765, 2130968924, 2130968965, 2130968979,
                2130969407, 2130969408, 2130969409, 2130969410,
                2130969411, 2130969412, 2130969413, 2130969414,
                2130969415, 2130969416, 2130969457, 2130969543,
                2130969544
        };
    /**
     * Five values; 2130969204 here is the one value that styleableAttrIds76 skips.
     */
    public static final int[] styleableAttrIds121 = {
                16842972, 16843551, 2130969204, 2130969338,
                2130969690
        };
    /**
     * One value, the middle entry of styleableAttrIds42.
     */
    public static final int[] styleableAttrIds122 = {
                2130969284
        };
    public static final int[] styleableAttrIds123 = {
                2130969312, 2130969687
        };
    public static final int[] styleableAttrIds124 = {
                2130969372, 2130969378
        };
    /**
     * 12 values; 2130969029 to 2130969033 are consecutive at positions 3 to 7.
     */
    public static final int[] styleableAttrIds125 = {
                16842948, 16842987, 16842993, 2130969029,
                2130969030, 2130969031, 2130969032, 2130969033,
                2130969166, 2130969442, 2130969498, 2130969508
        };
    public static final int[] styleableAttrIds126 = {
                2130969125
        };
    public static final int[] styleableAttrIds127 = {
                2130968717
        };
    /**
     * 17 values, four of them below 2130968576; 2130969426 and 2130969427 are consecutive at
     * positions 10 and 11.
     */
    public static final int[] styleableAttrIds128 = {
                16842970, 16843039, 16843296, 16843364,
                2130968808, 2130968850, 2130968912, 2130969077,
                2130969110, 2130969163, 2130969426, 2130969427,
                2130969451, 2130969452, 2130969528, 2130969537,
                2130969691
        };
    public static final int[] styleableAttrIds129 = {
                16842994, 16843062, 2130968619, 2130969309,
                2130969456, 2130969480, 2130969683
        };
    /**
     * Ten values; 2130968882 is skipped, so 2130968883 is at position 5.
     */
    public static final int[] styleableAttrIds130 = {
                2130968877, 2130968878, 2130968879, 2130968880,
                2130968881, 2130968883, 2130968884, 2130968885,
                2130968886, 2130968887
        };
    /**
     * 11 values: the consecutive run 2130968865 to 2130968871, followed by four more.
     */
    public static final int[] styleableAttrIds131 = {
                2130968865, 2130968866, 2130968867, 2130968868,
                2130968869, 2130968870, 2130968871, 2130969464,
                2130969467, 2130969525, 2130969526
        };
    public static final int[] styleableAttrIds132 = {
                2130968749, 2130968845, 2130969447
        };
    /**
     * 22 values: five below 2130968576, then 17 larger.
     */
    public static final int[] styleableAttrIds133 = {
                16842766, 16842788, 16843078, 16843486,
                16843487, 2130969079, 2130969080, 2130969159,
                2130969160, 2130969624, 2130969625, 2130969626,
                2130969627, 2130969628, 2130969632, 2130969633,
                2130969634, 2130969638, 2130969666, 2130969667,
                2130969668, 2130969670
        };
    /**
     * Three consecutive values, 2130969495 to 2130969497.
     */
    public static final int[] styleableAttrIds134 = {
                2130969495, 2130969496, 2130969497
        };
    public static final int[] styleableAttrIds135 = {
                16843039, 2130968610, 2130968675, 2130968697,
                2130968700, 2130968701, 2130968981, 2130969290
        };
    /**
     * Five values: four below 2130968576 and one larger at position 4.
     */
    public static final int[] styleableAttrIds136 = {
                16842930, 16843126, 16843131, 16843362,
                2130969404
        };
    /**
     * Two values; the second one also opens styleableAttrIds155.
     */
    public static final int[] styleableAttrIds137 = {
                16842960, 2130968856
        };
    /**
     * Same six values as styleableAttrIds09, as a separate array object.
     */
    public static final int[] styleableAttrIds138 = {
                16843036, 16843156, 16843157, 16843158,
                16843532, 16843533
        };
    /**
     * One value, also the last entry of styleableAttrIds10 and the first of styleableAttrIds11.
     */
    public static final int[] styleableAttrIds139 = {
                16843161
        };
    public static final int[] styleableAttrIds140 = {
                2130968913
        };
    /**
     * 14 values: three below 2130968576, then eleven larger.
     */
    public static final int[] styleableAttrIds141 = {
                16843044, 16843045, 16843074, 2130969481,
                2130969506, 2130969541, 2130969542, 2130969546,
                2130969629, 2130969630, 2130969631, 2130969665,
                2130969672, 2130969673
        };
    /**
     * One value, the second entry of both styleableAttrIds91 and styleableAttrIds92.
     */
    public static final int[] styleableAttrIds142 = {
                2130969685
        };
    /**
     * Ten values: styleableAttrIds36 plus 16843627, 16843628, 2130969547 and 2130969548, merged in
     * ascending order; element for element it equals styleableAttrIds144.
     */
    public static final int[] styleableAttrIds143 = {
                16843247, 16843248, 16843249, 16843627,
                16843628, 2130968929, 2130969539, 2130969540,
                2130969547, 2130969548
        };
    /**
     * Same ten values as styleableAttrIds143, but a separate object.
     */
    public static final int[] styleableAttrIds144 = {
                16843247, 16843248, 16843249, 16843627,
                16843628, 2130968929, 2130969539, 2130969540,
                2130969547, 2130969548
        };
    public static final int[] styleableAttrIds145 = {
                16842754, 16842994, 16843087
        };
    /**
     * 26 values. Gaps at 2130969550, 2130969552, 2130969563, 2130969564, 2130969575, 2130969576,
     * 2130969578 and 2130969580 shift the positions, so the final value, 2130969582, is at
     * position 25.
     */
    public static final int[] styleableAttrIds146 = {
                2130969549, 2130969551, 2130969553, 2130969554,
                2130969555, 2130969556, 2130969557, 2130969558,
                2130969559, 2130969560, 2130969561, 2130969562,
                2130969565, 2130969566, 2130969567, 2130969568,
                2130969569, 2130969570, 2130969571, 2130969572,
                2130969573, 2130969574, 2130969577, 2130969579,
                2130969581, 2130969582
        };
    /**
     * 16 values: twelve below 2130968576, then the four values that also end styleableAttrIds19.
     */
    public static final int[] styleableAttrIds147 = {
                16842901, 16842902, 16842903, 16842904,
                16842906, 16842907, 16843105, 16843106,
                16843107, 16843108, 16843692, 16844165,
                2130969060, 2130969069, 2130969587, 2130969619
        };
    public static final int[] styleableAttrIds148 = {
                2130969617
        };
    /**
     * 65 values, five of them below 2130968576; its final entry, 2130969536, is at position 64.
     */
    public static final int[] styleableAttrIds149 = {
                16842766, 16842906, 16843039, 16843071,
                16843088, 2130968728, 2130968729, 2130968730,
                2130968731, 2130968732, 2130968733, 2130968734,
                2130968735, 2130968736, 2130968737, 2130968738,
                2130968888, 2130968889, 2130968890, 2130968891,
                2130968892, 2130968893, 2130968990, 2130968991,
                2130968992, 2130968993, 2130968994, 2130968995,
                2130969002, 2130969003, 2130969004, 2130969005,
                2130969006, 2130969007, 2130969008, 2130969011,
                2130969084, 2130969085, 2130969086, 2130969087,
                2130969092, 2130969093, 2130969094, 2130969095,
                2130969383, 2130969384, 2130969385, 2130969386,
                2130969387, 2130969398, 2130969399, 2130969400,
                2130969417, 2130969418, 2130969419, 2130969464,
                2130969467, 2130969510, 2130969511, 2130969512,
                2130969513, 2130969514, 2130969534, 2130969535,
                2130969536
        };
    public static final int[] styleableAttrIds150 = {
                16842804, 2130968997, 2130968998
        };
    /**
     * 30 values; the run 2130969645 to 2130969652 fills positions 22 to 29.
     */
    public static final int[] styleableAttrIds151 = {
                16842927, 16843072, 2130968746, 2130968816,
                2130968817, 2130968859, 2130968860, 2130968861,
                2130968862, 2130968863, 2130968864, 2130969259,
                2130969260, 2130969291, 2130969307, 2130969348,
                2130969349, 2130969404, 2130969529, 2130969531,
                2130969532, 2130969641, 2130969645, 2130969646,
                2130969647, 2130969648, 2130969649, 2130969650,
                2130969651, 2130969652
        };
    /**
     * Seven values; 2130968700 at position 6 is the only one above 2130968576.
     */
    public static final int[] styleableAttrIds152 = {
                16842804, 16842965, 16842998, 16843071,
                16843072, 16843087, 2130968700
        };
    /**
     * 11 values, all below 2130968576: the run 16843552 to 16843560, then two more.
     */
    public static final int[] styleableAttrIds153 = {
                16843552, 16843553, 16843554, 16843555,
                16843556, 16843557, 16843558, 16843559,
                16843560, 16843770, 16843840
        };
    /**
     * 11 values: 16842960 at position 0, then ten larger.
     */
    public static final int[] styleableAttrIds154 = {
                16842960, 2130968690, 2130968852, 2130968853,
                2130968966, 2130969165, 2130969335, 2130969388,
                2130969509, 2130969674, 2130969676
        };
    /**
     * Five values; 2130969438 to 2130969441 are consecutive at positions 1 to 4.
     */
    public static final int[] styleableAttrIds155 = {
                2130968856, 2130969438, 2130969439, 2130969440,
                2130969441
        };
    public static final int[] styleableAttrIds156 = {
                16842752, 16842970, 2130969374, 2130969377,
                2130969621
        };
    public static final int[] styleableAttrIds157 = {
                16842964, 2130968700, 2130968701
        };
    /**
     * One value, which also opens styleableAttrIds47, 48, 50 and 76.
     */
    public static final int[] styleableAttrIds158 = {
                16842948
        };
    public static final int[] styleableAttrIds159 = {
                16842960, 16842994, 16842995
        };
    /**
     * 17 values; 2130968967 to 2130968976 fill positions 4 to 13.
     */
    public static final int[] styleableAttrIds160 = {
                2130968723, 2130968825, 2130968826, 2130968828,
                2130968967, 2130968968, 2130968969, 2130968970,
                2130968971, 2130968972, 2130968973, 2130968974,
                2130968975, 2130968976, 2130969590, 2130969609,
                2130969610
        };

    /**
     * Private so that no instance is ever created; the class is used only through its static
     * arrays.
     */
    private R$styleable() {
    }
}
