package standin;

/**
 * Stand-in for the WM server (app.game.example): part of {@link StandInServer}.
 */
final class WmServer {
    private WmServer() {
    }

    static void register() {
    }
}
