package stubs.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Test

/** Checks that the stub backend runs: login, a wrong password, an authorised call and token expiry. */
class StubServerTest {
    private fun post(url: String, json: String, token: String = ""): JsonObject {
        val c = URL(url).openConnection() as HttpURLConnection
        c.requestMethod = "POST"; c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json"); c.setRequestProperty("token", token)
        c.outputStream.use { it.write(json.toByteArray()) }
        return JsonParser.parseString(c.inputStream.readBytes().toString(Charsets.UTF_8)).asJsonObject
    }

    @Test fun loginAndWrongPassword() {
        val server = StubServer().start()
        try {
            val ok = post(server.baseUrl + "agent/appLoginOne", """{"userName":"zhangsan","pwd":"${StubServer.md5("Test@123")}"}""")
            assertEquals(200, ok["code"].asInt)
            val token = ok["data"].asJsonObject["token"].asString
            assertEquals(500, post(server.baseUrl + "agent/appLoginOne", """{"userName":"zhangsan","pwd":"${StubServer.md5("x")}"}""")["code"].asInt)
            assertEquals(200, post(server.baseUrl + "agent/agentInfo/getExpanderStatus", "{}", token)["code"].asInt)
            server.state.advanceTime(200 * 60_000L)
            val expired = post(server.baseUrl + "agent/agentInfo/getExpanderStatus", "{}", token)
            assertEquals(98, expired["code"].asInt); assertEquals("1001", expired["subCode"].asString)
        } finally { server.stop() }
    }
}
