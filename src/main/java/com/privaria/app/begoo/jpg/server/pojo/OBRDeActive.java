/*
 * Response of askDeActive, shaped exactly like OBRActive.
 */
package com.privaria.app.begoo.jpg.server.pojo;

public class OBRDeActive {
    public String resoult;
}
