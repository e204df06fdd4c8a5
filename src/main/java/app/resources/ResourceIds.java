/*
 * Holds fixed integer tables with no behavior: scalar int constants grouped by letter and numeric
 * suffix, and int arrays of larger values. All of them are public static final, so code reads them
 * by name without an instance. Within one suffix family the scalars mostly count upward by one
 * from letter to letter, and the same number recurs under many names, so a value alone does not
 * tell which field it came from. Each non-empty array lists its values in strictly ascending
 * order, and many values recur across several arrays.
 */
package app.resources;

/**
 * Declared final so it cannot be subclassed; it has no instance fields or methods, so an instance
 * would carry no state and every field is read statically.
 */
public final class ResourceIds {

    /**
     * Each scalar below is a constant variable in the Java sense, a static final int with a
     * literal initializer, so javac copies its number into every class that reads it. After
     * changing a value, recompile all readers or they keep the old number. The suffix-0 family
     * starts here: valueA0 = 29 through valueG0 = 35 rise by one per letter.
     */
    public static final int valueA0 = 29;
    /**
     * The suffix-1 family restarts several times: A1 and B1 are 1 and 2, I1 to L1 run 0 to 3, and
     * O1 to Z1 run 0 to 11, so for example valueB1, valueK1 and valueQ1 all equal 2.
     */
    public static final int valueA1 = 1;
    /**
     * The suffix-2 values form short runs that each begin at 0 or 1 (A2 = 9 stands apart), e.g.
     * D2, E2 = 0, 1 and O2, P2, Q2 = 0, 1, 2.
     */
    public static final int valueA2 = 9;
    /**
     * The suffix-4 family has no gap: it climbs by exactly one per letter from valueA4 = 6 to
     * valueZ4 = 31, 26 letters covering 6 to 31. Adding a letter inside this run while keeping it
     * consecutive means renumbering every later letter.
     */
    public static final int valueA4 = 6;

    public static final int valueB0 = 30;
    public static final int valueB1 = 2;
    public static final int valueB4 = 7;

    public static final int valueC0 = 31;
    /**
     * The suffix-3 run begins with C3, D3, E3 = 0, 1, 2, then restarts at valueG3 = 0 and climbs
     * one per letter up to valueZ3 = 19.
     */
    public static final int valueC3 = 0;
    public static final int valueC4 = 8;

    /**
     * The unsuffixed constants come in separate runs: D to H give 0 to 4, L to U give 0 to 9, then
     * valueY = 0 and valueZ = 2. Because equal numbers sit under different names, two of them can
     * never both be case labels in one switch, which Java rejects as a duplicate label.
     */
    public static final int valueD = 0;
    public static final int valueD0 = 32;
    public static final int valueD2 = 0;
    public static final int valueD3 = 1;
    public static final int valueD4 = 9;

    public static final int valueE = 1;
    public static final int valueE0 = 33;
    public static final int valueE2 = 1;
    public static final int valueE3 = 2;
    public static final int valueE4 = 10;

    public static final int valueF = 2;
    public static final int valueF0 = 34;
    public static final int valueF4 = 11;

    public static final int valueG = 3;
    public static final int valueG0 = 35;
    /**
     * valueG2 and valueG3 are both 0, so comparing a number against them cannot show which of the
     * two a caller meant.
     */
    public static final int valueG2 = 0;
    public static final int valueG3 = 0;
    public static final int valueG4 = 12;

    public static final int valueH = 4;
    /**
     * In the suffix-0 run, 36 is skipped: valueG0 is 35 and valueH0 is 37, after which I0 and J0
     * continue at 38 and 39.
     */
    public static final int valueH0 = 37;
    public static final int valueH3 = 1;
    public static final int valueH4 = 13;

    public static final int valueI0 = 38;
    public static final int valueI1 = 0;
    public static final int valueI2 = 0;
    public static final int valueI3 = 2;
    public static final int valueI4 = 14;

    public static final int valueJ0 = 39;
    public static final int valueJ1 = 1;
    public static final int valueJ2 = 1;
    public static final int valueJ3 = 3;
    public static final int valueJ4 = 15;

