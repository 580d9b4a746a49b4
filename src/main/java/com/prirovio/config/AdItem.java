package com.prirovio.config;

/**
 * Holds the information of one AppList item
 */
public class AdItem {

     /**
     * Unique id of a list
     */
    public String id = "";

    /**
     * Image Address Of App
     */
    public String imageUrl = "";

    /**
     * online or offline
     */
    public String mode = "";

    /**
     * Packages that must not be installed
     */
    public String mustNotApp = "";

    /**
     * Packages that must be installed
     */
    public String mustApp = "";

    /**
     * Title of the item ( App Title )
     */
    public String title;

    public Boolean isShown = false;

    /**
     * Package name of the App
     */
    public String packageName = "";

    /**
     * Extra of the intent
     */
    public String extraIntent = "";

    public Boolean hasDialog = false;

    /**
     * Icon Address Of App
     */
    public String iconUrl;

    /**
     * Intent Url of App
     */
    public String intentUrl;

    /**
     * Type of the intent (click action)
     */
    public String intentType;

    /**
     * App Description
     */
    public String message;

    public String clickCallbackUrl = "";

    public String status = "0";
    public String viewCallbackUrl = "";


    public AdInfo adCallback = null;

}
