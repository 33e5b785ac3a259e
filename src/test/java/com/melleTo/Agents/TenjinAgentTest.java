/*
 * These tests check that the Tenjin connect is skipped when a channel config in the files
 * directory sets shf to 0, and happens again when it sets shf to 1. The config is a
 * VigamePrefs.xml whose MMChnl element holds an escaped nested chnl/shf document. The setup launch
 * has already connected once with no config present.
 */
package com.melleTo.Agents;

import static org.junit.Assert.assertEquals;

import com.melleTo.DataTJManager;
import com.norneVio.GameTestBase;

import org.junit.Test;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class TenjinAgentTest extends GameTestBase {
    private void writeChannelConfig(String shf) throws IOException {
        try (FileWriter writer = new FileWriter(new File(activity.getFilesDir(), "VigamePrefs.xml"))) {
            writer.write("<prefs><MMChnl>&lt;chnl&gt;&lt;shf&gt;" + shf + "&lt;/shf&gt;&lt;/chnl&gt;</MMChnl></prefs>");
        }
    }

    @Test
    public void connectsUnlessTheChannelConfigTurnsItOff() throws IOException {
        assertEquals(1, logged("TenjinSDK", "connect YourTenjinApiKey"));
        writeChannelConfig("0");
        DataTJManager.getInstance().init(activity);
        // The connect count over the whole test is still one, so the shf 0 init did not connect.
        assertEquals(1, logged("TenjinSDK", "connect"));
        writeChannelConfig("1");
        DataTJManager.getInstance().init(activity);
        // With shf set to 1 the init connects again, raising the count to two.
        assertEquals(2, logged("TenjinSDK", "connect YourTenjinApiKey"));
    }
}
