/*
 * Same fields as Struct_name, kept as a separate type.
 */
package com.privaria.app.begoo.jpg.struct;

public class Struct_try {
    public int id;
    public int id_gr1;
    public int id_gr2;
    public String name;
}
