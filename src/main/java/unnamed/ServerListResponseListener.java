/*
 * Handles the server list HTTP answer for ServerBrowserScreen. The network-thread callbacks only
 * capture the status and body and post the work to the render thread, where handleResult rebuilds
 * the table and chooses what to show. failed and cancelled both end in the same list error message
 * with MENU_STATE, so back then leaves for the menu.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.evvevo.game.network.ServerConfig;
import com.google.gson.Gson;

class ServerListResponseListener implements Net.HttpResponseListener {
    final ServerBrowserScreen screen;

    /**
     * True for timed and resume reloads; it suppresses the high-latency warning so the warning
     * appears only on the first load.
     */
    final boolean refresh;

    ServerListResponseListener(ServerBrowserScreen screen, boolean refresh) {
        this.screen = screen;
        this.refresh = refresh;
    }

    @Override
    public void handleHttpResponse(Net.HttpResponse httpResponse) {
        final int statusCode = httpResponse.getStatus().getStatusCode();
        // Status and body are read here, inside the callback, and only the plain values are passed
        // to the render thread.
        final String result = httpResponse.getResultAsString();
        // Called on the network thread: the list and the labels change on the render thread.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                handleResult(statusCode, result);
            }
        });
    }

    void handleResult(int statusCode, String result) {
        DebugOverlay.logMessage("handleHttpResponse()");
        if (statusCode == 200) {
            // Clears the rows first so a refresh replaces the list instead of appending to it; the
            // table's selected index survives the clear.
            screen.serverList.clear();
            ServerConfig[] configs = new Gson().fromJson(result,
                    ServerConfig[].class);
            // An empty array is shown as a message with MENU_STATE, leaving the table empty and
            // hidden.
            if (configs.length == 0)
                screen.showMessage("sorry, no servers are available to play in right now!\n\n" +
                        "we might be experiencing technical difficulties\n\n" +
                        "everything is gonna be fine soon :)", ServerBrowserScreen.MENU_STATE);
            else {
                // Rows are added in JSON order, so row i holds configs[i]; e.g. with row 4
                // selected before and 3 servers now, the clamp below selects row 2.
                for (int i = 0; i < configs.length; i++)
                    screen.serverList.addServer(configs[i]);
                // keep the previous selection, but not past the end of a shorter list
                screen.serverList.selectRow(Math.min(screen.serverList.getSelectedIndex(), configs.length - 1));

                // A pending invite joins the server whose ip equals the invite ip, using the
                // current nickname; the invite is cleared whether or not it matched, so it is
                // tried only once.
                if (screen.game.hasInvite()) {
                    for (ServerConfig config: configs) {
                        if (config.ip.equals(screen.game.getInviteIp())) {
                            screen.game.clearInvite();
                            screen.connectToServer(screen.nameField.getText(), config);
                            return;
                        }
                    }
                    DebugOverlay.logMessage("Was invited by a game request, but didn't find this ip in a list: " + screen.game.getInviteIp());
                    screen.game.clearInvite();
                    screen.showServerList();
                }
                else if (screen.game.isHighLatency() && !refresh) {
                    screen.showMessage("playing on this network connection is not recommended\n\n" +
                        "due to a high latency! you can still do it, but\n\n" +
                        "we recommend wifi or lte for best results :)", ServerBrowserScreen.ERROR_STATE);
                }
                else
                    screen.showServerList();
            }
        }
        else
            screen.showMessage("error happened while getting servers list :(\n\n" +
                    "we might be experiencing technical difficulties\n\n" +
                    "everything is gonna be fine soon :)", ServerBrowserScreen.MENU_STATE);
        // Marks the request finished; the invite join path returns before this line and leaves the
        // field set.
        screen.httpRequest = null;
    }

    @Override
    public void failed(Throwable throwable) {
        // A failed request, such as a timeout, ends with the same message as a cancel.
        throwable.printStackTrace();
        cancelled();
    }

    @Override
    public void cancelled() {
        // Posted to the render thread because this can be called from the network thread.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                screen.showMessage("error happened while getting servers list :(", ServerBrowserScreen.MENU_STATE);
                screen.httpRequest = null;
            }
        });
    }
}
