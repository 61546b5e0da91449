/*
 * Builds and runs the scene2d overlay drawn over a round: the lives panel and stats bar slide in,
 * then a round banner showing "ROUND-n" and "GO!!" plays, and only after it ends is input turned
 * back on in the owning GameScreen. The overlay also holds the pause menu, the end-of-round result
 * panel with its buttons, combo and bonus text, and touch and drag hints. It shares state both
 * ways with the GameScreen (inputEnabled, isLocked, paused, logic.score, hud) and with static
 * Settings fields (round, balls, totalScore, musicEnabled, soundEnabled). Its act override also
 * draws, so one act call per frame both advances and renders it.
 */
package com.px4.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.px4.Assets;
import com.px4.Game;
import com.px4.Settings;
import com.px4.scene.GameScreen;
import com.px4.scene.hud.LivesPanel;
import com.px4.scene.hud.ResultPanel;
import com.px4.scene.hud.StatsBar;

public class RoundStage extends Stage {
	/**
	 * Set true by showTouchHint and false by hideTouchHint.
	 */
	public boolean hintVisible;
	/**
	 * Counts drag hints that passed the guard in animateDragHint; nothing here resets it, so the
	 * limit of three holds for the life of this stage.
	 */
	int dragHintCount = 0;

	GameScreen game;
	
	Image touchBackdrop, touchImage;
	Label touchLabel;
	Image dragImage;
	Label dragLabel;

	LivesPanel livesPanel;
	StatsBar statsBar;
	Image fadeImage;
	ImageButton resumeButton;
	ImageButton restartButton;
	ImageButton menuButton;
	CheckBox musicBox, soundBox;
	Image roundBanner;
	Label roundLabel;
	Label goLabel;
	Label comboLabel;
	ImageButton nextButton;
	Label bonusLabel;

