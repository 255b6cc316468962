/*
 * Builds a full-screen class picker on the given stage and drives it. The constructor lays out
 * every actor under one hidden root group, and show then stores team, roster and config and makes
 * a first selection. Touches on the character grid call selectClass, which moves a blinking
 * selector and refreshes the class name, three description lines and up to three ability icons.
 * updateLimit swaps the go button for a limit label when the selected class is full on the team,
 * and show and hide toggle the root. Class ids 1 to 9 key the grid cells, the name table and the
 * per-class texts.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;
import com.evvevo.game.network.ServerConfig;

/**
 * Full-screen class picker. All layout is computed once, from the screen size at construction,
 * mostly in units of width/281. At 1124 px wide one unit is 4 px, so the go button is 236x72 px.
 * Root stays hidden until show.
 */
public class ClassSelectionDialog {
    /**
     * Parent of every actor the dialog creates; changing its visibility shows or hides the whole
     * picker at once.
     */
    private Group root = new Group();
    /**
     * Reused to measure the title, limit and class-name text in the large font; each measured size
     * times labelScale sizes its DualLabel.
     */
    private GlyphLayout layout = new GlyphLayout();
    /**
     * Equals 21/80 of one width unit: at 1124 px wide a unit is 4 px, giving 4 * 21 / 80 = 1.05.
     */
    private float labelScale = Gdx.graphics.getWidth() * 21f / 80f / 281f;
    private Image background;
    private DualLabel titleLabel;
    private Image goButton;
    private DualLabel limitLabel;
    private Image charsImage;
    private Image infoBackground;
    /**
     * Set in the constructor to height / 1500, so a 750 px tall screen draws description text at
     * half the medium font's size.
     */
    private float fontScale;
    private Label descriptionLabel1;
    private Label descriptionLabel2;
    private Label descriptionLabel3;
    private Image iconSlot1;
    private Image iconSlot2;
    private Image iconSlot3;
    /**
     * Maps each class id 1 to 9 to the centre of its grid cell in root coordinates; both touch hit
     * testing and selector placement read it.
     */
    ObjectMap<Integer, Vector2> classPositions;
    /**
     * Used to centre the selector on a cell and, halved, as the touch radius around each cell
     * centre.
     */
    float selectorWidth;
    private float selectorHeight;
    /**
     * Package-visible so BorderBlinkTask can compare and swap the selector's border while a class
     * stays selected.
     */
    TextureRegionDrawable orangeBorder;
    TextureRegionDrawable whiteBorder;
    Image selector;
    private DualLabel nameLabel;

    /**
     * Set by show and kept until the next show.
     */
    ClassSelectListener listener;

    /**
     * Team of the current showing: 2 selects the red grid art and icon names, and any other value
     * selects the blue ones.
     */
    int team;

    private GameWorld2 roster;

    private ServerConfig config;

    private boolean visible;

    /**
     * Starts at 0, which matches no class, so the first selectClass with an id from 1 to 9 always
     * redraws.
     */
    short selectedClass;

