package standin;

/**
 * Stand-in for the SDK server's init, privacy, login, registration, code, binding and account paths: part of {@link SdkServer}.
 */
final class SdkLoginServer {
    private SdkLoginServer() {
    }

    static void register() {
    }
}
