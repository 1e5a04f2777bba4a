/*
 * Builds the face-verification runtime settings held in one GradeConfig from a JSON grade
 * document. The document is either the copy stored under the "gradeInfo" preference key or, when
 * that is empty, a built-in default. loadConfig picks the source, parseConfigResponse turns the
 * text into a GetGradeInfoResponse, and applyConfig copies its values into config in a fixed
 * order: prompt texts, device and OS lists, timings and flags, localized UI tips, per-app-id
 * override entries, then derived settings. Along the way checkTuringBan may switch the Turing SDK
 * off. initTuringSdk, guarded by turingInited, then initializes the SDK at most once per instance
 * from the final decision.
 */
package app.face.verify;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.camera.FaceCameraHelper;
import cdnvalue.CdnValueParser;
import com.tencent.cloud.huiyansdkface.facelight.net.GetCdnGradeInfo;
import com.tencent.cloud.huiyansdkface.facelight.net.model.Param;
import com.tencent.cloud.huiyansdkface.facelight.provider.WbUiTips;
import com.tencent.turingcam.TuringFaceBuilder;
import com.tencent.turingcam.TuringFaceDefender;
import jsonparse.Json;
import jsonparse.JsonException;
import loghelper.HashAndStringHelper;
import logging.Logger2;
import textformat.NumberText;
import textutil.StringUtils;

import java.util.List;

/**
 * Holds the state for configuration passes: the GradeConfig that applyConfig fills in place, and
 * the flag that limits Turing SDK initialization to a single attempt per instance.
 */
public final class CdnConfigLoader {

    public StepCountDownTimer uiTips;
    /**
     * Set to true by the first initTuringSdk call whether or not the SDK was then initialized, so
     * every later call on this instance returns early even if useTuringSdk has changed since.
     */
    public boolean turingInited;
    /**
     * Shared target of every write in applyConfig and checkTuringBan. It is final and never reset,
     * so a second applyConfig on the same instance starts from the values the first pass left
     * rather than from fresh GradeConfig defaults.
     */
    public final GradeConfig config = new GradeConfig();

    /**
     * Deserializes the grade document. It returns null for null or empty text and, after printing
     * the stack trace, for a JsonException, so callers need only one null check. applyConfig
     * treats a null result as no document and goes straight to Turing initialization.
     */
    public static GetCdnGradeInfo.GetGradeInfoResponse parseConfigResponse(final String string) {
        Logger2.debug("GetCdnInfo", "parseStringToConfig");
        if (TextUtils.isEmpty(string)) {
            return null;
        } else {
            final Json json = new Json();
            GetCdnGradeInfo.GetGradeInfoResponse getGradeInfoResponse = null;
            try {
                getGradeInfoResponse = (GetCdnGradeInfo.GetGradeInfoResponse)json.fromJson(string, GetCdnGradeInfo.GetGradeInfoResponse.class);
            } catch (JsonException e) {
                e.printStackTrace();
            }
            // The null test and the else branch return the same value, so a parse that yields null
            // and a parse that failed both surface to the caller as null.
            if (getGradeInfoResponse == null) {
                return null;
            } else {
                return getGradeInfoResponse;
            }
        }
    }

    /**
     * Maps a WBFaceVerifyLanguage_* code to the key used in response.languageSet; for example
     * "WBFaceVerifyLanguage_ko" gives "kyc_language_KR". Any unlisted code, including
     * "WBFaceVerifyLanguage_zh_cn", falls through to "kyc_language_CN". A null argument throws
     * NullPointerException, because a switch on a String dereferences it.
     */
    public static String toKycLanguage(final String languageGlobal) {
        String str = "kyc_language_CN";
        switch (languageGlobal) {
            case "WBFaceVerifyLanguage_zh_hk":
                return "kyc_language_TCN";
            case "WBFaceVerifyLanguage_ja":
                return "kyc_language_JP";
            case "WBFaceVerifyLanguage_ko":
                return "kyc_language_KR";
            case "WBFaceVerifyLanguage_th":
                return "kyc_language_TH";
            case "WBFaceVerifyLanguage_id":
                return "kyc_language_ID";
            case "WBFaceVerifyLanguage_en":
                return "kyc_language_US";
            default:
                return str;
        }
    }

    /**
     * Chooses the config source and hands it, with the caller's language, to applyConfig. A
     * non-empty string stored under "gradeInfo" wins; an absent or empty value uses the built-in
     * document. A stored string that fails to parse does not fall back to the default: applyConfig
     * receives null and only initializes Turing.
     */
    public final void loadConfig(final Context context, final String language) {
        Logger2.debug("GetCdnInfo", "checkDefaultOrLocalConfig");
        Logger2.debug("GetCdnInfo", "check local config is exist");
        // The instance is discarded; only the constructor's effects matter, and it runs before the
        // static FaceCameraHelper.prefs is read on the next line.
        new FaceCameraHelper(context);
        // The null default means a missing key and a stored empty string both take the built-in
        // branch through TextUtils.isEmpty.
        String preCdnString = FaceCameraHelper.prefs.getString("gradeInfo", null);
        if (TextUtils.isEmpty(preCdnString)) {
            Logger2.debug("GetCdnInfo", "useDefaultConfig");
            // Constructed and discarded; this method keeps no reference to the WbUiTips it
            // creates.
            new WbUiTips();
            // built-in default grade configuration, used when nothing is stored locally
            applyConfig(context, language, parseConfigResponse("{\"name\":\"WbGradeInfo\",\"version\":\"1.1.10\",\"outOfTime\":\"30000\",\"turingTime\":\"5000\",\"recordTime\":\"1000\",\"authBackVisibleTime\":\"3000\",\"verifyBackVisibleTime\":\"6000\",\"dialogType\":\"2\",\"authStyle\":\"1\",\"authType\":\"1\",\"isDetectCloseEye\":\"1\",\"encodeOutOfTime\":\"1000\",\"useTuringSDK_iOS\":\"1\",\"useTuringSDK_and\":\"1\",\"iosBanTuringVerison\":[],\"androidBanTuringVersion\":[],\"iosBanTuringList\":[],\"androidBanTurdingList\":[],\"skipGuideTipVoice\":\"1\",\"recordYTVideo\":\"0\",\"uploadYTVideo\":\"1\",\"enterDetectWaitTime\":\"150\",\"ytVideoValidFrames\":\"10\",\"previewVoiceTime\":\"1600\",\"actCheckNextTime\":\"150\",\"iosEyeOpenRate\":\"0.2\",\"iosLightScore\":\"1000\",\"iosFaceAreaMin\":\"0.1\",\"iosFaceAreaMax\":\"0.5\",\"iosFaceYawMin\":\"-25\",\"iosFaceYawMax\":\"25\",\"iosFacePitchMin\":\"-25\",\"iosFacePitchMax\":\"25\",\"iosFaceRollMin\":\"-20\",\"iosFaceRollMax\":\"20\",\"iosFacePointsVis\":\"0.8\",\"iosFacePointsPercent\":\"0.4\",\"iosFaceLux\":\"-20\",\"androidEyeOpenRate\":\"0.2\",\"androidLightScore\":\"200\",\"androidLuxDefault\":\"150\",\"androidFaceAreaMin\":\"0.2\",\"androidFaceAreaMax\":\"0.5\",\"androidFaceYawMin\":\"-25\",\"androidFaceYawMax\":\"25\",\"androidFacePitchMin\":\"-25\",\"androidFacePitchMax\":\"25\",\"androidFaceRollMin\":\"-20\",\"androidFaceRollMax\":\"20\",\"androidFacePointsVis\":\"0.8\",\"androidFacePointsPercent\":\"0.4\",\"recordList\":[\"ZUK Z2131\",\"Lenovo X3c70\"],\"androidUseHighPixel\":true,\"highPixelAndroidVersionThresgold\":28,\"androidUseHighPixelNew\":false,\"androidHighPixelThreshold\":28,\"specialAppIdSet\":[{\"appIdSet\":[\"APP_ID_01\",\"APP_ID_02\",\"APP_ID_03\",\"APP_ID_04\",\"APP_ID_05\",\"APP_ID_06\",\"APP_ID_07\",\"APP_ID_08\",\"APP_ID_09\",\"APP_ID_10\"],\"iosFaceAreaMin\":\"0.15\",\"iosFaceAreaMax\":\"0.75\",\"androidFaceAreaMin\":\"0.13\",\"androidFaceAreaMax\":\"0.55\"},{\"appIdSet\":[\"APP_ID_11\"],\"highPixelAndroidVersionThresgold\":21},{\"appIdSet\":[\"APP_ID_12\"],\"androidFaceAreaMin\":\"0.23\"},{\"appIdSet\":[\"APP_ID_13\",\"APP_ID_14\",\"APP_ID_15\",\"APP_ID_16\",\"APP_ID_17\"],\"recordTime\":\"2000\"},{\"appIdSet\":[\"APP_ID_18\",\"APP_ID_19\",\"APP_ID_20\"],\"recordTime\":\"1001\"},{\"appIdSet\":[\"APP_ID_21\",\"APP_ID_22\",\"APP_ID_18\",\"APP_ID_19\",\"APP_ID_20\"],\"recordYTVideo\":\"1\"},{\"appIdSet\":[\"APP_ID_23\",\"APP_ID_24\",\"APP_ID_25\",\"APP_ID_26\",\"APP_ID_27\",\"APP_ID_28\",\"APP_ID_29\",\"APP_ID_30\",\"APP_ID_31\",\"APP_ID_32\",\"APP_ID_33\",\"APP_ID_34\",\"APP_ID_35\",\"APP_ID_36\",\"APP_ID_37\",\"APP_ID_38\",\"APP_ID_39\",\"APP_ID_40\"],\"authType\":\"0\"},{\"appIdSet\":[\"APP_ID_41\",\"APP_ID_42\",\"APP_ID_43\",\"APP_ID_44\",\"APP_ID_45\",\"APP_ID_46\",\"APP_ID_47\",\"APP_ID_48\",\"APP_ID_49\",\"APP_ID_50\",\"APP_ID_51\",\"APP_ID_52\",\"APP_ID_53\",\"APP_ID_21\",\"APP_ID_54\",\"APP_ID_55\",\"APP_ID_47\",\"APP_ID_56\",\"APP_ID_57\",\"APP_ID_13\",\"APP_ID_03\",\"APP_ID_04\",\"APP_ID_05\",\"APP_ID_06\",\"APP_ID_07\",\"APP_ID_08\",\"APP_ID_58\",\"APP_ID_59\",\"APP_ID_60\"],\"authStyle\":\"0\"},{\"appIdSet\":[\"APP_ID_61\",\"APP_ID_62\",\"APP_ID_42\",\"APP_ID_21\",\"APP_ID_22\",\"APP_ID_20\",\"APP_ID_13\"],\"useTuringSDK_iOS\":\"1\"},{\"appIdSet\":[\"APP_ID_63\",\"APP_ID_64\"],\"recordTime\":\"1000\",\"authStyle\":\"2\",\"recordYTVideo\":\"1\",\"iosFaceAreaMin\":\"0.1\",\"iosFaceAreaMax\":\"0.75\",\"androidFaceAreaMin\":\"0.1\",\"androidFaceAreaMax\":\"0.55\",\"useTuringSDK_iOS\":\"1\",\"highPixelAndroidVersionThresgold\":21}]}"));
        } else {
            // A stored document is applied as it is. Values it omits keep whatever config held
            // before, not the values in the built-in document.
            applyConfig(context, language, parseConfigResponse(preCdnString));
        }
    }

