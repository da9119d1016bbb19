package alvirex.android.code;

/**
 * Circular progress; only the type of an unused field of DownloadActivity.
 */
public class RoundProgress {
}
