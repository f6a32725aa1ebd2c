package unnamed;

/**
 * An exclusive edition's splash: the video (an asset name) and whether it may be skipped.
 */
public class ExclusiveSplashInfo {
    public String video;
    public boolean showSkip;
}
