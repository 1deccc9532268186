package standin;

/**
 * Stand-in for the SDK server's pay paths (a billing stand-in: a pay query answers unpaid): part of {@link SdkServer}.
 */
final class SdkPayServer {
    private SdkPayServer() {
    }

    static void register() {
    }
}
