package com.jalreren.app

import java.net.ServerSocket

/** Starts the API stand-in (stubs/api_stub.py) once per class loader, on a free loopback port. */
object StubApi {
    val baseUrl: String by lazy {
        val process = ProcessBuilder("python3", "stubs/api_stub.py", "0")
            .redirectError(ProcessBuilder.Redirect.DISCARD)
            .start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        checkNotNull(process.inputStream.bufferedReader().readLine()) { "the API stand-in did not start" }
    }

    /** A loopback base URL where nothing listens, as when the API is down. */
    fun unreachable(): String = "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/api"
}
