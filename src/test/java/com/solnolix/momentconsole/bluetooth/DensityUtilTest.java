/*
 * Checks DensityUtil's hex and text conversions, its CRC-32 of a file, and its download and
 * parsing of an upgrade XML file served over HTTP on 127.0.0.1. Parsing fills the static
 * latestVersion and upgradeUrl, which the later asserts read.
 */
package com.solnolix.momentconsole.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class DensityUtilTest {

    @Test
    public void hexRules() {
        assertEquals("0A 81 FF", DensityUtil.bytesToHex(new byte[]{0x0A, (byte) 0x81, (byte) 0xFF}));
        assertEquals("6F 31", DensityUtil.toHex("o1"));
        // 20 is 0x14, so one byte gives two digits with no separator; 150 (0x96) over two bytes
        // pads to "0096".
        assertEquals("AA14", "AA" + DensityUtil.intToHex(20, 1));
        assertEquals("0096", DensityUtil.intToHex(150, 2));
        // Each hex pair becomes one char with that code, and lower-case digits are accepted.
        assertEquals("\u0096\u00cb\u00f4", DensityUtil.hexToChars("96cbf4"));
        // Bytes count as unsigned, so 0x81 gives U+0081.
        assertEquals("\u0081A", DensityUtil.bytesToString(new byte[]{(byte) 0x81, 0x41}));
    }

    @Test
    public void fileCrcIsTheCrc32OfTheFile() throws Exception {
        File file = File.createTempFile("crc", ".bin");
        Files.write(file.toPath(), "123456789".getBytes(StandardCharsets.US_ASCII));
        // The result is eight lower-case hex digits, and an unreadable path gives an empty string.
        assertEquals("cbf43926", DensityUtil.fileCrc(file.getPath()));
        assertEquals("", DensityUtil.fileCrc(file.getPath() + ".missing"));
    }

    @Test
    public void updateFileIsDownloadedAndParsedOrRefused() throws Exception {
        UpdateServer server = new UpdateServer("1.0.7", new byte[]{1, 2, 3});
        File file = File.createTempFile("upgrade", ".xml");
        try {
            assertTrue(DensityUtil.download(server.updateFileUrl(), file.getPath()));
            assertTrue(DensityUtil.parseUpgradeFile(file.getPath()));
            assertEquals("1.0.7", DensityUtil.latestVersion);
            assertTrue(DensityUtil.upgradeUrl.endsWith("/ota/moment2.bin"));
            // No context matches other.xml, so the server answers 404 and download returns false.
            assertFalse(DensityUtil.download(server.updateFileUrl().replace("moment2.xml", "other.xml"), file.getPath()));
        } finally {
            server.stop();
        }
        // A file with a version but no url element is refused.
        Files.write(file.toPath(), "<upgrade><version>1.0.8</version></upgrade>".getBytes(StandardCharsets.UTF_8));
        assertFalse(DensityUtil.parseUpgradeFile(file.getPath()));
        Files.write(file.toPath(), "not xml".getBytes(StandardCharsets.UTF_8));
        assertFalse(DensityUtil.parseUpgradeFile(file.getPath()));
    }
}
