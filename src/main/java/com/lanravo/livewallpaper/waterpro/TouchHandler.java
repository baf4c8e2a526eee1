/*
 * Turns gesture callbacks into ripples and horizontal scrolling for its WaterRenderer. While the
 * owner is Running, touch-down and drag callbacks refill owner.touchPoint through owner.camera and
 * pass it to displaceAt, and drags also step offsetX and copy it to owner.cameraTargetX.
 * setSegmentCount must run after the owner's grid is set up, since spacing and the starting
 * offsetX come from owner.scrollRange and owner.centerX. Every callback returns false.
 */
package com.lanravo.livewallpaper.waterpro;

class TouchHandler implements com.badlogic.gdx.d.c
{
	final WaterRenderer owner;
	boolean pressed;
	int segments;
	float velocity;
	float offsetX;
	float lastDelta;
	/**
	 * Signed sum of the 0.3 drag steps taken in the current direction; cleared on touch-down and
	 * when the drag reverses.
	 */
	float accumulated;
	float spacing;

	TouchHandler(WaterRenderer owner)
	{
		this.owner = owner;
		this.pressed = false;
		this.segments = 5;
		this.velocity = 0.0f;
		this.offsetX = 0.0f;
		this.lastDelta = 0.0f;
		this.accumulated = 0.0f;
		this.spacing = 0.0f;
	}

	/**
	 * Starts scrolling from the centre; with 5 segments spacing is a quarter of scrollRange, e.g.
	 * 20 / 4 = 5.
	 */
	public void setSegmentCount(int segments)
	{
		offsetX = owner.centerX;
		spacing = owner.scrollRange / (segments - 1);
	}

	@Override
	public boolean a(float x, float y, int pointer, int button)
	{
		if (owner.state == State.Running)
		{
			// A new touch restarts the drag step count, then ripples once at the touched point.
			pressed = false;
			accumulated = 0;

			owner.camera.a(owner.touchPoint.a(com.badlogic.gdx.g.d.a(), com.badlogic.gdx.g.d.b(), 0));
			owner.displaceAt(owner.touchPoint);
		}
		
		return false;
	}

	@Override
	public boolean b(float x, float y, int count, int button)
	{
		return false;
	}

	@Override
	public boolean a(float x, float y)
	{
		return false;
	}

	@Override
	public boolean a(float velocityX, float velocityY, int button)
	{
		pressed = true;
		
		return false;
	}

	@Override
	public boolean a(float x, float y, float deltaX, float deltaY)
	{
		if (owner.state == State.Running)
		{
			owner.camera.a(owner.touchPoint.a(com.badlogic.gdx.g.d.a(), com.badlogic.gdx.g.d.b(), 0));
			// Only ripples when the touch leaves the 3x3 block of cells around lastTouchCell: from
			// (10,10), (11,9) is skipped but (12,10) ripples and becomes the new reference.
			if (!((int)owner.touchPoint.a >= owner.lastTouchCell.a - 1 && (int)owner.touchPoint.a <= owner.lastTouchCell.a + 1 &&
				(int)owner.touchPoint.b >= owner.lastTouchCell.b - 1 && (int)owner.touchPoint.b <= owner.lastTouchCell.b + 1))
			{
				owner.displaceAt(owner.touchPoint);
				owner.lastTouchCell.a = (int)owner.touchPoint.a;
				owner.lastTouchCell.b = (int)owner.touchPoint.b;
			}
	
			if (owner.offsetEnabled)
			{
				if (!owner.isPreview && owner.cameraMovement)
				{
					if (deltaX != 0.0f)
					{
						// Each nonzero deltaX counts as a fixed 0.3 step whatever its size;
						// offsetX moves against the drag while the step sum stays within spacing,
						// so with spacing 5 one drag moves it at most 16 steps (4.8 units), and
						// the first step after a reversal only clears the sum.
						lastDelta = deltaX > 0 ? 0.3f : -0.3f;
						accumulated += lastDelta;
						if (lastDelta < 0)				
						{
							// reset to 0 because previous scroll other direction
							if (accumulated > 0) accumulated = 0;
							
							// move rendable area
							else if (accumulated >= -spacing) offsetX -= lastDelta;
						}
						else if (lastDelta > 0)
						{
							// reset to 0 because previous scroll other direction
							if (accumulated < 0) accumulated = 0;
	
							// move renderable area
							else if (accumulated <= spacing) offsetX -= lastDelta;
						}
	
						// clamp to scroll range
						if (offsetX >= owner.centerX + owner.scrollRange/2) offsetX = owner.centerX + owner.scrollRange/2;
						else if (offsetX <= owner.centerX - owner.scrollRange/2) offsetX = owner.centerX - owner.scrollRange/2;
	
						owner.cameraTargetX = offsetX;
					}
				}
				else 
				{
					offsetX = owner.centerX; // keep centered
					owner.cameraTargetX = offsetX;
				}
			}
		}
		
		return false;
	}

	@Override
	public boolean a(com.badlogic.gdx.math.e initialPointer1,
			com.badlogic.gdx.math.e initialPointer2, com.badlogic.gdx.math.e pointer1,
			com.badlogic.gdx.math.e pointer2)
	{
		return false;
	}

	@Override
	public boolean b(float initialDistance, float distance) {
		return false;
	}
}
