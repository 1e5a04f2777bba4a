/*
 * Mutable holder for attestation fields that AttestResultInfo copies.
 */
package app.util;

public final class AttestInfo {

    public String appId;
    public String deviceId;
    public long timestamp;
    public String token;
    public String signature;
    public String name;
}
