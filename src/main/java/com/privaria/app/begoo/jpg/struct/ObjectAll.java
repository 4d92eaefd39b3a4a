/*
 * Plain record of one entry: its id, two group ids, name id, level, display strings and show flag.
 * It implements Serializable, so it can be put into an Intent or Bundle.
 */
package com.privaria.app.begoo.jpg.struct;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or removing
 * fields makes earlier serialized forms unreadable.
 */
public class ObjectAll implements Serializable {
    public int id;
    public int id_gr1;
    public int id_gr2;
    public int id_name;
    public int level;
    public String gr1;
    public String gr2;
    public String name1;
    public boolean show;

    /**
     * Leaves the ints at 0, the strings null and show false.
     */
    public ObjectAll() {

    }

    public ObjectAll(int id, int id_gr1, int id_gr2, int id_name, int level, String gr1, String gr2, String name1, boolean show) {
        this.id = id;
        this.id_gr1 = id_gr1;
        this.id_gr2 = id_gr2;
        this.id_name = id_name;
        this.level = level;
        this.gr1 = gr1;
        this.gr2 = gr2;
        this.name1 = name1;
        this.show = show;
    }
}