    /**
     * Every size comes from Gdx.graphics at this moment, so a later change of screen size does not
     * lay the dialog out again.
     */
    public ClassSelectionDialog(Stage stage) {
        TextureAtlas atlas = ResourceManager.getInstance().getSpriteAtlas();
        TextureAtlas uiAtlas = ResourceManager.getInstance().getUiAtlas();
        float width = Gdx.graphics.getWidth();
        float height = Gdx.graphics.getHeight();
        final Image image = new Image(atlas.findRegion("menu_bgcolor"));
        image.setSize(width, height);
        root.addActor(image);

        // The band is ten screens wide and centred, so it runs far past both edges; it is 66 width
        // units tall, with its bottom at 35/150 of the screen height.
        float bgwidth = width * 10f;
        float bgheight = Gdx.graphics.getWidth() * 66f / 281f;
        background = new Image(uiAtlas.findRegion("classselection_bgstretch"));
        background.setSize(bgwidth, bgheight);
        background.setPosition(width / 2 - bgwidth / 2, height * 35f / 150f);
        background.setAlign(Align.left);
        root.addActor(background);

        //region title label
        final String title = "选择";
        layout.setText(ResourceManager.getInstance().getLargeFont(), title);
        titleLabel = new DualLabel(title, labelScale, stage.getWidth());
        float labelwidth = layout.width * labelScale;
        float labelheight = layout.height * labelScale;
        titleLabel.setSize(labelwidth, labelheight);
        // Four width units in from the left, with its top 3/281 of the screen height below the top
        // edge.
        titleLabel.setPosition(Gdx.graphics.getWidth() * 4f / 281f, Gdx.graphics.getHeight() - labelheight - Gdx.graphics.getHeight() * 3f / 281f);
        root.addActor(titleLabel);
        //endregion

        // region go button
        goButton = new Image(uiAtlas.findRegion("classselection_go"));
        // The button is 59 by 18 width units, anchored 5 units from the right edge and 2/281 of
        // the height above the bottom.
        float buttonwidth = 59f * width / 281f;
        float buttonheight = 18f * width / 281f;
        goButton.setSize(buttonwidth, buttonheight);
        goButton.setPosition(width - buttonwidth - Gdx.graphics.getWidth() * 5f / 281f, Gdx.graphics.getHeight() * 2f / 281f);
        root.addActor(goButton);
        //endregion

        //region limit label
        final String limit = "limit reached";
        layout.setText(ResourceManager.getInstance().getLargeFont(), limit);
        limitLabel = new DualLabel(limit, labelScale, stage.getWidth());
        float limitWidth = layout.width * labelScale;
        float limitHeight = layout.height * labelScale;
        limitLabel.setSize(limitWidth, limitHeight);
        // Uses the same anchor as the go button, so both occupy one spot; updateLimit shows
        // exactly one of them.
        limitLabel.setPosition(width - limitWidth - Gdx.graphics.getWidth() * 5f / 281f, Gdx.graphics.getHeight() * 2f / 281f);
        root.addActor(limitLabel);
        // Starts hidden; only updateLimit reveals it.
        limitLabel.setVisible(false);
        //endregion

        charsImage = new Image();
        float charswidth = width * 94f / 281f;
        float charsheight = width * 126f / 281f;
        charsImage.setSize(charswidth, charsheight);
        // Its top sits 1% of the screen height below the title label's bottom, since height *
        // 3/150 / 2 equals height / 100.
        charsImage.setPosition(Gdx.graphics.getWidth() * 12f / 281f, titleLabel.getY() - Gdx.graphics.getHeight() * 3f / 150f / 2 - charsheight);
        root.addActor(charsImage);


        //region info background
        TextureRegion infoRegion = uiAtlas.findRegion("classselection_info_bg");
        infoBackground = new Image(infoRegion);
        // The art's pixel size is read as width units, so a 100 by 70 region becomes 400 by 280 px
        // at 1124 px wide.
        float infowidth = Gdx.graphics.getWidth() * infoRegion.getRegionWidth() / 281f;
        float infoheight = Gdx.graphics.getWidth() * infoRegion.getRegionHeight() / 281f;
        infoBackground.setSize(infowidth, infoheight);
        // Flush with the right screen edge and vertically centred on the background band.
        infoBackground.setPosition(Gdx.graphics.getWidth() - infowidth, background.getY() + background.getHeight() / 2 - infoheight / 2);
        root.addActor(infoBackground);
        //endregion

        //region class description
        fontScale = Gdx.graphics.getHeight() * 6f / 60f / 150f;
        // The three lines share one style and one scale; their text, size and position stay empty
        // until selectClass sets them.
        Label.LabelStyle descriptionStyle = new Label.LabelStyle(ResourceManager.getInstance().getMediumFont(), Color.valueOf("ece4cc"));

        descriptionLabel1 = new Label("", descriptionStyle);
        descriptionLabel1.setFontScale(fontScale);
        descriptionLabel1.setAlignment(Align.center);
        root.addActor(descriptionLabel1);

        descriptionLabel2 = new Label("", descriptionStyle);
        descriptionLabel2.setFontScale(fontScale);
        descriptionLabel2.setAlignment(Align.center);
        root.addActor(descriptionLabel2);

        descriptionLabel3 = new Label("", descriptionStyle);
        descriptionLabel3.setFontScale(fontScale);
        descriptionLabel3.setAlignment(Align.center);
        root.addActor(descriptionLabel3);
        //endregion

        //region icon slots
        float horizontalOffset = Gdx.graphics.getWidth() * 14f / 281f;
        float iconwidth = Gdx.graphics.getWidth() * 18f / 281f;
        float iconheight = Gdx.graphics.getWidth() * 18f / 281f;
        iconSlot1 = new Image();
        iconSlot1.setSize(iconwidth, iconheight);
        iconSlot1.setPosition(
                infoBackground.getX() + horizontalOffset - iconwidth / 2,
                infoBackground.getY() + Gdx.graphics.getWidth() * 57f / 281f - iconheight / 2
        );
        root.addActor(iconSlot1);

        iconSlot2 = new Image();
        iconSlot2.setSize(iconwidth, iconheight);
        iconSlot2.setPosition(
                infoBackground.getX() + horizontalOffset - iconwidth / 2,
                infoBackground.getY() + Gdx.graphics.getWidth() * 36f / 281f - iconheight / 2
        );
        root.addActor(iconSlot2);

        iconSlot3 = new Image();
        iconSlot3.setSize(iconwidth, iconheight);
        iconSlot3.setPosition(
                horizontalOffset + infoBackground.getX() - iconwidth / 2,
                infoBackground.getY() + Gdx.graphics.getWidth() * 13f / 281f - iconheight / 2
        );
        root.addActor(iconSlot3);
        //endregion

        classPositions = new ObjectMap<Integer, Vector2>();

        // Columns are 31 width units apart and rows 41 apart, both more than the 30-unit touch
        // diameter, so hit circles never overlap and a touch matches at most one class.
        float leftColumn = charsImage.getX() + Gdx.graphics.getWidth() * 15f / 281f;
        float midColumn = charsImage.getX() + Gdx.graphics.getWidth() * 46f / 281f;
        float rightColumn = charsImage.getX() + Gdx.graphics.getWidth() * 77f / 281f;

        // Y grows upward in scene2d, so firstRow is the bottom row and thirdRow the top one.
        float firstRow = charsImage.getY() + Gdx.graphics.getWidth() * 21f / 281f;
        float secondRow = charsImage.getY() + Gdx.graphics.getWidth() * 62f / 281f;
        float thirdRow = charsImage.getY() + Gdx.graphics.getWidth() * 103f / 281f;

        // The top row holds classes 1, 6 and 3 from left to right, the middle row 4, 2 and 5, and
        // the bottom row 7, 9 and 8.
        classPositions.put(1, new Vector2(leftColumn, thirdRow));
        classPositions.put(6, new Vector2(midColumn, thirdRow));
        classPositions.put(3, new Vector2(rightColumn, thirdRow));

        classPositions.put(4, new Vector2(leftColumn, secondRow));
        classPositions.put(2, new Vector2(midColumn, secondRow));
        classPositions.put(5, new Vector2(rightColumn, secondRow));

        classPositions.put(7, new Vector2(leftColumn, firstRow));
        classPositions.put(9, new Vector2(midColumn, firstRow));
        classPositions.put(8, new Vector2(rightColumn, firstRow));

        selectorWidth = Gdx.graphics.getWidth() * 30f / 281f;
        selectorHeight = Gdx.graphics.getWidth() * 40f / 281f;

        // Touches reach ClassGridClickListener only through the grid image.
        charsImage.addListener(new ClassGridClickListener(this));

        orangeBorder = new TextureRegionDrawable(uiAtlas.findRegion("classselection_border_orange"));
        whiteBorder = new TextureRegionDrawable(uiAtlas.findRegion("classselection_border_white"));
        selector = new Image();
        // Stays at the root origin until the first selectClass moves it onto a cell.
        selector.setSize(Gdx.graphics.getWidth() * 32f / 281f, Gdx.graphics.getWidth() * 42f / 281f);
        selector.setDrawable(orangeBorder);
        root.addActor(selector);

        //region name label
        nameLabel = new DualLabel("", labelScale, stage.getWidth());
        root.addActor(nameLabel);
        //endregion

        goButton.addListener(new GoButtonListener(this));

        stage.addActor(root);
        // Hidden actors receive no touches, so the go button cannot fire before show has set the
        // listener, team, roster and config.
        root.setVisible(false);
    }

