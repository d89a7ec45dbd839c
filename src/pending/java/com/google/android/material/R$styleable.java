/*
 * Holds pure data and no behavior: 329 public static final int constants whose values run from 0
 * to 64, followed by public static final int arrays of fixed length from 0 to 127 entries. No
 * field refers to another, and nothing in the class writes to a field after its initializer, so
 * callers read fields by name and the order of those reads does not matter. Each array lists its
 * values in strictly ascending order, smaller values before larger ones. The int constants are
 * small enough to act as positions into the longer arrays, but nothing here ties a particular
 * constant to a particular array, so no such pairing can be read from this class alone.
 */
package com.google.android.material;

/**
 * Declared final with only a private constructor, so it can be neither subclassed nor instantiated
 * from other classes; every member is static and is read as R$styleable.NAME. The int fields
 * appear in ASCII order of their names: capitals before lowercase, and a bare letter such as D
 * before D0 and D2. A new int field placed at its sorted spot keeps that order intact.
 */
public final class R$styleable {
    /**
     * Empty body on purpose: the class carries only static data, and a private constructor stops
     * any other class from calling new on it. Code inside the class could still call it, but none
     * does.
     */
    private R$styleable() {
    }

    /**
     * Each int here is a compile-time constant, so every class compiled against it holds its own
     * copy of the number. Changing a value in this class reaches those classes only after they are
     * recompiled as well. Reading one of these ints also does not by itself start the static
     * initialization that builds the arrays further down.
     */
    public static final int A0 = 3;
    /**
     * Many names share one value: A1, A3, C0, C4 and D are all 0, and A4, B1, B3 are all 1. A
     * value alone therefore never identifies which constant produced it, so read each one by name
     * rather than matching on the number.
     */
    public static final int A1 = 0;
    public static final int A3 = 0;
    public static final int A4 = 1;
    /**
     * A6 opens the longest step-by-one run among the ints: A6 through Z6 take 14 to 39, and a7
     * through o7 go on from 40 to 54, each name exactly one above the previous name of that run in
     * sorted order.
     */
    public static final int A6 = 14;
    public static final int A7 = 2;
    public static final int B1 = 1;
    public static final int B3 = 1;
    public static final int B6 = 15;
    /**
     * C0 through Z0 climb from 0 to 23 one per name, and a1 through n1 carry on from 24 to 37. A0
     * sits outside this run at 3, and no int named B0 exists, because that name belongs to an
     * array below and Java allows only one field per name in a class.
     */
    public static final int C0 = 0;
    public static final int C1 = 2;
    public static final int C3 = 2;
    public static final int C4 = 0;
    public static final int C6 = 16;
    /**
     * The bare capitals D through J count 0 to 6, and L through S count 1 to 8. K is missing from
     * this sequence only because K is the name of an array further down.
     */
    public static final int D = 0;
    public static final int D0 = 1;
    public static final int D2 = 0;
    public static final int D4 = 1;
    public static final int D5 = 0;
    public static final int D6 = 17;
    public static final int D7 = 0;
    public static final int E = 1;
    public static final int E0 = 2;
    public static final int E1 = 0;
    public static final int E2 = 1;
    public static final int E3 = 1;
    public static final int E4 = 2;
    public static final int E5 = 1;
    public static final int E6 = 18;
    public static final int E7 = 1;
    public static final int F = 2;
    public static final int F0 = 3;
    public static final int F1 = 1;
    public static final int F2 = 2;
    public static final int F3 = 2;
    public static final int F5 = 2;
    public static final int F6 = 19;
    public static final int F7 = 2;
    public static final int G = 3;
    public static final int G0 = 4;
    public static final int G3 = 3;
    public static final int G5 = 3;
    public static final int G6 = 20;
    public static final int G7 = 3;
    public static final int H = 4;
    public static final int H0 = 5;
    public static final int H1 = 0;
    public static final int H3 = 4;
    public static final int H5 = 4;
    public static final int H6 = 21;
    public static final int H7 = 4;
    public static final int I = 5;
    public static final int I0 = 6;
    public static final int I1 = 1;
    public static final int I3 = 6;
    public static final int I5 = 5;
    public static final int I6 = 22;
    public static final int I7 = 5;
    public static final int J = 6;
    public static final int J0 = 7;
    public static final int J1 = 2;
    public static final int J3 = 7;
    public static final int J5 = 6;
    public static final int J6 = 23;
    public static final int J7 = 6;
    public static final int K0 = 8;
    public static final int K2 = 0;
    public static final int K3 = 8;
    public static final int K5 = 7;
    public static final int K6 = 24;
    public static final int L = 1;
    public static final int L0 = 9;
    public static final int L2 = 1;
    public static final int L3 = 9;
    public static final int L6 = 25;
    public static final int M = 2;
    public static final int M0 = 10;
    public static final int M2 = 2;
    public static final int M6 = 26;
    public static final int N = 3;
    public static final int N0 = 11;
    /**
     * N3 through W3 count from 0 to 9, one per name, with no gaps.
     */
    public static final int N3 = 0;
    public static final int N6 = 27;
    public static final int O = 4;
    public static final int O0 = 12;
    public static final int O3 = 1;
    public static final int O6 = 28;
    public static final int P = 5;
    public static final int P0 = 13;
    public static final int P3 = 2;
    public static final int P6 = 29;
    public static final int Q = 6;
    public static final int Q0 = 14;
    public static final int Q3 = 3;
    public static final int Q6 = 30;
    public static final int R = 7;
    public static final int R0 = 15;
    public static final int R3 = 4;
    public static final int R6 = 31;
    public static final int S = 8;
    public static final int S0 = 16;
    public static final int S3 = 5;
    public static final int S5 = 0;
    public static final int S6 = 32;
    public static final int T0 = 17;
    public static final int T3 = 6;
    public static final int T6 = 33;
    /**
     * U through Z count 0 to 5, and a0 through e0 carry on from 6 to 10, so e0 at 10 is the
     * highest value of that run.
     */
    public static final int U = 0;
    public static final int U0 = 18;
    public static final int U3 = 7;
    public static final int U6 = 34;
    public static final int V = 1;
    public static final int V0 = 19;
    public static final int V3 = 8;
    public static final int V6 = 35;
    public static final int W = 2;
    public static final int W0 = 20;
    public static final int W3 = 9;
    public static final int W5 = 0;
    public static final int W6 = 36;
    public static final int X = 3;
    public static final int X0 = 21;
    public static final int X1 = 0;
    public static final int X4 = 0;
    public static final int X5 = 1;
    public static final int X6 = 37;
    public static final int Y = 4;
    public static final int Y0 = 22;
    public static final int Y1 = 2;
    public static final int Y2 = 0;
    /**
     * Y3, Z3, a3 and b3 run 0 to 3, and a separate run starting at g3 restarts at 0 and goes up to
     * w3 at 16.
     */
    public static final int Y3 = 0;
    public static final int Y5 = 2;
    public static final int Y6 = 38;
    public static final int Z = 5;
    public static final int Z0 = 23;
    public static final int Z1 = 3;
    public static final int Z2 = 1;
    public static final int Z3 = 1;
    public static final int Z5 = 3;
    public static final int Z6 = 39;
    public static final int a0 = 6;
    public static final int a1 = 24;
    public static final int a2 = 4;
    public static final int a3 = 2;
    public static final int a4 = 2;
    public static final int a6 = 4;
    public static final int a7 = 40;
    public static final int b0 = 7;
    public static final int b1 = 25;
    public static final int b2 = 5;
    public static final int b3 = 3;
    public static final int b4 = 3;
    public static final int b6 = 5;
    public static final int b7 = 41;
    public static final int c0 = 8;
    public static final int c1 = 26;
    public static final int c4 = 4;
    public static final int c6 = 6;
    public static final int c7 = 42;
    public static final int d0 = 9;
    public static final int d1 = 27;
    public static final int d2 = 0;
    public static final int d4 = 5;
    public static final int d5 = 0;
    public static final int d6 = 7;
    public static final int d7 = 43;
    public static final int e0 = 10;
    public static final int e1 = 28;
    /**
     * d2 and e2 are 0 and 1, then g2 restarts at 0 and g2 through s2 count up to 12. f2 is absent
     * from the ints because it names an array below.
     */
    public static final int e2 = 1;
    public static final int e3 = 0;
    public static final int e4 = 6;
    public static final int e6 = 8;
    public static final int e7 = 44;
    public static final int f1 = 29;
    /**
     * f4 is 10 while e4 just before it is 6, so the values 7, 8 and 9 carry no name in the a4 to
     * g4 run; a4 through e4 count 2 to 6 and g4 is 11.
     */
    public static final int f4 = 10;
    public static final int f6 = 9;
    public static final int f7 = 45;
    public static final int g1 = 30;
    public static final int g2 = 0;
    public static final int g3 = 0;
    public static final int g4 = 11;
    public static final int g5 = 0;
    public static final int g6 = 10;
    public static final int g7 = 46;
    /**
     * h0 through x0 count 0 to 16 one per name, a run of seventeen consecutive values with no
     * gaps.
     */
    public static final int h0 = 0;
    public static final int h1 = 31;
    public static final int h2 = 1;
    public static final int h3 = 1;
    public static final int h5 = 1;
    /**
     * h6 is 12 although g6 is 10, and i6 is 14, so 11 and 13 are skipped in the a6 to i6 run. The
     * later k6, m6 and n6 through z6 restart at 0 and climb to 13.
     */
    public static final int h6 = 12;
    public static final int h7 = 47;
    public static final int i0 = 1;
    public static final int i1 = 32;
    public static final int i2 = 2;
    public static final int i3 = 2;
    public static final int i4 = 0;
    public static final int i5 = 2;
    public static final int i6 = 14;
    public static final int i7 = 48;
    public static final int j0 = 2;
    public static final int j1 = 33;
    public static final int j2 = 3;
    public static final int j3 = 3;
    public static final int j4 = 1;
    public static final int j5 = 3;
    public static final int j7 = 49;
    public static final int k0 = 3;
    public static final int k1 = 34;
    public static final int k2 = 4;
    public static final int k3 = 4;
    public static final int k5 = 4;
    public static final int k6 = 0;
    public static final int k7 = 50;
    /**
     * The lone lowercase letters l through s count 0 to 7, and v and w take 0 and 1. t, u, x, y
     * and z do not appear among the ints because those names are used by arrays below.
     */
    public static final int l = 0;
    public static final int l0 = 4;
    public static final int l1 = 35;
    public static final int l2 = 5;
    public static final int l3 = 5;
    public static final int l4 = 0;
    public static final int l5 = 5;
    public static final int l7 = 51;
    public static final int m = 1;
    public static final int m0 = 5;
    public static final int m1 = 36;
    public static final int m2 = 6;
    public static final int m3 = 6;
    public static final int m4 = 1;
    public static final int m5 = 6;
    public static final int m6 = 0;
    public static final int m7 = 52;
    public static final int n = 2;
    public static final int n0 = 6;
    public static final int n1 = 37;
    public static final int n2 = 7;
    public static final int n3 = 7;
    public static final int n5 = 7;
    public static final int n6 = 1;
    public static final int n7 = 53;
    public static final int o = 3;
    public static final int o0 = 7;
    /**
     * o1 is 39 while n1 is 37, so 38 has no name in the C0 to q1 run; p1 and q1 continue from 40
     * to 41.
     */
    public static final int o1 = 39;
    public static final int o2 = 8;
    public static final int o3 = 8;
    public static final int o4 = 0;
    public static final int o5 = 8;
    public static final int o6 = 2;
    public static final int o7 = 54;
    public static final int p = 4;
    public static final int p0 = 8;
    public static final int p1 = 40;
    public static final int p2 = 9;
    public static final int p3 = 9;
    public static final int p4 = 1;
    public static final int p5 = 9;
    public static final int p6 = 3;
    /**
     * p7 is 57 while o7 is 54, so the long run that began at A6 skips 55 and 56 here, then resumes
     * one per name from q7 at 58 up to w7 at 64.
     */
    public static final int p7 = 57;
    public static final int q = 5;
    public static final int q0 = 9;
    public static final int q1 = 41;
    public static final int q2 = 10;
    public static final int q3 = 10;
    public static final int q6 = 4;
    public static final int q7 = 58;
    public static final int r = 6;
    public static final int r0 = 10;
    public static final int r2 = 11;
    public static final int r3 = 11;
    public static final int r4 = 0;
    public static final int r5 = 0;
    public static final int r6 = 5;
    public static final int r7 = 59;
    public static final int s = 7;
    public static final int s0 = 11;
    public static final int s1 = 0;
    public static final int s2 = 12;
    public static final int s3 = 12;
    public static final int s4 = 1;
    public static final int s5 = 1;
    public static final int s6 = 6;
    public static final int s7 = 60;
    public static final int t0 = 12;
    public static final int t1 = 1;
    /**
     * t2 is 15 while s2 is 12, so 13 and 14 are skipped in this run; u2 follows at 16.
     */
    public static final int t2 = 15;
    public static final int t3 = 13;
    public static final int t4 = 2;
    public static final int t5 = 2;
    public static final int t6 = 7;
    public static final int t7 = 61;
    public static final int u0 = 13;
    public static final int u1 = 2;
    public static final int u2 = 16;
    public static final int u3 = 14;
    public static final int u5 = 3;
    public static final int u6 = 8;
    public static final int u7 = 62;
    public static final int v = 0;
    public static final int v0 = 14;
    public static final int v1 = 3;
    public static final int v3 = 15;
    public static final int v4 = 0;
    public static final int v5 = 4;
    public static final int v6 = 9;
    public static final int v7 = 63;
    public static final int w = 1;
    public static final int w0 = 15;
    public static final int w1 = 4;
    public static final int w2 = 0;
    public static final int w3 = 16;
    public static final int w4 = 1;
    public static final int w5 = 5;
    public static final int w6 = 10;
    /**
     * w7 at 64 is the largest int in the class. The array l6 holds 65 entries, so 64 is its last
     * valid position, and indexing any array of 64 or fewer entries with this value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int w7 = 64;
    public static final int x0 = 16;
    public static final int x1 = 5;
    /**
     * x3 is 19 while w3 is 16, so 17 and 18 carry no name in the g3 run; y3 follows at 20.
     */
    public static final int x3 = 19;
    public static final int x4 = 2;
    public static final int x5 = 6;
    public static final int x6 = 11;
    public static final int y1 = 6;
    public static final int y2 = 0;
    public static final int y3 = 20;
    /**
     * y5 is 9 while x5 is 6, so 7 and 8 are skipped; r5 through x5 count 0 to 6 and z5 follows at
     * 10.
     */
    public static final int y5 = 9;
    public static final int y6 = 12;
    public static final int y7 = 0;
    public static final int z2 = 1;
    public static final int z4 = 0;
    public static final int z5 = 10;
    public static final int z6 = 13;
    public static final int z7 = 1;
    /**
     * 29 entries, positions 0 to 28. Like every array in the class it ascends strictly, so a new
     * entry belongs at its sorted place, and inserting one shifts the position of each later entry
     * up by one, which changes what any fixed position refers to.
     */
    public static final int[] a = new int[]{2130968691, 2130968698, 2130968699, 2130968859, 2130968860, 2130968861, 2130968862, 2130968863,
            2130968864, 2130968903, 2130968930, 2130968942, 2130968981, 2130969083, 2130969090, 2130969096,
            2130969097, 2130969100, 2130969117, 2130969137, 2130969259, 2130969351, 2130969404, 2130969423,
            2130969424, 2130969529, 2130969533, 2130969641, 2130969653};
    /**
     * A single entry, so 0 is its only valid position; the same value is also the first entry of
     * T1 and of U2.
     */
    public static final int[] b = new int[]{16842931};
    public static final int[] c = new int[]{16843071};
    /**
     * Zero-length array: a loop over it runs no times, and reading any position, even 0, throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] d = new int[0];
    /**
     * 6 entries, positions 0 to 5; its first two values match the first two of a.
     */
    public static final int[] e = new int[]{2130968691, 2130968698, 2130968815, 2130969083, 2130969533, 2130969653};
    public static final int[] f = new int[]{2130969009, 2130969123};
    /**
     * 8 entries: one value below 2130968576 at position 0, then seven larger ones at positions 1
     * to 7.
     */
    public static final int[] g = new int[]{16842994, 2130968747, 2130968748, 2130969248, 2130969249, 2130969344, 2130969482, 2130969484};
    /**
     * Holds the same six values in the same order as N5, yet the two are separate array objects,
     * so == between them is false while Arrays.equals is true, and writing into one leaves the
     * other unchanged.
     */
    public static final int[] h = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * Two entries; the second, 16843161, is also the sole entry of O5 and the first entry of j, so
     * one value can sit at different positions in different arrays.
     */
    public static final int[] i = new int[]{16842960, 16843161};
    public static final int[] j = new int[]{16843161, 16843849, 16843850, 16843851};
    /**
     * 8 entries, positions 0 to 7, with three smaller values ahead of five larger ones.
     */
    public static final int[] k = new int[]{16842964, 16843919, 16844096, 2130968981, 2130969010, 2130969238, 2130969239, 2130969523};
    public static final int[] t = new int[]{2130969517, 2130969518, 2130969520, 2130969521};
    public static final int[] u = new int[]{2130969235, 2130969236};
    public static final int[] x = new int[]{16843033, 2130969507, 2130969639, 2130969640};
    public static final int[] y = new int[]{16843074, 2130969635, 2130969636, 2130969637};
    public static final int[] z = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * 22 entries, positions 0 to 21; one small value at position 0, then twenty-one larger values
     * in ascending order.
     */
    public static final int[] A = new int[]{16842804, 2130968685, 2130968686, 2130968687, 2130968688, 2130968689, 2130968953, 2130968954,
            2130968955, 2130968956, 2130968958, 2130968959, 2130968960, 2130968961, 2130968986, 2130969036,
            2130969060, 2130969069, 2130969162, 2130969241, 2130969587, 2130969619};
    /**
     * 127 entries, positions 0 to 126, the most of any array in the class. Two small values lead
     * at positions 0 and 1, so the first of the larger values, 2130968576, sits at position 2.
     */
    public static final int[] B = new int[]{16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581,
            2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590,
            2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598,
            2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
            2130968607, 2130968608, 2130968613, 2130968660, 2130968661, 2130968662, 2130968663, 2130968684,
            2130968722, 2130968740, 2130968741, 2130968742, 2130968743, 2130968744, 2130968750, 2130968751,
            2130968769, 2130968778, 2130968824, 2130968827, 2130968829, 2130968830, 2130968831, 2130968832,
            2130968833, 2130968841, 2130968842, 2130968849, 2130968874, 2130968920, 2130968925, 2130968926,
            2130968946, 2130968948, 2130968963, 2130968964, 2130968977, 2130968978, 2130968980, 2130969096,
            2130969113, 2130969244, 2130969245, 2130969246, 2130969247, 2130969250, 2130969251, 2130969252,
            2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969380, 2130969381,
            2130969382, 2130969403, 2130969405, 2130969429, 2130969431, 2130969432, 2130969433, 2130969453,
            2130969458, 2130969460, 2130969461, 2130969500, 2130969501, 2130969545, 2130969599, 2130969601,
            2130969602, 2130969603, 2130969605, 2130969606, 2130969607, 2130969608, 2130969614, 2130969615,
            2130969656, 2130969657, 2130969658, 2130969659, 2130969689, 2130969699, 2130969700, 2130969701,
            2130969702, 2130969703, 2130969704, 2130969705, 2130969706, 2130969707, 2130969708};
    /**
     * 7 entries, positions 0 to 6, all of them larger values.
     */
    public static final int[] C = new int[]{2130968692, 2130968702, 2130968704, 2130969098, 2130969292, 2130969358, 2130969688};
    /**
     * 9 entries, positions 0 to 8; a single small value leads at position 0.
     */
    public static final int[] K = new int[]{16843065, 2130969088, 2130969118, 2130969311, 2130969471, 2130969473, 2130969666, 2130969669,
            2130969671};
    /**
     * 11 entries, positions 0 to 10; its last three values also appear in g0 and in J2.
     */
    public static final int[] T = new int[]{2130968700, 2130968981, 2130969022, 2130969023, 2130969024, 2130969025, 2130969026, 2130969091,
            2130969373, 2130969375, 2130969376};
    public static final int[] f0 = new int[]{2130969132};
    /**
     * 18 entries, positions 0 to 17. Two small values come first, so 2130968700 sits at position
     * 2, and positions 12 to 15 hold the same four values that make up J2.
     */
    public static final int[] g0 = new int[]{16843039, 16843840, 2130968700, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716,
            2130968718, 2130968719, 2130968720, 2130969076, 2130969373, 2130969375, 2130969376, 2130969379,
            2130969464, 2130969467};
    public static final int[] y0 = new int[]{2130968669};
    /**
     * 13 entries, positions 0 to 12, with its first value equal to the sole entry of c.
     */
    public static final int[] z0 = new int[]{16843071, 16843072, 2130968755, 2130968756, 2130968757, 2130968759, 2130968760, 2130968761,
            2130968865, 2130968866, 2130968868, 2130968869, 2130968871};
    /**
     * 42 entries, positions 0 to 41: seven small values at positions 0 to 6, then thirty-five
     * larger values from position 7 onward.
     */
    public static final int[] B0 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968772, 2130968773,
            2130968776, 2130968777, 2130968779, 2130968780, 2130968781, 2130968783, 2130968784, 2130968785,
            2130968786, 2130968787, 2130968788, 2130968789, 2130968794, 2130968795, 2130968796, 2130968798,
            2130968808, 2130968809, 2130968810, 2130968811, 2130968812, 2130968813, 2130968814, 2130968999,
            2130969089, 2130969101, 2130969106, 2130969443, 2130969464, 2130969467, 2130969478, 2130969616,
            2130969620};
    public static final int[] r1 = new int[]{2130968771, 2130968790, 2130968791, 2130968792, 2130969462, 2130969485, 2130969487};
    public static final int[] z1 = new int[]{2130969119, 2130969121, 2130969122};
    public static final int[] D1 = new int[]{2130968804, 2130968807};
    public static final int[] G1 = new int[]{2130968805, 2130969284, 2130969463};
    /**
     * 20 entries, positions 0 to 19, all of them larger values.
     */
    public static final int[] K1 = new int[]{2130968819, 2130968820, 2130968872, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016,
            2130969017, 2130969018, 2130969021, 2130969071, 2130969296, 2130969448, 2130969450, 2130969524,
            2130969641, 2130969643, 2130969644, 2130969655};
    public static final int[] L1 = new int[]{2130969171, 2130969172};
    public static final int[] M1 = new int[]{16843173, 16843551, 16844359, 2130968670, 2130969158};
    public static final int[] N1 = new int[]{16843015, 2130968745, 2130968752, 2130968753};
    /**
     * 110 entries, positions 0 to 109. R1 agrees with it at positions 0 to 12, but at position 13
     * R1 holds 16843189 where this array holds 16843551, so the same position reads different
     * values in the two.
     */
    public static final int[] O1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968674, 2130968707,
            2130968708, 2130968709, 2130968764, 2130968854, 2130968855, 2130968952, 2130969040, 2130969041,
            2130969042, 2130969043, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969049,
            2130969050, 2130969051, 2130969052, 2130969054, 2130969055, 2130969056, 2130969057, 2130969058,
            2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180,
            2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188,
            2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196,
            2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204,
            2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212,
            2130969213, 2130969214, 2130969216, 2130969217, 2130969221, 2130969222, 2130969223, 2130969224,
            2130969225, 2130969226, 2130969338, 2130969339, 2130969388, 2130969396, 2130969675, 2130969677,
            2130969690};
    /**
     * 91 entries, positions 0 to 90; it shares many values with O1 and R1, but its values sit at
     * different positions than theirs.
     */
    public static final int[] P1 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040,
            16843071, 16843072, 16843699, 16843700, 16843840, 2130968707, 2130968708, 2130968709, 2130968764,
            2130968851, 2130968854, 2130968855, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044,
            2130969045, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052,
            2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 2130969164, 2130969173, 2130969174,
            2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182,
            2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190,
            2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198,
            2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206,
            2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214,
            2130969216, 2130969217, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226,
            2130969233};
    public static final int[] Q1 = new int[]{2130968857, 2130969401};
    /**
     * 112 entries, positions 0 to 111. It holds every value of O1 except O1's last, 2130969690,
     * plus three more, 16843189, 16843190 and 2130968918, which gives 110 minus 1 plus 3.
     */
    public static final int[] R1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968674, 2130968707, 2130968708, 2130968709, 2130968764, 2130968854, 2130968855, 2130968918,
            2130968952, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046,
            2130969047, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 2130969054, 2130969055,
            2130969056, 2130969057, 2130969058, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177,
            2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185,
            2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193,
            2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201,
            2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209,
            2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969216, 2130969217, 2130969221,
            2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969338, 2130969339, 2130969388,
            2130969396, 2130969675, 2130969677};
    public static final int[] S1 = new int[]{2130969157, 2130969522};
    /**
     * 7 entries, positions 0 to 6; the value at position 0 matches the sole entry of b.
     */
    public static final int[] T1 = new int[]{16842931, 2130969168, 2130969169, 2130969170, 2130969215, 2130969227, 2130969228};
    public static final int[] U1 = new int[]{2130968683, 2130968897, 2130968898, 2130968899, 2130968900, 2130968901, 2130968902, 2130968904,
            2130968906};
    public static final int[] V1 = new int[]{2130968679, 2130968680, 2130968706, 2130968823, 2130968957, 2130969075, 2130969499, 2130969623};
    public static final int[] W1 = new int[]{2130968818, 2130968981, 2130969019, 2130969089, 2130969478, 2130969483};
    public static final int[] c2 = new int[]{2130968710, 2130968711};
    /**
     * 17 entries, positions 0 to 16, with one small value at position 0.
     */
    public static final int[] f2 = new int[]{16842766, 2130968700, 2130968701, 2130968721, 2130968981, 2130968999, 2130969027, 2130969028,
            2130969089, 2130969099, 2130969294, 2130969421, 2130969443, 2130969464, 2130969467, 2130969478,
            2130969684};
    /**
     * Its single value equals the first entry of c2, which holds one more value after it.
     */
    public static final int[] v2 = new int[]{2130968710};
    public static final int[] x2 = new int[]{2130969146, 2130969242};
    public static final int[] A2 = new int[]{2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067};
    /**
     * 10 entries: five small values at positions 0 to 4 and five larger values at positions 5 to
     * 9.
     */
    public static final int[] B2 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969059, 2130969068, 2130969069, 2130969070,
            2130969682};
    public static final int[] C2 = new int[]{16843017, 16843264, 2130969072};
    /**
     * 12 entries, positions 0 to 11, all of them small values.
     */
    public static final int[] G2 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051};
    public static final int[] H2 = new int[]{16843173, 16844052};
    public static final int[] I2 = new int[]{2130968672, 2130968739, 2130968873, 2130968894, 2130969371, 2130969444, 2130969445, 2130969446,
            2130969692};
    /**
     * Four entries, which are the same four values found at positions 12 to 15 of g0.
     */
    public static final int[] J2 = new int[]{2130969373, 2130969375, 2130969376, 2130969379};
    /**
     * 18 entries, positions 0 to 17. All eleven values of K7 appear here at positions 1 to 11,
     * since position 0 holds 16843551 and K7 begins at 16843552.
     */
    public static final int[] N2 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968896, 2130969074, 2130969338, 2130969340, 2130969675, 2130969677};
    /**
     * 20 entries, positions 0 to 19. It matches Q2 at positions 0 to 15, then at position 16 holds
     * 2130969694 where Q2 holds 2130969693. It also lacks N2's 16843552 and 16843553, so from
     * position 1 onward it and N2 differ.
     */
    public static final int[] O2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968896, 2130969074, 2130969338, 2130969340, 2130969675, 2130969677, 2130969694,
            2130969695, 2130969696, 2130969697};
    /**
     * 12 entries, positions 0 to 11, all of them larger values.
     */
    public static final int[] P2 = new int[]{2130968896, 2130968952, 2130969074, 2130969155, 2130969340, 2130969388, 2130969390, 2130969391,
            2130969392, 2130969393, 2130969488, 2130969675};
    /**
     * 20 entries; only positions 16 to 19 differ from O2, with this array running from 2130969693
     * to 2130969696 there.
     */
    public static final int[] Q2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968896, 2130969074, 2130969338, 2130969340, 2130969675, 2130969677, 2130969693,
            2130969694, 2130969695, 2130969696};
    public static final int[] R2 = new int[]{2130969074, 2130969340, 2130969341, 2130969342, 2130969360, 2130969362, 2130969363, 2130969679,
            2130969680, 2130969681};
    /**
     * 68 entries, positions 0 to 67; nine small values lead at positions 0 to 8.
     */
    public static final int[] S2 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968707, 2130968708, 2130968709, 2130968764, 2130968854, 2130968855, 2130969173, 2130969174,
            2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182,
            2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190,
            2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198,
            2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969205, 2130969206, 2130969207,
            2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969216,
            2130969217, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969293,
            2130969298, 2130969310, 2130969314};
    /**
     * 9 entries: five small values at positions 0 to 4, then four larger values at positions 5 to
     * 8.
     */
    public static final int[] T2 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968942, 2130968947, 2130969305, 2130969477};
    public static final int[] U2 = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] V2 = new int[]{2130969116, 2130969120};
    public static final int[] W2 = new int[]{16843436, 16843437};
    public static final int[] X2 = new int[]{2130968693, 2130968694, 2130968695, 2130968696};
    public static final int[] c3 = new int[]{2130969261, 2130969262, 2130969263, 2130969264, 2130969265};
    public static final int[] d3 = new int[]{16843296};
    /**
     * 21 entries, positions 0 to 20; six small values come first.
     */
    public static final int[] f3 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968700, 2130968701, 2130968882,
            2130968981, 2130969100, 2130969102, 2130969103, 2130969104, 2130969107, 2130969108, 2130969443,
            2130969464, 2130969467, 2130969525, 2130969526};
    public static final int[] z3 = new int[]{2130968770, 2130969462, 2130969487};
    /**
     * 10 entries, positions 0 to 9, with one small value at position 0.
     */
    public static final int[] D3 = new int[]{16843277, 2130968907, 2130968908, 2130968909, 2130968910, 2130969357, 2130969430, 2130969722,
            2130969723, 2130969724};
    public static final int[] M3 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969130, 2130969139, 2130969140, 2130969147,
            2130969148, 2130969152};
    /**
     * 12 entries, positions 0 to 11; one small value at position 0.
     */
    public static final int[] X3 = new int[]{16843237, 2130968758, 2130968772, 2130968774, 2130968775, 2130968776, 2130969443, 2130969464,
            2130969467, 2130969519, 2130969525, 2130969526};
    /**
     * Same two values in the same order as k4 on the next line, but held in a separate array
     * object; its last value is also the sole entry of R5.
     */
    public static final int[] h4 = new int[]{2130968752, 2130969685};
    public static final int[] k4 = new int[]{2130968752, 2130969685};
    public static final int[] n4 = new int[]{2130969464, 2130969467};
    /**
     * Three entries that agree with u4 at positions 1 and 2 and differ only at position 0, where
     * this array holds 16843958 and u4 holds 16842804.
     */
    public static final int[] q4 = new int[]{16843958, 16844159, 2130969241};
    public static final int[] u4 = new int[]{16842804, 16844159, 2130969241};
    public static final int[] y4 = new int[]{2130968806, 2130969156};
    public static final int[] B4 = new int[]{2130969350, 2130969530, 2130969642};
    public static final int[] F4 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * 23 entries, positions 0 to 22: thirteen small values, then ten larger values from position
     * 13 onward.
     */
    public static final int[] G4 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968671, 2130968858,
            2130969107, 2130969108, 2130969359, 2130969472, 2130969661};
    /**
     * 9 entries: seven small values at positions 0 to 6, then two larger values at positions 7 and
     * 8.
     */
    public static final int[] H4 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969420, 2130969527};
    public static final int[] I4 = new int[]{2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322};
    public static final int[] J4 = new int[]{2130968674, 2130968952, 2130969337, 2130969339, 2130969388, 2130969675};
    public static final int[] K4 = new int[]{2130969361, 2130969364};
    public static final int[] L4 = new int[]{2130968677, 2130968895, 2130969164, 2130969323, 2130969338, 2130969479};
    public static final int[] M4 = new int[]{2130968911, 2130969165};
    public static final int[] N4 = new int[]{2130969584, 2130969585, 2130969586};
    /**
     * 11 entries, positions 0 to 10, all of them larger values.
     */
    public static final int[] O4 = new int[]{2130968700, 2130968981, 2130969129, 2130969134, 2130969135, 2130969138, 2130969150, 2130969151,
            2130969152, 2130969161, 2130969307};
    public static final int[] P4 = new int[]{2130969082, 2130969308};
    /**
     * 23 entries, positions 0 to 22; three small values lead at positions 0 to 2.
     */
    public static final int[] Q4 = new int[]{16842964, 16842973, 16843039, 2130968981, 2130969082, 2130969129, 2130969131, 2130969133,
            2130969134, 2130969135, 2130969136, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143,
            2130969144, 2130969145, 2130969149, 2130969152, 2130969307, 2130969464, 2130969467};
    public static final int[] R4 = new int[]{2130968803, 2130969583};
    /**
     * 12 entries, positions 0 to 11, all of them larger values.
     */
    public static final int[] S4 = new int[]{2130968949, 2130968950, 2130968951, 2130969240, 2130969289, 2130969297, 2130969343, 2130969355,
            2130969365, 2130969662, 2130969663, 2130969664};
    public static final int[] T4 = new int[]{16843126, 16843465, 2130969370};
    public static final int[] U4 = new int[]{2130969516};
    public static final int[] V4 = new int[]{16842972, 16843551, 2130969204, 2130969338, 2130969690};
    public static final int[] W4 = new int[]{2130969284};
    public static final int[] Y4 = new int[]{2130969312, 2130969687};
    public static final int[] Z4 = new int[]{2130969372, 2130969378};
    /**
     * 12 entries: three small values at positions 0 to 2, then nine larger ones.
     */
    public static final int[] a5 = new int[]{16842948, 16842987, 16842993, 2130969029, 2130969030, 2130969031, 2130969032, 2130969033,
            2130969166, 2130969442, 2130969498, 2130969508};
    public static final int[] b5 = new int[]{2130969125};
    public static final int[] c5 = new int[]{2130968717};
    /**
     * 17 entries, positions 0 to 16; four small values at positions 0 to 3.
     */
    public static final int[] e5 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968808, 2130968850, 2130968912, 2130969077,
            2130969110, 2130969163, 2130969426, 2130969427, 2130969451, 2130969452, 2130969528, 2130969537,
            2130969691};
    public static final int[] f5 = new int[]{2130968877, 2130968878, 2130968879, 2130968880, 2130968881, 2130968883, 2130968884, 2130968885,
            2130968886, 2130968887};
    /**
     * 11 entries, positions 0 to 10; its first seven values are consecutive from 2130968865 to
     * 2130968871.
     */
    public static final int[] q5 = new int[]{2130968865, 2130968866, 2130968867, 2130968868, 2130968869, 2130968870, 2130968871, 2130969464,
            2130969467, 2130969525, 2130969526};
    /**
     * 22 entries, positions 0 to 21: five small values, then seventeen larger ones from position 5
     * onward.
     */
    public static final int[] A5 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969079, 2130969080, 2130969159, 2130969160,
            2130969624, 2130969625, 2130969626, 2130969627, 2130969628, 2130969632, 2130969633, 2130969634,
            2130969638, 2130969666, 2130969667, 2130969668, 2130969670};
    public static final int[] B5 = new int[]{2130969495, 2130969496, 2130969497};
    public static final int[] C5 = new int[]{16843039, 2130968610, 2130968675, 2130968697, 2130968700, 2130968701, 2130968981, 2130969290};
    /**
     * 5 entries, positions 0 to 4; four small values and one larger one at position 4.
     */
    public static final int[] L5 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969404};
    public static final int[] M5 = new int[]{16842960, 2130968856};
    /**
     * Same six values in the same order as h, held in a separate array object.
     */
    public static final int[] N5 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] O5 = new int[]{16843161};
    public static final int[] P5 = new int[]{2130968913};
    /**
     * 14 entries, positions 0 to 13; three small values lead.
     */
    public static final int[] Q5 = new int[]{16843044, 16843045, 16843074, 2130969481, 2130969506, 2130969541, 2130969542, 2130969546,
            2130969629, 2130969630, 2130969631, 2130969665, 2130969672, 2130969673};
    public static final int[] R5 = new int[]{2130969685};
    public static final int[] T5 = new int[]{16842754, 16842994, 16843087};
    /**
     * 26 entries, positions 0 to 25, all of them larger values.
     */
    public static final int[] U5 = new int[]{2130969549, 2130969551, 2130969553, 2130969554, 2130969555, 2130969556, 2130969557, 2130969558,
            2130969559, 2130969560, 2130969561, 2130969562, 2130969565, 2130969566, 2130969567, 2130969568,
            2130969569, 2130969570, 2130969571, 2130969572, 2130969573, 2130969574, 2130969577, 2130969579,
            2130969581, 2130969582};
    /**
     * 16 entries: twelve small values at positions 0 to 11, then four larger ones at positions 12
     * to 15.
     */
    public static final int[] V5 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969060, 2130969069, 2130969587, 2130969619};
    public static final int[] j6 = new int[]{2130969617};
    /**
     * 65 entries, positions 0 to 64: five small values at positions 0 to 4, then sixty larger ones
     * from position 5 onward.
     */
    public static final int[] l6 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 2130968728, 2130968729, 2130968730, 2130968731,
            2130968732, 2130968733, 2130968734, 2130968735, 2130968736, 2130968737, 2130968738, 2130968888,
            2130968889, 2130968890, 2130968891, 2130968892, 2130968893, 2130968990, 2130968991, 2130968992,
            2130968993, 2130968994, 2130968995, 2130969002, 2130969003, 2130969004, 2130969005, 2130969006,
            2130969007, 2130969008, 2130969011, 2130969084, 2130969085, 2130969086, 2130969087, 2130969092,
            2130969093, 2130969094, 2130969095, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387,
            2130969398, 2130969399, 2130969400, 2130969417, 2130969418, 2130969419, 2130969464, 2130969467,
            2130969510, 2130969511, 2130969512, 2130969513, 2130969514, 2130969534, 2130969535, 2130969536};
    public static final int[] x7 = new int[]{16842804, 2130968997, 2130968998};
    /**
     * 30 entries, positions 0 to 29. The six values 2130968859 to 2130968864 sit at positions 5 to
     * 10 here but at positions 3 to 8 in a, so a shared value does not keep its position across
     * arrays.
     */
    public static final int[] B7 = new int[]{16842927, 16843072, 2130968746, 2130968816, 2130968817, 2130968859, 2130968860, 2130968861,
            2130968862, 2130968863, 2130968864, 2130969259, 2130969260, 2130969291, 2130969307, 2130969348,
            2130969349, 2130969404, 2130969529, 2130969531, 2130969532, 2130969641, 2130969645, 2130969646,
            2130969647, 2130969648, 2130969649, 2130969650, 2130969651, 2130969652};
    /**
     * 7 entries, positions 0 to 6; six small values and one larger one at position 6.
     */
    public static final int[] C7 = new int[]{16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968700};
    /**
     * 11 entries, positions 0 to 10, all of them small values.
     */
    public static final int[] K7 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840};
    /**
     * 11 entries, positions 0 to 10, with one small value at position 0.
     */
    public static final int[] L7 = new int[]{16842960, 2130968690, 2130968852, 2130968853, 2130968966, 2130969165, 2130969335, 2130969388,
            2130969509, 2130969674, 2130969676};
    public static final int[] M7 = new int[]{2130968856, 2130969438, 2130969439, 2130969440, 2130969441};
    /**
     * 5 entries: two small values at positions 0 and 1, then three larger ones.
     */
    public static final int[] N7 = new int[]{16842752, 16842970, 2130969374, 2130969377, 2130969621};
    public static final int[] O7 = new int[]{16842964, 2130968700, 2130968701};
    /**
     * A single entry, so 0 is its only valid position.
     */
    public static final int[] P7 = new int[]{16842948};
    /**
     * 3 entries, positions 0 to 2, all of them small values.
     */
    public static final int[] Q7 = new int[]{16842960, 16842994, 16842995};
}
