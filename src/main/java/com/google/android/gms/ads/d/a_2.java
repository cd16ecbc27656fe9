/*
 * Holds seven int constants in the nested class a_3, each assigned once in a static initializer to
 * consecutive values.
 */
package com.google.android.gms.ads.d;

public final class a_2 {
    public static final class a_3 {
        /**
         * Final with no initializer, so each must be set exactly once in the static block below.
         */
        public static final int s1;
        public static final int s2;
        public static final int s3;
        public static final int s4;
        public static final int s5;
        public static final int s6;
        public static final int s7;

        static {
            s1 = 2131493597;
            s2 = 2131493598;
            s3 = 2131493599;
            s4 = 2131493600;
            s5 = 2131493601;
            s6 = 2131493602;
            s7 = 2131493603;
        }
    }
}