    /**
     * Highlights clazz and redraws its name, descriptions and icons in the given team's colours.
     * clazz must be a key of classPositions (1 to 9), because its position and the name at index
     * clazz - 1 are read without checks. Selecting the current class again returns at once and
     * leaves the selector's animation running.
     */
    final void selectClass(int clazz, int team) {
        if (clazz == this.selectedClass) return;
        DebugOverlay.logIfDebug("ClassSelectionDialog", "selectClass " + clazz);
        selectedClass = (short) clazz;
        Vector2 classPosition = classPositions.get(clazz);
        // Each delta is one width unit in the direction from the selector's current centre toward
        // the target, or 0 on an axis where the two already match.
        float deltaX = 0;
        float deltaY = 0;
        float centerX = selector.getX() + selectorWidth / 2;
        float centerY = selector.getY() + selectorHeight / 2;
        if (classPosition.x > centerX) {
            deltaX = Gdx.graphics.getWidth() * 1f / 281f;
        } else if (classPosition.x < centerX) {
            deltaX =  Gdx.graphics.getWidth() * -1f / 281f;
        }
        DebugOverlay.logMessage(classPosition.x + ";" + centerX);
        if (classPosition.y > centerY) {
            deltaY = Gdx.graphics.getWidth() * 1f / 281f;
        } else if (classPosition.y < centerY) {
            deltaY = Gdx.graphics.getWidth() * -1f / 281f;
        }

        // Clearing first stops the previous selection's settle and blink actions, which would
        // otherwise keep moving or recolouring the selector.
        selector.clearActions();
        // Places the selector one unit past the target. Example at 1124 px wide (unit 4, selector
        // box 120 by 160): moving from centre (60, 80) to a cell at (200, 300) makes both deltas
        // +4, so it lands at (144, 224) and later settles at (140, 220).
        selector.setPosition(deltaX + (classPosition.x - selectorWidth / 2), deltaY + (classPosition.y - selectorHeight / 2));
        // Resetting to orange makes every blink cycle start from the same colour.
        selector.setDrawable(orangeBorder);
        // After 0.15 s the selector jumps back by the overshoot, because moveTo without a duration
        // finishes in one step; from then on it flips its border every 0.3 s for as long as the
        // repeat count lasts.
        SequenceAction sequenceAction = Actions.sequence(
                Actions.delay(0.15f),
                Actions.moveTo(classPosition.x - selectorWidth / 2, classPosition.y - selectorHeight / 2),
                Actions.repeat(Integer.MAX_VALUE,
                        Actions.sequence(
                                Actions.delay(0.3f),
                                Actions.run(new BorderBlinkTask(this))
                        )
                )
        );
        selector.addAction(sequenceAction);

        TextureAtlas atlas = ResourceManager.getInstance().getSpriteAtlas();

        //region name
        String className = AssetNames.LOCALIZED_CLASS_NAMES[clazz - 1];
        layout.setText(ResourceManager.getInstance().getLargeFont(), className);
        nameLabel.setText(className);
        float labelwidth = layout.width * labelScale;
        float labelheight = layout.height * labelScale;
        nameLabel.setSize(labelwidth, labelheight);
        float horizontalOffset = Gdx.graphics.getWidth() * 14f / 281f;
        // Centred on the text column to the right of the icon strip, with its top 19 width units
        // below the screen top.
        nameLabel.setPosition(
                infoBackground.getX() + horizontalOffset + (infoBackground.getWidth() - horizontalOffset) / 2 - labelwidth / 2,
                Gdx.graphics.getHeight() - labelheight - Gdx.graphics.getWidth() * 19f / 281f
        );
        //endregion

        //region info
        String desc0 = getDescription(0, clazz);
        String desc1 = getDescription(1, clazz);
        String desc2 = getDescription(2, clazz);
        // One layout is reused for all three lines. Each measurement is multiplied by fontScale to
        // match the labels' scaled drawing, and text containing a newline measures as two lines,
        // so the centring still holds.
        GlyphLayout descriptionLayout = new GlyphLayout();
        descriptionLayout.setText(ResourceManager.getInstance().getMediumFont(), desc0);
        descriptionLabel1.setText(desc0);
        descriptionLabel1.setSize(descriptionLayout.width * fontScale, descriptionLayout.height * fontScale);
        // The centre x is the middle of the panel beyond its 14-unit icon strip: a 400 px panel at
        // 4 px per unit centres at x + 56 + (400 - 56) / 2 = x + 228.
        descriptionLabel1.setPosition(
                infoBackground.getX() + horizontalOffset + (infoBackground.getWidth() - horizontalOffset) / 2 - descriptionLayout.width * fontScale / 2,
                infoBackground.getY() + Gdx.graphics.getWidth() * 57f / 281f - descriptionLayout.height * fontScale / 2
        );
        descriptionLayout.setText(ResourceManager.getInstance().getMediumFont(), desc1);
        descriptionLabel2.setText(desc1);
        descriptionLabel2.setSize(descriptionLayout.width * fontScale, descriptionLayout.height * fontScale);
        descriptionLabel2.setPosition(
                infoBackground.getX() + horizontalOffset + (infoBackground.getWidth() - horizontalOffset) / 2 - descriptionLayout.width * fontScale / 2,
                infoBackground.getY() + Gdx.graphics.getWidth() * 36f / 281f - descriptionLayout.height * fontScale / 2
        );

        descriptionLayout.setText(ResourceManager.getInstance().getMediumFont(), desc2);
        descriptionLabel3.setText(desc2);
        descriptionLabel3.setSize(descriptionLayout.width * fontScale, descriptionLayout.height * fontScale);
        descriptionLabel3.setPosition(
                infoBackground.getX() + horizontalOffset + (infoBackground.getWidth() - horizontalOffset) / 2 - descriptionLayout.width * fontScale / 2,
                infoBackground.getY() + Gdx.graphics.getWidth() * 13f / 281f - descriptionLayout.height * fontScale / 2
        );
        //endregion

        //region icons
        String iconName1 = getIconName(0, clazz, team);
        String iconName2 = getIconName(1, clazz, team);
        String iconName3 = getIconName(2, clazz, team);

        if (iconName1 == null) {
            iconSlot1.setVisible(false);
        } else {
            iconSlot1.setDrawable(new TextureRegionDrawable(atlas.findRegion(iconName1)));
            iconSlot1.setVisible(true);
        }

        if (iconName2 == null) {
            iconSlot2.setVisible(false);
        } else {
            iconSlot2.setDrawable(new TextureRegionDrawable(atlas.findRegion(iconName2)));
            iconSlot2.setVisible(true);
        }

        if (iconName3 == null) {
            iconSlot3.setVisible(false);
        } else {
            iconSlot3.setDrawable(new TextureRegionDrawable(atlas.findRegion(iconName3)));
            iconSlot3.setVisible(true);
        }
        //endregion
    }

