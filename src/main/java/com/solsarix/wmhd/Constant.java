/*
 * Holds two mutable static strings: a package tag and a channel login-page URL.
 */
package com.solsarix.wmhd;

public class Constant {
    public static  String pack="SLDFLRDPONG";//此包名用于SDK继承参数
    public static  String  WMInitUrl =  "http://jump.gamehost.example/mg/getChannelLoginPage";


}
