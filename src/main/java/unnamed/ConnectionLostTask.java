/*
 * Sends the player back to the server browser once the connection is gone, showing the kick reason
 * if the game was kicked and a fixed lost-connection message otherwise.
 */
package unnamed;

class ConnectionLostTask implements Runnable {

    final NetworkListener listener;

    ConnectionLostTask(NetworkListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        String message = "connection to the server was lost!";
        if (listener.game.kicked) {
            // We've been kicked
            message = listener.game.kickReason;
        }
        // Reached only when the game was kicked with a null kick reason; the browser then opens
        // with no message.
        if (message==null) {
            listener.owner.setScreen(new ServerBrowserScreen(listener.owner));
        } else {
            listener.owner.setScreen(new ServerBrowserScreen(listener.owner, message));
        }

    }
}