    /**
     * Copies a parsed document into config. On a null response it logs an error and calls
     * initTuringSdk with config unchanged. Otherwise the order matters: global texts and flags,
     * the Turing ban checks, timing values, language tips, then every special entry whose appIdSet
     * contains Param.getAppId(). Only after those come Turing init and the derived flags, so
     * per-app overrides and device lists both feed the final values.
     */
    public final void applyConfig(Context context, String language, GetCdnGradeInfo.GetGradeInfoResponse response) {
        Logger2.debug("GetCdnInfo", "parseConfig");
        // Every path inside this block ends in one of the returns near the end, so the error log
        // and initTuringSdk after the block run only when response is null.
        if (response != null) {
            String useCamReason = response.kyc_auth_tip_use_cam_reason;
            String useCamMicReason = response.kyc_auth_tip_use_cam_mic_reason;
            String knowAndAgree = response.kyc_auth_tip_know_and_agree;
            String tipLine1 = response.kyc_auth_tip_line1;
            String tipLine2 = response.kyc_auth_tip_line2;
            String tipLine3 = response.kyc_auth_tip_line3;
            String popupTip = response.kyc_auth_popup_tip;
            String readAndAgree = response.kyc_auth_tip_read_and_agree;
            String userAuth = response.kyc_auth_tip_user_auth;
            String refuseNoUse = response.kyc_auth_tip_refuse_no_use;
            String dialogTitle = response.kyc_dialog_title;
            String dialogText = response.kyc_dialog_text;
            String dialogYes = response.kyc_dialog_yes;
            String dialogNo = response.kyc_dialog_no;
            String playNoVolume = response.will_service_play_no_volume_tip;
            String answerNoVolume = response.will_service_answer_no_volume_tip;
            String willAsrNetworkTip = response.willAsrNetworkTip;
            String willAsrErrorTip = response.willAsrErrorTip;
            String willNodErrorTip = response.willNodErrorTip;
            // Local alias for this.config; every assignment below mutates the shared instance in
            // place.
            GradeConfig gradeConfig = this.config;
            // Text fields use a null test rather than TextUtils.isEmpty. A key present with ""
            // replaces the existing text with an empty string, while an absent key keeps it. The
            // same rule holds for every prompt string in this group.
            if (useCamReason != null) {
                Logger2.debug("GetCdnInfo", "cdn拉取到的auth_tip_use_cam_reason=" + useCamReason);
                gradeConfig.authTipUseCamReason = useCamReason;
            } else {
                Logger2.warn("GetCdnInfo", "cdn拉取的auth_tip_use_cam_reason为空！use DEFAULT!");
            }
            if (useCamMicReason != null) {
                Logger2.debug("GetCdnInfo", "cdn拉取到的auth_tip_use_cam_mic_reason=" + useCamMicReason);
                gradeConfig.authTipUseCamMicReason = useCamMicReason;
            } else {
                Logger2.warn("GetCdnInfo", "cdn拉取的auth_tip_use_cam_mic_reason为空！use DEFAULT!");
            }
            if (knowAndAgree != null) {
                Logger2.debug("GetCdnInfo", "cdn拉取到的auth_tip_know_and_agree=" + knowAndAgree);
                gradeConfig.authTipKnowAndAgree = knowAndAgree;
            } else {
                Logger2.warn("GetCdnInfo", "cdn拉取的auth_tip_know_and_agree为空！use DEFAULT!");
            }
            if (tipLine1 != null) {
                Logger2.debug("GetCdnInfo", "cdn拉取到的auth_tip_line1=" + tipLine1);
                gradeConfig.authTipLine1 = tipLine1;
            } else {
                Logger2.warn("GetCdnInfo", "cdn拉取的auth_tip_line1为空！use DEFAULT!");
            }
            if (tipLine2 != null) {
                Logger2.debug("GetCdnInfo", "cdn拉取到的auth_tip_line2=" + tipLine2);
                gradeConfig.authTipLine2 = tipLine2;
            } else {
                Logger2.warn("GetCdnInfo", "cdn拉取的kyc_auth_tip_line2为空！use DEFAULT!");
            }
            if (tipLine3 != null) {
                Logger2.debug("GetCdnInfo", "cdn拉取到的auth_tip_line3=" + tipLine3);
                gradeConfig.authTipLine3 = tipLine3;
            } else {
                Logger2.warn("GetCdnInfo", "cdn拉取的kyc_auth_tip_line3为空！use DEFAULT!");
            }
            if (popupTip != null) {
                Logger2.debug("GetCdnInfo", "cdn拉取到的auth_tip_popup_tip=" + popupTip);
                gradeConfig.authPopupTip = popupTip;
            } else {
                Logger2.warn("GetCdnInfo", "cdn拉取的auth_tip_popup_tip为空！use DEFAULT!");
            }
            if (readAndAgree != null) {
                Logger2.debug("GetCdnInfo", "cdn拉取到的auth_tip_read_and_agree=" + readAndAgree);
                gradeConfig.authTipReadAndAgree = readAndAgree;
            } else {
                Logger2.warn("GetCdnInfo", "cdn拉取的auth_tip_read_and_agree为空！use DEFAULT!");
            }
            if (userAuth != null) {
                Logger2.debug("GetCdnInfo", "cdn拉取到的auth_tip_user_auth=" + userAuth);
                gradeConfig.authTipUserAuth = userAuth;
            } else {
                Logger2.warn("GetCdnInfo", "cdn拉取的auth_tip_user_auth为空！use DEFAULT!");
            }
            if (refuseNoUse != null) {
                Logger2.debug("GetCdnInfo", "cdn拉取到的auth_tip_refuse_no_use=" + refuseNoUse);
                gradeConfig.authTipRefuseNoUse = refuseNoUse;
            } else {
                Logger2.warn("GetCdnInfo", "cdn拉取的auth_tip_refuse_no_use为空！use DEFAULT!");
            }
            if (playNoVolume != null) {
                Logger2.debug("GetCdnInfo", "cdn拉取到的will_play_no_volume_tip=" + playNoVolume);
                gradeConfig.playNoVolumeTip = playNoVolume;
            } else {
                Logger2.warn("GetCdnInfo", "cdn拉取的will_play_no_volume_tip为空！use DEFAULT!");
            }
            if (answerNoVolume != null) {
                Logger2.debug("GetCdnInfo", "cdn拉取到的will_answer_no_volume_tip=" + answerNoVolume);
                gradeConfig.answerNoVolumeTip = answerNoVolume;
            } else {
                Logger2.warn("GetCdnInfo", "cdn拉取的will_answer_no_volume_tip为空！use DEFAULT!");
            }
            // Dialog strings are cut to fixed lengths: 8 for the title, 15 for the text and 5 for
            // each button. A 10-character title keeps its first 8. Lengths count UTF-16 chars, so
            // a character outside the Basic Multilingual Plane uses two of them.
            if (dialogTitle != null) {
                Logger2.debug("GetCdnInfo", "cdn拉取到的dialog_title=" + dialogTitle);
                gradeConfig.dialogTitle = dialogTitle.length() > 8 ? dialogTitle.substring(0, 8) : dialogTitle;
            } else {
                Logger2.warn("GetCdnInfo", "cdn拉取的dialog_title为空！use DEFAULT!");
            }
            if (dialogText != null) {
                Logger2.debug("GetCdnInfo", "cdn拉取到的dialog_text=" + dialogText);
                gradeConfig.dialogText = dialogText.length() > 15 ? dialogText.substring(0, 15) : dialogText;
            } else {
                Logger2.warn("GetCdnInfo", "cdn拉取的dialog_text为空！use DEFAULT!");
            }
            if (dialogYes != null) {
                Logger2.debug("GetCdnInfo", "cdn拉取到的dialog_yes=" + dialogYes);
                gradeConfig.dialogYes = dialogYes.length() > 5 ? dialogYes.substring(0, 5) : dialogYes;
            } else {
                Logger2.warn("GetCdnInfo", "cdn拉取的dialog_yes为空！use DEFAULT!");
            }
            if (dialogNo != null) {
                Logger2.debug("GetCdnInfo", "cdn拉取到的dialog_no=" + dialogNo);
                gradeConfig.dialogNo = dialogNo.length() > 5 ? dialogNo.substring(0, 5) : dialogNo;
            } else {
                Logger2.warn("GetCdnInfo", "cdn拉取的dialog_no为空！use DEFAULT!");
            }
            if (willAsrNetworkTip != null) {
                Logger2.debug("GetCdnInfo", "cdn拉取到的willAsrNetworkTip=" + willAsrNetworkTip);
                gradeConfig.willAsrNetworkTip = willAsrNetworkTip;
            } else {
                Logger2.warn("GetCdnInfo", "cdn拉取到的willAsrNetworkTip为空！use DEFAULT!");
            }
            if (willAsrErrorTip != null) {
                Logger2.debug("GetCdnInfo", "cdn拉取到的willAsrErrorTip=" + willAsrErrorTip);
                gradeConfig.willAsrErrorTip = willAsrErrorTip;
            } else {
                Logger2.warn("GetCdnInfo", "cdn拉取到的willAsrErrorTip为空！use DEFAULT!");
            }
            if (willNodErrorTip != null) {
                Logger2.debug("GetCdnInfo", "cdn拉取到的willNodErrorTip=" + willNodErrorTip);
                gradeConfig.willNodErrorTip = willNodErrorTip;
            } else {
                Logger2.warn("GetCdnInfo", "cdn拉取到的willNodErrorTipTip为空！use DEFAULT!");
            }
            // Every scalar setting arrives as a string and is parsed further down, either by
            // CdnValueParser or by comparing with "0" and "1"; reading them all first keeps the
            // field access in one place.
            String outOfTime = response.outOfTime;
            String turingTime = response.turingTime;
            String recordTime = response.recordTime;
            String authBackVisibleTime = response.authBackVisibleTime;
            String verifyBackVisibleTime = response.verifyBackVisibleTime;
            String encodeOutOfTime = response.encodeOutOfTime;
            String isGm = response.isGm;
            String returnUserImage = response.returnUserImage;
            String dialogType = response.dialogType;
            String isDetectCloseEye = response.isDetectCloseEye;
            String lightScore = response.androidLightScore;
            String luxDefault = response.androidLuxDefault;
            String isCamCanRetry = response.isCamCanRetry;
            String skipGuideTipVoice = response.skipGuideTipVoice;
            String recordYTVideo = response.recordYTVideo;
            String uploadYTVideo = response.uploadYTVideo;
            String enterDetectWaitTime = response.enterDetectWaitTime;
            String ytVideoValidFrames = response.ytVideoValidFrames;
            String previewVoiceTime = response.previewVoiceTime;
            String actCheckNextTime = response.actCheckNextTime;
            String gradeTimeoutInterval = response.gradeTimeoutInterval;
            String camTokenWaitTime = response.camTokenWaitTime;
            String willVideoTimeoutInterval = response.willVideoTimeoutInterval;
            String gradeRetryCount = response.gradeRetryCount;
            String gradeQueryInterval = response.gradeQueryInterval;
            String willUploadTimeoutInterval = response.willUploadTimeoutInterval;
            String playModeWaitTime = response.will_service_play_mode_wait_time_and;
            String isWillCheckShielding = response.isWillCheckShielding;
            String passPlayVolumeCheck = response.will_pass_play_volume_check;
            String willFaceOutCount = response.willFaceOutCount;
            String willPoseCount = response.willPoseCount;
            String volumeTurnupLevel = response.will_service_volume_turnup_level;
            String playAudioLowestVolume = response.will_service_play_audio_lowest_volume;
            String willScreenshot = response.will_screenshot;
            String screenshotTime = response.will_service_screenshot_time;
            String volumeDetectMinLevel = response.will_service_volume_detect_minlevel_and;
            String muteTimeout = response.will_service_mute_timeout;
            String volumeDetectWaitTime = response.will_service_volume_detect_waittime;
            String willVideoBitRateFactor = response.willVideoBitRateFactor;
            String willAsrTimeoutInterval = response.willAsrTimeoutInterval;
            String willAsrShowNetworkTipTime = response.willAsrShowNetworkTipTime;
            String willAsrShowErrorTipTime = response.willAsrShowErrorTipTime;
            String willAsrTimeoutRetryCount = response.willAsrTimeoutRetryCount;
            String willAsrAnswerRetryCount = response.willAsrAnswerRetryCount;
            String willNodRetryCount = response.willNodRetryCount;
            String willReadSpeed = response.willReadSpeed;
            String willReadExtraTime = response.willReadExtraTime;
            String faceAreaMax = response.androidFaceAreaMax;
            String faceAreaMin = response.androidFaceAreaMin;
            String faceYawMax = response.androidFaceYawMax;
            String faceYawMin = response.androidFaceYawMin;
            String facePitchMax = response.androidFacePitchMax;
            String facePitchMin = response.androidFacePitchMin;
            String faceRollMax = response.androidFaceRollMax;
            String faceRollMin = response.androidFaceRollMin;
            String facePointsVis = response.androidFacePointsVis;
            String facePointsPercent = response.androidFacePointsPercent;
            String eyeOpenRate = response.androidEyeOpenRate;
            String useTuringSdk = response.useTuringSDK_and;
            // recordList feeds the upload decision right away. notPlayVoiceList is read here but
            // used only near the end, after the special entries.
            List<String> banAppirlist = response.recordList;
            List<String> banTuringSdkVersionList = response.androidBanTuringVersion;
            List<String> banTuringSdkList = response.androidBanTuringList;
            List<String> notPlayVoiceList = response.notPlayVoiceList;
            // The same model string is reused for the record list, the upload check and
            // notPlayVoiceList. List.contains compares with equals, so list entries must match the
            // model name exactly, including case.
            String model = Param.getDeviceModel();
            Logger2.debug("GetCdnInfo", "model=" + model);
            // A model match turns upload off. A missing list only logs an error, leaving
            // uploadYtVideo as it was.
            if (banAppirlist != null) {
                if (banAppirlist.contains(model)) {
                    Logger2.debug("GetCdnInfo", "match record list!not record yt Video! ");
                    gradeConfig.uploadYtVideo = false;
                } else {
                    Logger2.debug("GetCdnInfo", "dont match record list! ");
                }
            } else {
                Logger2.error("GetCdnInfo", "cdn cant get record list");
            }
            // Only "0" disables the SDK. "1" or any other value leaves useTuringSdk unchanged, so
            // this step cannot re-enable Turing after an earlier pass switched it off.
            if (TextUtils.isEmpty(useTuringSdk)) {
                Logger2.warn("GetCdnInfo", "cdn拉取的useTuring为空！use DEFAULT!");
            } else {
                Logger2.debug("GetCdnInfo", "cdn拉取到的useTuring=" + useTuringSdk);
                if ("0".equals(useTuringSdk)) {
                    Logger2.debug("GetCdnInfo", "no use TuringSdk");
                    gradeConfig.useTuringSdk = false;
                }
            }
            // Runs before the per-app-id entries are applied, so its OS-version and model checks
            // see only the global useTuringSdk decision. A special entry can later turn Turing off
            // but never back on.
            checkTuringBan(banTuringSdkVersionList, banTuringSdkList);
            // The CdnValueParser helpers take the raw string, the field's current value and a log
            // label, but the order varies. getCdnInt puts the current value first, and
            // getCdnDouble puts the label second. The WithMin variants add a literal: a long after
            // the label, or an int before it. With the built-in document, outOfTime arrives as
            // "30000" with 5000L as the literal.
            gradeConfig.outOfTime = CdnValueParser.getCdnLongWithMin(outOfTime, gradeConfig.outOfTime, "outOfTime", 5000L);
            gradeConfig.turingTime = CdnValueParser.getCdnLongWithMin(turingTime, gradeConfig.turingTime, "turingTime", 300L);
            gradeConfig.recordTime = CdnValueParser.getCdnLongWithMin(recordTime, gradeConfig.recordTime, "recordTime", 500L);
            gradeConfig.authBackVisibleTime = CdnValueParser.getCdnLong(authBackVisibleTime, gradeConfig.authBackVisibleTime, "authBackVisibleTime");
            gradeConfig.verifyBackVisibleTime = CdnValueParser.getCdnLong(verifyBackVisibleTime, gradeConfig.verifyBackVisibleTime, "verifyBackVisibleTime");
            gradeConfig.encodeOutOfTime = CdnValueParser.getCdnLongWithMin(encodeOutOfTime, gradeConfig.encodeOutOfTime, "encodeOutOfTime", 1000L);
            gradeConfig.ytVideoValidFrames = CdnValueParser.getCdnInt(gradeConfig.ytVideoValidFrames, ytVideoValidFrames, "ytVideoValidFrames");
            gradeConfig.previewVoiceTime = CdnValueParser.getCdnLongWithMin(previewVoiceTime, gradeConfig.previewVoiceTime, "previewVoiceTime", 1600L);
            gradeConfig.actCheckNextTime = CdnValueParser.getCdnLong(actCheckNextTime, gradeConfig.actCheckNextTime, "actCheckNextTime");
            gradeConfig.camTokenWaitTime = CdnValueParser.getCdnInt(gradeConfig.camTokenWaitTime, camTokenWaitTime, "camTokenWaitTime");
            // String-typed settings such as dialogType and isDetectCloseEye are stored as received
            // when non-empty. Their "0" or "1" meaning is read later; isDetectCloseEye, for
            // example, is tested near the end of this method.
            if (TextUtils.isEmpty(dialogType)) {
                Logger2.warn("GetCdnInfo", "cdn拉取的dialogType为空！use DEFAULT!");
            } else {
                Logger2.debug("GetCdnInfo", "cdn拉取的dialogType=" + dialogType);
                gradeConfig.dialogType = dialogType;
            }
            if (TextUtils.isEmpty(isDetectCloseEye)) {
                Logger2.warn("GetCdnInfo", "cdn拉取的isDetectCloseEye为空！use DEFAULT!");
            } else {
                Logger2.debug("GetCdnInfo", "cdn拉取的isDetectCloseEye=" + isDetectCloseEye);
                gradeConfig.isDetectCloseEye = isDetectCloseEye;
            }
            // The global boolean flags change in one direction only. camCanRetry,
            // willCheckShielding, willPassPlayVolumeCheck, isGm, returnUserImage and recordYtVideo
            // can only become true here; willScreenshot and skipGuideTipVoice can only become
            // false. Any other value, such as "0" for isGm, leaves the prior value, while the
            // special entries below assign both ways.
            if (TextUtils.isEmpty(isCamCanRetry)) {
                Logger2.warn("GetCdnInfo", "cdn拉取的isCamCanRetry为空！use DEFAULT!");
            } else {
                Logger2.debug("GetCdnInfo", "cdn拉取的isCamCanRetry=" + isCamCanRetry);
                if ("1".equals(isCamCanRetry)) {
                    gradeConfig.camCanRetry = true;
                }
            }
            if (TextUtils.isEmpty(isWillCheckShielding)) {
                Logger2.warn("GetCdnInfo", "cdn拉取的isWillCheckShielding为空！use DEFAULT!");
            } else {
                Logger2.debug("GetCdnInfo", "cdn拉取的isWillCheckShielding=" + isWillCheckShielding);
                if ("1".equals(isWillCheckShielding)) {
                    gradeConfig.willCheckShielding = true;
                }
            }
            if (TextUtils.isEmpty(passPlayVolumeCheck)) {
                Logger2.warn("GetCdnInfo", "cdn拉取的willPassVolCheck为空！use DEFAULT!");
            } else {
                Logger2.debug("GetCdnInfo", "cdn拉取的willPassVolCheck=" + passPlayVolumeCheck);
                if ("1".equals(passPlayVolumeCheck)) {
                    gradeConfig.willPassPlayVolumeCheck = true;
                }
            }
            if (TextUtils.isEmpty(willScreenshot)) {
                Logger2.warn("GetCdnInfo", "cdn拉取的willScreenshot为空！use DEFAULT!");
            } else {
                Logger2.debug("GetCdnInfo", "cdn拉取的willScreenshot=" + willScreenshot);
                if ("0".equals(willScreenshot)) {
                    gradeConfig.willScreenshot = false;
                }
            }
            if (TextUtils.isEmpty(skipGuideTipVoice)) {
                Logger2.warn("GetCdnInfo", "cdn拉取的skipGuideVoice为空！use DEFAULT!");
            } else {
                Logger2.debug("GetCdnInfo", "cdn拉取的skipGuideVoice=" + skipGuideTipVoice);
                if ("0".equals(skipGuideTipVoice)) {
                    gradeConfig.skipGuideTipVoice = false;
                }
            }
            if (TextUtils.isEmpty(isGm)) {
                Logger2.warn("GetCdnInfo", "cdn拉取的isGm为空！use DEFAULT!");
            } else {
                Logger2.debug("GetCdnInfo", "cdn拉取的isGm=" + isGm);
                if ("1".equals(isGm)) {
                    gradeConfig.isGm = true;
                }
            }
            if (TextUtils.isEmpty(returnUserImage)) {
                Logger2.warn("GetCdnInfo", "cdn拉取的returnUserImg为空！use DEFAULT!");
            } else {
                Logger2.debug("GetCdnInfo", "cdn拉取的returnUserImg=" + returnUserImage);
                if ("1".equals(returnUserImage)) {
                    gradeConfig.returnUserImage = true;
                }
            }
            // This flag is assigned in both directions. It also runs after the record-list check
            // near the top, so "1" here does not replace the false that a record-list model match
            // set.
            if (TextUtils.isEmpty(uploadYTVideo)) {
                Logger2.warn("GetCdnInfo", "cdn拉取的uploadYTVideo为空！use DEFAULT!");
            } else {
                Logger2.debug("GetCdnInfo", "cdn拉取的uploadYTVideo=" + uploadYTVideo);
                // Only the exact string "1" on an unlisted model yields true. A non-empty value
                // such as "2" gives false even on a model missing from the record list.
                if ("1".equals(uploadYTVideo) && (banAppirlist == null || !banAppirlist.contains(model))) {
                    gradeConfig.uploadYtVideo = true;
                } else {
                    gradeConfig.uploadYtVideo = false;
                }
            }
            // With the built-in document, recordYTVideo is "0", so recordYtVideo keeps its prior
            // value. uploadYTVideo is "1", so upload becomes true unless the model is listed. A
            // true recordYtVideo can still be cleared near the end when upload ends up false.
            if (TextUtils.isEmpty(recordYTVideo)) {
                Logger2.warn("GetCdnInfo", "cdn拉取的recordYtVideo为空！use DEFAULT!");
            } else {
                Logger2.debug("GetCdnInfo", "cdn拉取的recordYtVideo=" + recordYTVideo);
                if ("1".equals(recordYTVideo)) {
                    gradeConfig.recordYtVideo = true;
                }
            }
            // Counts and plain durations go through getCdnInt or getCdnLong without a literal,
            // while the timeouts use the WithMin variants with 5000 and the query interval with
            // 500.
            gradeConfig.enterDetectWaitTime = CdnValueParser.getCdnLong(enterDetectWaitTime, gradeConfig.enterDetectWaitTime, "enterDetectWaitTime");
            gradeConfig.gradeTimeoutInterval = CdnValueParser.getCdnIntWithMin(gradeTimeoutInterval, gradeConfig.gradeTimeoutInterval, 5000, "gradeTimeoutInterval");
            gradeConfig.gradeRetryCount = CdnValueParser.getCdnInt(gradeConfig.gradeRetryCount, gradeRetryCount, "retryCount");
            gradeConfig.gradeQueryInterval = CdnValueParser.getCdnIntWithMin(gradeQueryInterval, gradeConfig.gradeQueryInterval, 500, "queryInterval");
            gradeConfig.willAsrTimeoutInterval = CdnValueParser.getCdnIntWithMin(willAsrTimeoutInterval, gradeConfig.willAsrTimeoutInterval, 5000, "willAsrTimeoutInterval");
            gradeConfig.willVideoTimeoutInterval = CdnValueParser.getCdnIntWithMin(willVideoTimeoutInterval, gradeConfig.willVideoTimeoutInterval, 5000, "willVideoUploadTimeout");
            gradeConfig.willUploadTimeoutInterval = CdnValueParser.getCdnIntWithMin(willUploadTimeoutInterval, gradeConfig.willUploadTimeoutInterval, 5000, "willUploadInterval");
            gradeConfig.willFaceOutCount = CdnValueParser.getCdnInt(gradeConfig.willFaceOutCount, willFaceOutCount, "willFaceOutCount");
            gradeConfig.willPoseCount = CdnValueParser.getCdnInt(gradeConfig.willPoseCount, willPoseCount, "willPoseCount");
            gradeConfig.willAsrShowNetworkTipTime = CdnValueParser.getCdnIntWithMin(willAsrShowNetworkTipTime, gradeConfig.willAsrShowNetworkTipTime, 100, "willAsrShowNetworkTipTime");
            gradeConfig.willAsrShowErrorTipTime = CdnValueParser.getCdnIntWithMin(willAsrShowErrorTipTime, gradeConfig.willAsrShowErrorTipTime, 100, "willAsrShowErrorTipTime");
            gradeConfig.willAsrTimeoutRetryCount = CdnValueParser.getCdnInt(gradeConfig.willAsrTimeoutRetryCount, willAsrTimeoutRetryCount, "willAsrTimeoutRetryCount");
            gradeConfig.willAsrAnswerRetryCount = CdnValueParser.getCdnInt(gradeConfig.willAsrAnswerRetryCount, willAsrAnswerRetryCount, "willAsrAnswerRetryCount");
            gradeConfig.willNodRetryCount = CdnValueParser.getCdnInt(gradeConfig.willNodRetryCount, willNodRetryCount, "willNodRetryCount");
            // willReadSpeed goes through getCdnFloatInRange, a helper used only for this field
            // here and again in the special entries.
            gradeConfig.willReadSpeed = CdnValueParser.getCdnFloatInRange(willReadSpeed, gradeConfig.willReadSpeed, "willReadSpeed");
            gradeConfig.willReadExtraTime = CdnValueParser.getCdnInt(gradeConfig.willReadExtraTime, willReadExtraTime, "willReadExtraTime");
            gradeConfig.willVideoBitRateFactor = CdnValueParser.getCdnFloat(willVideoBitRateFactor, gradeConfig.willVideoBitRateFactor, "willVideoBitRateFactor");
            // Config field names differ from the document keys here. playVolumeThreshold comes
            // from will_service_volume_turnup_level and playLowestVolume from
            // will_service_play_audio_lowest_volume, so trace values by the response field, not
            // the config name.
            gradeConfig.playVolumeThreshold = CdnValueParser.getCdnFloat(volumeTurnupLevel, gradeConfig.playVolumeThreshold, "willPlayVolThre");
            gradeConfig.playModeWaitTime = CdnValueParser.getCdnLongWithMin(playModeWaitTime, gradeConfig.playModeWaitTime, "willPlayModeWaitTime", 200L);
            gradeConfig.playLowestVolume = CdnValueParser.getCdnFloat(playAudioLowestVolume, gradeConfig.playLowestVolume, "willPlayLowestThre");
            gradeConfig.willScreenshotTime = CdnValueParser.getCdnFloat(screenshotTime, gradeConfig.willScreenshotTime, "willScreenshotTime");
            // getCdnDouble takes the label before the current value, unlike the float and long
            // calls around it.
            gradeConfig.muteThreshold = CdnValueParser.getCdnDouble(volumeDetectMinLevel, "willMuteThre", gradeConfig.muteThreshold);
            gradeConfig.muteTimeout = CdnValueParser.getCdnLongWithMin(muteTimeout, gradeConfig.muteTimeout, "willMuteTimeout", 1L);
            gradeConfig.muteDuration = CdnValueParser.getCdnLong(volumeDetectWaitTime, gradeConfig.muteDuration, "willMuteDuration");
            // lightScore is kept as a string; an empty or missing value keeps the previous one.
            if (TextUtils.isEmpty(lightScore)) {
                Logger2.warn("GetCdnInfo", "cdn拉取的lightScore为空！use DEFAULT!");
            } else {
                Logger2.debug("GetCdnInfo", "cdn拉取到的lightScore=" + lightScore);
                gradeConfig.lightScore = lightScore;
            }
            gradeConfig.luxDefault = CdnValueParser.getCdnFloat(luxDefault, gradeConfig.luxDefault, "luxDefault");
            gradeConfig.faceAreaMax = CdnValueParser.getCdnFloat(faceAreaMax, gradeConfig.faceAreaMax, "faceAreaMax");
            gradeConfig.faceAreaMin = CdnValueParser.getCdnFloat(faceAreaMin, gradeConfig.faceAreaMin, "faceAreaMin");
            // Yaw, pitch and roll use getCdnFloatNoThreshold rather than getCdnFloat. In the
            // built-in document these are the values with negative minimums such as "-25".
            gradeConfig.faceYawMax = CdnValueParser.getCdnFloatNoThreshold(faceYawMax, gradeConfig.faceYawMax, "lightFaceYawMax");
            gradeConfig.faceYawMin = CdnValueParser.getCdnFloatNoThreshold(faceYawMin, gradeConfig.faceYawMin, "faceYawMin");
            gradeConfig.facePitchMax = CdnValueParser.getCdnFloatNoThreshold(facePitchMax, gradeConfig.facePitchMax, "facePitchMax");
            gradeConfig.facePitchMin = CdnValueParser.getCdnFloatNoThreshold(facePitchMin, gradeConfig.facePitchMin, "facePitchMin");
            gradeConfig.faceRollMax = CdnValueParser.getCdnFloatNoThreshold(faceRollMax, gradeConfig.faceRollMax, "faceRollMax");
            gradeConfig.faceRollMin = CdnValueParser.getCdnFloatNoThreshold(faceRollMin, gradeConfig.faceRollMin, "faceRollMin");
            gradeConfig.facePointsVis = CdnValueParser.getCdnFloat(facePointsVis, gradeConfig.facePointsVis, "facePointsVis");
            gradeConfig.facePointsPercent = CdnValueParser.getCdnFloat(facePointsPercent, gradeConfig.facePointsPercent, "facePointsPercent");
            gradeConfig.eyeOpenRate = CdnValueParser.getCdnFloat(eyeOpenRate, gradeConfig.eyeOpenRate, "eyeOpenRate");
            // The threshold is a plain int, so 0 stands for "not provided" and can never be stored
            // through this path. The built-in document sets 28.
            if (response.androidHighPixelThreshold != 0) {
                HashAndStringHelper.logIntValue(new StringBuilder("cdn拉取到的androidHighPixelThreshold="), response.androidHighPixelThreshold, "GetCdnInfo");
                gradeConfig.highPixelThreshold = response.androidHighPixelThreshold;
            } else {
                Logger2.warn("GetCdnInfo", "cdn拉取的androidHighPixelThreshold为空！use DEFAULT!");
            }
            // Only the exact code "WBFaceVerifyLanguage_zh_cn" keeps the current wbUiTips. Any
            // other value, including an unknown code, takes the international branch.
            if (!"WBFaceVerifyLanguage_zh_cn".equals(language)) {
                Logger2.debug("GetCdnInfo", "use international:" + language);
                if (response.languageSet != null) {
                    Logger2.warn("GetCdnInfo", "use international cdn languageSet!");
                    String kycLanguage = toKycLanguage(language);
                    // The looked-up WbUiTips replaces wbUiTips as a whole, with no merging into
                    // the previous tips. For "WBFaceVerifyLanguage_ja" the key is
                    // "kyc_language_JP"; a missing key installs a fresh WbUiTips.
                    WbUiTips deserialized = response.languageSet.get(kycLanguage);
                    if (deserialized != null) {
                        Logger2.debug("GetCdnInfo", deserialized.toString());
                        gradeConfig.wbUiTips = deserialized;
                    } else {
                        Logger2.warn("GetCdnInfo", "key=" + kycLanguage + ",uiSet is null!use Default!");
                        gradeConfig.wbUiTips = new WbUiTips();
                    }
                } else {
                    Logger2.warn("GetCdnInfo", "international languageSet is null!use Default!");
                    // A null language reaches this branch, because equals returns false for null,
                    // and getClass then throws NullPointerException. In the branch above,
                    // toKycLanguage throws for null in the same way.
                    language.getClass();
                    gradeConfig.wbUiTips = new WbUiTips();
                }
            } else {
                Logger2.debug("GetCdnInfo", "use CN.");
            }
            // Entries are scanned in array order without stopping at the first match. Every entry
            // listing this app id is applied, and a later match overwrites what an earlier one
            // set. With the built-in document, APP_ID_18 matches both the entry setting recordTime
            // "1001" and the one setting recordYTVideo "1".
            GetCdnGradeInfo.specialSet[] specialAppIdSet = response.specialAppIdSet;
            if (specialAppIdSet != null && specialAppIdSet.length != 0) {
                Logger2.debug("GetCdnInfo", "need special appId set!");
                GetCdnGradeInfo.specialSet[] specialSets = response.specialAppIdSet;
                for (int i = 0; i < specialSets.length; i++) {
                    List<String> appIdSet = specialSets[i].appIdSet;
                    // An entry with a null or empty appIdSet only logs an error and is skipped;
                    // the loop continues with the next entry.
                    if (appIdSet != null && appIdSet.size() > 0) {
                        if (appIdSet.contains(Param.getAppId())) {
                            Logger2.debug("GetCdnInfo", "appId matched!");
                            GetCdnGradeInfo.specialSet specialSet = specialSets[i];
                            String specialUseCamReason = specialSet.kyc_auth_tip_use_cam_reason;
                            String specialUseCamMicReason = specialSet.kyc_auth_tip_use_cam_mic_reason;
                            String specialKnowAndAgree = specialSet.kyc_auth_tip_know_and_agree;
                            String specialLine1 = specialSet.kyc_auth_tip_line1;
                            String specialLine2 = specialSet.kyc_auth_tip_line2;
                            String specialLine3 = specialSet.kyc_auth_tip_line3;
                            String specialPopupTip = specialSet.kyc_auth_popup_tip;
                            String specialReadAndAgree = specialSet.kyc_auth_tip_read_and_agree;
                            String specialUserAuth = specialSet.kyc_auth_tip_user_auth;
                            String specialRefuseNoUse = specialSet.kyc_auth_tip_refuse_no_use;
                            String specialDialogTitle = specialSet.kyc_dialog_title;
                            String specialDialogText = specialSet.kyc_dialog_text;
                            String kycDialogYes = specialSet.kyc_dialog_yes;
                            String specialDialogNo = specialSet.kyc_dialog_no;
                            String specialPlayNoVolume = specialSet.will_service_play_no_volume_tip;
                            String specialAnswerNoVolume = specialSet.will_service_answer_no_volume_tip;
                            String willAsrNetworkTip2 = specialSet.willAsrNetworkTip;
                            String willAsrErrorTip2 = specialSet.willAsrErrorTip;
                            String willNodErrorTip2 = specialSet.willNodErrorTip;
                            // Overrides use the same null-means-keep rule as the global texts, and
                            // the dialog strings below are truncated to the same 8, 15 and 5
                            // character limits.
                            if (specialUseCamReason != null) {
                                gradeConfig.authTipUseCamReason = specialUseCamReason;
                                Logger2.debug("GetCdnInfo", "update use_cam_reason：" + specialUseCamReason);
                            }
                            if (specialUseCamMicReason != null) {
                                gradeConfig.authTipUseCamMicReason = specialUseCamMicReason;
                                Logger2.debug("GetCdnInfo", "update use_cam_mic_reason：" + specialUseCamMicReason);
                            }
                            if (specialKnowAndAgree != null) {
                                gradeConfig.authTipKnowAndAgree = specialKnowAndAgree;
                                Logger2.debug("GetCdnInfo", "update know_and_agree：" + specialKnowAndAgree);
                            }
                            if (specialLine1 != null) {
                                gradeConfig.authTipLine1 = specialLine1;
                                Logger2.debug("GetCdnInfo", "update line1：" + specialLine1);
                            }
                            if (specialLine2 != null) {
                                gradeConfig.authTipLine2 = specialLine2;
                                Logger2.debug("GetCdnInfo", "update line2：" + specialLine2);
                            }
                            if (specialLine3 != null) {
                                gradeConfig.authTipLine3 = specialLine3;
                                Logger2.debug("GetCdnInfo", "update line3：" + specialLine3);
                            }
                            if (specialPopupTip != null) {
                                gradeConfig.authPopupTip = specialPopupTip;
                                Logger2.debug("GetCdnInfo", "update auth_popup_tip：" + specialPopupTip);
                            }
                            if (specialReadAndAgree != null) {
                                gradeConfig.authTipReadAndAgree = specialReadAndAgree;
                                Logger2.debug("GetCdnInfo", "update read_and_agree：" + specialReadAndAgree);
                            }
                            if (specialUserAuth != null) {
                                gradeConfig.authTipUserAuth = specialUserAuth;
                                Logger2.debug("GetCdnInfo", "update user_auth：" + specialUserAuth);
                            }
                            if (specialRefuseNoUse != null) {
                                gradeConfig.authTipRefuseNoUse = specialRefuseNoUse;
                                Logger2.debug("GetCdnInfo", "update refuse_no_use：" + specialRefuseNoUse);
                            }
                            if (specialDialogTitle != null) {
                                gradeConfig.dialogTitle = specialDialogTitle.length() > 8 ? specialDialogTitle.substring(0, 8) : specialDialogTitle;
                                Logger2.debug("GetCdnInfo", "update dialog_title：" + specialDialogTitle);
                            }
                            if (specialDialogText != null) {
                                gradeConfig.dialogText = specialDialogText.length() > 15 ? specialDialogText.substring(0, 15) : specialDialogText;
                                Logger2.debug("GetCdnInfo", "update dialog_text：" + specialDialogText);
                            }
                            if (kycDialogYes != null) {
                                gradeConfig.dialogYes = kycDialogYes.length() > 5 ? kycDialogYes.substring(0, 5) : kycDialogYes;
                                Logger2.debug("GetCdnInfo", "update dialog_yes：" + kycDialogYes);
                            }
                            if (specialDialogNo != null) {
                                gradeConfig.dialogNo = specialDialogNo.length() > 5 ? specialDialogNo.substring(0, 5) : specialDialogNo;
                                Logger2.debug("GetCdnInfo", "update dialog_no：" + specialDialogNo);
                            }
                            if (specialPlayNoVolume != null) {
                                gradeConfig.playNoVolumeTip = specialPlayNoVolume;
                                Logger2.debug("GetCdnInfo", "update play_no_volume_tip：" + specialPlayNoVolume);
                            }
                            if (specialAnswerNoVolume != null) {
                                gradeConfig.answerNoVolumeTip = specialAnswerNoVolume;
                                Logger2.debug("GetCdnInfo", "update answer_no_volume_tip：" + specialAnswerNoVolume);
                            }
                            if (willAsrNetworkTip2 != null) {
                                gradeConfig.willAsrNetworkTip = willAsrNetworkTip2;
                                Logger2.debug("GetCdnInfo", "update willAsrNetworkTip：" + willAsrNetworkTip2);
                            }
                            if (willAsrErrorTip2 != null) {
                                gradeConfig.willAsrErrorTip = willAsrErrorTip2;
                                Logger2.debug("GetCdnInfo", "update willAsrErrorTip：" + willAsrErrorTip2);
                            }
                            if (willNodErrorTip2 != null) {
                                gradeConfig.willNodErrorTip = willNodErrorTip2;
                                Logger2.debug("GetCdnInfo", "update willNodErrorTip：" + willNodErrorTip2);
                            }
                            // Turing can only be switched off here. "0" clears the flag and
                            // records the "appid" tag through Param.appendTuringInfo; any other
                            // value keeps it on. Once it is off, a later matching entry cannot
                            // restore it.
                            if (gradeConfig.useTuringSdk) {
                                if (!TextUtils.isEmpty(specialSet.useTuringSDK_and)) {
                                    String specialUseTuring = specialSet.useTuringSDK_and;
                                    if ("0".equals(specialUseTuring)) {
                                        gradeConfig.useTuringSdk = false;
                                        Param.appendTuringInfo("appid");
                                    }
                                    HashAndStringHelper.logBooleanValue(StringUtils.builderOf("update isUseTuringSdk：", specialUseTuring, ","), gradeConfig.useTuringSdk, "GetCdnInfo");
                                }
                            } else {
                                Logger2.debug("GetCdnInfo", "TuringSdk already disabled!");
                            }
                            // Numeric overrides use the same parser calls and literals as the
                            // global pass. The value passed in is the current one, which may
                            // already have been overridden by an earlier matching entry.
                            gradeConfig.outOfTime = CdnValueParser.getCdnLongWithMin(specialSet.outOfTime, gradeConfig.outOfTime, "update outOfTime", 5000L);
                            gradeConfig.turingTime = CdnValueParser.getCdnLongWithMin(specialSet.turingTime, gradeConfig.turingTime, "update turingTime", 300L);
                            gradeConfig.recordTime = CdnValueParser.getCdnLongWithMin(specialSet.recordTime, gradeConfig.recordTime, "update recordTime", 500L);
                            gradeConfig.authBackVisibleTime = CdnValueParser.getCdnLong(specialSet.authBackVisibleTime, gradeConfig.authBackVisibleTime, "update authBackVisibleTime");
                            gradeConfig.verifyBackVisibleTime = CdnValueParser.getCdnLong(specialSet.verifyBackVisibleTime, gradeConfig.verifyBackVisibleTime, "update verifyBackVisibleTime");
                            String specialValidFrames = specialSet.ytVideoValidFrames;
                            gradeConfig.ytVideoValidFrames = CdnValueParser.getCdnInt(gradeConfig.ytVideoValidFrames, specialValidFrames, "update ytVideoValidFrames");
                            gradeConfig.actCheckNextTime = CdnValueParser.getCdnLong(specialSet.actCheckNextTime, gradeConfig.actCheckNextTime, "update actCheckNextTime");
                            String specialCamTokenWaitTime = specialSet.camTokenWaitTime;
                            gradeConfig.camTokenWaitTime = CdnValueParser.getCdnInt(gradeConfig.camTokenWaitTime, specialCamTokenWaitTime, "update camTokenWaitTime");
                            if (!TextUtils.isEmpty(specialSet.dialogType)) {
                                gradeConfig.dialogType = specialSet.dialogType;
                                Logger2.debug("GetCdnInfo", "update dialogType：" + gradeConfig.dialogType);
                            }
                            if (!TextUtils.isEmpty(specialSet.isDetectCloseEye)) {
                                gradeConfig.isDetectCloseEye = specialSet.isDetectCloseEye;
                                Logger2.debug("GetCdnInfo", "update isDetectCloseEye：" + gradeConfig.isDetectCloseEye);
                            }
                            // Unlike in the global pass, flags from a matching entry are assigned
                            // both ways: "1" makes camCanRetry true and any other non-empty value
                            // makes it false, so an entry can undo a global "1". willScreenshot
                            // and skipGuideTipVoice work the other way round, where only "0"
                            // yields false.
                            if (!TextUtils.isEmpty(specialSet.isCamCanRetry)) {
                                String specialCamCanRetry = specialSet.isCamCanRetry;
                                gradeConfig.camCanRetry = "1".equals(specialCamCanRetry);
                                HashAndStringHelper.logBooleanValue(StringUtils.builderOf("update isCamCanRetry：", specialCamCanRetry, ","), gradeConfig.camCanRetry, "GetCdnInfo");
                            }
                            if (!TextUtils.isEmpty(specialSet.isWillCheckShielding)) {
                                String specialCheckShielding = specialSet.isWillCheckShielding;
                                gradeConfig.willCheckShielding = "1".equals(specialCheckShielding);
                                HashAndStringHelper.logBooleanValue(StringUtils.builderOf("update isWillCheckShielding：", specialCheckShielding, ","), gradeConfig.willCheckShielding, "GetCdnInfo");
                            }
                            if (!TextUtils.isEmpty(specialSet.will_pass_play_volume_check)) {
                                String specialPassVolumeCheck = specialSet.will_pass_play_volume_check;
                                gradeConfig.willPassPlayVolumeCheck = "1".equals(specialPassVolumeCheck);
                                HashAndStringHelper.logBooleanValue(StringUtils.builderOf("update isPassPlayVolumeCheck：", specialPassVolumeCheck, ","), gradeConfig.willPassPlayVolumeCheck, "GetCdnInfo");
                            }
                            if (!TextUtils.isEmpty(specialSet.will_screenshot)) {
                                String specialScreenshot = specialSet.will_screenshot;
                                gradeConfig.willScreenshot = !"0".equals(specialScreenshot);
                                HashAndStringHelper.logBooleanValue(StringUtils.builderOf("update screenshot：", specialScreenshot, ","), gradeConfig.willScreenshot, "GetCdnInfo");
                            }
                            if (!TextUtils.isEmpty(specialSet.skipGuideTipVoice)) {
                                String specialSkipGuide = specialSet.skipGuideTipVoice;
                                gradeConfig.skipGuideTipVoice = !"0".equals(specialSkipGuide);
                                HashAndStringHelper.logBooleanValue(StringUtils.builderOf("update skipGuideTipVoice：", specialSkipGuide, ","), gradeConfig.skipGuideTipVoice, "GetCdnInfo");
                            }
                            if (!TextUtils.isEmpty(specialSet.isGm)) {
                                String specialIsGm = specialSet.isGm;
                                gradeConfig.isGm = "1".equals(specialIsGm);
                                HashAndStringHelper.logBooleanValue(StringUtils.builderOf("update isGm：", specialIsGm, ","), gradeConfig.isGm, "GetCdnInfo");
                            }
                            if (!TextUtils.isEmpty(specialSet.returnUserImage)) {
                                String specialReturnImage = specialSet.returnUserImage;
                                gradeConfig.returnUserImage = "1".equals(specialReturnImage);
                                HashAndStringHelper.logBooleanValue(StringUtils.builderOf("update returnUserImage：", specialReturnImage, ","), gradeConfig.returnUserImage, "GetCdnInfo");
                            }
                            if (!TextUtils.isEmpty(specialSet.recordYTVideo)) {
                                String specialRecordVideo = specialSet.recordYTVideo;
                                gradeConfig.recordYtVideo = "1".equals(specialRecordVideo);
                                HashAndStringHelper.logBooleanValue(StringUtils.builderOf("update recordYTVideo：", specialRecordVideo, ","), gradeConfig.recordYtVideo, "GetCdnInfo");
                            }
                            // The record-list model check is not repeated here, so "1" sets
                            // uploadYtVideo true whatever the device model.
                            if (!TextUtils.isEmpty(specialSet.uploadYTVideo)) {
                                String specialUploadVideo = specialSet.uploadYTVideo;
                                gradeConfig.uploadYtVideo = "1".equals(specialUploadVideo);
                                HashAndStringHelper.logBooleanValue(StringUtils.builderOf("update uploadYTVideo：", specialUploadVideo, ","), gradeConfig.uploadYtVideo, "GetCdnInfo");
                            }
                            gradeConfig.gradeTimeoutInterval = CdnValueParser.getCdnIntWithMin(specialSet.gradeTimeoutInterval, gradeConfig.gradeTimeoutInterval, 5000, "update gradeTimeout");
                            gradeConfig.gradeQueryInterval = CdnValueParser.getCdnIntWithMin(specialSet.gradeQueryInterval, gradeConfig.gradeQueryInterval, 500, "update gradeQueryInterval");
                            gradeConfig.willVideoTimeoutInterval = CdnValueParser.getCdnIntWithMin(specialSet.willVideoTimeoutInterval, gradeConfig.willVideoTimeoutInterval, 5000, "update willVideoUploadTimeout");
                            gradeConfig.willUploadTimeoutInterval = CdnValueParser.getCdnIntWithMin(specialSet.willUploadTimeoutInterval, gradeConfig.willUploadTimeoutInterval, 5000, "update willUploadTimeoutInterval");
                            gradeConfig.willVideoBitRateFactor = CdnValueParser.getCdnFloat(specialSet.willVideoBitRateFactor, gradeConfig.willVideoBitRateFactor, "update willVideoBitRateFactor");
                            gradeConfig.enterDetectWaitTime = CdnValueParser.getCdnLong(specialSet.enterDetectWaitTime, gradeConfig.enterDetectWaitTime, "update enterDetectWaitTime");
                            String specialFaceOutCount = specialSet.willFaceOutCount;
                            gradeConfig.willFaceOutCount = CdnValueParser.getCdnInt(gradeConfig.willFaceOutCount, specialFaceOutCount, "update willFaceOutCount");
                            String specialPoseCount = specialSet.willPoseCount;
                            gradeConfig.willPoseCount = CdnValueParser.getCdnInt(gradeConfig.willPoseCount, specialPoseCount, "update willPoseCount");
                            gradeConfig.playVolumeThreshold = CdnValueParser.getCdnFloat(specialSet.will_service_volume_turnup_level, gradeConfig.playVolumeThreshold, "update willPlayVolThre");
                            gradeConfig.playLowestVolume = CdnValueParser.getCdnFloat(specialSet.will_service_play_audio_lowest_volume, gradeConfig.playLowestVolume, "update willPlayLowestThre");
                            gradeConfig.willScreenshotTime = CdnValueParser.getCdnFloat(specialSet.will_service_screenshot_time, gradeConfig.willScreenshotTime, "update willScreenshotTime");
                            gradeConfig.muteThreshold = CdnValueParser.getCdnDouble(specialSet.will_service_volume_detect_minlevel_and, "update willMuteThre", gradeConfig.muteThreshold);
                            gradeConfig.muteTimeout = CdnValueParser.getCdnLongWithMin(specialSet.will_service_mute_timeout, gradeConfig.muteTimeout, "update willMuiteTimeout", 1L);
                            gradeConfig.muteDuration = CdnValueParser.getCdnLong(specialSet.will_service_volume_detect_waittime, gradeConfig.muteDuration, "update willMuteDuration");
                            gradeConfig.playModeWaitTime = CdnValueParser.getCdnLongWithMin(specialSet.will_service_play_mode_wait_time_and, gradeConfig.playModeWaitTime, "update willPlayModeWaitTime", 200L);
                            gradeConfig.willAsrTimeoutInterval = CdnValueParser.getCdnIntWithMin(specialSet.willAsrTimeoutInterval, gradeConfig.willAsrTimeoutInterval, 5000, "willAsrTimeoutInterval");
                            gradeConfig.willAsrShowNetworkTipTime = CdnValueParser.getCdnIntWithMin(specialSet.willAsrShowNetworkTipTime, gradeConfig.willAsrShowNetworkTipTime, 100, "update willAsrShowNetworkTipTime");
                            gradeConfig.willAsrShowErrorTipTime = CdnValueParser.getCdnIntWithMin(specialSet.willAsrShowErrorTipTime, gradeConfig.willAsrShowErrorTipTime, 100, "update willAsrShowErrorTipTime");
                            String specialAsrTimeoutRetry = specialSet.willAsrTimeoutRetryCount;
                            gradeConfig.willAsrTimeoutRetryCount = CdnValueParser.getCdnInt(gradeConfig.willAsrTimeoutRetryCount, specialAsrTimeoutRetry, "update willAsrTimeoutRetryCount");
                            String specialAsrAnswerRetry = specialSet.willAsrAnswerRetryCount;
                            gradeConfig.willAsrAnswerRetryCount = CdnValueParser.getCdnInt(gradeConfig.willAsrAnswerRetryCount, specialAsrAnswerRetry, "update willAsrAnswerRetryCount");
                            String specialNodRetry = specialSet.willNodRetryCount;
                            gradeConfig.willNodRetryCount = CdnValueParser.getCdnInt(gradeConfig.willNodRetryCount, specialNodRetry, "update willNodRetryCount");
                            gradeConfig.willReadSpeed = CdnValueParser.getCdnFloatInRange(specialSet.willReadSpeed, gradeConfig.willReadSpeed, "update willReadSpeed");
                            String specialReadExtraTime = specialSet.willReadExtraTime;
                            gradeConfig.willReadExtraTime = CdnValueParser.getCdnInt(gradeConfig.willReadExtraTime, specialReadExtraTime, "update willReadExtraTime");
                            gradeConfig.faceAreaMax = CdnValueParser.getCdnFloat(specialSet.androidFaceAreaMax, gradeConfig.faceAreaMax, "update faceAreaMax");
                            gradeConfig.faceAreaMin = CdnValueParser.getCdnFloat(specialSet.androidFaceAreaMin, gradeConfig.faceAreaMin, "update faceAreaMin");
                            gradeConfig.faceYawMax = CdnValueParser.getCdnFloatNoThreshold(specialSet.androidFaceYawMax, gradeConfig.faceYawMax, "update lightFaceYawMax");
                            gradeConfig.faceYawMin = CdnValueParser.getCdnFloatNoThreshold(specialSet.androidFaceYawMin, gradeConfig.faceYawMin, "update faceYawMin");
                            gradeConfig.facePitchMax = CdnValueParser.getCdnFloatNoThreshold(specialSet.androidFacePitchMax, gradeConfig.facePitchMax, "update facePitchMax");
                            gradeConfig.facePitchMin = CdnValueParser.getCdnFloatNoThreshold(specialSet.androidFacePitchMin, gradeConfig.facePitchMin, "update facePitchMin");
                            gradeConfig.faceRollMax = CdnValueParser.getCdnFloatNoThreshold(specialSet.androidFaceRollMax, gradeConfig.faceRollMax, "update faceRollMax");
                            gradeConfig.faceRollMin = CdnValueParser.getCdnFloatNoThreshold(specialSet.androidFaceRollMin, gradeConfig.faceRollMin, "update faceRollMin");
                            gradeConfig.facePointsVis = CdnValueParser.getCdnFloat(specialSet.androidFacePointsVis, gradeConfig.facePointsVis, "update facePointsVis");
                            gradeConfig.facePointsPercent = CdnValueParser.getCdnFloat(specialSet.androidFacePointsPercent, gradeConfig.facePointsPercent, "update facePointsPercent");
                            // As in the global pass, 0 means no override for the high-pixel
                            // threshold.
                            int specialThreshold = specialSet.androidHighPixelThreshold;
                            if (specialThreshold != 0) {
                                gradeConfig.highPixelThreshold = specialThreshold;
                                HashAndStringHelper.logIntValue(new StringBuilder("update threshold："), gradeConfig.highPixelThreshold, "GetCdnInfo");
                            }
                        }
                    } else {
                        Logger2.error("GetCdnInfo", "no appId SET!");
                    }
                }
            }
            // Runs after every override so that the final useTuringSdk decides. If an earlier call
            // already ran on this instance, nothing happens.
            initTuringSdk(context);
            // Recording depends on upload: whatever the flags above produced, no upload means no
            // recording.
            if (!gradeConfig.uploadYtVideo) {
                Logger2.debug("GetCdnInfo", "uploadYTVideo false,no need recordYTVideo");
                gradeConfig.recordYtVideo = false;
            }
            // Only the string "0" disables eye-closure detection. detectCloseEyeEnabled is never
            // set true here, so in every other case it keeps GradeConfig's prior value.
            if ("0".equals(gradeConfig.isDetectCloseEye)) {
                gradeConfig.detectCloseEyeEnabled = false;
            }
            // Runs after the special entries, so a listed model gets playVoice false and
            // skipGuideTipVoice true even when an entry set skipGuideTipVoice from "0".
            if (notPlayVoiceList != null) {
                if (notPlayVoiceList.contains(model)) {
                    Logger2.debug("GetCdnInfo", "match not play list!not Play! ");
                    gradeConfig.playVoice = false;
                    gradeConfig.skipGuideTipVoice = true;
                } else {
                    Logger2.debug("GetCdnInfo", "dont match play list! ");
                }
            } else {
                Logger2.error("GetCdnInfo", "cdn cant get notPlay list");
            }
            // Any language other than zh_cn forces skipGuideTipVoice true as the last word on that
            // flag, overriding every earlier setting of it.
            if (!"WBFaceVerifyLanguage_zh_cn".equals(language)) {
                Logger2.debug("GetCdnInfo", "international,do not play voice! ");
                gradeConfig.skipGuideTipVoice = true;
            }
            // With androidUseHighPixelNew false, as in the built-in document, useHighPixel is
            // always false and the SDK level is not consulted.
            if (!response.androidUseHighPixelNew) {
                Logger2.debug("GetCdnInfo", "不需要使用720P");
                gradeConfig.useHighPixel = false;
                return;
            }
            Logger2.debug("GetCdnInfo", "需要判断是否使用720P");
            int sdkInt = Build.VERSION.SDK_INT;
            // Logs the device SDK level and the threshold together before they are compared.
            HashAndStringHelper.logIntValue(NumberText.wrap(sdkInt, "本机androidVer =", ";阈值thresgold ="), gradeConfig.highPixelThreshold, "GetCdnInfo");
            int threshold = gradeConfig.highPixelThreshold;
            // The condition means sdkInt <= threshold. With threshold 28, a device at level 28
            // gets useHighPixel true and one at level 29 gets false.
            if (sdkInt < threshold || sdkInt == threshold) {
                Logger2.debug("GetCdnInfo", "this devise use 720p");
                gradeConfig.useHighPixel = true;
                return;
            }
            Logger2.debug("GetCdnInfo", "this devise dont use 720p");
            gradeConfig.useHighPixel = false;
            return;
        }
        Logger2.error("GetCdnInfo", "getCdnConfigResponse is null!");
        initTuringSdk(context);
    }

