package standin;

/**
 * Stand-in for the SDK server's anti-addiction paths (duration report, limit state, real-name query and submit): part of {@link SdkServer}.
 */
final class AntiAddictionServer {
    private AntiAddictionServer() {
    }

    static void register() {
    }
}
