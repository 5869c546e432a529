package com.solnolix.momentconsole;

// class to store parameter data
public class SettingsData {
    /**
     * One saved equalizer profile, a row of the equalizer table, held as plain strings. Every field
     * starts null, and nothing is validated or parsed, so the band levels stay text.
     */
    String band1;
    String band2;
    String band3;
    String band4;
    String band5;
    String band6;
    String band7;
    String attack;
    String release;
    String gain;
    String threshold;
    String width;
    String wet;
    String dry;
    String filename;
    String createTime;


    public String getBand1() {
        return band1;
    }

    public void setBand1(String band1) {
        this.band1 = band1;
    }

    public String getBand2() {
        return band2;
    }

    public void setBand2(String band2) {
        this.band2 = band2;
    }

    public String getBand3() {
        return band3;
    }

    public void setBand3(String band3) {
        this.band3 = band3;
    }

    public String getBand4() {
        return band4;
    }

    public void setBand4(String band4) {
        this.band4 = band4;
    }

    public String getBand5() {
        return band5;
    }

    public void setBand5(String band5) {
        this.band5 = band5;
    }

    public String getBand6() {
        return band6;
    }

    public void setBand6(String band6) {
        this.band6 = band6;
    }

    public String getBand7() {
        return band7;
    }

    public void setBand7(String band7) {
        this.band7 = band7;
    }

    /**
     * attack, release, gain, threshold, width, wet and dry have getters only. Other code in this
     * package sets them through the package-private fields directly.
     */
    public String getAttack() {
        return attack;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getRelease() {
        return release;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGain() {
        return gain;
    }

    public String getThreshold() {
        return threshold;
    }

    public String getWidth() {
        return width;
    }

    public String getWet() {
        return wet;
    }

    public String getDry() {
        return dry;
    }

    public String getFilename() {
        return filename;
    }

    public String getCreateTime() {
        return createTime;
    }

}
