/*
 * Mirrors one row of the tries table in TryDB: date text, answer counts and a percentage.
 */
package com.privaria.app.begoo.jpg.struct;

public class StructRecord {
    public String date;
    public int count;
    public int correct;
    public int incorrect;
    public double percent;
}
