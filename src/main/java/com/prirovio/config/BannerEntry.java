package com.prirovio.config;

import java.util.Date;

public class BannerEntry {
    public String url;
    public String mode;
    public String mustNotApp;
    public String mustApp;
    public String bannerId="";
    public int state;
    public Boolean isKilled;
    public String htmlPath;
    public Date loadedDate;
    public String clickUrl;
    public String packageName;
    public long lastShownTime;
    public int displayDuration;
    public Boolean isDownloaded;
    public Boolean oneClickPerSession;

    public BannerEntry() {
        this.displayDuration = 0;
        this.url = "";
        this.mode = "";
        this.mustNotApp = "";
        this.mustApp = "";
        this.state = -2;
        this.isKilled = false;
        this.htmlPath = "";
        this.loadedDate = null;
        this.clickUrl = "";
        this.packageName = "";
        this.lastShownTime = 0;
        this.isDownloaded = false;
        this.oneClickPerSession = false;
    }
}
