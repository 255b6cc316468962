/*
 * Shows the list of game servers and lets the player pick one, set a nickname and join it. The
 * constructor lays out every actor in a view fixed at 281 units wide, then either loads the list
 * over HTTP or shows a given message. The state field records what is on screen: showMessage sets
 * one of the four state constants, showServerList sets -1, and render refetches every 5 seconds
 * only while it is -1. onBackPressed reads state to choose between returning to the list,
 * reloading, or leaving for the menu. Response handling lives in ServerListResponseListener and
 * joining in connectToServer and ConnectTask.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.evvevo.game.network.ServerConfig;

public class ServerBrowserScreen implements Screen {
    /**
     * Supplies the stage, network checks, invite data, version code and error reporting used
     * throughout the screen.
     */
    ErrorReporter game;
    private Stage stage;
    private Group contentGroup;
    /**
     * Also read and written by JoinClickListener, NicknameInputListener and
     * ServerListResponseListener.
     */
    HintTextField nameField;
    /**
     * Filled and cleared by ServerListResponseListener; its selected row is the server the connect
     * button joins.
     */
    ServerTable serverList;
    private float scale;
    /**
     * The list request in flight; the response listener sets it back to null after handling an
     * answer, a failure or a cancel, and dispose cancels it while set.
     */
    Net.HttpRequest httpRequest;
    private Label statusLabel;
    /**
     * Time in ms when the last list request started; render compares it with now to refetch every
     * 5000 ms.
     */
    private long lastFetchTime;
    /**
     * -1 means the server list is shown; any other value is a state constant set by showMessage.
     * The constructor always ends in a showMessage call, so -1 is reached again only through
     * showServerList.
     */
    private int state = -1;
    /**
     * Font scale for the small-font labels; ServerTable reads it for every row label.
     */
    float labelScale;
    private Image backButton;
    private float textScale;

    /**
     * A non-null message is shown instead of loading the list, with ERROR_STATE_SERVERS so back
     * loads it afterwards.
     */
    public ServerBrowserScreen(ErrorReporter game, String message) {
        this.game = game;
        stage = game.getStage();
        // The stage comes from game and is shared between screens, so the previous screen's actors
        // are removed first.
        stage.clear();
        // Keeps the view 281 units wide and scales its height by the screen's aspect ratio; e.g.
        // on 1920x1080, 281 * 1080 / 1920 = 158.0625.
        float viewHeight = 281f * Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
        stage.getViewport().setCamera(new OrthographicCamera(281, viewHeight));
        // Centers the camera so world coordinates run from 0 to 281 across and from 0 to
        // viewHeight up, which every setPosition below assumes.
        stage.getViewport().getCamera().position.set(281 / 2f, viewHeight / 2f, 0);
        labelScale = 0.066666667f;
        textScale = 0.1f;
        scale = 1;
        float padding = 9 * scale;
        TextureAtlas spriteAtlas = ResourceManager.getInstance().getSpriteAtlas();

        GlyphLayout layout = new GlyphLayout(ResourceManager.getInstance().getLargeFont(), "servers");
        DualLabel title = new DualLabel("servers", 0.1875f * 1.4f, 281);
        // The title is measured with the large font at 0.2625, the same value as the 0.1875 * 1.4
        // given to DualLabel, to size it and center it horizontally.
        float titleW = layout.width * 0.2625f;
        float titleH = layout.height * 0.2625f;
        title.setSize(titleW, titleH);
        title.setPosition(281/2f - titleW / 2, viewHeight - titleH - 3 * scale);
        stage.addActor(title);

        backButton = new Image(spriteAtlas.findRegion("servers_back"));
        backButton.setSize(38, 17);
        backButton.setPosition(padding, viewHeight - backButton.getHeight() - 7 * scale);
        stage.addActor(backButton);

        // connect button, input and server list
        contentGroup = new Group();
        float inBetweenPadding = 9 * scale;
        float nameInputWidth = 50 * scale;
        Image connectButton = new Image(spriteAtlas.findRegion("servers_connect"));
        connectButton.setSize(59, 17);
        // Treats the name field, the 9-unit gap and the button as one centered block and puts the
        // button at its right end: 140.5 + (59 + 9 + 50) / 2 - 59 = 140.5.
        connectButton.setPosition(281/2f + (connectButton.getWidth() + inBetweenPadding + nameInputWidth) / 2 - connectButton.getWidth(), 3 * scale);
        contentGroup.addActor(connectButton);

        TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle(ResourceManager.getInstance().getMediumFont(),
                Color.valueOf("262322"), null, null, new NinePatchDrawable(spriteAtlas.createPatch("servers_username_input_bg")));
        textFieldStyle.font.getData().setScale(textScale);
        nameField = new HintTextField("", textFieldStyle);
        nameField.setMaxLength(10);
        // Left end of the same block: 140.5 - 118 / 2 = 81.5, so the 50-wide field ends at 131.5,
        // 9 units before the button.
        nameField.setPosition(281/2f - (connectButton.getWidth() + inBetweenPadding + nameInputWidth) / 2, 6 * scale);
        nameField.setSize(nameInputWidth, 11 * scale);
        nameField.setHint("nickname");
        nameField.setHintColor(Color.valueOf("8f846e"));
        contentGroup.addActor(nameField);

        // Height left between the button row and the title: viewHeight minus the button bottom 3
        // plus 4, minus 3 + titleH + 4 above, minus the back button height 17, which is viewHeight
        // - titleH - 31.
        float listHeight = viewHeight - (connectButton.getY() + 4 * scale) - (3 * scale + titleH + 4 * scale) - backButton.getHeight();
        Image listBackground = new Image(spriteAtlas.createPatch("servers_listbg"));
        listBackground.setSize(281 - padding * 2, listHeight);
        listBackground.setPosition(padding, connectButton.getY() + 4 * scale + backButton.getHeight());
        contentGroup.addActor(listBackground);

        float rowPadding = 3 * scale;
        // With padding 9 and rowPadding 3 this gives 281 - 18 - 6 = 257 units for the rows.
        float rowWidth = 281 - padding * 2 - rowPadding * 2;
        // Leaves 16 units of the list background for margins and the header strip drawn above the
        // rows.
        float rowHeight = listHeight - 4 * scale * 2 - 8 * scale;
        serverList = new ServerTable(this, rowWidth);
        serverList.setSize(rowWidth, rowHeight);
        serverList.setPosition(padding + rowPadding, connectButton.getY() + 4 * scale + backButton.getHeight() + rowPadding);
        // The table sits in a scroll pane of the same size so a long list scrolls; overscroll is
        // turned off so scrolling stops at the ends.
        ScrollPane pane = new ScrollPane(serverList);
        pane.setSize(rowWidth, rowHeight);
        pane.setPosition(padding + rowPadding, connectButton.getY() + 4 * scale + backButton.getHeight() + rowPadding);
        pane.setOverscroll(false, false);
        contentGroup.addActor(pane);

        // headers
        float tagW = rowWidth * 0.64478767f;
        Image tagNameBg = new Image(spriteAtlas.findRegion("servers_headerbg"));
        tagNameBg.setSize(tagW, 6 * scale);
        tagNameBg.setPosition(serverList.getX(), serverList.getY() + rowHeight + 2 * scale);
        contentGroup.addActor(tagNameBg);
        Label.LabelStyle labelStyle = new Label.LabelStyle(ResourceManager.getInstance().getSmallFont(), Color.valueOf("262322"));
        labelStyle.font = ResourceManager.getInstance().getSmallFont();
        Label tagName = new Label("title", labelStyle);
        tagName.setFontScale(labelScale);
        tagName.setSize(tagW, 6 * scale);
        tagName.setAlignment(Align.center);
        tagName.setPosition(serverList.getX(), serverList.getY() + rowHeight + 2 * scale);
        contentGroup.addActor(tagName);
        Image whitespace = new Image(spriteAtlas.findRegion("servers_headerspacingbg"));
        whitespace.setSize(1 * scale, 4 * scale);
        // Each spacer starts where the header before it ends, and the next header starts 1 unit
        // after the spacer.
        whitespace.setPosition(tagW + tagNameBg.getX(), tagNameBg.getY() + 1 * scale);
        contentGroup.addActor(whitespace);

        float tagMapW = rowWidth * 0.22393823f;
        Image tagMapBg = new Image(spriteAtlas.findRegion("servers_headerbg"));
        tagMapBg.setSize(tagMapW, 6 * scale);
        tagMapBg.setPosition(whitespace.getX() + 1 * scale, serverList.getY() + rowHeight + 2 * scale);
        contentGroup.addActor(tagMapBg);
        Label tagMap = new Label("map", labelStyle);
        tagMap.setFontScale(labelScale);
        tagMap.setSize(tagMapW, 6 * scale);
        tagMap.setAlignment(Align.center);
        tagMap.setPosition(whitespace.getX() + 1 * scale, serverList.getY() + rowHeight + 2 * scale);
        contentGroup.addActor(tagMap);
        Image whitespace1 = new Image(spriteAtlas.findRegion("servers_headerspacingbg"));
        whitespace1.setSize(1 * scale, 4 * scale);
        whitespace1.setPosition(tagMapW + tagMapBg.getX(), tagMapBg.getY() + 1 * scale);
        contentGroup.addActor(whitespace1);

        float tagPlayersW = rowWidth * 0.12355212f;
        Image tagPlayersBg = new Image(spriteAtlas.findRegion("servers_headerbg"));
        tagPlayersBg.setSize(tagPlayersW, 6 * scale);
        tagPlayersBg.setPosition(whitespace1.getX() + 1 * scale, serverList.getY() + rowHeight + 2 * scale);
        contentGroup.addActor(tagPlayersBg);
        Label tagPlayers = new Label("players", labelStyle);
        tagPlayers.setFontScale(labelScale);
        tagPlayers.setSize(tagPlayersW, 6 * scale);
        tagPlayers.setAlignment(Align.center);
        tagPlayers.setPosition(whitespace1.getX() + 1 * scale, serverList.getY() + rowHeight + 2 * scale);
        contentGroup.addActor(tagPlayers);

        pane.layout();
        // The list stays hidden until showServerList reveals it after a successful load.
        contentGroup.setVisible(false);
        stage.addActor(contentGroup);

        // Loads the saved nickname; when none is saved a built-in default name is used instead.
        final Preferences prefs = Gdx.app.getPreferences("prefs");
        String nickname = prefs.getString("username");
        if (!prefs.contains("username")) nickname = "westsider";
        nameField.setText(nickname);
        // On platform codes 1 and 2 the nickname is entered through a system text dialog instead
        // of the text field's own keyboard.
        if ((ErrorReporter.getPlatform() == 1) ||
                (ErrorReporter.getPlatform() == 2)) {
            nameField.setOnscreenKeyboard(new NicknameKeyboard(this, prefs));
        }

        connectButton.addListener(new JoinClickListener(this));
        backButton.addListener(new BrowserBackClickListener(this));

        Label.LabelStyle statusLabelStyle = new Label.LabelStyle(ResourceManager.getInstance().getMediumFont(), Color.valueOf("e7dec1"));
        statusLabelStyle.font.getData().setScale(textScale);
        statusLabel = new Label("", statusLabelStyle);
        statusLabel.setAlignment(Align.center);
        // Status text is centered in the view; showServerList empties it whenever the list is
        // shown.
        statusLabel.setPosition(281/2f, viewHeight/2f);
        stage.addActor(statusLabel);

        ResourceManager.getInstance().getThemeMusic().setVolume(1.0f);

        // In debug mode the screen starts a connection to a fixed test configuration right away;
        // the list load below still runs afterwards and replaces the status text.
        if (DebugOverlay.isDebug()) {
            ServerConfig config = new ServerConfig();
            config.players = 69;
            config.max_players = 70;
            config.class_limit = 1;
            config.tcp_port = 55693;
            config.udp_port = 55694;
            config.min_version_code = 69;
            config.team_difference_limit = 1;
            config.ip = "127.0.0.1";
            config.title = "EXAMPLE DEVELOPMENT SERVER";
            config.map = "bomb_canyon";
            connectToServer("bro", config);
        }

        if (message == null)
            fetchServers(false);
        else
            showMessage(message, ERROR_STATE_SERVERS);
    }

    public ServerBrowserScreen(ErrorReporter game) {
        this(game, null);
    }

    /**
     * refresh is true for the timed and resume reloads, which keep the current view until the
     * answer arrives, while the first load shows a loading message. Network checks come first, and
     * each failure shows a message with MENU_STATE, so back leaves for the menu.
     */
    private void fetchServers(final boolean refresh) {
        if (!game.isNetworkAvailable())
            showMessage("no internet connection available!", MENU_STATE);
        else if (game.isSlowNetwork()) {
            showMessage("sorry, you can't play on this network connection type,\n" +
                            "because it is too slow!\n\nwe recommend wifi or 4g for best results :)",
                    MENU_STATE);
        }
        else {
            if (!refresh)
                showMessage("loading...", MENU_STATE);
            // Stamped when the request starts, so the next timed refresh counts from the request,
            // not from its answer.
            lastFetchTime = System.currentTimeMillis();
            httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
            // The preference server_list_url overrides the list address; the built-in value is
            // used when it is not set.
            httpRequest.setUrl(Gdx.app.getPreferences("prefs").getString("server_list_url", "http://203.0.113.10/servers"));
            // After 5 seconds without an answer the request fails, and the listener shows the list
            // error message.
            httpRequest.setTimeOut(5 * 1000);
            DebugOverlay.logMessage("loading servers list");
            Gdx.net.sendHttpRequest(httpRequest, new ServerListResponseListener(this, refresh));
        }
    }

    /**
     * Values for state, each set through showMessage; LOADING_STATE also hides the back button,
     * and onBackPressed treats ERROR_STATE and ERROR_STATE_SERVERS as ways back to the list.
     */
    final static int LOADING_STATE = 1;
    final static int ERROR_STATE = 2;
    final static int ERROR_STATE_SERVERS = 3;
    final static int MENU_STATE = 4;

    /**
     * Shows a connecting message first, then checks the client version against the server's
     * minimum and then the player count; e.g. 8 players with a maximum of 8 is refused. Only when
     * both checks pass is a ConnectTask queued with postRunnable, which runs it on the render
     * thread.
     */
    void connectToServer(String name, ServerConfig config) {
        showMessage("connecting...", LOADING_STATE);

        if (config.min_version_code > game.getVersionCode()) {
            // The update hint depends on platform code 1 or 2; any other platform gets the bare
            // message.
            showMessage("server requires an updated client version!" +
                    (ErrorReporter.getPlatform() == 1 ? "\n\nyou can update it through " +
                            "google play store" : ErrorReporter.getPlatform() == 2 ? "\n\nyou can update it through " +
                            "app store" : ""), ERROR_STATE);
        }
        else if (config.players >= config.max_players)
            showMessage("max players limit reached for this server!", ERROR_STATE);
        else
            Gdx.app.postRunnable(new ConnectTask(this, config, name));
    }

    /**
     * Every message hides the list; the back button is hidden only for LOADING_STATE, so the
     * on-screen button can't be used during a connect attempt.
     */
    void showMessage(String message, int displayState) {
        state = displayState;
        statusLabel.setText(message);
        contentGroup.setVisible(false);
        if (displayState == LOADING_STATE)
            backButton.setVisible(false);
        else
            backButton.setVisible(true);
    }

    /**
     * Setting state to -1 marks the list as shown and also re-enables the timed refresh in render.
     */
    final void showServerList() {
        statusLabel.setText("");
        state = -1;
        backButton.setVisible(true);
        contentGroup.setVisible(true);
    }


    @Override
    public void show() {

    }

    /**
     * ERROR_STATE returns to the list as it was; ERROR_STATE_SERVERS also reloads it, since no
     * list was loaded; every other state, including -1, LOADING_STATE and MENU_STATE, leaves for
     * the menu screen.
     */
    final void onBackPressed() {
        if (state == ERROR_STATE) {
            showServerList();
        }
        else if (state == ERROR_STATE_SERVERS) {
            showServerList();
            fetchServers(false);
        }
        else
            game.setScreen(new GameMenuScreen(game));
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.1484375f, 0.13671875f, 0.1328125f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (stage != null) {
            try {
                stage.act(delta);
                stage.draw();

                // Timed refresh happens only while the list is shown and at least 5000 ms after
                // the last request started; fetchServers stamps lastFetchTime at once, so later
                // frames wait for the next period.
                if ((System.currentTimeMillis() - lastFetchTime >= 5000) &&
                        state == -1) {
                    fetchServers(true);
                }
            }
            catch (Exception ex) {
                // Exceptions from acting or drawing go to game.report instead of escaping render.
                game.report(ex);
            }
        }
        else
            DebugOverlay.logIfDebug(ServerBrowserScreen.class.getSimpleName(), "null");
        // Checked outside the try, so the back key still works when the stage throws.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            onBackPressed();
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
        // Reloads in refresh mode whatever the state, so the current view stays until the answer
        // arrives, unless a network check shows a message first.
        fetchServers(true);
    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        DebugOverlay.logIfDebug(ServerBrowserScreen.class.getSimpleName(), "dispose()");
        // Cancels the list request if it is still pending; an exception from the cancel is only
        // printed.
        if (httpRequest != null) {
            try {
                Gdx.net.cancelHttpRequest(httpRequest);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
