package com.prirovio.config;

public class SplashEntry {
    public String pageId;
    public String url;
    public Boolean isReady;
    public String cacheName;
    public String packageName;
    public String clickUrl;
    public String mustNotApp;
    public String mustApp;
    public int index;
    public String htmlPath;
    public String targetUrl;
    public Boolean isInstalled;
    public Boolean isOpened;
    public AdConstants.AdMode type;
    // exchange urls the page gives (SplashBridge.InitLoad) and whether its view was reported
    public String viewExchangeUrl = "";
    public String clickExchangeUrl = "";
    public Boolean viewReported = false;

    public SplashEntry() {
        this.pageId = "";
        this.url = "";
        this.isReady = false;
        this.cacheName = "";
        this.packageName = "";
        this.clickUrl = "";
        this.mustNotApp = "";
        this.mustApp = "";
        this.index = -2;
        this.htmlPath = "";
        this.targetUrl = "";
        this.isInstalled = false;
        this.isOpened = false;
        this.type = AdConstants.AdMode.image;

    }
}