    /**
     * Maps slot index 0 to 2 and a class id to an atlas region name, prefixed red for team 2 and
     * blue otherwise. Class 9 fills indices 0 to 2, class 6 indices 1 and 2, and classes 7 and 1
     * index 2 only; every other pair gives null.
     */
    private String getIconName(int i, int clazz, int team) {
        switch (i) {
            case 0:
                switch (clazz) {
                    case 9:
                        return team == 2 ? "red_disguise" : "blu_disguise" ;
                }
                // Breaking out of the outer switch falls through to the final null return.
                break;
            case 1:
                switch (clazz) {
                    case 9:
                        return team == 2 ? "red_backstab" : "blu_backstab";
                    case 6:
                        return team == 2 ? "red_build_sentry" : "blu_build_sentry";
                }
                break;
            case 2:
                switch (clazz) {
                    case 9:
                        return team == 2 ? "red_toggle_cloak" : "blu_toggle_cloak";
                    case 6:
                        return team == 2 ? "red_destroy_sentry" : "blu_destroy_sentry";
                    case 7:
                        return team == 2 ? "red_uber_activate" : "blu_uber_activate";
                    case 1:
                        return team == 2 ? "red_jump" : "blu_jump";
                }
                break;
        }
        return null;
    }

    /**
     * Returns the text for description line i (0 to 2) of a class. Each class from 1 to 9 has all
     * three lines, and any other index or class gives an empty string. Some texts contain a
     * newline and so draw on two lines.
     */
    private String getDescription(int i, int clazz) {
        if (i == 0) {
            switch (clazz) {
                case 1:
                    return "奔跑速度快";
                case 2:
                    return "引爆火箭弹";
                case 3:
                    return "有个火焰喷射器";
                case 4:
                    return "扔手榴弹";
                case 5:
                    return "有个激射机枪";
                case 6:
                    return "可以制造很多顶尖装备";
                case 7:
                    return "可以治愈你的队友";
                case 8:
                    return "瞄准时能比别人\n看得更远";
                case 9:
                    return "可伪装成任意敌人";
            }
        } else if (i == 1) {
            switch (clazz) {
                case 1:
                    return "喜欢极度危险\n时刻";
                case 2:
                    return "火箭弹引起严重伤害";
                case 3:
                    return "能让敌人着火";
                case 4:
                    return "手榴弹会造成严重伤害";
                case 5:
                    return "走得很慢声称\n他自己有太多肌肉";
                case 6:
                    return "建立爆破点可以独立\n狙击敌人";
                case 7:
                    return "点击队友即可开始治愈";
                case 8:
                    return "在空中连击两次可以\n连续跳跃";
                case 9:
                    return "让其瞬间死亡";
            }
        } else if (i == 2) {
            switch (clazz) {
                case 1:
                    return "在空中连击两次可以\n连续跳跃";
                case 2:
                    return "在空中朝地上射击\n可以实现火箭式跳跃";
                case 3:
                    return "喜欢瓦斯的味道";
                case 4:
                    return "喜欢爆炸";
                case 5:
                    return "但是实际上他只是太胖了";
                case 6:
                    return "摧毁爆破点";
                case 7:
                    return "激活快速冲刺, 可以\n短暂维持刀枪不入状态";
                case 8:
                    return "放松手指射击";
                case 9:
                    return "可看见机关";
            }
        }
        return "";
    }

