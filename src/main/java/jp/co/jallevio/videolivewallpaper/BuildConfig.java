package jp.co.jallevio.videolivewallpaper;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
