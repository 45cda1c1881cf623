// Part of the stand-ins for the app's servers and providers (stubs/server, tests and the start only).
package server;

import com.google.gson.JsonObject;

/**
 * One server command: reads what the app sent, works on the store, answers.
 */
public interface Command {

    Reply handle(JsonObject request, Store store);
}
