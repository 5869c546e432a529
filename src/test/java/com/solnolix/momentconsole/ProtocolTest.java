/*
 * Checks the text the activity builds for commands and events, how it splits and applies replies
 * that arrive in arbitrary chunks, and how band progress turns into dB labels. Replies are
 * injected as the same handler message the connection posts for received bytes, so parsing runs as
 * it does on a live link.
 */
package com.solnolix.momentconsole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solnolix.momentconsole.bluetooth.EventName;
import com.solnolix.momentconsole.bluetooth.SetupCommand;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

/** The rules the jobs rest on: command frames, reply framing, band levels and their dB labels. */
public class ProtocolTest extends AppTestBase {

    private void receive(String chunk) {
        // ISO-8859-1 maps each char to one byte of the same value, so escapes such as \1 and \24
        // in the test strings arrive as those raw bytes. Message 113 is the code the connection
        // uses to post received bytes.
        activity.mainHandler.obtainMessage(113, chunk.getBytes(StandardCharsets.ISO_8859_1)).sendToTarget();
        idle();
    }

    @Test
    public void commandFrames() {
        assertEquals("o3512pt", activity.buildCommandText(SetupCommand.SETUP_SET_MIC, "12"));
        assertEquals("o1<pt", activity.buildCommandText(SetupCommand.SETUP_QUERY_VERSION));
        // A command id out of range yields only the frame markers, and the invalid and max event
        // ids yield empty text.
        assertEquals("opt", activity.buildCommandText(SetupCommand.SETUP_MAX, "1"));
        assertEquals("  m1;nt  ", activity.eventText(EventName.ENAME_MUTE));
        assertEquals("", activity.eventText(EventName.ENAME_INVALID));
        assertEquals("", activity.eventText(EventName.ENAME_EVENTMAX));
    }

    @Test
    public void repliesAreFramedAcrossAndWithinChunks() {
        receive("o?1Mome");
        // The name reply is cut after the first chunk, so nothing is applied until its end marker
        // arrives in the next chunk.
        assertEquals("", text(activity.btNameEdit));
        receive("nt Consolept");
        assertEquals("Moment Console", text(activity.btNameEdit));

        // Two complete replies in one chunk are both applied.
        receive("o275pto28;pt");
        assertEquals("5", text(activity.blankText));
        assertEquals("1", text(activity.bassValueText));

        receive("  m?E3456789");
        receive("0000000nt  ");
        assertEquals(3, activity.eqBar1.getProgress());
        assertEquals(9, activity.eqBar7.getProgress());
        // Setting bands from a device event switches the style label to "User".
        assertEquals("User", text(activity.styleNameText));

        // a chunk may end at a marker, and a setup reply may come before an event reply
        receive("o");
        receive("276pt  m>S\1\0\24\0\12\12\0\0\11\0\0\0\1nt  ");
        assertEquals("6", text(activity.blankText));
        assertTrue(activity.muteMenu.isSelected());
    }

    @Test
    public void bandLevelsAndTheirDbLabels() {
        // The label is progress minus 5, with a plus sign for positive values: 0 gives "-5 dB", 5
        // gives "0 dB" and 9 gives "+4 dB".
        int[] progress = {0, 3, 5, 7, 10, 1, 9};
        String[] labels = {"-5 dB", "-2 dB", "0 dB", "+2 dB", "+5 dB", "-4 dB", "+4 dB"};
        System.arraycopy(progress, 0, activity.bandValues, 0, 7);
        activity.applyBandValues();
        android.widget.TextView[] views = {activity.band1Label, activity.band2Label, activity.band3Label, activity.band4Label,
                activity.band5Label, activity.band6Label, activity.band7Label};
        for (int i = 0; i < 7; i++) {
            assertEquals(labels[i], text(views[i]));
        }
    }
}
