/*
 * Subclass of JPush's JCommonService that adds no behaviour of its own.
 */
package com.zx.other_sdk.jpush;

import cn.jpush.android.service.JCommonService;

public final class JpushService extends JCommonService{

}
