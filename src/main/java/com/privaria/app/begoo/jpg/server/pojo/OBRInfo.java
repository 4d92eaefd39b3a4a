/*
 * Response of askInfo. Every field is a String, so any number in the response arrives as text and
 * must be parsed by whoever reads it.
 */
package com.privaria.app.begoo.jpg.server.pojo;

public class OBRInfo {

    public String tel;
    public String site;
    public String instagram;
    public String url_pay;
    public String url_telegram;
    public String ch_telegram;
    public String term;
    public String text_bank;
    public String ver_android;
    public String ver_ios;
    public String android;
    public String ios;
    public String fee_begoo;
    public String fee_begooplus;
    public String fee_both;
}
