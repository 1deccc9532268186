/*
 * Stand-in for the page-vars server (login.gameserver.example): part of {@link StandInServer}.
 * /mg/getPageVars answers code "0" with the page vars for the device that asked (plat, pack and
 * deviceid are required), resHost first.
 */
package standin;

import com.google.gson.JsonObject;

final class PageVarsServer {
    private PageVarsServer() {
    }

    static void register() {
        StandInServer.route(new String[]{"login.gameserver.example"}, "/mg/getPageVars", call -> {
            JsonObject answer = new JsonObject();
            for (String name : new String[]{"plat", "pack", "deviceid"}) {
                if (call.param(name) == null || call.param(name).isEmpty()) {
                    answer.addProperty("code", "1");
                    answer.addProperty("msg", "missing " + name);
                    return answer;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("resHost", "http://h5.gamehost.example/" + call.param("pack") + "/");
            data.addProperty("fileVersion", "0");
            data.addProperty("plat", call.param("plat"));
            data.addProperty("serverList", "1,2");
            answer.addProperty("code", "0");
            answer.add("data", data);
            return answer;
        });
    }
}
