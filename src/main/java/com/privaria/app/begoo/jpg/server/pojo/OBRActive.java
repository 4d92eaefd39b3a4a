/*
 * Response of askActive. With a name-based converter such as Gson, resoult is filled from the
 * response key of the same name.
 */
package com.privaria.app.begoo.jpg.server.pojo;

public class OBRActive {
    public String resoult;
}
