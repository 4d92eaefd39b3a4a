/*
 * Converts a Gregorian year, month and day to a Jalali "day/month name/year" string. It counts
 * days from a Gregorian origin year of 1600, shifts that count to the Jalali day count, then peels
 * off 33-year blocks, 4-year blocks, single years and finally months. It is pure arithmetic and
 * keeps no state.
 */
package com.privaria.app.begoo.jpg.utils;

public class Convert_Date {
    // Gregorian to Jalali
    public String gregorian_to_jalali(int gy, int gm, int gd) {
        // Month lengths: Gregorian for a common year, with the leap day added separately, and
        // Jalali with six 31-day months, five 30-day months and a 29-day last month.
        int[] g_d_m = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int[] j_d_m = {31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29};
        // Subtracting 1600 keeps divisibility by 4, 100 and 400, so the leap rules still hold on
        // the shifted year. Month and day become 0-based.
        gy -= 1600;
        gm -= 1;
        gd -= 1;

        // Days before 1 January of the year: 365 per year plus leap days, by integer division. For
        // 2000, gy is 400: 146000 + 100 - 4 + 1 = 146097.
        int g_day_no = 365 * gy + (doubleToInt(((gy + 3) / 4)))
                - (doubleToInt((gy + 99) / 100)) + (doubleToInt((gy + 399) / 400));

        for (int i = 0; i < gm; ++i) g_day_no += g_d_m[i];
        // leap day of the Gregorian year, once past February
        if (gm > 1 && ((gy % 4 == 0 && gy % 100 != 0) || (gy % 400 == 0))) g_day_no++;
        // Tracing 21 March 2000: add 31 and 28 for the first two months, 1 leap day and 20 days,
        // giving 146177.
        g_day_no += gd;

        // Moves the count onto the Jalali day numbering; the example becomes 146098.
        int j_day_no = g_day_no - 79;

        // Each whole 12053-day block adds 33 years below; 146098 gives 12 blocks with 1462 days
        // left over.
        int j_np = doubleToInt(j_day_no / 12053);
        j_day_no = j_day_no % 12053;

        // Each 1461-day block adds 4 years. The example gives 979 + 396 + 4 = 1379, with 1 day
        // left.
        int jy = 979 + 33 * j_np + 4 * (doubleToInt(j_day_no / 1461));

        j_day_no = j_day_no % 1461;

        // The first year of each 1461-day block has 366 days and later ones have 365, so day 366
        // becomes the next year's day 0.
        if (j_day_no >= 366) {
            jy += doubleToInt(((j_day_no - 1) / 365));
            j_day_no = (j_day_no - 1) % 365;
        }

        int jm;
        // Subtracts whole months. The bound of 11 keeps any remainder in month 12, so jm + 1 is
        // always from 1 to 12. The example stops at jm 0 with day index 1.
        for (jm = 0; jm < 11 && j_day_no >= j_d_m[jm]; ++jm) {
            j_day_no -= j_d_m[jm];
        }
        String monthString = null;
        switch (jm + 1) {
            case 1:
                monthString = "فروردين";
                break;
            case 2:
                monthString = "ارديبهشت";
                break;
            case 3:
                monthString = "خرداد";
                break;
            case 4:
                monthString = "تير";
                break;
            case 5:
                monthString = "مرداد";
                break;
            case 6:
                monthString = "شهريور";
                break;
            case 7:
                monthString = "مهر";
                break;
            case 8:
                monthString = "آبان";
                break;
            case 9:
                monthString = "آذر";
                break;
            case 10:
                monthString = "دي";
                break;
            case 11:
                monthString = "بهمن";
                break;
            case 12:
                monthString = "اسفند";
                break;
        }
        // The day is shown 1-based, so the example returns "2/" + the first month's name +
        // "/1379".
        return ((j_day_no + 1) + "/") + monthString + "/" + jy;
    }

    /**
     * Every argument is an int quotient already truncated by integer division, so the cast changes
     * nothing.
     */
    private int doubleToInt(double f) {
        return (int) f;
    }
}