    /**
     * Switches Turing off when the OS level or the device model is on a ban list: the first
     * parameter holds SDK levels, the second holds model names. If useTuringSdk is already false,
     * it only records "appid" and returns. A version match returns before the model list is
     * checked, so at most one reason tag is appended per call.
     */
    public final void checkTuringBan(List<String> list, List<String> list2) {
        Logger2.debug("GetCdnInfo", "after appId set,check version and model is use Turing");
        GradeConfig gradeConfig = this.config;
        if (!gradeConfig.useTuringSdk) {
            Logger2.debug("GetCdnInfo", "appId already false");
            Param.appendTuringInfo("appid");
            return;
        } else if (list != null) {
            // SDK_INT is compared as text, so list entries must be plain decimal numbers such as
            // "29"; "29.0" or " 29" would not match.
            String valueOf = String.valueOf(Build.VERSION.SDK_INT);
            Logger2.debug("GetCdnInfo", "versionList=" + list.toString().trim() + ",version=" + valueOf);
            if (list.contains(valueOf)) {
                Logger2.debug("GetCdnInfo", "match banTuringSdkVersionList! no use TuringSdk:osversion");
                gradeConfig.useTuringSdk = false;
                Param.appendTuringInfo("osversion");
                return;
            }
            Logger2.debug("GetCdnInfo", "dont match banTuringSdkVersionList list! ");
        } else {
            Logger2.error("GetCdnInfo", "cdn cant get banTuringSdkVersionList list");
        }
        // A null version list only logs an error and falls through here, so the model list is
        // still checked.
        if (list2 != null) {
            Logger2.debug("GetCdnInfo", "banTuringList=" + list2.toString().trim());
            String model = Param.getDeviceModel();
            Logger2.debug("GetCdnInfo", "model=" + model);
            if (list2.contains(model)) {
                Logger2.debug("GetCdnInfo", "match banTuringSdk list! ");
                gradeConfig.useTuringSdk = false;
                Param.appendTuringInfo("device");
                return;
            }
            Logger2.debug("GetCdnInfo", "dont match banTuringSdk list! ");
            return;
        }
        Logger2.error("GetCdnInfo", "cdn cant get banTuringSdk list");
    }

    /**
     * Initializes Turing at most once per instance. turingInited is set before useTuringSdk is
     * tested, so a first call made with Turing disabled blocks any later initialization, even if
     * useTuringSdk later becomes true. When init does run, Param.appendTuringSdkInfo is called
     * first and turingSdkInited records that it happened.
     */
    public final void initTuringSdk(Context context) {
        if (this.turingInited) {
            Logger2.debug("GetCdnInfo", "already init TuringSdk");
            return;
        }
        this.turingInited = true;
        GradeConfig gradeConfig = this.config;
        if (gradeConfig.useTuringSdk) {
            Logger2.debug("GetCdnInfo", "initTuringSdk");
            Param.appendTuringSdkInfo();
            // The builder receives only the context before TuringFaceDefender.init is given it, so
            // setContext must stay ahead of init.
            TuringFaceBuilder build = TuringFaceBuilder.build();
            build.setContext(context);
            TuringFaceDefender.init(build);
            gradeConfig.turingSdkInited = true;
            return;
        }
        Logger2.debug("GetCdnInfo", "no need to initTuringSdk");
    }
}