    public static final int valueK1 = 2;
    public static final int valueK3 = 4;
    public static final int valueK4 = 16;

    public static final int valueL = 0;
    /**
     * Suffix-0 restarts at valueL0 = 0 and climbs to valueQ0 = 5, overlapping numbers already used
     * by other names.
     */
    public static final int valueL0 = 0;
    public static final int valueL1 = 3;
    public static final int valueL2 = 0;
    public static final int valueL3 = 5;
    public static final int valueL4 = 17;

    public static final int valueM = 1;
    public static final int valueM0 = 1;
    public static final int valueM2 = 1;
    public static final int valueM3 = 6;
    public static final int valueM4 = 18;

    public static final int valueN = 2;
    public static final int valueN0 = 2;
    public static final int valueN3 = 7;
    public static final int valueN4 = 19;

    public static final int valueO = 3;
    public static final int valueO0 = 3;
    public static final int valueO1 = 0;
    public static final int valueO2 = 0;
    public static final int valueO3 = 8;
    public static final int valueO4 = 20;

    public static final int valueP = 4;
    public static final int valueP0 = 4;
    public static final int valueP1 = 1;
    public static final int valueP2 = 1;
    public static final int valueP3 = 9;
    public static final int valueP4 = 21;

    public static final int valueQ = 5;
    public static final int valueQ0 = 5;
    public static final int valueQ1 = 2;
    public static final int valueQ2 = 2;
    public static final int valueQ3 = 10;
    public static final int valueQ4 = 22;

    public static final int valueR = 6;
    public static final int valueR1 = 3;
    public static final int valueR3 = 11;
    public static final int valueR4 = 23;

    public static final int valueS = 7;
    public static final int valueS1 = 4;
    public static final int valueS3 = 12;
    public static final int valueS4 = 24;

    public static final int valueT = 8;
    public static final int valueT1 = 5;
    public static final int valueT3 = 13;
    public static final int valueT4 = 25;

    public static final int valueU = 9;
    public static final int valueU1 = 6;
    public static final int valueU3 = 14;
    public static final int valueU4 = 26;

    public static final int valueV1 = 7;
    public static final int valueV3 = 15;
    public static final int valueV4 = 27;

    public static final int valueW1 = 8;
    public static final int valueW3 = 16;
    public static final int valueW4 = 28;

    public static final int valueX1 = 9;
    public static final int valueX3 = 17;
    public static final int valueX4 = 29;

    public static final int valueY = 0;
    public static final int valueY1 = 10;
    public static final int valueY3 = 18;
    public static final int valueY4 = 30;

    public static final int valueZ = 2;
    public static final int valueZ1 = 11;
    public static final int valueZ3 = 19;
    public static final int valueZ4 = 31;

    /**
     * The lowercase suffix-0 family runs without a gap from valueLowerA0 = 3 to valueLowerZ0 = 28,
     * one step per letter.
     */
    public static final int valueLowerA0 = 3;
    /**
     * Lowercase suffix-1 restarts often: a1, b1 = 0, 1; d1 to o1 = 0 to 11; then p1 = 14 and q1 =
     * 15, with 12 and 13 unused; s1, u1 and z1 each begin again at 0.
     */
    public static final int valueLowerA1 = 0;
    /**
     * Lowercase suffix-2 runs a2 to d2 as 12 to 15, jumps to e2 = 18 and f2 = 19, then restarts
     * with i2 to p2 as 1 to 8 and r2 to z2 as 0 to 8.
     */
    public static final int valueLowerA2 = 12;
    /**
     * Lowercase suffix-4 gives a4 to e4 as 20 to 24, then g4 to q4 as 0 to 10, then r4 = 12 and s4
     * = 14, and finally u4 to z4 as 0 to 5.
     */
    public static final int valueLowerA4 = 20;
    /**
     * Lowercase suffix-5 climbs from a5 = 32 to k5 = 42, skips 43 and 44 to l5 = 45, reaches p5 =
     * 49, then restarts at r5 = 0.
     */
    public static final int valueLowerA5 = 32;

