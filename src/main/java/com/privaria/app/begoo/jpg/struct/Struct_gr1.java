/*
 * Holder pairing a first-level group id with its name.
 */
package com.privaria.app.begoo.jpg.struct;

public class Struct_gr1 {
    public int id_gr1;
    public String name;
}
