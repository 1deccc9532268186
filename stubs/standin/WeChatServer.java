package standin;

/**
 * Stand-in for the WeChat API (api.weixin.qq.com): part of {@link StandInServer}.
 */
final class WeChatServer {
    private WeChatServer() {
    }

    static void register() {
    }
}