    public static final int valueLowerB0 = 4;
    public static final int valueLowerB1 = 1;
    public static final int valueLowerB2 = 13;
    /**
     * Lowercase suffix-3 starts with b3 = 0, then e3 to n3 run 0 to 9, and q3 to v3 run 0 to 5
     * after a fresh start.
     */
    public static final int valueLowerB3 = 0;
    public static final int valueLowerB4 = 21;
    public static final int valueLowerB5 = 33;

    public static final int valueLowerC0 = 5;
    public static final int valueLowerC2 = 14;
    public static final int valueLowerC4 = 22;
    public static final int valueLowerC5 = 34;

    public static final int valueLowerD0 = 6;
    public static final int valueLowerD1 = 0;
    public static final int valueLowerD2 = 15;
    public static final int valueLowerD4 = 23;
    public static final int valueLowerD5 = 35;

    public static final int valueLowerE0 = 7;
    public static final int valueLowerE1 = 1;
    public static final int valueLowerE2 = 18;
    public static final int valueLowerE3 = 0;
    public static final int valueLowerE4 = 24;
    public static final int valueLowerE5 = 36;

    public static final int valueLowerF0 = 8;
    public static final int valueLowerF1 = 2;
    public static final int valueLowerF2 = 19;
    public static final int valueLowerF3 = 1;
    public static final int valueLowerF5 = 37;

    public static final int valueLowerG0 = 9;
    public static final int valueLowerG1 = 3;
    public static final int valueLowerG3 = 2;
    public static final int valueLowerG4 = 0;
    public static final int valueLowerG5 = 38;

    public static final int valueLowerH0 = 10;
    public static final int valueLowerH1 = 4;
    public static final int valueLowerH3 = 3;
    public static final int valueLowerH4 = 1;
    public static final int valueLowerH5 = 39;

    public static final int valueLowerI0 = 11;
    public static final int valueLowerI1 = 5;
    public static final int valueLowerI2 = 1;
    public static final int valueLowerI3 = 4;
    public static final int valueLowerI4 = 2;
    public static final int valueLowerI5 = 40;

    public static final int valueLowerJ0 = 12;
    public static final int valueLowerJ1 = 6;
    public static final int valueLowerJ2 = 2;
    public static final int valueLowerJ3 = 5;
    public static final int valueLowerJ4 = 3;
    public static final int valueLowerJ5 = 41;

    public static final int valueLowerK0 = 13;
    public static final int valueLowerK1 = 7;
    public static final int valueLowerK2 = 3;
    public static final int valueLowerK3 = 6;
    public static final int valueLowerK4 = 4;
    public static final int valueLowerK5 = 42;

    /**
     * The unsuffixed lowercase names run l to s as 0 to 7, then restart with valueLowerV = 0 and
     * valueLowerW = 1.
     */
    public static final int valueLowerL = 0;
    public static final int valueLowerL0 = 14;
    public static final int valueLowerL1 = 8;
    public static final int valueLowerL2 = 4;
    public static final int valueLowerL3 = 7;
    public static final int valueLowerL4 = 5;
    /**
     * Here the suffix-5 count jumps from 42 at valueLowerK5 to 45; m5 to p5 then continue at 46 to
     * 49.
     */
    public static final int valueLowerL5 = 45;

    public static final int valueLowerM = 1;
    public static final int valueLowerM0 = 15;
    public static final int valueLowerM1 = 9;
    public static final int valueLowerM2 = 5;
    public static final int valueLowerM3 = 8;
    public static final int valueLowerM4 = 6;
    public static final int valueLowerM5 = 46;

    public static final int valueLowerN = 2;
    public static final int valueLowerN0 = 16;
    public static final int valueLowerN1 = 10;
    public static final int valueLowerN2 = 6;
    public static final int valueLowerN3 = 9;
    public static final int valueLowerN4 = 7;
    public static final int valueLowerN5 = 47;

