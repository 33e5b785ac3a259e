/*
 * Checks that a request for the absent agent admob ends LoadFail, opens Fail and is logged.
 */
package com.norneVio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ADManagerTest extends GameTestBase {
    @Test
    public void aRequestForAnAgentThatIsNotThereFails() {
        ADParam adParam = load("admob", ADParam.TYPE_PLAQUE, "code");
        assertEquals(ADParam.ADItemStaus_LoadFail, adParam.getStatus());
        open(adParam);
        assertEquals(ADParam.ADOpenResult_Fail, adParam.getOpenResult());
        // Both the load and the open log it.
        assertEquals(2, logged("ADManager", "no agent admob for test_position"));
    }
}
