package core.chat.constants;

/** The networks that chat files are fetched on by themselves. */
public enum NetworkType {
    NONE, WIFI, DATA, ALL
}