    public static final int valueLowerO = 3;
    public static final int valueLowerO0 = 17;
    public static final int valueLowerO1 = 11;
    public static final int valueLowerO2 = 7;
    public static final int valueLowerO4 = 8;
    public static final int valueLowerO5 = 48;

    public static final int valueLowerP = 4;
    public static final int valueLowerP0 = 18;
    /**
     * valueLowerP1 jumps to 14 after valueLowerO1 = 11; valueLowerQ1 follows at 15.
     */
    public static final int valueLowerP1 = 14;
    public static final int valueLowerP2 = 8;
    public static final int valueLowerP4 = 9;
    public static final int valueLowerP5 = 49;

    public static final int valueLowerQ = 5;
    public static final int valueLowerQ0 = 19;
    public static final int valueLowerQ1 = 15;
    public static final int valueLowerQ3 = 0;
    public static final int valueLowerQ4 = 10;

    public static final int valueLowerR = 6;
    public static final int valueLowerR0 = 20;
    public static final int valueLowerR2 = 0;
    public static final int valueLowerR3 = 1;
    public static final int valueLowerR4 = 12;
    /**
     * Suffix-5 begins a new run at 0 here, continuing with s5 = 1 and t5 = 2.
     */
    public static final int valueLowerR5 = 0;

    public static final int valueLowerS = 7;
    public static final int valueLowerS0 = 21;
    public static final int valueLowerS1 = 0;
    public static final int valueLowerS2 = 1;
    public static final int valueLowerS3 = 2;
    public static final int valueLowerS4 = 14;
    public static final int valueLowerS5 = 1;

    public static final int valueLowerT0 = 22;
    public static final int valueLowerT2 = 2;
    public static final int valueLowerT3 = 3;
    public static final int valueLowerT5 = 2;

    public static final int valueLowerU0 = 23;
    public static final int valueLowerU1 = 0;
    public static final int valueLowerU2 = 3;
    public static final int valueLowerU3 = 4;
    public static final int valueLowerU4 = 0;

    /**
     * A second unsuffixed lowercase run starts at 0 here, followed by valueLowerW = 1.
     */
    public static final int valueLowerV = 0;
    public static final int valueLowerV0 = 24;
    public static final int valueLowerV1 = 1;
    public static final int valueLowerV2 = 4;
    public static final int valueLowerV3 = 5;
    public static final int valueLowerV4 = 1;

    public static final int valueLowerW = 1;
    public static final int valueLowerW0 = 25;
    public static final int valueLowerW2 = 5;
    public static final int valueLowerW4 = 2;

    public static final int valueLowerX0 = 26;
    public static final int valueLowerX2 = 6;
    public static final int valueLowerX4 = 3;

    public static final int valueLowerY0 = 27;
    public static final int valueLowerY2 = 7;
    public static final int valueLowerY4 = 4;

    /**
     * valueLowerZ0 = 28 ends the lowercase suffix-0 run that began at 3.
     */
    public static final int valueLowerZ0 = 28;
    public static final int valueLowerZ1 = 0;
    public static final int valueLowerZ2 = 8;
    public static final int valueLowerZ4 = 5;

