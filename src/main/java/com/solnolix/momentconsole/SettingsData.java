package com.solnolix.momentconsole;

// class to store parameter data
public class SettingsData {
    /**
     * Holds settings as plain strings. Every field starts null, and nothing is validated or
     * parsed, so port stays text.
     */
    String name;
    String address;
    String host;
    String port;
    String user;
    String password;
    String channel;
    String mode;
    String source;
    String target;
    String codec;
    String label;
    String model;
    String serial;
    String extra;
    String tag;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * mode, source, target, codec, label, model and serial have getters only. Other code in this
     * package sets them through the package-private fields directly.
     */
    public String getMode() {
        return mode;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getSource() {
        return source;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTarget() {
        return target;
    }

    public String getCodec() {
        return codec;
    }

    public String getLabel() {
        return label;
    }

    public String getModel() {
        return model;
    }

    public String getSerial() {
        return serial;
    }

    public String getExtra() {
        return extra;
    }

    public String getTag() {
        return tag;
    }

}
