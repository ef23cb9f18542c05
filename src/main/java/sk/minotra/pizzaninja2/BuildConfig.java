package sk.minotra.pizzaninja2;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
