package standin;

/**
 * Stand-in for the analytics hosts (Config's HOST and HOST_B, crash.example): part of {@link StandInServer}.
 */
final class AnalyticsServer {
    private AnalyticsServer() {
    }

    static void register() {
    }
}
