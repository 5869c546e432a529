/*
 * Static helpers for the Bluetooth code: conversions between bytes, ISO-8859-1 strings and hex
 * text, a CRC32 of a file, an HTTP download to a file, reading an update file into latestVersion
 * and upgradeUrl, and dp-to-pixel rounding. The three static fields are shared by every caller,
 * and nothing here synchronizes them.
 */
package com.solnolix.momentconsole.bluetooth;

import android.content.Context;

import org.w3c.dom.Document;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Byte and hex helpers for the device protocol, the firmware update file and download, and the
 * device's maximum volume as it last reported it.
 */
public class DensityUtil {
    /**
     * Nothing in this class changes it from 32.
     */
    public static int maxVolumeLimit = 32;
    public static String latestVersion;
    public static String upgradeUrl;

    /**
     * One char per byte, so each received byte keeps its value.
     */
    public static String bytesToString(byte[] data) {
        return new String(data, StandardCharsets.ISO_8859_1);
    }

    public static String bytesToHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // Masking makes negative bytes print as two digits: -1 becomes FF, not FFFFFFFF.
            sb.append(String.format("%02X ", b & 0xFF));
        }
        // trim removes the space after the last pair, so {0x0A, 0xFF} gives "0A FF".
        return sb.toString().trim();
    }

    public static String toHex(String text) {
        return bytesToHex(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    public static String intToHex(int value, int bytes) {
        // Width is two digits per byte: intToHex(10, 2) uses %04X and gives 000A; a value wider
        // than that is not cut.
        return String.format("%0" + (bytes * 2) + "X", value);
    }

    public static String hexToChars(String hex) {
        StringBuilder sb = new StringBuilder();
        // Two digits make one char, so "4142" gives "AB"; an odd final digit is skipped and a
        // non-hex pair throws NumberFormatException.
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            sb.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return sb.toString();
    }

    public static String fileCrc(String path) {
        CRC32 crc = new CRC32();
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                crc.update(buffer, 0, len);
            }
        } catch (Exception e) {
            return "";
        }
        return Long.toHexString(crc.getValue());
    }

    public static boolean download(String url, String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // Any status other than 200 returns false before the file is opened.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(path)) {
                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads the update file: {@code <upgrade><version>1.0.3</version><url>...</url></upgrade>}.
     */
    public static boolean parseUpgradeFile(String path) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path));
            // A file lacking a version or url element throws and returns false; latestVersion may
            // by then already hold the new value.
            latestVersion = doc.getElementsByTagName("version").item(0).getTextContent().trim();
            upgradeUrl = doc.getElementsByTagName("url").item(0).getTextContent().trim();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static int dpToPx(Context context, float value) {
        // Adding 0.5 before the cast rounds to nearest: 7dp at density 1.5 is 10.5, plus 0.5 is
        // 11.0, cast to 11.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
