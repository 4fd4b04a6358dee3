package com.selrenix.board;

import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.image.VolatileImage;

/**
 * Holds one volatile back buffer, some flags and an attachment. This class only stores the flags
 * and the attachment, so callers decide what they mean.
 */
public class VolatileBackBuffer {

	private Object attachment;
	
	private VolatileImage image;

    private boolean cleared;
    private boolean modified;
    private boolean shown = false;
    
    private GraphicsConfiguration graphicsConfig;
    
    public VolatileBackBuffer()
    {
    	// Images are made compatible with the default screen's configuration, which is fixed at
    	// construction.
    	graphicsConfig = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
    }
    
    /**********************************************************************
	* Retrieves the volatile image and make sure that is valid.
	* @return VolatileImage
	*/
    public VolatileImage getValidImage()
	{
    	// Null means either no image exists yet or its contents were lost, for example after a
    	// display change. The caller must then recreate it or redraw.
    	if (image != null)
    	{
	    	if (!image.contentsLost())
	    	{
	    		return image;
	    	}
    	}
		return null;
	}
    
    /**********************************************************************
	* Create a compatible volatile image.
	* @param width 	Total buffer width
	* @param height 	Total buffer height
	*/
	public void createImage(int width, int height)
	{
		// Replaces any earlier image, and the old one is not flushed here.
		image = graphicsConfig.createCompatibleVolatileImage(width, height);
	}
	
	/**********************************************************************
	* Retrieve the graphics object of volatile image.
	* @return Graphics2D image
	*/
	public Graphics2D getGraphics()
	{
		// Before createImage is called the image is null, so this returns null instead of
		// throwing. The caller should dispose the returned graphics.
		try
		{
			return image.createGraphics();
		}
		catch (NullPointerException npe)
		{}
		return null;
	}

	/**********************************************************************
	* Retrieve attached object.
	* @return Object attachment
	*/
	public Object getAttachment()
    {
        return attachment;
    }
    
    /**********************************************************************
	* Set volatile image overlaid attachment.
	* @param Object o 	Overlaid image object
	*/
	public void setAttachment(Object o)
    {
        attachment = o;
    }
    
    /**********************************************************************
	* Returns the flag set by setShown.
	* @return boolean shown
	*/
    public boolean isShown()
    {
        return shown;
    }
    
    /**********************************************************************
	* Toggle clear flag.
	* @param boolean t 	clear flag
	*/
    public void setCleared(boolean t)
    {
        cleared = t;
    }
    
    /**********************************************************************
	* Check if back buffer is modified.
	* @return boolean modified
	*/
    public boolean isModified()
	{
		return modified;
	}
    
    /**********************************************************************
	* Set back buffer modified status.
	* @param boolean modified
	*/
	public void setModified(boolean modified)
	{
		this.modified = modified;
	}

	/**********************************************************************
	* Set back buffer shown status.
	* @param boolean t 	show status flag
	*/
    public void setShown(boolean t)
    {
        shown = t;
    }
    
    /**********************************************************************
	* Returns the flag set by setCleared.
	* @return boolean cleared
	*/
    public boolean isCleared()
    {
        return cleared;
    }
	
}
