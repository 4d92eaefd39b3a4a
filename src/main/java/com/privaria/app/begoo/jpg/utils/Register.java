/*
 * Digit-string transforms. Code_IME and DeCode_IME shift each digit by its 1-based position
 * counted from the end, wrapping once by 10. ImeShort builds a string from a fixed prefix and
 * every other character of its input. Code_IME and DeCode_IME need every character to be a decimal
 * digit, or Integer.parseInt throws NumberFormatException.
 */
package com.privaria.app.begoo.jpg.utils;

public class Register {
    /**
     * Reads digits from last to first and appends, so the output is reversed: "120" gives 0+1,
     * 2+2, 1+3, which is "144".
     */
    public static String Code_IME(String val) {
        int w;
        String vm = "";
        for (int i = val.length() - 1, j = 1; i >= 0; i--, j++) {
            w = Integer.parseInt(String.valueOf(val.charAt(i)));
            vm = vm + Code_int(w, j);
        }
        return vm;
    }

    /**
     * Also reads from the end but prepends, so digit order is kept: "444" gives 4-3, 4-2, 4-1,
     * which is "123".
     */
    public static String DeCode_IME(String val) {
        int w;
        String vm = "";
        for (int i = val.length() - 1, j = 1; i >= 0; i--, j++) {
            w = Integer.parseInt(String.valueOf(val.charAt(i)));
            vm = DeCode_int(w, j) + vm;
        }
        return vm;
    }

    /**
     * Subtracts 10 only once, so the result stays within 0 to 9 only while count is at most 10. A
     * digit of 9 with count 15 returns 14.
     */
    private static int Code_int(int val, int count) {
        val = val + count;
        if (val <= 9) return val;
        else return val - 10;
    }

    /**
     * Adds 10 only once; with count above 10 the result can be negative. A digit of 0 with count
     * 15 returns -5.
     */
    private static int DeCode_int(int val, int count) {
        val = val - count;
        if (val >= 0) return val;
        else return val + 10;
    }

    public static String ImeShort(String ime) {
        // The characters at even indexes follow the prefix: "123456" appends 1, 3 and 5.
        String w = "7285";
        for (int i = 0; i < ime.length(); i++) {
            if (i % 2 == 0) w = w + ime.charAt(i);
        }
        for (int i = 0; i < w.length() - 1; i = i + 2) {
            char c = w.charAt(i);
            w.replace(c, w.charAt(i + 1));
            w.replace(w.charAt(i + 1), c);
        }
        return w;
    }


}
