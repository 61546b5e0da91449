/*
 * Assembles the launcher. The deck and the basket back go straight onto the stage, while the lever
 * and stand are children of this group. setPosition therefore moves the two stage images by hand,
 * and it keeps the back image at the lever image's offset so it lines up behind the basket.
 */
package com.px4.slingshot;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.px4.Assets;
import com.px4.scene.GameScreen;

public class Slingshot extends Group
{
	Image baseImage;
	Image backImage;
	public Lever lever;
	Stand stand;

	public Slingshot(GameScreen screen)
	{
		baseImage = new Image(Assets.deckSprite);
		setSize(baseImage.getWidth(), baseImage.getHeight());
		screen.stage.addActor(baseImage);
		
		backImage = new Image (Assets.basketBackSprite);

		lever = new Lever(screen);
		lever.setPosition(-lever.getWidth()*0.6f, getHeight()*0.85f);
		
		backImage.setPosition(lever.getX() + lever.image.getX(), lever.getY() + lever.image.getY());
		screen.stage.addActor(backImage);
		
		addActor(lever);

		stand = new Stand(screen);
		stand.setPosition(0, getHeight() * .92f);
		addActor(stand);
	}
	
	@Override
	public void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		backImage.setPosition(lever.getX() + x + lever.image.getX(), lever.getY() + y + lever.image.getY());
		baseImage.setPosition(x, y);
	}
}
