package calvazo.doraemon;

/**
 * Holds the preference key of the index into MainActivity.ArrayYoutubeAPIKey.
 */
public class splash {

    /**
     * A missing value reads as 0 in getData, the first key.
     */
    static final String IndexYoutubeAPI = "IndexYoutubeAPI";
}
