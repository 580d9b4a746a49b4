package com.prirovio.config;

import java.util.Date;

public class BannerEntry {
    public String url;
    public String title;
    public String imageUrl;
    public String fileName;
    public String bannerId="";
    public int state;
    public Boolean isKilled;
    public String htmlPath;
    public Date loadedDate;
    public String clickUrl;
    public String packageName;
    public long lastShownTime;
    public int position;
    public Boolean isDownloaded;
    public Boolean isVisible;

    public BannerEntry() {
        this.position = 0;
        this.url = "";
        this.title = "";
        this.imageUrl = "";
        this.fileName = "";
        this.state = -2;
        this.isKilled = false;
        this.htmlPath = "";
        this.loadedDate = null;
        this.clickUrl = "";
        this.packageName = "";
        this.lastShownTime = 0;
        this.isDownloaded = false;
        this.isVisible = false;
    }
}