    /**
     * Stores roster and config, which updateLimit reads later, then selects clazz, or defaultClass
     * when clazz lies outside 1 to 9. It then picks the grid art by team and makes the root
     * visible only at the end.
     */
    public void show(int clazz, int team, GameWorld2 roster, ServerConfig config, ClassSelectListener listener) {
        DebugOverlay.log("ClassSelectionDialog", "show() " + clazz + "; " + team);
        this.config = config;
        this.roster = roster;
        // Counts players per class id, indexed directly by getClassId, so every id must lie within
        // 0 to 9.
        int[] classes = new int[10];
        int maxPopulation = Integer.MIN_VALUE;
        short defaultClass = 1;
        for (int i = 0; i < roster.getPlayerCount(); i++) {
            Player player = roster.getPlayers().get(i);
            classes[player.getClassId()]++;
            int playerClassPopulation = classes[player.getClassId()];
            if (maxPopulation > playerClassPopulation) {
                defaultClass = player.getClassId();
                maxPopulation = playerClassPopulation;
            }
        }
        // A new team redraws the selection even for the same class, so the icons take its colours.
        if (team != this.team) selectedClass = 0;
        this.team = team;
        if (clazz < 1 || clazz > 9) {
            selectClass(defaultClass, this.team);
        } else {
            selectClass(clazz, this.team);
        }

        TextureAtlas uiAtlas = ResourceManager.getInstance().getUiAtlas();
        if (this.team == 2) {
            charsImage.setDrawable(new TextureRegionDrawable(uiAtlas.findRegion("classselection_charsbg_red")));
        } else {
            charsImage.setDrawable(new TextureRegionDrawable(uiAtlas.findRegion("classselection_charsbg_blu")));
        }
        this.listener = listener;
        root.setVisible(true);
        visible = true;
    }

