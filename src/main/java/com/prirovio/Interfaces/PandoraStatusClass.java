package com.prirovio.Interfaces;

/**
 * What the registration turned on, handed to the app's Pandora_Status listener
 */
public class PandoraStatusClass {
    public int Splash_Code = -1;
    public int Banner_Code = -1;
    public int Applist_Code = -1;
    public Boolean Spacial_AppList = false;
    public Boolean Active_APPList = false;
    public String ShareAppLink = "";
    public String RateAppLink = "";
}
