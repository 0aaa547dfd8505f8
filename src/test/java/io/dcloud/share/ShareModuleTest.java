/*
 * Calls ShareModule's getEvraRexParams through the uni-app SDK and checks that the time held in
 * ShareModule.evrarexTime comes back only as a callback message, never as the call's return value.
 */
package io.dcloud.share;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import io.dcloud.PandoraEntryActivity;
import io.dcloud.feature.uniapp.UniSDKInstance;

@RunWith(RobolectricTestRunner.class)
public class ShareModuleTest {

    @Test
    public void getEvraRexParamsReportsTheTimeThroughTheCallbackOnly() throws Exception {
        Robolectric.buildActivity(PandoraEntryActivity.class).setup();
        UniSDKInstance sdk = PandoraEntryActivity.getUniSDKInstance();
        // The static field is set before the calls, so the message must carry exactly this number.
        ShareModule.evrarexTime = 1765000000123L;

        // Both calls return an empty string; across the two calls only one callback message is
        // recorded, holding the time as a JSON string.
        assertEquals("", sdk.call(sdk.module("ShareModule"), "getEvraRexParams", "[\"msg\"]"));
        assertEquals("", sdk.call(sdk.module("ShareModule"), "getEvraRexParams", "[\"msg\", null]"));

        List<String> messages = sdk.messages();
        assertEquals(1, messages.size());
        assertEquals("callback: \"{\\\"evrarexTime\\\":1765000000123}\"", messages.get(0));
    }
}