    /**
     * Requires show first, since it reads roster and config. Example: with class_limit 2 and two
     * teammates already on the selected class, a player on another class sees the limit label and
     * loses the go button.
     */
    public void updateLimit(Player currentPlayer) {
        int sameClassAndTeam = 0;
        for (int i = 0; i < roster.getPlayerCount(); i++) {
            Player player = roster.getPlayers().get(i);
            if (player.getTeamId() == team && player.getClassId() == this.selectedClass) {
                sameClassAndTeam++;
            }
        }
        // A viewer already on the selected class is among those counted, so they may keep it; a
        // null currentPlayer is treated as not being on it.
        boolean showError = sameClassAndTeam >= this.config.class_limit && (currentPlayer == null || currentPlayer.getClassId() != selectedClass);
        if (showError) {
            limitLabel.setVisible(true);
            goButton.setVisible(false);
        } else {
            limitLabel.setVisible(false);
            goButton.setVisible(true);
        }
    }

    /**
     * Hides without clearing team, selection or listener, so a later show for the same team and
     * class keeps the current highlight without redrawing it.
     */
    public void hide() {
        root.setVisible(false);
        visible = false;
    }

    /**
     * Mirrors the root's visibility as last set by show or hide.
     */
    public boolean isShowing() {
        return visible;
    }

}
