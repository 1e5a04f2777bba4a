/*
 * Decodes configuration key names from AnalyticsConstants once, at class load, keeping five of
 * them in public fields and setting protocolVersion to 1. The fields are assigned in the static
 * block rather than at declaration, so they are not compile-time constants, and each read goes
 * through class initialization. If any decode call in the block throws, the class fails to
 * initialize, and every later use of ConfigKeys fails as well.
 */
package app.util;

import of.AnalyticsConstants;

public abstract class ConfigKeys {

    public static final String keyName;
    public static final String keyVersion;
    public static final String keyRegion;
    public static final String keyToken;
    public static final String keyPackage;
    public static final int protocolVersion;

    static {
        AnalyticsConstants.decode(AnalyticsConstants.sdkConfigKey);
        AnalyticsConstants.decode(AnalyticsConstants.logTaskCountKey);
        AnalyticsConstants.decode(AnalyticsConstants.dataTaskCountKey);
        AnalyticsConstants.decode(AnalyticsConstants.taskExpiryDayKey);
        keyName = AnalyticsConstants.decode(AnalyticsConstants.nameKey);
        AnalyticsConstants.decode(AnalyticsConstants.nameExtraKey);
        AnalyticsConstants.decode(AnalyticsConstants.nameInfoKey);
        AnalyticsConstants.decode(AnalyticsConstants.nameTypeKey);
        AnalyticsConstants.decode(AnalyticsConstants.nameFlagKey);
        AnalyticsConstants.decode(AnalyticsConstants.versionTwoKey);
        AnalyticsConstants.decode(AnalyticsConstants.labelPrefixKey);
        AnalyticsConstants.decode(AnalyticsConstants.customLabelKey);
        keyVersion = AnalyticsConstants.decode(AnalyticsConstants.versionKey);
        keyRegion = AnalyticsConstants.decode(AnalyticsConstants.regionKey);
        keyToken = AnalyticsConstants.decode(AnalyticsConstants.tokenKey);
        AnalyticsConstants.decode(AnalyticsConstants.islandIdKey);
        AnalyticsConstants.decode(AnalyticsConstants.plainLongKey);
        AnalyticsConstants.decode(AnalyticsConstants.openDataKey);
        AnalyticsConstants.decode(AnalyticsConstants.configTimestampKey);
        keyPackage = AnalyticsConstants.decode(AnalyticsConstants.packageKey);
        AnalyticsConstants.decode(AnalyticsConstants.modeKey);
        AnalyticsConstants.decode(AnalyticsConstants.envKey);
        AnalyticsConstants.decode(AnalyticsConstants.envExtraKey);
        AnalyticsConstants.decode(AnalyticsConstants.optionFiveKey);
        AnalyticsConstants.decode(AnalyticsConstants.optionSevenKey);
        AnalyticsConstants.decode(AnalyticsConstants.optionSixKey);
        AnalyticsConstants.decode(AnalyticsConstants.appVersionKey);
        protocolVersion = 1;
    }
}
