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
     * Priority of the item
     */
    public String priority = "";

    /**
     * Title of the item ( App Title )
     */
    public String title = "";

    /**
     * App Description
     */
    public String description = "";

    /**
     * Image Address Of App
     */
    public String imageUrl = "";

    /**
     * Intent Url of App
     */
    public String targetUrl;

    public Boolean isShown = false;

    /**
     * Package name of the App
     */
    public String packageName = "";

    /**
     * ClickUrl of a App
     */
    public String clickUrl = "";

    public Boolean isClicked = false;

    /**
     * Type of AdInfo : Banner , Interstitial , AppList
     */
    public String adType;

    /**
     * Name of a Html File stored in The Directory
     */
    public String fileName;

    /**
     * Url of A Html Address for DownLoad
     */
    public String pageUrl;

    /**
     * Html Content For Showing in WebView
     */
    public String htmlContent;

    public String extra = "";

    public String status = "0";
    public String extraTwo = "";


    public AdInfo adCallback = null;

}
