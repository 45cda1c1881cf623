// Part of the API stand-in (stubs/server, tests and the start only): a server command's handler.
package server.cmds;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import server.Command;
import server.Reply;
import server.Store;

/**
 * wallet_get_amount: the asking user's wallet balance (see {@link Wallets}), as the string in
 * top-level data ("0" without a wallet).
 */
public class WalletGetAmount implements Command {

    @Override
    public Reply handle(JsonObject request, Store store) {
        double balance = Wallets.balance(store, request);
        String text = balance == Math.rint(balance) ? String.valueOf((long) balance) : String.valueOf(balance);
        return Reply.ok("Wallet balance", new JsonPrimitive(text));
    }
}
