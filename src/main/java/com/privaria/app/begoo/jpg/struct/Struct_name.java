/*
 * Named entry carrying its id and the two group ids it sits under.
 */
package com.privaria.app.begoo.jpg.struct;

public class Struct_name {
    public int id;
    public int id_gr1;
    public int id_gr2;
    public String name;
}