    /**
     * The arrays are not constant variables. They are built once when the class initializes, and
     * each read of a field yields that same shared instance rather than a copy. idsLowerA holds 29
     * values in strictly ascending order. Because of that order, Arrays.binarySearch on it returns
     * correct results; an entry added out of order would make such searches miss.
     */
    public static final int[] idsLowerA = {
            2130968643, 2130968650, 2130968651, 2130968826, 2130968827, 2130968828, 2130968829, 2130968830, 2130968831, 2130968867, 2130968887, 2130968888, 2130968912, 2130968996, 2130969002, 2130969011, 2130969012, 2130969014, 2130969032, 2130969046, 2130969165, 2130969232, 2130969278, 2130969282, 2130969283, 2130969405, 2130969408, 2130969499, 2130969509
    };
    /**
     * A single value that also opens idsW0 and idsF1.
     */
    public static final int[] idsLowerB = {
            16842931
    };
    /**
     * Its single value is also the first element of idsW.
     */
    public static final int[] idsLowerC = {
            16843071
    };
    /**
     * Empty array: length is 0, a for loop over it runs zero times, idsLowerD[0] throws
     * ArrayIndexOutOfBoundsException, and Arrays.binarySearch returns -1, the encoding of
     * insertion point 0.
     */
    public static final int[] idsLowerD = {
    };
    /**
     * Five of its six values also appear in idsLowerA; 2130968788 is the one that does not.
     */
    public static final int[] idsLowerE = {
            2130968643, 2130968650, 2130968788, 2130968996, 2130969408, 2130969509
    };
    public static final int[] idsLowerF = {
            2130968933, 2130969033
    };
    /**
     * Where one array holds both sizes of value, the smaller ones come first, as the ascending
     * order requires; here 16842994 precedes the seven larger ones.
     */
    public static final int[] idsLowerG = {
            16842994, 2130968708, 2130968709, 2130969153, 2130969154, 2130969228, 2130969364, 2130969367
    };
    /**
     * idsLowerH and idsLowerX3 hold the same six values in the same order but are distinct
     * objects: == between them is false while Arrays.equals is true, and a write to one leaves the
     * other unchanged.
     */
    public static final int[] idsLowerH = {
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };
    /**
     * 16843161 here is also the first value of idsLowerJ and the only value of idsLowerY3.
     */
    public static final int[] idsLowerI = {
            16842960, 16843161
    };
    public static final int[] idsLowerJ = {
            16843161, 16843849, 16843850, 16843851
    };
    /**
     * 2130968912 recurs in idsLowerA, idsI, idsJ, idsY0, idsLowerC1, idsN1, idsU2 and idsLowerP3
     * as well, so finding it does not tell which array it came from.
     */
    public static final int[] idsLowerK = {
            16842964, 16843919, 16844096, 2130968912, 2130968934, 2130969144, 2130969145, 2130969399
    };
    /**
     * Four ascending values, the first two consecutive, the last two consecutive.
     */
    public static final int[] idsLowerT = {
            2130969393, 2130969394, 2130969396, 2130969397
    };
    public static final int[] idsLowerU = {
            2130969141, 2130969142
    };
    public static final int[] idsLowerX = {
            16843033, 2130969383, 2130969497, 2130969498
    };
    public static final int[] idsLowerY = {
            16843074, 2130969494, 2130969495, 2130969496
    };
    public static final int[] idsLowerZ = {
            16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };
    /**
     * Starts with 16842804, which also opens idsLowerZ, idsX, idsN2 and idsLowerQ5; its last four
     * values equal the last four of idsLowerF4.
     */
    public static final int[] idsA = {
            16842804, 2130968637, 2130968638, 2130968639, 2130968640, 2130968641, 2130968896, 2130968897, 2130968898, 2130968899, 2130968901, 2130968902, 2130968903, 2130968904, 2130968915, 2130968956, 2130968978, 2130968987, 2130969066, 2130969147, 2130969445, 2130969478
    };
    /**
     * The largest table: two smaller values, then long ascending runs of consecutive larger values
     * broken by gaps. For example it runs 2130968579 to 2130968591 and resumes at 2130968593, so
     * 2130968592 is not here, though idsS2 contains it.
     */
    public static final int[] idsB = {
            16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968615, 2130968616, 2130968617, 2130968618, 2130968619, 2130968636, 2130968684, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705, 2130968711, 2130968712, 2130968744, 2130968751, 2130968794, 2130968795, 2130968796, 2130968797, 2130968798, 2130968799, 2130968800, 2130968807, 2130968808, 2130968815, 2130968839, 2130968884, 2130968885, 2130968886, 2130968889, 2130968891, 2130968906, 2130968907, 2130968909, 2130968910, 2130968911, 2130969011, 2130969027, 2130969149, 2130969150, 2130969151, 2130969152, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969253, 2130969254, 2130969255, 2130969277, 2130969279, 2130969290, 2130969292, 2130969293, 2130969294, 2130969324, 2130969325, 2130969326, 2130969327, 2130969375, 2130969376, 2130969412, 2130969456, 2130969458, 2130969459, 2130969460, 2130969462, 2130969463, 2130969464, 2130969465, 2130969473, 2130969474, 2130969511, 2130969512, 2130969513, 2130969514, 2130969545, 2130969560, 2130969561, 2130969562, 2130969563, 2130969564, 2130969565, 2130969566, 2130969567, 2130969568, 2130969569
    };
    public static final int[] idsC = {
            2130968644, 2130968654, 2130968656, 2130969192, 2130969238
    };
    /**
     * idsI and idsJ share their first two values, 2130968652 and 2130968912; 2130968652 also
     * appears in idsK, idsLowerC1, idsN1 and idsLowerW5.
     */
    public static final int[] idsI = {
            2130968652, 2130968912, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130969003
    };
    public static final int[] idsJ = {
            2130968652, 2130968912, 2130969038, 2130969041, 2130969043, 2130969044, 2130969047, 2130969059, 2130969060, 2130969061, 2130969065, 2130969198
    };
    /**
     * The pair 2130969329 and 2130969332 at its end also forms all of idsH2 and appears in idsX,
     * idsLowerC1, idsN1, idsB2 and idsLowerT4.
     */
    public static final int[] idsK = {
            16843840, 2130968652, 2130968672, 2130968673, 2130968674, 2130968675, 2130968677, 2130968678, 2130968679, 2130969329, 2130969332
    };
    public static final int[] idsV = {
            2130968620
    };
    public static final int[] idsW = {
            16843071, 16843072, 2130968722, 2130968723, 2130968724, 2130968726, 2130968727, 2130968728, 2130968832, 2130968833, 2130968834, 2130968835, 2130968836
    };
    /**
     * Holds 40 values: six smaller ones followed by 34 larger ones in ascending order.
     */
    public static final int[] idsX = {
            16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968747, 2130968748, 2130968750, 2130968752, 2130968753, 2130968754, 2130968756, 2130968757, 2130968758, 2130968759, 2130968760, 2130968761, 2130968762, 2130968767, 2130968768, 2130968769, 2130968771, 2130968781, 2130968782, 2130968783, 2130968784, 2130968785, 2130968786, 2130968787, 2130968924, 2130969001, 2130969015, 2130969019, 2130969307, 2130969329, 2130969332, 2130969360, 2130969475, 2130969483
    };
    public static final int[] idsK0 = {
            2130968746, 2130968763, 2130968764, 2130968765, 2130969368, 2130969369
    };
    /**
     * Sixteen values; the run 2130968935 to 2130968941 is consecutive, the rest are spread.
     */
    public static final int[] idsR0 = {
            2130968791, 2130968792, 2130968837, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130969319, 2130969321, 2130969400, 2130969499, 2130969500, 2130969510
    };
    public static final int[] idsS0 = {
            2130969079, 2130969080
    };
    public static final int[] idsT0 = {
            16843173, 16843551, 16844359, 2130968621, 2130969064
    };
    public static final int[] idsU0 = {
            16843015, 2130968706, 2130968713, 2130968714
    };
    public static final int[] idsV0 = {
            2130969063, 2130969398
    };
    public static final int[] idsW0 = {
            16842931, 2130969076, 2130969077, 2130969078, 2130969127, 2130969137, 2130969138
    };
    public static final int[] idsX0 = {
            2130968632, 2130968633, 2130968666, 2130968793, 2130968900, 2130968991, 2130969374, 2130969490
    };
    public static final int[] idsY0 = {
            2130968912, 2130968942, 2130969001, 2130969360, 2130969366
    };
    public static final int[] idsZ0 = {
            2130968670, 2130968671
    };
    public static final int[] idsLowerC1 = {
            2130968652, 2130968653, 2130968683, 2130968912, 2130968924, 2130968949, 2130968950, 2130969001, 2130969013, 2130969194, 2130969281, 2130969307, 2130969329, 2130969332, 2130969360, 2130969542
    };
    /**
     * Its single value is also the first element of idsZ0.
     */
    public static final int[] idsLowerR1 = {
            2130968670
    };
    public static final int[] idsLowerT1 = {
            2130969055, 2130969148
    };
    public static final int[] idsLowerW1 = {
            2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130968984, 2130968985
    };
    public static final int[] idsLowerX1 = {
            16844082, 16844083, 16844095, 16844143, 16844144, 2130968977, 2130968986, 2130968987, 2130968988, 2130969531
    };
    public static final int[] idsLowerY1 = {
            16843017, 16843264, 2130968989
    };
    /**
     * Twelve values, all of the smaller magnitude, still ascending.
     */
    public static final int[] idsC1 = {
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051
    };
    /**
     * 16843173 also opens idsT0.
     */
    public static final int[] idsD1 = {
            16843173, 16844052
    };
    public static final int[] idsE1 = {
            16842927, 16842948, 16843046, 16843047, 16843048, 2130968888, 2130968890, 2130969197, 2130969358
    };
    public static final int[] idsF1 = {
            16842931, 16842996, 16842997, 16843137
    };
    public static final int[] idsG1 = {
            16843436, 16843437
    };
    public static final int[] idsH1 = {
            2130968645, 2130968646, 2130968647, 2130968648
    };
    public static final int[] idsM1 = {
            2130969169, 2130969170, 2130969171, 2130969172, 2130969173
    };
    public static final int[] idsN1 = {
            16843191, 16843192, 16843193, 16843194, 16843237, 2130968652, 2130968653, 2130968846, 2130968912, 2130969014, 2130969016, 2130969017, 2130969018, 2130969020, 2130969021, 2130969307, 2130969329, 2130969332, 2130969401, 2130969402
    };
    public static final int[] idsLowerG2 = {
            2130968745, 2130969369
    };
    public static final int[] idsLowerH2 = {
            16843277, 2130968873, 2130968874, 2130968875, 2130968876, 2130969291, 2130969570, 2130969571, 2130969572
    };
    public static final int[] idsLowerQ2 = {
            16843191, 16843192, 16843193, 16843194, 2130969039, 2130969048, 2130969049, 2130969056, 2130969057, 2130969061
    };
    public static final int[] idsB2 = {
            16843237, 2130968725, 2130968747, 2130968749, 2130969307, 2130969329, 2130969332, 2130969395, 2130969401, 2130969402
    };
    public static final int[] idsC2 = {
            2130968713, 2130969543
    };
    /**
     * idsF2 and idsA3 hold the same single value, which is also the last value of idsC2; they
     * remain separate array objects.
     */
    public static final int[] idsF2 = {
            2130969543
    };
    public static final int[] idsH2 = {
            2130969329, 2130969332
    };
    public static final int[] idsK2 = {
            16844159, 2130969147
    };
    /**
     * Same values as idsK2 with 16842804 placed in front, keeping the ascending order.
     */
    public static final int[] idsN2 = {
            16842804, 16844159, 2130969147
    };
    public static final int[] idsR2 = {
            16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };
    /**
     * Twenty-three values: thirteen smaller ones first, then ten larger ones.
     */
    public static final int[] idsS2 = {
            16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968622, 2130968825, 2130969020, 2130969021, 2130969239, 2130969356, 2130969515
    };
    public static final int[] idsT2 = {
            16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969280, 2130969403
    };
    public static final int[] idsU2 = {
            16842964, 16842973, 16843039, 2130968912, 2130968995, 2130969038, 2130969040, 2130969042, 2130969043, 2130969044, 2130969045, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969058, 2130969061, 2130969198
    };
    public static final int[] idsV2 = {
            16843126, 16843465, 2130969247
    };
    public static final int[] idsW2 = {
            2130969392
    };
    public static final int[] idsX2 = {
            2130969249, 2130969252
    };
    public static final int[] idsY2 = {
            16842948, 16842987, 16842993, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130969075, 2130969306, 2130969373, 2130969384
    };
    public static final int[] idsZ2 = {
            2130969034
    };
    public static final int[] idsLowerA3 = {
            2130968676
    };
    public static final int[] idsLowerC3 = {
            16842970, 16843039, 16843296, 16843364, 2130968781, 2130968816, 2130968878, 2130968992, 2130969022, 2130969072, 2130969287, 2130969288, 2130969322, 2130969323, 2130969404, 2130969409, 2130969551
    };
    public static final int[] idsLowerD3 = {
            2130968841, 2130968842, 2130968843, 2130968844, 2130968845, 2130968847, 2130968848, 2130968849, 2130968850, 2130968851
    };
    public static final int[] idsLowerO3 = {
            2130969371, 2130969372
    };
    public static final int[] idsLowerP3 = {
            16843039, 2130968613, 2130968627, 2130968649, 2130968912, 2130969190
    };
    public static final int[] idsLowerW3 = {
            16842930, 16843126, 16843131, 16843362, 2130969278
    };
    public static final int[] idsLowerX3 = {
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };
    /**
     * A one-element array whose value also appears in idsLowerI and idsLowerJ.
     */
    public static final int[] idsLowerY3 = {
            16843161
    };
    public static final int[] idsLowerZ3 = {
            16843044, 16843045, 16843074, 2130969363, 2130969377, 2130969410, 2130969411, 2130969413, 2130969491, 2130969492, 2130969493, 2130969520, 2130969521, 2130969522
    };
    public static final int[] idsA3 = {
            2130969543
    };
    public static final int[] idsB3 = {
            16842754, 16842994, 16843087
    };
    /**
     * Twenty-five values counting up one at a time from 2130969414 to 2130969439, with 2130969436
     * left out of the run.
     */
    public static final int[] idsF3 = {
            2130969414, 2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969420, 2130969421, 2130969422, 2130969423, 2130969424, 2130969425, 2130969426, 2130969427, 2130969428, 2130969429, 2130969430, 2130969431, 2130969432, 2130969433, 2130969434, 2130969435, 2130969437, 2130969438, 2130969439
    };
    /**
     * Sixteen values: twelve smaller ones, then the same four larger values that end idsA.
     */
    public static final int[] idsLowerF4 = {
            16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130968978, 2130968987, 2130969445, 2130969478
    };
    /**
     * Fifty values: two smaller ones, then mostly short consecutive runs such as 2130968690 to
     * 2130968699 and 2130969387 to 2130969391.
     */
    public static final int[] idsLowerT4 = {
            16842906, 16843088, 2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699, 2130968852, 2130968853, 2130968854, 2130968855, 2130968856, 2130968857, 2130968916, 2130968917, 2130968918, 2130968919, 2130968920, 2130968921, 2130968926, 2130968927, 2130968928, 2130968929, 2130968930, 2130968931, 2130968997, 2130968998, 2130968999, 2130969000, 2130969004, 2130969005, 2130969008, 2130969009, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969329, 2130969332, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391
    };
    public static final int[] idsLowerQ5 = {
            16842804, 2130968922, 2130968923
    };
    /**
     * Thirty values; the consecutive run 2130968826 to 2130968831 also appears in idsLowerA.
     */
    public static final int[] idsLowerU5 = {
            16842927, 16843072, 2130968707, 2130968789, 2130968790, 2130968826, 2130968827, 2130968828, 2130968829, 2130968830, 2130968831, 2130969165, 2130969166, 2130969191, 2130969198, 2130969230, 2130969231, 2130969278, 2130969405, 2130969406, 2130969407, 2130969499, 2130969501, 2130969502, 2130969503, 2130969504, 2130969505, 2130969506, 2130969507, 2130969508
    };
    public static final int[] idsLowerV5 = {
            16842752, 16842970, 2130969250, 2130969251, 2130969488
    };
    public static final int[] idsLowerW5 = {
            16842964, 2130968652, 2130968653
    };
    /**
     * Its single value also appears in idsE1 and opens idsY2.
     */
    public static final int[] idsLowerX5 = {
            16842948
    };
    /**
     * 16842960 also appears in idsLowerI, idsR2 and idsS2, and 16842994 opens idsLowerG and
     * appears in idsB3.
     */
    public static final int[] idsLowerY5 = {
            16842960, 16842994, 16842995
    };
}
