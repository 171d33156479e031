package ad.playback.model;

/**
 * Stand-in for the Vungle SDK's ad asset record (an ad-engine part, not served here): a file of an
 * ad, local (file type 1) or on the server.
 */
public class AdAsset {
    public final String adId;
    public final int fileType;
    public final String localPath;
    public final String serverPath;

    public AdAsset(String adId, int fileType, String localPath, String serverPath) {
        this.adId = adId;
        this.fileType = fileType;
        this.localPath = localPath;
        this.serverPath = serverPath;
    }
}
