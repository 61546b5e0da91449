/*
 * Each act step first advances an optional pulse of the count label, then rewrites its text and
 * starts a colour fade when the count crosses the limit of 4. pulse() only sets a flag. The
 * label's font scale grows by 1.5 per second up to 1.3, then shrinks at the same rate back to 1.
 */
package com.px4.scene.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.px4.Assets;
import com.px4.Settings;

/**
 * HUD panel showing an icon, an "x" and Settings.balls. The count can pulse and turns red
 * when it is low.
 */
public class LivesPanel extends Group {
    
    Image icon;
    Label prefixLabel;
    Label countLabel;
    /**
     * At most one of these is true: a pulse moves growing, then shrinking, then idle.
     */
    boolean growing;
    boolean shrinking;
    
    public LivesPanel() {
        icon = new Image(Assets.ballPanelSprite);
        setSize(icon.getWidth(), icon.getHeight());
        prefixLabel = new Label("x", Assets.terminalWhiteLabelStyle);
        prefixLabel.setPosition(icon.getX() + icon.getWidth() * 0.32f, icon.getY() + icon.getHeight() * 0.05f);
        countLabel = new Label("" + Settings.balls, Assets.terminalWhiteLabelStyle);
        countLabel.setPosition(prefixLabel.getX() + prefixLabel.getWidth(), icon.getY() + icon.getHeight() * 0.05f);
        // The colour checks below compare against exact WHITE and RED, so the label must start
        // white.
        countLabel.setColor(Color.WHITE);
        countLabel.setOrigin(countLabel.getWidth() / 2, countLabel.getHeight() / 2);
        countLabel.setAlignment(Align.center);
        addActor(icon);
        addActor(prefixLabel);
        addActor(countLabel);
    }
    
    /**
     * A pulse during the shrink phase regrows from the current scale, because the growing branch
     * is tested first; a pulse while already growing has no extra effect.
     */
    public void pulse() {
        growing = true;
    }
    
    @Override
    public void act(float delta) {
        super.act(delta);
        if (growing) {
            // For example, at 60 fps each frame adds about 0.025, so going from 1 to 1.3 takes
            // about 12 frames, or 0.2 s; the scale is clamped to 1.3 when it passes it.
            countLabel.setFontScale(countLabel.getFontScaleX() + delta * 1.5f);
            if (countLabel.getFontScaleX() > 1.3f) {
                growing = false;
                countLabel.setFontScale(1.3f);
                shrinking = true;
            }
        } else if (shrinking) {
            countLabel.setFontScale(countLabel.getFontScaleX() - delta * 1.5f);
            if (countLabel.getFontScaleX() < 1f) {
                countLabel.setFontScale(1);
                shrinking = false;
            }
        }
        // The text is refreshed every frame, so it never goes stale while Settings.balls
        // changes.
        countLabel.setText("" + Settings.balls);
        // A fade is queued only while the colour sits exactly at white or red. During the 0.3 s
        // fade the colour is in between, so repeated frames don't stack actions. For example,
        // going from 4 to 3 balls queues one fade to red.
        if (Settings.balls < 4) {
            if (countLabel.getColor().equals(Color.WHITE)) {
                countLabel.addAction(Actions.color(Color.RED, 0.3f));
            }
        } else {
            if (countLabel.getColor().equals(Color.RED)) {
                countLabel.addAction(Actions.color(Color.WHITE, 0.3f));
            }
        }
    }
    
}
