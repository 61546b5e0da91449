/*
 * HUD bar with three small labels over a background sprite. The round is fixed when the bar is
 * built, while shots and score are copied from screen.logic on every act step.
 */
package com.px4.scene.hud;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.px4.Assets;
import com.px4.Settings;
import com.px4.scene.GameScreen;

public class StatsBar extends Group {
    
    GameScreen screen;
    Image background;
    
    Label roundLabel;
    Label shotsLabel;
    Label scoreLabel;
    
    public StatsBar(GameScreen screen) {
        this.screen = screen;
        background = new Image(Assets.scoreBarSprite);
        setSize(background.getWidth(), background.getHeight());
        
        // Settings.round is read only here, so a later round change shows only in a new StatsBar.
        roundLabel = new Label(Settings.round + "", Assets.terminalWhiteLabelStyle);
        roundLabel.setFontScale(0.55f);
        // The labels sit at 20%, 45% and 78% of the width, centred on 55% of the bar's height.
        roundLabel.setPosition(background.getWidth() * 0.2f, background.getY() + background.getHeight() * 0.55f - roundLabel.getHeight() / 2);
        
        // The "0" placeholders are replaced on the first act step.
        shotsLabel = new Label("0" , Assets.terminalWhiteLabelStyle);
        shotsLabel.setFontScale(0.55f);
        shotsLabel.setPosition(background.getX() + background.getWidth() * 0.45f, background.getY() + background.getHeight() * 0.55f - shotsLabel.getHeight() / 2);
        
        scoreLabel = new Label("0", Assets.terminalWhiteLabelStyle);
        scoreLabel.setFontScale(0.55f);
        scoreLabel.setPosition(background.getX() + background.getWidth() * 0.78f, background.getY() + background.getHeight() * 0.55f - scoreLabel.getHeight() / 2);
        
        addActor(background);
        addActor(roundLabel);
        addActor(shotsLabel);
        addActor(scoreLabel);
    }
    
    @Override
    public void act(float delta) {
        super.act(delta);
        // screen.logic must be set before the bar first acts, because both values are read through
        // it each frame.
        scoreLabel.setText(screen.logic.score + "");
        shotsLabel.setText(screen.logic.shots + "");
    }
    
}
