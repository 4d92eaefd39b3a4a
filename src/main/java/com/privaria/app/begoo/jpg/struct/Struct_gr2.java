/*
 * Second-level group: its own id, its parent's id_gr1 and both names.
 */
package com.privaria.app.begoo.jpg.struct;

public class Struct_gr2 {
    public int id_gr2;
    public int id_gr1;
    public String nameParent;
    public String name;
}
