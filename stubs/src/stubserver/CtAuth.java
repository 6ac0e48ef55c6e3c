// Stand-in for China Telecom's one-key login server (ct-auth.example), which AccessCodeFetcher asks first for the
// carrier's auth url and then, over the data network, for the AccessCode of the phone's number. This machine is one
// subscriber, whose number is the setting -Dct.number. The answer is AES/CBC of {accessCode, number} with the
// client's random key as key and IV, as the SDK's CryptoUtil reads it.
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class CtAuth {
    /** the AccessCodes given out, by code: the number they stand for */
    static final Map<String, String> codes = new HashMap<>();
    static int reports;

    static Object handle(String path, Req r) throws Exception {
        switch (path) {
            case "/openapi/getAuthUrl": {
                JsonObject req = StubServer.GSON.fromJson(r.text, JsonObject.class);
                String key = req.has("randomKey") ? req.get("randomKey").getAsString() : "";
                if (key.length() != 16 || !req.has("appId")) return Map.of("result", -1, "msg", "参数错误");
                return Map.of("result", 0, "responseData", Map.of("data",
                        Map.of("authUrl", "https://ct-auth.example/openapi/accessCode?key=" + key)));
            }
            case "/openapi/accessCode": {
                String code = UUID.randomUUID().toString().replace("-", "");
                String number = System.getProperty("ct.number", "18900000000");
                codes.put(code, number);
                byte[] k = r.get("key").getBytes(StandardCharsets.UTF_8);
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
                String json = StubServer.GSON.toJson(Map.of("accessCode", code, "number", number));
                return Map.of("result", 0, "data", Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8))));
            }
            case "/openapi/report":
                reports++;
                return Map.of("result", 0);
        }
        return null;
    }
}
