package server;

import com.google.gson.JsonObject;

/**
 * One server command: reads what the app sent, works on the store, answers.
 */
public interface Command {

    Reply handle(JsonObject request, Store store);
}
