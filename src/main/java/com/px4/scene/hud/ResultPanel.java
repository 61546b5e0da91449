/*
 * End-of-round or game-over panel: a background, a centred title, and four rows pairing a caption
 * with a value. The values are read once, at construction, from screen.logic (hits, shots, score)
 * and from Settings (totalScore, maxScore). Building the panel also records a new best: when
 * totalScore exceeds maxScore, it stores the total as the best and saves it.
 */
package com.px4.scene.hud;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.px4.Assets;
import com.px4.Settings;
import com.px4.scene.GameScreen;

public class ResultPanel extends Group {

    Image background;
    
    Label titleLabel;
    Label accuracyLabel;
    Label scoreLabel;
    Label totalLabel;
    Label bestLabel;

    Label accuracyValue;
    Label scoreValue;
    Label totalValue;
    Label bestValue;
    
    public ResultPanel(GameScreen screen, boolean gameOver) {
        background = new Image(Assets.stageClearSprite);
        setSize(background.getWidth(), background.getHeight());
        
        if (gameOver) {
            titleLabel = new Label("Game Over", Assets.red80LabelStyle);
        } else {
            // The round number shown is Settings.round.
            titleLabel = new Label("Round " + Settings.round, Assets.red80LabelStyle);
        }
        // Centred horizontally and flush with the top of the background.
        titleLabel.setPosition(getWidth() / 2 - titleLabel.getWidth() / 2, getHeight() - titleLabel.getHeight());
        
        accuracyLabel = new Label("Accuracy", Assets.terminalWhiteLabelStyle);
        scoreLabel = new Label("Score", Assets.terminalWhiteLabelStyle);
        totalLabel = new Label("Total", Assets.terminalWhiteLabelStyle);
        bestLabel = new Label("Best", Assets.terminalWhiteLabelStyle);
        
        // Captions end at 40% of the width and values start at 70%; the rows sit at 50%, 35%, 20%
        // and 5% of the height.
        accuracyLabel.setPosition(getWidth() * 0.4f - accuracyLabel.getWidth(), getHeight() * 0.5f);
        scoreLabel.setPosition(getWidth() * 0.4f - scoreLabel.getWidth(), getHeight() * 0.35f);
        totalLabel.setPosition(getWidth() * 0.4f - totalLabel.getWidth(), getHeight() * 0.2f);
        bestLabel.setPosition(getWidth() * 0.4f - bestLabel.getWidth(), getHeight() * 0.05f);
        
        // Zero shots takes the else branch and shows 0% instead of dividing by zero; for example,
        // 7 hits in 10 shots shows 70%.
        if (screen.logic.shots != 0) {
            // 100 * hits is evaluated before dividing by shots, so a perfect round shows 100%.
            accuracyValue = new Label(100 * screen.logic.hits / screen.logic.shots + "%", Assets.terminalWhiteLabelStyle);
        } else {
            accuracyValue = new Label("0%", Assets.terminalWhiteLabelStyle);
        }
        scoreValue = new Label("" + screen.logic.score, Assets.terminalWhiteLabelStyle);
        // Total comes from Settings.totalScore, and best comes from Settings.maxScore.
        totalValue = new Label("" + Settings.totalScore, Assets.terminalWhiteLabelStyle);
        // This text is built before the record check below, so it shows the best as it stood
        // before this panel was created.
        bestValue = new Label("" + Settings.maxScore, Assets.terminalWhiteLabelStyle);
        
        accuracyValue.setPosition(getWidth() * 0.7f, getHeight() * 0.5f);
        scoreValue.setPosition(getWidth() * 0.7f, getHeight() * 0.35f);
        totalValue.setPosition(getWidth() * 0.7f, getHeight() * 0.2f);
        bestValue.setPosition(getWidth() * 0.7f, getHeight() * 0.05f);
        
        // The strict comparison means an equal total neither replaces the best nor triggers a
        // save.
        if (Settings.totalScore > Settings.maxScore) {
            Settings.maxScore = Settings.totalScore;
            Settings.saveAll();
        }
        
        // The background is added first so every label draws on top of it.
        addActor(background);
        addActor(titleLabel);
        addActor(accuracyLabel);
        addActor(bestLabel);
        addActor(scoreLabel);
        addActor(totalLabel);
        addActor(accuracyValue);
        addActor(bestValue);
        addActor(scoreValue);
        addActor(totalValue);
    }
    
}
