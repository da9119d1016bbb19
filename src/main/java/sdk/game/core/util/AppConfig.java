package sdk.game.core.util;

/**
 * The game center's identity (set by GameCenter) and the ids its screens pass on.
 */
public class AppConfig {
    /**
     * Sent as appID with every search; null until set.
     */
    public static String appID;
    /** The ad zone of the game center's ads. */
    public static String codeZoneId;
    /** The game center's id, from its home answer; reported with each game played. */
    public static int templateId;
    public static int moreSource;
}
