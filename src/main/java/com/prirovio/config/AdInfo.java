package com.prirovio.config;

/**
 * The confirm dialog of an app-list item
 */
public class AdInfo {
    public String dialogMessage = "";
    public String yesButton = "";
    public String noButton = "";
    public String backColor = "";
    public String color1 = "";
    public String color2 = "";
}
