package app.launcher.core.model;

/**
 * Screen-recording settings, stored as JSON under "record". Each default is one of the picker's
 * values.
 */
public class VideoSettings {
    /**
     * A CamcorderProfile quality.
     */
    public int resolution = 1;
    public boolean advanced = false;
    /**
     * bit/s
     */
    public int bitrate = 5000000;
    public int frameRate = 30;
    public boolean audioEnabled = false;
    /**
     * 1 is mono, otherwise stereo.
     */
    public int channels = 1;
    public int sampleRate = 44100;
    /**
     * bit/s
     */
    public int audioBitrate = 160000;
}
