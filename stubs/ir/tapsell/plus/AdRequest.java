// Stand-in for the Tapsell Plus core's AdRequest (not served here): one ad request of a zone.
package ir.tapsell.plus;

import ir.tapsell.plus.model.AdTypeEnum;

public class AdRequest {
    public String requestId;
    public AdTypeEnum adType;

    public AdRequest(String requestId, AdTypeEnum adType) {
        this.requestId = requestId;
        this.adType = adType;
    }
}
