/*
 * Carries one set of wallpaper offset values and, when run, passes them unchanged to
 * onViewportChange on the listener of the owning GdxWallpaperEngine. All values are final and
 * captured at construction, so the call sees the offsets as they were when the runnable was made,
 * however late it runs.
 */
package com.lanravo.gdxlw;

class ResizeRunnable implements Runnable {
	final GdxWallpaperEngine owner;
	private final float xOffset;
	private final float yOffset;
	private final float xOffsetStep;
	private final float yOffsetStep;
	private final int	xPixelOffset;
	private final int yPixelOffset;
	
	ResizeRunnable (GdxWallpaperEngine _owner, float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
			int xPixelOffset, int yPixelOffset)
	{
		owner = _owner;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
		this.xOffsetStep = xOffsetStep;
		this.yOffsetStep = yOffsetStep;
		this.xPixelOffset = xPixelOffset;
		this.yPixelOffset = yPixelOffset;
	}
	
	@Override
	public void run() {
		owner.listener.onViewportChange(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
	}
}
