/*
 * Holds four strings, fixed at construction, that the Application subclass supplies. No argument
 * is checked, so empty or null values reach whoever reads them unchanged.
 */
package game.happy.sdk;

/**
 * The values that the game hands in through MainApplication.getParams_2().
 */
public class Params {

    private final String labelName;
    private final String tdAppId;
    private final String tdChannel;
    private final String ad233AppKey;

    /**
     * All four parameters are Strings, so swapping two arguments still compiles and silently
     * misroutes the values.
     */
    public Params(String labelName, String tdAppId, String tdChannel, String ad233AppKey) {
        this.labelName = labelName;
        this.tdAppId = tdAppId;
        this.tdChannel = tdChannel;
        this.ad233AppKey = ad233AppKey;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getTdAppId() {
        return tdAppId;
    }

    public String getTdChannel() {
        return tdChannel;
    }

    public String getAd233AppKey() {
        return ad233AppKey;
    }
}
