/*
 * Immutable attestation result, built either from an AttestInfo with type 0, or from a type code
 * alone with every string empty and the timestamp 0.
 */
package app.util;

public final class AttestResultInfo {

    public final String appId;
    public final String deviceId;
    public final long timestamp;
    public final String token;
    public final String signature;
    public final String name;
    public final int type;

    public AttestResultInfo(AttestInfo attestInfo) {
        this.appId = attestInfo.appId;
        this.deviceId = attestInfo.deviceId;
        this.timestamp = attestInfo.timestamp;
        this.type = 0;
        this.token = attestInfo.token;
        this.signature = attestInfo.signature;
        this.name = attestInfo.name;
    }

    /**
     * Only the type carries information here. The empty strings and the zero timestamp mark that
     * no attestation fields were filled.
     */
    public AttestResultInfo(int type) {
        this.appId = "";
        this.deviceId = "";
        this.timestamp = 0;
        this.type = type;
        this.token = "";
        this.signature = "";
        this.name = "";
    }

}
