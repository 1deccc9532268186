package standin;

/**
 * Stand-in for the page-vars server (login.gameserver.example): part of {@link StandInServer}.
 */
final class PageVarsServer {
    private PageVarsServer() {
    }

    static void register() {
    }
}
