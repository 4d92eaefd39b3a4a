/*
 * Six constants; reordering them changes each one's ordinal() value.
 */
package com.privaria.app.begoo.jpg.utils;

public enum Click {
    SWITCH_PRE,
    SWITCH_PRO,
    SWITCH_EXAM,
    SWITCH_EDUCATION,
    ACCESS_PRE,
    ACCESS_PRO,
}