	/**
	 * Passes false as the third Stage argument, which in this Stage constructor means the stage
	 * does not keep its aspect ratio when fitted to the screen.
	 */
	public RoundStage(GameScreen game) {
		super(Settings.screenWidth, Settings.screenHeight, false);
		this.game = game;

		touchBackdrop = new Image(Assets.outLineSprite);
		touchImage = new Image(Assets.pointInSprite);
		touchImage.setPosition(Settings.screenWidth * 0.65f, Settings.screenHeight * 0.6f);
		touchLabel = new Label("Touch here", Assets.terminalWhiteLabelStyle);
		touchLabel.setFontScale(0.7f);
		// Places the label right of the hand icon with a gap of 10% of the icon's width, and
		// centres it vertically on the icon.
		touchLabel.setPosition(touchImage.getX() + touchImage.getWidth()*1.1f, touchImage.getY() + touchImage.getHeight()/2 - touchLabel.getHeight()/2);
		dragImage = new Image(Assets.handSprite);
		dragImage.setOrigin(dragImage.getWidth() / 2, dragImage.getHeight() / 2);
		dragLabel = new Label("Drag", Assets.terminalWhiteLabelStyle);

		livesPanel = new LivesPanel();
		// Starts just off the left edge and slides to x = 0 in 0.5 s; the 0.97 factor puts the
		// panel's top 3% of its height above the screen top.
		livesPanel.setPosition(-livesPanel.getWidth(), Settings.screenHeight - livesPanel.getHeight() * 0.97f);
		livesPanel.addAction(Actions.moveTo(0, Settings.screenHeight - livesPanel.getHeight() * 0.97f, 0.5f));

		statsBar = new StatsBar(game);
		statsBar.setPosition(Settings.screenWidth - statsBar.getWidth(), Settings.screenHeight);
		// Slides from above the screen to the top-right corner in 0.5 s, and only then starts the
		// round intro, so the banner waits for the HUD to arrive.
		statsBar.addAction(Actions.sequence(Actions.moveTo(Settings.screenWidth - statsBar.getWidth(), Settings.screenHeight - statsBar.getHeight(), 0.5f), Actions.run(new Runnable() {
		    @Override
		    public void run() {
		    	animateRoundStart();
		    }
		  })));
		
		fadeImage = new Image(Assets.fadeSprite);
		
		resumeButton = new ImageButton(new TextureRegionDrawable(Assets.btnResumeSprite), new TextureRegionDrawable(Assets.btnResumePressedSprite));
		// The pause buttons stack around the centre: resume one button-height above it, restart
		// centred on it, menu two resume-heights below it.
		resumeButton.setPosition(Settings.screenWidth / 2 - resumeButton.getWidth() / 2, Settings.screenHeight / 2 + resumeButton.getHeight());
		resumeButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Assets.playSound(Assets.buttonSound, 0.7f);
				game.togglePause();
				super.clicked(event, x, y);
			}
		});
		restartButton = new ImageButton(new TextureRegionDrawable(Assets.btnRestartSprite), new TextureRegionDrawable(Assets.btnRestartPressedSprite));
		restartButton.setPosition(Settings.screenWidth / 2 - restartButton.getWidth() / 2, Settings.screenHeight / 2 - restartButton.getHeight() / 2);
		restartButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Assets.playSound(Assets.buttonSound, 0.7f);
				// Restart clears the run: full balls, round 1, total score 0, then unpauses and
				// fades to a new GAME screen. Menu below resets round and score but leaves balls
				// as they are.
				Settings.balls = Settings.maxShots;
				Settings.round = 1;
				Settings.totalScore = 0;
				game.paused = false;
				game.game.fadeTo(Game.ScreenType.GAME, game.stage);
				super.clicked(event, x, y);
			}
		});
		menuButton = new ImageButton(new TextureRegionDrawable(Assets.btnMenuSprite), new TextureRegionDrawable(Assets.btnMenuPressedSprite));
		menuButton.setPosition(Settings.screenWidth / 2 - menuButton.getWidth() / 2, Settings.screenHeight / 2 - resumeButton.getHeight() * 2);
		menuButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Assets.playSound(Assets.buttonSound, 0.7f);
				Settings.round = 1;
				Settings.totalScore = 0;
				game.paused = false;
				game.game.fadeTo(Game.ScreenType.MAINMENU, game.stage);
				super.clicked(event, x, y);
			}
		});

		// In CheckBoxStyle the first drawable shows when unchecked and the second when checked, so
		// the box reads as on while its setting is true.
		CheckBox.CheckBoxStyle musicBoxStyle = new CheckBox.CheckBoxStyle(new TextureRegionDrawable(Assets.musicOffSprite), new TextureRegionDrawable(Assets.musicOnSprite), Assets.arialBlackFont, Color.BLACK);
		musicBox = new CheckBox("", musicBoxStyle);
		musicBox.setChecked(Settings.musicEnabled);
		musicBox.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Assets.playSound(Assets.buttonSound, 0.7f);
				Settings.musicEnabled = !Settings.musicEnabled;
				if (Settings.musicEnabled) {
					Assets.backgroundMusic.play();
				} else {
					Assets.backgroundMusic.pause();
				}
				// Sets the box from the setting after the toggle so the icon shown follows
				// Settings.musicEnabled; saveAll then stores the change.
				musicBox.setChecked(Settings.musicEnabled);
				Settings.saveAll();
				super.clicked(event, x, y);
			}
		});
		CheckBox.CheckBoxStyle soundBoxStyle = new CheckBox.CheckBoxStyle(new TextureRegionDrawable(Assets.soundOffSprite), new TextureRegionDrawable(Assets.soundOnSprite), Assets.arialBlackFont, Color.BLACK);
		soundBox = new CheckBox("", soundBoxStyle);
		soundBox.setChecked(Settings.soundEnabled);
		soundBox.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Assets.playSound(Assets.buttonSound, 0.7f);
				Settings.soundEnabled = !Settings.soundEnabled;
				soundBox.setChecked(Settings.soundEnabled);
				Settings.saveAll();
				super.clicked(event, x, y);
			}
		});

		// The music box sits at the bottom-right, raised 10% of its height; the sound box sits
		// left of it with a gap of 20% of its width.
		musicBox.setPosition(Settings.screenWidth - musicBox.getWidth()*1.2f, musicBox.getHeight() * 0.1f);
		soundBox.setPosition(musicBox.getX() - soundBox.getWidth()*1.2f, musicBox.getY());

		roundBanner = new Image(Assets.middleSprite);
		roundBanner.setPosition(Settings.screenWidth / 2 - roundBanner.getWidth() / 2, Settings.screenHeight / 2 - roundBanner.getHeight() / 2);
		roundBanner.setOrigin(roundBanner.getWidth()/2, roundBanner.getHeight()/2);
		// Collapsed to zero height so animateRoundStart can open it by scaling Y back to 1 around
		// the centre origin.
		roundBanner.setScaleY(0);
		// Reads the round once, at construction. Restart and menu reset it to 1, and the
		// next button increments it before the next GAME screen is shown.
		roundLabel = new Label("ROUND-" + Settings.round, Assets.red80LabelStyle);
		roundLabel.setPosition(Settings.screenWidth / 2 - roundLabel.getWidth() / 2, Settings.screenHeight / 2 - roundLabel.getHeight() / 2);
		roundLabel.setAlignment(Align.center);
		roundLabel.setOrigin(roundLabel.getWidth()/2, roundLabel.getHeight()/2);
		// Starts fully transparent so the intro can fade it in.
		roundLabel.getColor().a = 0;
		goLabel = new Label("GO!!", Assets.red80LabelStyle);
		// Given the round label's height and origin so "GO!!" lands in the same spot on the
		// banner.
		goLabel.setHeight(roundLabel.getHeight());
		goLabel.setPosition(Settings.screenWidth / 2 - goLabel.getWidth() / 2, Settings.screenHeight / 2 - goLabel.getHeight() / 2);
		goLabel.setAlignment(Align.center);
		goLabel.setOrigin(roundLabel.getWidth()/2, roundLabel.getHeight()/2);
		goLabel.getColor().a = 0;
		comboLabel = new Label("2 Balls Combo", Assets.terminalWhiteLabelStyle);
		// Narrowing to 60% of its first text width with wrap on makes the combo text break onto
		// several lines, centred at 35% of the screen width.
		comboLabel.setWidth(comboLabel.getWidth() * 0.6f);
		comboLabel.setWrap(true);
		comboLabel.setPosition(Settings.screenWidth * 0.35f - comboLabel.getWidth() / 2, Settings.screenHeight / 2 - comboLabel.getHeight() * 0.25f);

		nextButton = new ImageButton(new TextureRegionDrawable(Assets.btnNextSprite), new TextureRegionDrawable(Assets.btnNextPressedSprite));
		// Sits right of centre with a gap of 10% of its width, 5% of the screen height above the
		// bottom.
		nextButton.setPosition(Settings.screenWidth / 2 + nextButton.getWidth() * 0.1f, Settings.screenHeight * 0.05f);
		nextButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Assets.playSound(Assets.buttonSound, 0.7f);
				// totalScore is kept here; addResultPanel has already added this round's score to
				// it.
				Settings.round ++;
				game.paused = false;
				game.game.fadeTo(Game.ScreenType.GAME, game.stage);
				super.clicked(event, x, y);
			}
		});
		
		bonusLabel = new Label("Balls+1", Assets.terminalWhiteLabelStyle);
		bonusLabel.setFontScale(0.7f);
		bonusLabel.setColor(Color.YELLOW);
		// Hidden until animateBonusLabel; the centre origin lets it shrink in place at the end of
		// that animation.
		bonusLabel.setVisible(false);
		bonusLabel.setOrigin(bonusLabel.getWidth()/2, bonusLabel.getHeight()/2);

		touchBackdrop.setVisible(false);
		touchImage.setVisible(false);
		dragImage.setVisible(false);
		touchLabel.setVisible(false);
		comboLabel.setVisible(false);
		dragLabel.setVisible(false);
	
		// Input stays off during the intro; the last step of animateRoundStart turns it back on.
		game.inputEnabled = false;
	
		// Actors draw in the order they are added, so the touch backdrop lies under everything and
		// the banner and its two labels draw on top.
		addActor(touchBackdrop);
		addActor(bonusLabel);
		addActor(livesPanel);
		addActor(statsBar);
		addActor(touchImage);
		addActor(dragImage);
		addActor(dragLabel);
		addActor(touchLabel);
		addActor(comboLabel);
		addActor(roundBanner);
		addActor(roundLabel);
		addActor(goLabel);
	}
	
	/**
	 * Each step starts in the completion Runnable of the one before, so nothing overlaps: banner
	 * opens 0.5 s, round label 1.2 s, whistle, "GO!!" 1.2 s, banner fades 0.2 s, about 3.1 s in
	 * all. The labels and banner are removed as they finish, and the last step enables input and
	 * sets game.isLocked.
	 */
	public void animateRoundStart() {
		roundBanner.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.5f), Actions.run(new Runnable() {
		    @Override
		    public void run() {
		    	roundLabel.addAction(Actions.sequence(Actions.fadeIn(0.5f), Actions.delay(0.5f), Actions.fadeOut(0.2f), Actions.run(new Runnable() {
				    @Override
				    public void run() {
				    	Assets.playSound(Assets.whistleSound, 0.9f);
						roundLabel.remove();
						goLabel.addAction(Actions.sequence(Actions.fadeIn(0.5f), Actions.delay(0.5f), Actions.fadeOut(0.2f), Actions.run(new Runnable() {
						    @Override
						    public void run() {
								goLabel.remove();
								roundBanner.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.run(new Runnable() {
								    @Override
								    public void run() {
										roundBanner.remove();
										game.inputEnabled = true;
										game.isLocked = true;
								    }
								})));
						    }
						})));
				    }
				})));
		    }
		  })));
	}

	/**
	 * addActor on an actor already in the stage re-adds it at the end, so showing the buttons also
	 * brings them to the top. fadeImage goes first to stay beneath them.
	 */
	public void setButtonsVisible(boolean visible) {
		if (visible) {
			addActor(fadeImage);
			addActor(menuButton);
			addActor(restartButton);
			addActor(resumeButton);
			addActor(musicBox);
			addActor(soundBox);
		} else {
			fadeImage.remove();
			menuButton.remove();
			restartButton.remove();
			resumeButton.remove();
			soundBox.remove();
			musicBox.remove();
		}
	}

	public void addResultPanel(final boolean gameOver) {
		// Pausing first stops the round while the fade backdrop grows from its centre over 0.25 s;
		// the result panel then scales in over 0.25 s, and its buttons fade in after that, about
		// 0.5 s after the call.
		game.paused = true;
		// Adds this round's score to a running total. Each call adds again.
		Settings.totalScore += game.logic.score;
		fadeImage.setOrigin(fadeImage.getWidth() / 2, fadeImage.getHeight() / 2);
		fadeImage.setScale(0);
		addActor(fadeImage);
		fadeImage.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.25f), Actions.run(new Runnable() {
		    @Override
		    public void run() {
				ResultPanel resultPanel = new ResultPanel(game, gameOver);
				// Centred horizontally, with its top edge 10% of its own height below the top of
				// the screen.
				resultPanel.setPosition(Settings.screenWidth / 2 - resultPanel.getWidth() / 2, Settings.screenHeight - resultPanel.getHeight() * 1.1f);
				resultPanel.setOrigin(resultPanel.getWidth() / 2, resultPanel.getHeight() / 2);
				resultPanel.setScale(0);
				addActor(resultPanel);
				resultPanel.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.25f), Actions.run(new Runnable() {
				    @Override
				    public void run() {
						// Alpha is zeroed before each fadeIn so the buttons fade up from
						// invisible, not from full opacity.
						nextButton.getColor().a = 0;
						restartButton.getColor().a = 0;
						// This moves restartButton from its pause-menu spot for good. A later
						// setButtonsVisible(true) shows it here.
						restartButton.setPosition(nextButton.getX(), nextButton.getY());
						menuButton.getColor().a = 0;
						// Menu goes left of centre with a 10% gap, mirroring the next or restart
						// slot right of centre at the same height.
						menuButton.setPosition(Settings.screenWidth / 2 - menuButton.getWidth() * 1.1f, nextButton.getY());
						restartButton.addAction(Actions.fadeIn(0.25f));							
						menuButton.addAction(Actions.fadeIn(0.25f));							
						nextButton.addAction(Actions.fadeIn(0.25f));
						// With gameOver true the restart button takes the next button's slot.
						// Otherwise the next button appears.
						if (gameOver) {
							addActor(restartButton);							
						} else {
							addActor(nextButton);
						}
						addActor(menuButton);
				    }
				})));
		    }
		  })));
	}
	
	/**
	 * For example, count 4 shows "4 Balls Combo". Clearing actions first makes a repeated call
	 * restart the 1.6 s fade cycle, so an older sequence can't hide the new text early.
	 */
	public void showComboText(int count) {
		comboLabel.setText("" + count + " Balls Combo");
		comboLabel.setVisible(true);
		comboLabel.getColor().a = 0;
		comboLabel.getActions().clear();
		comboLabel.addAction(Actions.sequence(Actions.fadeIn(0.3f), Actions.delay(1f), Actions.fadeOut(0.3f), Actions.run(new Runnable() {
		    @Override
		    public void run() {
		    	comboLabel.setVisible(false);
		    }})));
	}

	public void animateDragHint() {
		// && binds before ||: at most three hints while round is 1, or any time score
		// exceeds 3.
		if (Settings.round == 1 && dragHintCount < 3 || game.logic.score > 3) {
			// Example: in round 1 the third call passes with the count at 2 and raises it to 3; a
			// fourth is refused unless score is above 3.
			dragHintCount++;
			dragImage.setPosition(touchImage.getX() + touchImage.getWidth(), touchImage.getY() - touchImage.getHeight() * 0.7f);
			// The moveTo targets are worked out now from the position just set: after 0.5 s and a
			// shrink to 0.7, the hand moves right and down by two of its own widths and heights in
			// 1 s, grows back, returns in 1 s, and repeats until hideDragHint clears it.
			dragImage.addAction(Actions.sequence(Actions.delay(0.5f), Actions.scaleTo(0.7f, 0.7f), Actions.forever(Actions.sequence(
					Actions.moveTo(dragImage.getX() + dragImage.getWidth() * 2,	dragImage.getY() - dragImage.getHeight() * 2, 1f), 
					Actions.scaleTo(1, 1),
					Actions.moveTo(dragImage.getX(), dragImage.getY(), 1f),
					Actions.scaleTo(0.7f, 0.7f)))));
			dragImage.setVisible(true);
			// Label sits 1.5 hand-widths right of the hand's start, centred on it vertically.
			dragLabel.setPosition(dragImage.getX() + dragImage.getWidth()*1.5f, dragImage.getY() + dragImage.getHeight()/2 - dragLabel.getHeight()/2);
			dragLabel.setVisible(true);
		}
	}
	
	public void hideDragHint() {
		dragImage.setVisible(false);
		// Clearing actions is what stops the endless drag loop; hiding alone would leave it
		// running.
		dragImage.getActions().clear();
		dragLabel.setVisible(false);
	}
	
	public void showTouchHint() {
		// Both guards read game.hud.hintVisible, not this stage's field.
		if (!game.hud.hintVisible) {
			// The drag hint is removed first so the two hints never show together.
			hideDragHint();
			hintVisible=true;
			touchLabel.setVisible(true);
			touchBackdrop.setVisible(true);
			touchImage.setVisible(true);
			// Alpha is reset to 1 because hideTouchHint clears the blink midway, which can leave
			// the image or label partly faded.
			touchImage.getColor().a = 1;
			// Blinks endlessly on a 1.5 s cycle: 0.5 s shown, 0.5 s fade out, 0.5 s fade in.
			touchImage.addAction(Actions.forever(Actions.sequence(Actions.delay(0.5f), Actions.fadeOut(0.5f), Actions.fadeIn(0.5f))));
			touchLabel.getColor().a = 1;
			touchLabel.addAction(Actions.forever(Actions.sequence(Actions.delay(0.5f), Actions.fadeOut(0.5f), Actions.fadeIn(0.5f))));
		}
	}
	
	public void hideTouchHint() {
		if(game.hud.hintVisible) {
			hintVisible = false;
			touchLabel.setVisible(false);
			// Clearing actions stops the endless blink started in showTouchHint; the backdrop has
			// none to clear.
			touchLabel.getActions().clear();
			touchBackdrop.setVisible(false);
			touchImage.setVisible(false);
			touchImage.getActions().clear();
		}
	}
	
	/**
	 * Draws right after updating, so a separate draw call for this stage would render it twice per
	 * frame.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		draw();
	}
	
	/**
	 * Visibility, alpha and scale are reset first because the previous run ends hidden at scale 0.
	 */
	public void animateBonusLabel() {
		bonusLabel.setVisible(true);
		bonusLabel.getColor().a = 0;
		bonusLabel.setScale(1);
		// Starts right of the lives panel with a 10% gap, centred on it vertically, then fades in
		// 0.2 s, waits 0.8 s and slides over the panel in 0.25 s.
		bonusLabel.setPosition(livesPanel.getX() + livesPanel.getWidth() * 1.1f, livesPanel.getY() + livesPanel.getHeight()/2 - bonusLabel.getHeight()/2);
		bonusLabel.addAction(Actions.sequence(Actions.fadeIn(0.2f), Actions.delay(0.8f), 
				Actions.moveTo(livesPanel.getX() + livesPanel.getWidth()*0.01f, bonusLabel.getY(), 0.25f), Actions.run(new Runnable() {
					@Override
					public void run() {
						// Settings.balls rises only when this step runs, about 1.25 s after the call,
						// and only if the stage keeps acting until then.
						Settings.balls++;
						// After the count goes up the panel pulses, then the label fades and
						// shrinks together over 0.2 s and is hidden.
						livesPanel.pulse();
					}
				}), Actions.parallel(Actions.fadeOut(0.2f), 
				Actions.scaleTo(0, 0, 0.2f)), Actions.run(new Runnable() {
				    @Override
				    public void run() {
		    			bonusLabel.setVisible(false);
				    }})));
	}
}
